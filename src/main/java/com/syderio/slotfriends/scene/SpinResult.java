package com.syderio.slotfriends.scene;

import com.alibaba.fastjson.JSONObject;

/**
 * One spin as the server sends it in onSpin: who spun, the bet per line and the lines, the
 * symbols of each reel (top row first), the lines' win, the jackpot won (0 for none) and the
 * player's chips after it.
 */
public class SpinResult {
	public long uid;
	public int bet;
	public int line;
	public int[][] reels;
	public long win;
	public long jackpot;
	public long coin;

	public static SpinResult from(JSONObject o) {
		return o.toJavaObject(SpinResult.class);
	}
}
