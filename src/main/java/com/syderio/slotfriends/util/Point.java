/*
 * A mutable pair of float coordinates, read and written directly.
 */
package com.syderio.slotfriends.util;

public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
