package com.syderio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.syderio.ui.event.TouchEvent;

/**
 * The view that hosts a table drawing: a tree of sprites laid out on the table background, whose
 * size is that of the screen bucket (PkResouceMng). The background is scaled to cover the view
 * and centred; the offsets are the margins (negative where the background is cut off), in screen
 * pixels. Touches reach the sprites in background coordinates.
 */
public class GameUi extends View {
	protected float backgroundWidth;
	protected float backgroundHeight;
	private float scale = 1;
	private float screenHorizontalOffset;
	private float screenVerticalOffset;
	/**
	 * The sprites, drawn in order; touches go to the last added first.
	 */
	protected final PkGroup stage = new PkGroup(this);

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
	 * An animation of the table starts or ends: the table is drawn again.
	 */
	public void setAnimationState(boolean animating) {
		postInvalidate();
	}

	public float getScale() {
		return scale;
	}

	/**
	 * A length on the screen in background units.
	 */
	public float makeViewX(float x) {
		return x / scale;
	}

	public float makeViewY(float y) {
		return y / scale;
	}

	public int getScreenWidth() {
		return getWidth();
	}

	public float getScreenVerticalOffset() {
		return screenVerticalOffset;
	}

	public float getScreenHorizontalOffset() {
		return screenHorizontalOffset;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		PkResouceMng res = PkResouceMng.getInst();
		res.adjustOnSizeChange(w, h, w >= h);
		if (res.getScreenRes() == null) {
			res.initBmpRM(w, h, w >= h);
		}
		PkResouceMng.ScreenResInfo info = res.SCREEN_RES_INFO[res.getScreenRes().ordinal()];
		backgroundWidth = info.screen_width;
		backgroundHeight = info.screen_height;
		scale = Math.max(w / backgroundWidth, h / backgroundHeight);
		screenHorizontalOffset = (w - backgroundWidth * scale) / 2;
		screenVerticalOffset = (h - backgroundHeight * scale) / 2;
		onLayoutStage();
	}

	/**
	 * The background size is known: the sprites can be laid out.
	 */
	protected void onLayoutStage() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(screenHorizontalOffset, screenVerticalOffset);
		canvas.scale(scale, scale);
		drawStage(canvas);
		canvas.restore();
	}

	protected void drawStage(Canvas canvas) {
		stage.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		stage.onTouch(new TouchEvent(e.getActionMasked(), (e.getX() - screenHorizontalOffset) / scale,
				(e.getY() - screenVerticalOffset) / scale));
		invalidate();
		return true;
	}
}
