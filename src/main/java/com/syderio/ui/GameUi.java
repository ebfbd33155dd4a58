package com.syderio.ui;

import android.content.Context;
import android.view.View;

/**
 * The view that hosts a table drawing. Sprites are laid out on the table background, whose size
 * is the background size here.
 */
public class GameUi extends View {
	protected float backgroundWidth;
	protected float backgroundHeight;
	private boolean animating;

	public GameUi(Context context) {
		super(context);
	}

	public float getBackgroundWidth() {
		return backgroundWidth;
	}

	public float getBackgroundHeight() {
		return backgroundHeight;
	}

	/**
	 * True while an animation of the table runs.
	 */
	public void setAnimationState(boolean animating) {
		this.animating = animating;
		postInvalidate();
	}

	public boolean isAnimating() {
		return animating;
	}
}
