package com.syderio.network;

/**
 * The table's side of the game connection, as the table UI calls it: taking a seat and buying
 * in, the actions of a hand, standing up and leaving.
 */
public interface ITXSocketManager {

	void sitDown(int seat);

	void requestBuyin(int amount);

	void userLeaveSeat();

	void leaveTable();

	void check();

	void call();

	void fold();

	void allIn();

	/**
	 * Bets the chips when nothing was bet on this street.
	 */
	void bet(long amount);

	/**
	 * Raises this street's bet of the player to the amount.
	 */
	void raise(long amount);

	void closeSystem();

	/**
	 * A card as the table messages carry it: its number (2..14, 0 for a card face down) and its
	 * suit (1..4).
	 */
	class Poker {
		public int pokerNum;
		public int pokerStyle;
	}
}
