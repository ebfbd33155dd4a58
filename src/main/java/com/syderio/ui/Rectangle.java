/*
 * Mutable position and size, whose fields the sprites read and write directly.
 */
package com.syderio.ui;

/**
 * Position and size on the table.
 */
public class Rectangle {
	public float x;
	public float y;
	public float width;
	public float height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Left and top edges are inside, right and bottom are not: with x 0 and width 10, 10 lies
	 * outside.
	 */
	public boolean contains(float px, float py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
