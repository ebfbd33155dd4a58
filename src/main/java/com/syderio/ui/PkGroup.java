package com.syderio.ui;

import android.graphics.Canvas;

/**
 * A container that draws its children in order and disposes them with itself.
 */
public class PkGroup extends PkContainer {

	public PkGroup(GameUi gameUi) {
		super(gameUi);
	}

	@Override
	protected void doDraw(Canvas canvas) {
		for (int i = 0; i < numOfChildren(); i++) {
			getChildAt(i).onDraw(canvas);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		for (int i = 0; i < numOfChildren(); i++) {
			getChildAt(i).dispose();
		}
	}
}
