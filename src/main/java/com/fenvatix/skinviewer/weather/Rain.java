/*
 * Fills a list with rain particles, each an int array {x, y, size} placed at random over a w-by-h
 * area, drawn with the "rain" texture or a blue 2x2 fallback.
 */
package com.fenvatix.skinviewer.weather;

import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class Rain implements Weather {
	final private ArrayList<int[]> rainParts = new ArrayList<int[]>();
	final int height;
	final int width;
	final Texture texture;
	public Rain(int w, int h) {
		this.height = h;
		this.width = w;
		TextureManager tM = TextureManager.getInstance();
		if(tM.containsTexture("rain")) {
			texture = tM.getTexture("rain");
		}
		else {
			texture = new Texture(2, 2, RGBColor.BLUE);
		}
		// Divides before multiplying: an 800x480 area gives 384000/9999 = 38, times 9 = 342 drops.
		addParticles(h * w / 9999 * 9);
	}
	public void addParticles(int amount) {
		for(int x = 0; amount > x; x++) {
			// Math.random() is below 1, so positions fall in 1..width and 1..height.
			int x2 = width - (int) (Math.random() * (width));
			int y2 = height - (int) (Math.random() * (height));
			// At 800x480 this is 2.25 plus up to 1.7, so 2 or 3.
			int size = (int) (Math.random()*height*width/225000 + 2.25);
			int[] params =  {x2,y2,size};
			rainParts.add(params);
		}
	}
	public ArrayList<int[]> getParticles() {
		return rainParts;
	}
	public Texture getTexture() {
		return texture;
	}
}
