package com.fenvatix.skinviewer.weather;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class WeatherManager {
	/**
	 * While null, update draws nothing.
	 */
	private Weather group;	
	/**
	 * Updates the Weather
	 * Any Checks are done here
	 * @param buffer
	 */
	public void update(FrameBuffer buffer) {
		
		if(group != null) {
			Texture texture = group.getTexture();
			int sWidth = buffer.getWidth();
			int sHeight = buffer.getHeight();
			// Only Snow gets the snow motion. Any other Weather is drawn and moved as rain.
			if (group instanceof Snow) {
				for (int[] particle : group.getParticles()) {
					buffer.blit(texture, 50, 50, particle[0], particle[1], 50, 50, particle[2], particle[2], -1, false);
					// Flakes fall 1 pixel per update. Each update they step right 25% of the time,
					// left 25%, and stay put 50%.
					particle[1]++;
					double random = Math.random();
					if(random < 0.25) {
						particle[0]++;	
					}
					if(random > 0.75) {
						particle[0]--;
					}
					// A flake that leaves either side is put back at mid-width, not wrapped.
					// Bounds come from the buffer, not the size given at construction.
					if(particle[0] > sWidth) {
						particle[0] = sWidth /2;
					}
					if(particle[0] < 0) {
						particle[0] = sWidth / 2;
					}
					if (particle[1] > sHeight) {
						particle[1] = 0;
					}
				}
			}
			else {
				for (int[] particle : group.getParticles()) {
					// Drops are drawn as thin streaks. A size 9 drop is 4 wide and 27 tall.
					buffer.blit(texture, 50, 50, particle[0], particle[1], 50, 50, particle[2] / 3 + 1, particle[2] * 3, -1, false);
					particle[1] += 6;
					double random = Math.random();
					// Rain drifts left 1, 2 or 3 pixels per update, with chances 50%, 37.5% and
					// 12.5%.
					particle[0]--;
					if(random < 0.5) {
						particle[0]--;
					}
					if(random < 0.125) {
						particle[0]--;
					}
					// Rain only moves left, so only the left edge needs wrapping.
					if(particle[0] < 0) {
						particle[0] = sWidth -2;
					}
					if (particle[1] > sHeight) {
						particle[1] = 0;
					}
				}		
			}
		}			
	}
	/**
	 * Sets the Weather Type
	 * Like, Snow or rain
	 * @param weathergroup
	 */
	public void setGroup(Weather weathergroup) {
		group = weathergroup;
	}
	/**
	 * @return true if group is not null
	 */
	public boolean hasGroup() {
		return group != null;
	}
	/**
	 * Sets the weather type back to null
	 */
	public void resetGroup() {
		group = null;
	}
	
	
}
