/*
 * Fills a list with snow particles, each an int array {x, y, size} placed at random over a w-by-h
 * area, drawn with the "snow" texture or a white 2x2 fallback.
 */
package com.fenvatix.skinviewer.weather;

import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class Snow implements Weather {
	final private ArrayList<int[]> snowParts = new ArrayList<int[]>();
	final int height;
	final int width;
	final Texture texture;
	public Snow(int w, int h) {
		this.height = h;
		this.width = w;
		TextureManager tM = TextureManager.getInstance();
		if(tM.containsTexture("snow")) {
			texture = tM.getTexture("snow");
		}
		else {
			texture = new Texture(2, 2, RGBColor.WHITE);
		}
		// Divides before multiplying: an 800x480 area gives 384000/9999 = 38, times 6 = 228
		// flakes.
		addParticles(h * w / 9999 * 6);
	}
	public void addParticles(int amount) {
		for(int x = 0; amount > x; x++) {
			int x2 = width - (int) (Math.random() * (width));
			int y2 = height - (int) (Math.random() * (height));
			int size = (int) (Math.random()*height*width/225000 + 2.25);
			int[] params =  {x2,y2,size};
			snowParts.add(params);
		}
	}
	/**
	 * Returns the live list, so edits to its arrays move the flakes in place.
	 */
	public ArrayList<int[]> getParticles() {
		return snowParts;
	}
	public Texture getTexture() {
		return texture;
	}
}
