/*
 * Bends a mesh by copying each vertex of the source mesh into the destination mesh with small
 * offsets that depend on the vertex's index. selectMode picks one of six curve shapes and
 * selectDirection picks the sign. Both settings only take effect on the next apply(). Modes 0–2
 * push vertices along z and shift the first 26 along y. Modes 3–5 use the same curves along x and
 * copy y and z unchanged. The loop treats vertex i and vertex i+26 as a pair that receives the
 * same offset, so the mesh must hold at least 52 vertices or apply() throws
 * ArrayIndexOutOfBoundsException.
 */
package com.fenvatix.skinviewer.utils;

import com.threed.jpct.GenericVertexController;
import com.threed.jpct.SimpleVector;

public class BendVertexController extends GenericVertexController {
	
	private static final long serialVersionUID = 1126539983801243712L;
	/**
	 * True subtracts the z or x offset, false adds it; the y shift in each mode flips along with
	 * it.
	 */
	private boolean direction = false;
	/**
	 * Valid values are 0 to 5; any other value falls to the default branch and leaves the
	 * destination mesh untouched.
	 */
	private int mode = 0;

	public void selectDirection(boolean bL) {
		direction = bL;
	}

	public void selectMode(int mode) {
		this.mode = mode;
	}

	public void apply() {
		SimpleVector[] src = this.getSourceMesh();
		System.out.println("length:" + src.length);
		SimpleVector[] dst = this.getDestinationMesh();
		switch (mode) {
		// Mode 0 is a curve that keeps growing: index i is moved by (i/2)² × 0.00009 using integer
		// division, so i=10 gives 5×5×0.00009 = 0.00225 and i=20 gives 0.009. The y shift is
		// +((13−i)/2)×0.00025 below 14, so i=10 gives +0.00025. From 14 up it is −(i/2)×0.00025,
		// so i=20 gives −0.0025.
		case 0:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					dst[i].z = src[i].z - ((i/2)*0.00009f*(i/2));
					dst[i + 26].z = src[i + 26].z - ((i/2)*0.00009f*(i/2));
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y + ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y - (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			} else {
				for (int i = 0; i < 26; i++) {
					dst[i].z = src[i].z + ((i/2)*0.00009f*(i/2));
					dst[i + 26].z = src[i + 26].z + ((i/2)*0.00009f*(i/2));
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y - ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y + (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			}
			break;
		// Mode 1 is an arch: below 14 the z offset grows as in mode 0, and from 14 up it uses
		// (26−i)/2. For example i=12 and i=14 both give 6×6×0.00009 = 0.00324, and i=25 gives 0.
		// The y shifts have the opposite sign to mode 0 for the same direction.
		case 1:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					if (i < 14) {
						dst[i].z = src[i].z - ((i/2)*0.00009f*(i/2));
						dst[i + 26].z = src[i + 26].z - ((i/2)*0.00009f*(i/2));
					} else {
						dst[i].z = src[i].z - (((26 - i)/2)*0.00009f*((26 - i)/2));
						dst[i + 26].z = src[i + 26].z - (((26 - i)/2)*0.00009f*((26 - i)/2));
					}
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y - ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y + (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			} else {
				for (int i = 0; i < 26; i++) {
					if (i < 14) {
						dst[i].z = src[i].z + ((i/2)*0.00009f*(i/2));
						dst[i + 26].z = src[i + 26].z + ((i/2)*0.00009f*(i/2));
					} else {
						dst[i].z = src[i].z + (((26 - i)/2)*0.00009f*((26 - i)/2));
						dst[i + 26].z = src[i + 26].z + (((26 - i)/2)*0.00009f*((26 - i)/2));
					}
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y + ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y - (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			}
			break;
		// Mode 2 moves z only for index 14 and above, and the move grows in steps rather than as a
		// square: ((i−13)/2)×0.0009, so i=14 gives 0 and i=25 gives 6×0.0009 = 0.0054. Lower
		// indices keep whatever z the destination already holds.
		case 2:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					if (i >= 14) {
						dst[i].z = src[i].z - ((i - 13)/2)*0.0009f;
						dst[i + 26].z = src[i + 26].z - ((i - 13)/2)*0.0009f;
					}
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y + ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y - (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			} else {
				for (int i = 0; i < 26; i++) {
					if (i >= 14) {
						dst[i].z = src[i].z + ((i - 13)/2)*0.0009f;
						dst[i + 26].z = src[i + 26].z + ((i - 13)/2)*0.0009f;
					}
					dst[i].x = src[i].x;
					if (i < 26) {
						if (i < 14) {
							dst[i].y = src[i].y - ((13 - i)/2)*0.00025f;
						} else {
							dst[i].y = src[i].y + (i/2)*0.00025f;
						}
					} else {
						dst[i].y = src[i].y;
					}
				}
			}
			break;
		// Modes 3, 4 and 5 apply the curves of modes 0, 1 and 2 to x instead of z, and copy y and
		// z through unchanged.
		case 3:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					dst[i].x = src[i].x - ((i/2)*0.00009f*(i/2));
					dst[i + 26].x = src[i + 26].x - ((i/2)*0.00009f*(i/2));
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			} else {
				for (int i = 0; i < 26; i++) {
					dst[i].x = src[i].x + ((i/2)*0.00009f*(i/2));
					dst[i + 26].x = src[i + 26].x + ((i/2)*0.00009f*(i/2));
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			}
			break;
		case 4:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					if (i < 14) {
						dst[i].x = src[i].x - ((i/2)*0.00009f*(i/2));
						dst[i + 26].x = src[i + 26].x - ((i/2)*0.00009f*(i/2));
					} else {
						dst[i].x = src[i].x - (((26 - i)/2)*0.00009f*((26 - i)/2));
						dst[i + 26].x = src[i + 26].x - (((26 - i)/2)*0.00009f*((26 - i)/2));
					}
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			} else {
				for (int i = 0; i < 26; i++) {
					if (i < 14) {
						dst[i].x = src[i].x + ((i/2)*0.00009f*(i/2));
						dst[i + 26].x = src[i + 26].x + ((i/2)*0.00009f*(i/2));
					} else {
						dst[i].x = src[i].x + (((26 - i)/2)*0.00009f*((26 - i)/2));
						dst[i + 26].x = src[i + 26].x + (((26 - i)/2)*0.00009f*((26 - i)/2));
					}
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			}
			break;
		case 5:
			if (direction) {
				for (int i = 0; i < 26; i++) {
					if (i >= 14) {
						dst[i].x = src[i].x - ((i - 13)/2)*0.0009f;
						dst[i + 26].x = src[i + 26].x - ((i - 13)/2)*0.0009f;
					}
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			} else {
				for (int i = 0; i < 26; i++) {
					if (i >= 14) {
						dst[i].x = src[i].x + ((i - 13)/2)*0.0009f;
						dst[i + 26].x = src[i + 26].x + ((i - 13)/2)*0.0009f;
					}
					dst[i].z = src[i].z;
					dst[i].y = src[i].y;
				}
			}
			break;
		default:
			break;
		}
	}
}
