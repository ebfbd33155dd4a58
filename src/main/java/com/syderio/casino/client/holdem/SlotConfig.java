package com.syderio.casino.client.holdem;

/**
 * One slot machine of slots-with-friends: its id, the version of its resource zip (-1 when the
 * resources are built in), the zip's MD5 and URL, the bet range and the number of lines.
 */
public class SlotConfig {
	public String id;
	public int zip;
	public String md5;
	public String url;
	public int minBet;
	public int maxBet;
	public int line;
}
