package com.syderio.ui.animations;

import com.syderio.ui.GameUi;
import com.syderio.ui.PkSprite;

/**
 * Moves a sprite in a straight line from the starting position to the destination.
 */
public class MoveAnimation extends Animation {
	private final PkSprite sprite;
	private float fromX;
	private float fromY;
	private float toX;
	private float toY;

	public MoveAnimation(GameUi gameUi, PkSprite sprite) {
		super(gameUi);
		this.sprite = sprite;
	}

	public void setStartingPosition(float x, float y) {
		fromX = x;
		fromY = y;
	}

	public void setDestination(float x, float y) {
		toX = x;
		toY = y;
	}

	@Override
	protected void update(float progress) {
		sprite.moveToPoint(fromX + (toX - fromX) * progress, fromY + (toY - fromY) * progress);
	}
}
