/*
 * Shows a seat's bet as a Pot placed at a fixed spot from SeatPosUtil.initPos and moves it between
 * that spot and HoldemUi.POTS_CENTER_POS. The movement methods register the seat for the pot's
 * FINISHED event, on which the seat zeroes the pot and puts it back at its spot.
 */
package com.syderio.ui;

import android.graphics.Canvas;

import com.syderio.ui.animations.Animation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;

public class Seat extends PkSprite implements IEventListener {

	protected int seatId;

	/**
	 * Holds x, y and a right edge; when the right edge is set, the pot is right-aligned against
	 * it.
	 */
	protected float[] potPlayerPosition;

	Pot seatPot;

	public Seat(HoldemUi gameUi, Rectangle rectangle, int seatId) {
		super(gameUi);
		seatPot = new Pot(gameUi);
		this.seatId = seatId;
		SeatPosUtil.SeatPosData data = SeatPosUtil.initPos(this, seatId);
		potPlayerPosition = new float[3];
		potPlayerPosition[0] = data.x;
		potPlayerPosition[1] = data.y;
		potPlayerPosition[2] = data.right;
		resetSeatPot();
	}

	protected HoldemUi getUi() {
		return (HoldemUi) gameUi;
	}

	public void resetSeatPot() {
		seatPot.setAmount(0L);
		setSeatPotPos();
	}

	/**
	 * getCalX reads the pot's current width, so the position is recomputed after each amount
	 * change.
	 */
	public void setSeatPotPos() {
		seatPot.moveToPoint(getCalX(), potPlayerPosition[1]);
	}

	public float getCalX() {
		float x = potPlayerPosition[0];
		// -99999 means no right-aligned position is set
		if (potPlayerPosition[2] != SeatPosUtil.SeatPosData.NO_RIGHT) {
			x = potPlayerPosition[2] - seatPot.rect.width;
		}
		return x;
	}

	public boolean collectSeatPot() {
		if (seatPot.getPotAmount() == 0L)
			return false;
		float fromX = seatPot.rect.x;
		float fromY = seatPot.rect.y;
		float toX = HoldemUi.POTS_CENTER_POS[0];
		float toY = HoldemUi.POTS_CENTER_POS[1];
		seatPot.movePot(fromX, fromY, toX, toY);
		seatPot.addEventListener("FINISHED", this);
		return true;
	}

	/**
	 * Moves from the centre back to the seat, the reverse of collectSeatPot, and returns the
	 * animation for the caller; null when the seat has no bet.
	 */
	public Animation winSeatPotAnim() {
		if (seatPot.getPotAmount() == 0L)
			return null;
		float fromX = seatPot.rect.x;
		float fromY = seatPot.rect.y;
		float toX = HoldemUi.POTS_CENTER_POS[0];
		float toY = HoldemUi.POTS_CENTER_POS[1];
		seatPot.addEventListener("FINISHED", this);
		return seatPot.movePotAnim(toX, toY, fromX, fromY);
	}

	@Override
	public boolean onReceivingEvent(Event ev) {
		if ("FINISHED".equals(ev.getType())) {
			resetSeatPot();
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		seatPot.dispose();
	}

	@Override
	protected void doDraw(Canvas g) {
		seatPot.onDraw(g);
	}

	public void setSeatBet(long bet) {
		seatPot.setAmount(bet);
		setSeatPotPos();
	}

}
