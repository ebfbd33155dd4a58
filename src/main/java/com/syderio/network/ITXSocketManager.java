package com.syderio.network;

/**
 * The table's side of the game connection, as the table UI calls it.
 */
public interface ITXSocketManager {

	void requestBuyin(int amount);

	void userLeaveSeat();

	void closeSystem();

	/**
	 * A card as the table messages carry it: its number and its suit.
	 */
	class Poker {
		public int pokerNum;
		public int pokerStyle;
	}
}
