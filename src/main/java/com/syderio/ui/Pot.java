package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.syderio.common.PKUtils;
import com.syderio.ui.animations.Animation;
import com.syderio.ui.animations.MoveAnimation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;

/**
 * A pile of chips on the table with its amount, as wide as its chip and number; nothing shows at
 * 0. It sends "FINISHED" when a move ends.
 */
public class Pot extends PkSprite {
	private long amount;
	private final Bitmap chip;

	public Pot(HoldemUi ui) {
		super(ui);
		chip = PkResouceMng.getInst().getResBitmap("chip", true);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(PkResouceMng.getBoldTypeface());
		paint.setTextSize(ui.getBackgroundHeight() * 0.035f);
		setAmount(0);
	}

	public void setAmount(long amount) {
		this.amount = amount;
		float h = paint.getTextSize() * 1.2f;
		setSize(h + 4 + paint.measureText(PKUtils.formatCoin(amount)), h);
	}

	public long getPotAmount() {
		return amount;
	}

	public void movePot(float fromX, float fromY, float toX, float toY) {
		movePotAnim(fromX, fromY, toX, toY).play();
	}

	/**
	 * The move, not yet played; when it ends the pot sends "FINISHED".
	 */
	public Animation movePotAnim(float fromX, float fromY, float toX, float toY) {
		MoveAnimation anim = new MoveAnimation(gameUi, this);
		anim.setAnimationTime(400);
		anim.setStartingPosition(fromX, fromY);
		anim.setDestination(toX, toY);
		anim.addEventListener("FINISHED", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				return dispatchEvent(event);
			}
		});
		return anim;
	}

	@Override
	protected void doDraw(Canvas canvas) {
		if (amount == 0) {
			return;
		}
		canvas.drawBitmap(chip, null, new RectF(rect.x, rect.y, rect.x + rect.height, rect.y + rect.height), null);
		canvas.drawText(PKUtils.formatCoin(amount), rect.x + rect.height + 4, rect.y + rect.height * 0.85f, paint);
	}
}
