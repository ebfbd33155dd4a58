package com.syderio.ui;

import com.syderio.common.PokerCard;
import com.syderio.ui.animations.MoveAnimation;

/**
 * A card on the table. frameSelector tells the card style (DEFAULT_FRAME_SELECTOR or
 * COLOR_FRAME_SELECTOR).
 */
public class Card extends PkSprite {
	public static final int DEFAULT_FRAME_SELECTOR = 0;
	public static final int COLOR_FRAME_SELECTOR = 1;
	public static int frameSelector = DEFAULT_FRAME_SELECTOR;

	private PokerCard card = PokerCard.NULL;

	public Card(HoldemUi ui) {
		super(ui);
	}

	public void setCard(PokerCard card) {
		this.card = card;
	}

	public PokerCard getCard() {
		return card;
	}

	/**
	 * Slides the card from above the table to (x, y).
	 */
	public void dealCard(float x, int y) {
		MoveAnimation deal = new MoveAnimation(gameUi, this);
		deal.setAnimationTime(200);
		deal.setStartingPosition(x, -rect.height);
		deal.setDestination(x, y);
		deal.play();
	}
}
