package com.syderio.ui;

import com.syderio.ui.animations.Animation;
import com.syderio.ui.animations.MoveAnimation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;

/**
 * A pile of chips on the table with its amount. movePot sends "FINISHED" when the move ends.
 */
public class Pot extends PkSprite {
	private long amount;

	public Pot(HoldemUi ui) {
		super(ui);
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getPotAmount() {
		return amount;
	}

	public void movePot(float fromX, float fromY, float toX, float toY) {
		Animation anim = movePotAnim(fromX, fromY, toX, toY);
		anim.addEventListener("FINISHED", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				return dispatchEvent(event);
			}
		});
		anim.play();
	}

	/**
	 * The move, not yet played.
	 */
	public Animation movePotAnim(float fromX, float fromY, float toX, float toY) {
		MoveAnimation anim = new MoveAnimation(gameUi, this);
		anim.setAnimationTime(400);
		anim.setStartingPosition(fromX, fromY);
		anim.setDestination(toX, toY);
		return anim;
	}
}
