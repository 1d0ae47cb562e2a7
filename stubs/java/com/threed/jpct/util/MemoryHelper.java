/*
 * Stand-in for the 3D engine's memory helper (the engine is not available here).
 */
package com.threed.jpct.util;

public class MemoryHelper {
	/** The engine's own memory tidying; this stand-in holds nothing to tidy. */
	public static void compact() {
	}
}
