// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The simple slot ("feeling lucky") and the slot statistics.
 * - GETSLOTSCONF gives {bets}.
 * - SPIN {b: the bet on a line, l: the lines} draws three reels of three symbols. Each of the first
 *   l lines (middle, top and bottom row, the two diagonals) with three equal symbols pays b times the
 *   symbol's payout; three 7s on a paid line is the jackpot. The stake b*l leaves the coins and the win
 *   joins them: {amount: the new coins, win, jackpot, reels: three rows of three symbols}. A bet that
 *   is not offered, lines out of 1..5 or a stake above the coins are refused (errorMsg.error).
 * - POST {@link #STAT_PATH} takes SlotsStaticsUtil's statistics; each upload is kept in {@link #stats}.
 */
public class LuckySlots {
	public static final String STAT_PATH = "/poker/slots/stat";
	static final String[] SYMBOLS = { "7", "BAR", "Bell", "Cherry", "Lemon", "Plum" };
	static final int[] PAYOUT = { 50, 20, 10, 5, 3, 2 };
	/** The row on each reel of each line. */
	static final int[][] LINES = { { 1, 1, 1 }, { 0, 0, 0 }, { 2, 2, 2 }, { 0, 1, 2 }, { 2, 1, 0 } };

	public final List<Integer> bets = new ArrayList<Integer>(Arrays.asList(100, 500, 1000, 5000));
	/** The draw of the symbols; tests may replace it. */
	public Random random = new Random();
	public final List<Map<String, String>> stats = new CopyOnWriteArrayList<Map<String, String>>();

	public LuckySlots(StandinServer s) {
		s.register("GETSLOTSCONF", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.user();
				return StandinServer.ok("bets", new ArrayList<Integer>(bets));
			}
		});
		s.register("SPIN", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return spin(c.user(), p.getIntValue("b"), p.getIntValue("l"));
			}
		});
		s.http(STAT_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				stats.add(StandinServer.params(ex));
				StandinServer.send(ex, 200, "ok");
			}
		});
	}

	JSONObject spin(Account a, int bet, int lines) {
		if (!bets.contains(bet) || lines < 1 || lines > LINES.length) {
			return StandinServer.fail("error", "bet");
		}
		if ((long) bet * lines > a.coin) {
			return StandinServer.fail("error", "coins");
		}
		int[][] reel = new int[3][3];
		for (int[] r : reel) {
			for (int i = 0; i < 3; i++) {
				r[i] = random.nextInt(SYMBOLS.length);
			}
		}
		long win = 0;
		boolean jackpot = false;
		for (int l = 0; l < lines; l++) {
			int s = reel[0][LINES[l][0]];
			if (s == reel[1][LINES[l][1]] && s == reel[2][LINES[l][2]]) {
				win += (long) bet * PAYOUT[s];
				jackpot |= s == 0;
			}
		}
		a.coin += win - (long) bet * lines;
		JSONArray rows = new JSONArray();
		for (int row = 0; row < 3; row++) {
			JSONArray r = new JSONArray();
			for (int[] symbols : reel) {
				r.add(SYMBOLS[symbols[row]]);
			}
			rows.add(r);
		}
		JSONObject o = StandinServer.ok();
		o.put("amount", a.coin);
		o.put("win", win);
		o.put("jackpot", jackpot);
		o.put("reels", rows);
		return o;
	}
}
