package com.syderio.ui.event;

/**
 * "SIZE_CHANGED": a view's new and old size.
 */
public class SizeChangeEvent extends Event {
	private final float width;
	private final float height;
	private final float oldWidth;
	private final float oldHeight;

	public SizeChangeEvent(float width, float height, float oldWidth, float oldHeight) {
		super("SIZE_CHANGED");
		this.width = width;
		this.height = height;
		this.oldWidth = oldWidth;
		this.oldHeight = oldHeight;
	}

	public float getOldWidth() {
		return oldWidth;
	}

	public float getOldHeight() {
		return oldHeight;
	}
}
