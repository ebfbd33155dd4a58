package com.syderio.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.syderio.ui.event.EventDispatcher;
import com.syderio.ui.event.TouchEvent;

/**
 * A node of the table drawing: a rectangle on the table that draws itself and sends events.
 */
public class PkSprite extends EventDispatcher {
	public Rectangle rect = new Rectangle();
	public GameUi gameUi;
	public Paint paint = new Paint();
	public int anchor;
	public Matrix matrix;
	public boolean isVisible = true;
	public boolean touchable;

	public PkSprite(GameUi gameUi) {
		this.gameUi = gameUi;
	}

	public void moveToPoint(float x, float y) {
		rect.x = x;
		rect.y = y;
	}

	public void setSize(float width, float height) {
		rect.width = width;
		rect.height = height;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * Draws the sprite if visible; what doDraw changes on the canvas is undone afterwards.
	 */
	public void onDraw(Canvas canvas) {
		if (!isVisible) {
			return;
		}
		int saved = canvas.save();
		try {
			doDraw(canvas);
		} finally {
			canvas.restoreToCount(saved);
		}
	}

	protected void doDraw(Canvas canvas) {
	}

	/**
	 * True when the sprite took the touch.
	 */
	public boolean onTouch(TouchEvent event) {
		return false;
	}

	public void dispose() {
	}
}
