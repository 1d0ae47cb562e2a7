/*
 * Stand-in for the 3D engine's settings (the engine is not available here).
 */
package com.threed.jpct;

public class Config {
	public static boolean unloadImmediately;
}
