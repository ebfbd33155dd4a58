package com.syderio.slotfriends.scene;

import com.alibaba.fastjson.JSONArray;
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
		SpinResult r = new SpinResult();
		r.uid = o.getLongValue("uid");
		r.bet = o.getIntValue("bet");
		r.line = o.getIntValue("line");
		r.win = o.getLongValue("win");
		r.jackpot = o.getLongValue("jackpot");
		r.coin = o.getLongValue("coin");
		JSONArray reels = o.getJSONArray("reels");
		r.reels = new int[reels.size()][];
		for (int i = 0; i < r.reels.length; i++) {
			JSONArray reel = reels.getJSONArray(i);
			r.reels[i] = new int[reel.size()];
			for (int j = 0; j < r.reels[i].length; j++) {
				r.reels[i][j] = reel.getIntValue(j);
			}
		}
		return r;
	}
}
