package com.syderio.ui.event;

/**
 * A touch on the table, in table coordinates; action as in android.view.MotionEvent.
 */
public class TouchEvent extends Event {
	public final int action;
	public final float x;
	public final float y;

	public TouchEvent(int action, float x, float y) {
		super("TOUCH");
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
