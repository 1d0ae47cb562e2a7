package com.fenvatix.skinviewer.weather;

import com.threed.jpct.Texture;

import java.util.ArrayList;

/**
 * Each particle is a live int[]{x, y, size}. WeatherManager moves particles by writing into these
 * arrays, not by replacing them.
 */
public interface Weather {
    /**
	 * Add additional Particles, depending on the Weather Type
	 * @param amount
	 */
	public void addParticles(int amount);
    /**
	 * Gives an Array: int[]{x,y,size}
	 * @return the Particles which shall be displayed
	 */
	public ArrayList<int[]> getParticles();
    /**
	 * Texture with which the Particles shall be displayed
	 * @return the Texture
	 */
	public Texture getTexture();
}
