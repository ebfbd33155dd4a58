// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PokerCard;
import com.syderio.utils.Hand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One holdem table in memory and its dealer. Seats hold players (accounts or stand-in opponents,
 * which post, check or call); a hand starts when two seats have chips and one of them is a
 * person: the dealer button moves, the blind seats are asked for ANTE, two cards go to each seat
 * from a shuffled deck, each seat acts in turn with a time, flop, turn and river follow, and the
 * best hands (the project's own evaluator) take the pots. Every change goes to the table's watchers as a GAME notification
 * carrying the whole table as the watcher may see it (see {@link #json}).
 */
public class Table {
	public static final int STYLE_NORMAL = 1;
	public static final int STYLE_TOUR = 2;
	/** GAME codes, as GameSocketMng reads them. */
	static final int TABLE = 100, START = 101, ACTION = 102, STREET = 103, RESULT = 104, CHAT = 105, GIFT = 106;

	/** One seat: a person (uid > 0) or a stand-in opponent (bot). */
	public static class Seat {
		public long uid;
		public String name;
		public boolean bot;
		public long stack;
		/** Put in on this street, and in the whole hand. */
		public long bet;
		public long total;
		/** buyin (seat taken, no chips yet), wait, play, fold or allin. */
		public String state = "wait";
		public int[][] cards;
		public boolean shown;
		public boolean acted;
		public long win;
		public String hand;
		/** The gift the player was given (an account's giftid), 0 for none. */
		public int gift;

		/** Still in the hand: playing or all in. */
		boolean inHand() {
			return "play".equals(state) || "allin".equals(state);
		}
	}

	public final int id;
	public final int level;
	public final int style;
	public final int max;
	public final long sb;
	public final long bb;
	public final long minBuyin;
	public final long maxBuyin;
	public final String speed;
	public final Seat[] seats;
	/** The uids that watch the table (seated or not). */
	public final Set<Long> watchers = new LinkedHashSet<Long>();
	/** Test control: these cards are dealt first (two to each seat in play from the seat after the dealer, then the board). */
	public final List<int[]> stackedDeck = new ArrayList<int[]>();
	/** Sit & go: the fee and the prize of the winner. */
	public long prize;

	final TableCommands tc;
	int dealer = -1;
	int turn = -1;
	int hand;
	/** wait (no hand), blinds, bet, end (the result shows until the next hand), over (sit & go done). */
	String phase = "wait";
	int street;
	int sbSeat;
	int bbSeat;
	boolean sbPosted;
	long currentBet;
	long minRaise;
	/** Counts the turns, so that a late timer finds the turn it was set for gone. */
	int step;
	/** The last action, sent with the next notification. */
	JSONObject lastAct;
	long turnEnds;
	/** Chips of seats that left during the hand. */
	long dead;
	final List<int[]> deck = new ArrayList<int[]>();
	final List<int[]> board = new ArrayList<int[]>();

	Table(TableCommands tc, int id, int level, int style, int max, long sb, long minBuyin, long maxBuyin, String speed) {
		this.tc = tc;
		this.id = id;
		this.level = level;
		this.style = style;
		this.max = max;
		this.sb = sb;
		this.bb = sb * 2;
		this.minBuyin = minBuyin;
		this.maxBuyin = maxBuyin;
		this.speed = speed;
		this.seats = new Seat[max];
	}

	public int seating() {
		int n = 0;
		for (Seat s : seats) {
			n += s != null ? 1 : 0;
		}
		return n;
	}

	public int seatOf(long uid) {
		for (int i = 0; i < max; i++) {
			if (seats[i] != null && seats[i].uid == uid) {
				return i;
			}
		}
		return -1;
	}

	public int freeSeat() {
		for (int i = 0; i < max; i++) {
			if (seats[i] == null) {
				return i;
			}
		}
		return -1;
	}

	Seat sit(int i, long uid, String name, boolean bot, long stack) {
		Seat s = new Seat();
		s.uid = uid;
		s.name = name;
		s.bot = bot;
		s.stack = stack;
		s.state = stack > 0 ? "wait" : "buyin";
		Account a = bot ? null : tc.s.account(uid);
		s.gift = a == null ? 0 : a.giftid;
		seats[i] = s;
		return s;
	}

	// ---- the hand

	/** Starts a hand when two seats have chips and one of them is a person. */
	void maybeStart() {
		if (!"wait".equals(phase)) {
			return;
		}
		int ready = 0;
		boolean person = false;
		for (Seat s : seats) {
			if (s != null && s.stack > 0 && !"buyin".equals(s.state)) {
				ready++;
				person |= !s.bot;
			}
		}
		if (ready >= 2 && person) {
			startHand();
		}
	}

	private void startHand() {
		hand++;
		board.clear();
		dead = 0;
		street = 0;
		int inHand = 0;
		for (Seat s : seats) {
			if (s != null && !"buyin".equals(s.state)) {
				s.bet = s.total = s.win = 0;
				s.cards = null;
				s.shown = false;
				s.hand = null;
				s.state = s.stack > 0 ? "play" : "wait";
				inHand += s.stack > 0 ? 1 : 0;
			}
		}
		deck.clear();
		for (int suit = 1; suit <= 4; suit++) {
			for (int rank = 2; rank <= 14; rank++) {
				deck.add(new int[] { rank, suit });
			}
		}
		Collections.shuffle(deck, tc.random);
		for (int i = stackedDeck.size() - 1; i >= 0; i--) {
			int[] c = stackedDeck.get(i);
			for (int j = deck.size() - 1; j >= 0; j--) {
				if (deck.get(j)[0] == c[0] && deck.get(j)[1] == c[1]) {
					deck.remove(j);
				}
			}
			deck.add(0, c);
		}
		stackedDeck.clear();
		dealer = next(dealer, "play");
		sbSeat = inHand == 2 ? dealer : next(dealer, "play");
		bbSeat = next(sbSeat, "play");
		sbPosted = false;
		currentBet = 0;
		phase = "blinds";
		turn = sbSeat;
		askTurn(START);
	}

	/** The next seat after i in the given state, or -1. */
	private int next(int i, String state) {
		for (int k = 1; k <= max; k++) {
			int j = ((i < 0 ? -1 : i) + k + max) % max;
			if (seats[j] != null && state.equals(seats[j].state)) {
				return j;
			}
		}
		return -1;
	}

	/** Applies one action of the seat; returns why it is refused, or null. */
	String act(int i, String cmd, long amount) {
		if (i < 0 || i != turn || !("blinds".equals(phase) || "bet".equals(phase))) {
			return "not your turn";
		}
		Seat s = seats[i];
		if ("blinds".equals(phase)) {
			if (!"ANTE".equals(cmd)) {
				return "post the blind first";
			}
			boolean small = i == sbSeat && !sbPosted;
			pay(s, Math.min(s.stack, small ? sb : bb));
			lastAct = acted(i, cmd, s.bet);
			if (small) {
				sbPosted = true;
				turn = bbSeat;
				askTurn(ACTION);
				return null;
			}
			for (int k = 1; k <= max; k++) {
				Seat d = seats[(dealer + k) % max];
				if (d != null && d.inHand()) {
					d.cards = new int[][] { deck.remove(0), deck.remove(0) };
				}
			}
			phase = "bet";
			currentBet = bb;
			minRaise = bb;
			turn = bbSeat;
			advance();
			return null;
		}
		long call = currentBet - s.bet;
		if ("FOLD".equals(cmd)) {
			s.state = "fold";
		} else if ("CHECK".equals(cmd)) {
			if (call > 0) {
				return "nothing to check: call " + call;
			}
		} else if ("CALL".equals(cmd)) {
			if (call <= 0) {
				return "nothing to call";
			}
			pay(s, Math.min(call, s.stack));
		} else if ("BET".equals(cmd) || "RAISE".equals(cmd) || "ALLIN".equals(cmd)) {
			long to = "ALLIN".equals(cmd) ? s.bet + s.stack : amount;
			if ("BET".equals(cmd) && currentBet > 0 || "RAISE".equals(cmd) && currentBet == 0) {
				return currentBet > 0 ? "raise, not bet" : "bet, not raise";
			}
			if (to - s.bet > s.stack || to <= s.bet) {
				return "not that many chips";
			}
			if (to - s.bet < s.stack && to < (currentBet == 0 ? bb : currentBet + minRaise)) {
				return "too little: at least " + (currentBet == 0 ? bb : currentBet + minRaise);
			}
			pay(s, to - s.bet);
			if (to > currentBet) {
				minRaise = Math.max(minRaise, to - currentBet);
				currentBet = to;
				for (Seat o : seats) {
					if (o != null) {
						o.acted = false;
					}
				}
			}
		} else {
			return "unknown action " + cmd;
		}
		s.acted = true;
		lastAct = acted(i, cmd, s.bet);
		advance();
		return null;
	}

	private static JSONObject acted(int seat, String cmd, long bet) {
		JSONObject a = new JSONObject();
		a.put("seat", seat);
		a.put("cmd", cmd);
		a.put("bet", bet);
		return a;
	}

	private void pay(Seat s, long chips) {
		s.stack -= chips;
		s.bet += chips;
		s.total += chips;
		if (s.stack == 0 && "play".equals(s.state)) {
			s.state = "allin";
		}
	}

	/** The next turn, the next street, or the end of the hand. */
	private void advance() {
		int inHand = 0;
		int canAct = 0;
		int waiting = -1;
		for (int k = 1; k <= max; k++) {
			int j = (turn + k) % max;
			Seat o = seats[j];
			if (o == null) {
				continue;
			}
			inHand += o.inHand() ? 1 : 0;
			if ("play".equals(o.state)) {
				canAct++;
				if (waiting < 0 && (!o.acted || o.bet < currentBet)) {
					waiting = j;
				}
			}
		}
		if (inHand <= 1) {
			endHand(false);
		} else if (waiting >= 0 && !(canAct == 1 && seats[waiting].bet >= currentBet)) {
			turn = waiting;
			askTurn(ACTION);
		} else {
			nextStreet(canAct);
		}
	}

	private void nextStreet(int canAct) {
		for (Seat o : seats) {
			if (o != null) {
				o.bet = 0;
				o.acted = false;
			}
		}
		currentBet = 0;
		minRaise = bb;
		street++;
		if (street > 3) {
			endHand(true);
			return;
		}
		for (int n = street == 1 ? 3 : 1; n > 0; n--) {
			board.add(deck.remove(0));
		}
		turn = next(dealer, "play");
		if (canAct <= 1) {
			turn = -1;
			send(STREET, null);
			nextStreet(canAct);
		} else {
			askTurn(STREET);
		}
	}

	/** The pots from what each seat put in: the main pot, then a side pot for each all-in level. */
	List<long[]> pots(boolean withBets) {
		List<Long> levels = new ArrayList<Long>();
		long all = dead;
		for (Seat s : seats) {
			if (s != null) {
				long c = s.total - (withBets ? 0 : s.bet);
				all += c;
				if (c > 0 && !"fold".equals(s.state) && !levels.contains(c)) {
					levels.add(c);
				}
			}
		}
		Collections.sort(levels);
		List<long[]> pots = new ArrayList<long[]>();
		long prev = 0;
		long counted = 0;
		for (long level : levels) {
			long amount = 0;
			for (Seat s : seats) {
				if (s != null) {
					long c = s.total - (withBets ? 0 : s.bet);
					amount += Math.min(c, level) - Math.min(c, prev);
				}
			}
			pots.add(new long[] { amount, level });
			counted += amount;
			prev = level;
		}
		if (all > counted) {
			if (pots.isEmpty()) {
				pots.add(new long[] { 0, 0 });
			}
			pots.get(pots.size() - 1)[0] += all - counted;
		}
		return pots;
	}

	private void endHand(boolean showdown) {
		double[] score = new double[max];
		for (int i = 0; i < max; i++) {
			Seat s = seats[i];
			if (s != null && !showdown && s.inHand()) {
				score[i] = 1;
			} else if (s != null && s.cards != null && s.inHand()) {
				List<PokerCard> cards = new ArrayList<PokerCard>();
				for (int[] c : s.cards) {
					cards.add(new PokerCard(c[0], c[1]));
				}
				for (int[] c : board) {
					cards.add(new PokerCard(c[0], c[1]));
				}
				Hand h = new Hand();
				h.setHandCards(cards);
				h.compute();
				score[i] = h.getScore() + 1;
				s.shown = showdown;
				s.hand = showdown ? h.getType().name() : null;
			}
		}
		JSONArray winners = new JSONArray();
		for (long[] pot : pots(true)) {
			double best = 0;
			List<Integer> won = new ArrayList<Integer>();
			for (int i = 0; i < max; i++) {
				Seat s = seats[i];
				if (s == null || score[i] == 0 || s.total < pot[1]) {
					continue;
				}
				if (score[i] > best) {
					best = score[i];
					won.clear();
				}
				if (score[i] == best) {
					won.add(i);
				}
			}
			for (int k = 0; k < won.size(); k++) {
				Seat s = seats[won.get(k)];
				long share = pot[0] / won.size() + (k == 0 ? pot[0] % won.size() : 0);
				s.stack += share;
				s.win += share;
			}
		}
		for (int i = 0; i < max; i++) {
			Seat s = seats[i];
			if (s == null || s.cards == null) {
				continue;
			}
			if (s.win > 0) {
				JSONObject w = new JSONObject();
				w.put("seat", i);
				w.put("win", s.win);
				w.put("hand", s.hand);
				winners.add(w);
			}
			Account a = s.bot ? null : tc.s.account(s.uid);
			if (a != null) {
				a.played++;
				a.won += s.win > 0 ? 1 : 0;
				a.bestPot = Math.max(a.bestPot, s.win);
			}
			s.bet = 0;
		}
		phase = "end";
		turn = -1;
		step++;
		JSONObject o = new JSONObject();
		o.put("winners", winners);
		send(RESULT, o);
		final int h = hand;
		tc.later(tc.nextHandDelay, new Runnable() {
			@Override
			public void run() {
				if (hand == h && "end".equals(phase)) {
					afterHand();
				}
			}
		});
	}

	/** Empty stacks leave (a stand-in opponent at a normal table buys in again); a sit & go ends with one stack left. */
	private void afterHand() {
		phase = "wait";
		int left = 0;
		Seat last = null;
		for (int i = 0; i < max; i++) {
			Seat s = seats[i];
			if (s != null && "buyin".equals(s.state)) {
				continue;
			}
			if (s != null && s.stack == 0) {
				if (s.bot && style == STYLE_NORMAL) {
					s.stack = (minBuyin + maxBuyin) / 2;
				} else {
					seats[i] = null;
					continue;
				}
			}
			if (s != null) {
				s.state = "wait";
				left++;
				last = s;
			}
		}
		if (style == STYLE_TOUR && left == 1) {
			phase = "over";
			Account a = last.bot ? null : tc.s.account(last.uid);
			if (a != null) {
				a.coin += prize;
			}
		}
		send(TABLE, null);
		maybeStart();
	}

	/** Tells the seat whose turn it is; a stand-in answers soon, a person has the turn's time. */
	private void askTurn(int code) {
		final Seat s = seats[turn];
		final int at = ++step;
		turnEnds = System.currentTimeMillis() + tc.turnTime * 1000L;
		final boolean blind = "blinds".equals(phase);
		tc.later(s.bot ? tc.botDelay : tc.turnTime * 1000L, new Runnable() {
			@Override
			public void run() {
				if (step != at || seats[turn] != s) {
					return;
				}
				long call = currentBet - s.bet;
				act(turn, blind ? "ANTE" : call > 0 && s.bot ? "CALL" : call > 0 ? "FOLD" : "CHECK", 0);
			}
		});
		send(code, null);
	}

	/** A seat leaves: out of the hand (its chips stay in the pots), then free. */
	long leave(int i) {
		Seat s = seats[i];
		boolean inHand = s.inHand();
		if (inHand && "blinds".equals(phase)) {
			// the hand has not been dealt: the blinds go back and it starts again
			for (Seat o : seats) {
				if (o != null) {
					o.stack += o.total;
					o.bet = o.total = 0;
					o.state = "buyin".equals(o.state) ? o.state : "wait";
				}
			}
			phase = "wait";
			step++;
			tc.later(tc.nextHandDelay, new Runnable() {
				@Override
				public void run() {
					maybeStart();
				}
			});
		} else if (inHand && i == turn && "bet".equals(phase)) {
			act(i, "FOLD", 0);
		}
		seats[i] = null;
		if ("bet".equals(phase)) {
			dead += s.total;
		}
		if (inHand && "bet".equals(phase)) {
			int inPlay = 0;
			for (Seat o : seats) {
				inPlay += o != null && o.inHand() ? 1 : 0;
			}
			if (inPlay <= 1) {
				endHand(false);
				return s.stack;
			}
		}
		send(TABLE, null);
		return s.stack;
	}

	/** A line of chat from a seat, or from a watcher (seat -1), to all watchers (tests make stand-in opponents speak). */
	public void chat(int seat, long uid, String name, String msg) {
		JSONObject c = new JSONObject();
		c.put("seat", seat);
		c.put("uid", uid);
		c.put("name", name);
		c.put("msg", msg);
		JSONObject o = new JSONObject();
		o.put("chat", c);
		send(CHAT, o);
	}

	// ---- what the watchers see

	void send(int code, JSONObject extra) {
		for (long uid : watchers) {
			Conn c = tc.s.conn(uid);
			if (c != null) {
				JSONObject o = extra == null ? new JSONObject() : (JSONObject) extra.clone();
				o.put("code", code);
				o.put("act", lastAct);
				o.put("table", json(uid));
				c.notify("GAME", o);
			}
		}
		lastAct = null;
	}

	/** The table as the viewer sees it: hole cards of others only after a showdown. */
	JSONObject json(long viewer) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("style", style);
		o.put("max", max);
		o.put("sb", sb);
		o.put("bb", bb);
		o.put("minBuyin", minBuyin);
		o.put("maxBuyin", maxBuyin);
		o.put("hand", hand);
		o.put("step", step);
		o.put("phase", phase);
		o.put("dealer", dealer);
		o.put("turn", turn);
		if (turn >= 0) {
			Seat t = seats[turn];
			o.put("time", Math.max(0, (turnEnds - System.currentTimeMillis()) / 1000));
			o.put("call", Math.min(currentBet - t.bet, t.stack));
			o.put("minRaise", Math.min(currentBet == 0 ? bb : currentBet + minRaise, t.bet + t.stack));
		}
		o.put("cards", cards(board.toArray(new int[0][])));
		JSONArray pots = new JSONArray();
		if ("blinds".equals(phase) || "bet".equals(phase)) {
			for (long[] p : pots(false)) {
				if (p[0] > 0) {
					pots.add(p[0]);
				}
			}
		}
		o.put("pots", pots);
		JSONArray list = new JSONArray();
		for (int i = 0; i < max; i++) {
			Seat s = seats[i];
			if (s == null) {
				list.add(null);
				continue;
			}
			JSONObject j = new JSONObject();
			j.put("seat", i);
			j.put("uid", s.uid);
			j.put("name", s.name);
			j.put("stack", s.stack);
			j.put("bet", s.bet);
			j.put("state", s.state);
			j.put("win", s.win);
			j.put("hand", s.hand);
			j.put("gift", s.gift);
			if (s.cards != null) {
				j.put("cards", s.shown || s.uid == viewer ? cards(s.cards) : cards(new int[][] { { 0, 0 }, { 0, 0 } }));
			}
			list.add(j);
		}
		o.put("seats", list);
		return o;
	}

	private static JSONArray cards(int[][] cards) {
		JSONArray a = new JSONArray();
		for (int[] c : cards) {
			JSONObject j = new JSONObject();
			j.put("pokerNum", c[0]);
			j.put("pokerStyle", c[1]);
			a.add(j);
		}
		return a;
	}
}
