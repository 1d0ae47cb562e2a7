/*
 * Stand-in for the 3D engine's light source (the engine is not available here): it keeps what
 * is set.
 */
package com.threed.jpct;

public class Light implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SimpleVector intensity = new SimpleVector();
	private SimpleVector position = new SimpleVector();
	private float attenuation, discardDistance;

	public Light(World world) {
	}

	public void setIntensity(float r, float g, float b) {
		intensity = new SimpleVector(r, g, b);
	}

	public SimpleVector getIntensity() {
		return new SimpleVector(intensity);
	}

	public void setPosition(SimpleVector position) {
		this.position = new SimpleVector(position);
	}

	public void setAttenuation(float attenuation) {
		this.attenuation = attenuation;
	}

	public void setDiscardDistance(float distance) {
		discardDistance = distance;
	}
}
