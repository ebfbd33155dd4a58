package com.syderio.ui.event;

/**
 * The server asks for a buy-in: the player's coins and the table's limits.
 */
public class RequestBuyinData {
	public long coins;
	public long maxBuyin;
	public long minBuyin;
}
