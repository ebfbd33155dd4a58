package com.syderio.ui.event;

/**
 * "SIZE_CHANGED": a view took a new size. getOldWidth/getOldHeight give that size in the view's
 * own (original, unscaled) pixels, the size that the listeners fit the resources and the table to.
 */
public class SizeChangeEvent extends Event {
	private final float oldWidth;
	private final float oldHeight;

	public SizeChangeEvent(float oldWidth, float oldHeight) {
		super("SIZE_CHANGED");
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
