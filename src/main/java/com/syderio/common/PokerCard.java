package com.syderio.common;

import java.io.Serializable;

/**
 * One playing card: rank 2..14 (ace high) and suit 1..4. NULL stands for a card not dealt or not
 * shown. Cards order ascending by rank.
 */
public class PokerCard implements Comparable<PokerCard>, Serializable {

	public static final PokerCard NULL = new PokerCard(0, 0);

	private int card;
	private int suit;

	public PokerCard(int card, int suit) {
		this.card = card;
		this.suit = suit;
	}

	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public int getSuit() {
		return suit;
	}

	@Override
	public int compareTo(PokerCard another) {
		return card - another.card;
	}

	@Override
	public String toString() {
		return card + "/" + suit;
	}
}
