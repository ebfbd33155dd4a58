// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PokerCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The blackjack commands of the game socket: each player at a table type plays his own round
 * against the dealer, dealt from one shuffled six-deck shoe kept in memory.
 * - blackjack.gettypes {} → types [{type, minBet, maxBet}]
 * - blackjack.join {type}: sits (onSitDown {uid, name, type} to the table) → {type, minBet, maxBet, coin}
 * - blackjack.setbet {bet}: takes the bet from the coins (onBet {uid, bet, coin}), deals two cards
 *   each (onStart {dealer: [up card], hands, coin}), then onRequestAction {hand} or, on a blackjack,
 *   the dealer's play
 * - blackjack.hit / stand / double / split / insurance {}: act on the current hand
 *   (onAction {action, hand, hands, coin}; insurance: onInsurance {insurance, coin})
 * - the dealer: onDealerHit {card, cards, total} per card shown, drawing to 17; onResult {dealer,
 *   dealerTotal, hands, insurance, win, coin}; onOver {}
 * - blackjack.chat {msg} (onChat {uid, name, msg} to the table), blackjack.leave {} (onLeave {uid})
 * A hand is {cards, total, bet, state: "play" | "stand" | "bust" | "blackjack"[, win]}; a card is
 * "rank/suit" as PokerCard prints it (rank 2..14, ace 14). Refusals: errorMsg.error = "coin" (the
 * coins don't cover it), "bet" (outside the table's limits), "type" (no such table), "action" (not
 * allowed now).
 */
public class BlackjackCommands {
	/** Table types: {type, minBet, maxBet}. */
	public final JSONArray types = new JSONArray();
	/** The shoe; the next card is the first. */
	public final LinkedList<PokerCard> shoe = new LinkedList<PokerCard>();
	private final StandinServer s;
	private final Map<Long, Seat> seats = new HashMap<Long, Seat>();

	static class Hand {
		List<PokerCard> cards = new ArrayList<PokerCard>();
		long bet;
		String state = "play";
		long win = -1;
	}

	static class Seat {
		Conn c;
		Account a;
		JSONObject type;
		List<Hand> hands = new ArrayList<Hand>();
		List<PokerCard> dealer = new ArrayList<PokerCard>();
		int current = -1;
		long insurance;
	}

	public BlackjackCommands(StandinServer server) {
		s = server;
		addType(1, 10, 500);
		addType(2, 100, 5000);
		addType(3, 1000, 50000);
		s.register("blackjack.gettypes", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.ok("types", types);
			}
		});
		s.register("blackjack.join", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				for (int i = 0; i < types.size(); i++) {
					JSONObject t = types.getJSONObject(i);
					if (t.getString("type").equals(p.getString("type"))) {
						Seat st = new Seat();
						st.c = c;
						st.a = a;
						st.type = t;
						seats.put(a.uid, st);
						JSONObject n = new JSONObject();
						n.put("uid", a.uid);
						n.put("name", a.name);
						n.put("type", t.get("type"));
						table(st, "blackjack.onSitDown", n);
						JSONObject o = StandinServer.ok();
						o.putAll(t);
						o.put("coin", a.coin);
						return o;
					}
				}
				return StandinServer.fail("error", "type");
			}
		});
		s.register("blackjack.setbet", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Seat st = seat(c);
				long bet = p.getLongValue("bet");
				if (st == null || st.current >= 0) {
					return StandinServer.fail("error", "action");
				}
				if (bet < st.type.getLongValue("minBet") || bet > st.type.getLongValue("maxBet")) {
					return StandinServer.fail("error", "bet");
				}
				if (bet > st.a.coin) {
					return StandinServer.fail("error", "coin");
				}
				deal(st, bet);
				return StandinServer.ok();
			}
		});
		for (final String action : new String[] { "hit", "stand", "double", "split", "insurance" }) {
			s.register("blackjack." + action, new StandinServer.Handler() {
				@Override
			public JSONObject on(Conn c, JSONObject p) {
					Seat st = seat(c);
					if (st == null || st.current < 0) {
						return StandinServer.fail("error", "action");
					}
					return act(st, action, st.hands.get(st.current));
				}
			});
		}
		s.register("blackjack.chat", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Seat st = seat(c);
				if (st == null) {
					return StandinServer.fail("error", "action");
				}
				JSONObject n = new JSONObject();
				n.put("uid", st.a.uid);
				n.put("name", st.a.name);
				n.put("msg", p.getString("msg"));
				table(st, "blackjack.onChat", n);
				return StandinServer.ok();
			}
		});
		s.register("blackjack.leave", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Seat st = seat(c);
				if (st != null) {
					seats.remove(st.a.uid);
					JSONObject n = new JSONObject();
					n.put("uid", st.a.uid);
					table(st, "blackjack.onLeave", n);
				}
				return StandinServer.ok();
			}
		});
	}

	/** Puts these cards (rank 2..14, suits in turn) on top of the shoe, the first dealt first. */
	public void stack(int... ranks) {
		synchronized (s) {
			fill(null);
			for (int i = ranks.length - 1; i >= 0; i--) {
				shoe.addFirst(new PokerCard(ranks[i], i % 4 + 1));
			}
		}
	}

	private void addType(int type, long min, long max) {
		JSONObject t = new JSONObject();
		t.put("type", type);
		t.put("minBet", min);
		t.put("maxBet", max);
		types.add(t);
	}

	private Seat seat(Conn c) {
		Seat st = seats.get(c.user().uid);
		return st != null && st.c == c ? st : null;
	}

	/** Sends to every player at this seat's table, the seat's own player included. */
	private void table(Seat st, String name, JSONObject n) {
		for (Seat o : seats.values()) {
			if (o.type == st.type) {
				o.c.notify(name, n);
			}
		}
	}

	private PokerCard draw(Seat st) {
		fill(st.c);
		return shoe.removeFirst();
	}

	/** A new shuffled shoe when less than a deck is left (onShuffling {cards} to this player). */
	private void fill(Conn c) {
		if (shoe.size() >= 52) {
			return;
		}
		shoe.clear();
		for (int d = 0; d < 6; d++) {
			for (int suit = 1; suit <= 4; suit++) {
				for (int rank = 2; rank <= 14; rank++) {
					shoe.add(new PokerCard(rank, suit));
				}
			}
		}
		Collections.shuffle(shoe);
		JSONObject n = new JSONObject();
		n.put("cards", shoe.size());
		if (c != null) {
			c.notify("blackjack.onShuffling", n);
		}
	}

	private void deal(Seat st, long bet) {
		st.a.coin -= bet;
		JSONObject n = new JSONObject();
		n.put("uid", st.a.uid);
		n.put("bet", bet);
		n.put("coin", st.a.coin);
		table(st, "blackjack.onBet", n);
		Hand h = new Hand();
		h.bet = bet;
		st.hands.clear();
		st.hands.add(h);
		st.dealer.clear();
		st.insurance = 0;
		h.cards.add(draw(st));
		st.dealer.add(draw(st));
		h.cards.add(draw(st));
		st.dealer.add(draw(st));
		st.current = 0;
		if (total(h.cards) == 21) {
			h.state = "blackjack";
		}
		n = new JSONObject();
		n.put("dealer", cards(st.dealer.subList(0, 1)));
		n.put("hands", hands(st));
		n.put("coin", st.a.coin);
		st.c.notify("blackjack.onStart", n);
		next(st);
	}

	private JSONObject act(Seat st, String action, Hand h) {
		boolean two = h.cards.size() == 2;
		boolean first = two && st.hands.size() == 1;
		if (action.equals("insurance")) {
			if (!first || st.insurance > 0 || st.dealer.get(0).getCard() != 14) {
				return StandinServer.fail("error", "action");
			}
			if (h.bet / 2 > st.a.coin) {
				return StandinServer.fail("error", "coin");
			}
			st.insurance = h.bet / 2;
			st.a.coin -= st.insurance;
			JSONObject n = new JSONObject();
			n.put("insurance", st.insurance);
			n.put("coin", st.a.coin);
			st.c.notify("blackjack.onInsurance", n);
			return StandinServer.ok();
		}
		if (action.equals("split") || action.equals("double")) {
			if (!two || action.equals("split") && (!first || h.cards.get(0).getCard() != h.cards.get(1).getCard())) {
				return StandinServer.fail("error", "action");
			}
			if (h.bet > st.a.coin) {
				return StandinServer.fail("error", "coin");
			}
			st.a.coin -= h.bet;
		}
		if (action.equals("split")) {
			Hand h2 = new Hand();
			h2.bet = h.bet;
			h2.cards.add(h.cards.remove(1));
			st.hands.add(h2);
			h.cards.add(draw(st));
			h2.cards.add(draw(st));
		} else if (action.equals("double")) {
			h.bet *= 2;
			h.cards.add(draw(st));
			h.state = "stand";
		} else if (action.equals("hit")) {
			h.cards.add(draw(st));
		} else {
			h.state = "stand";
		}
		for (Hand o : st.hands) {
			if (total(o.cards) > 21) {
				o.state = "bust";
			} else if (total(o.cards) == 21 && o.state.equals("play")) {
				o.state = "stand";
			}
		}
		JSONObject n = new JSONObject();
		n.put("action", action);
		n.put("hand", st.current);
		n.put("hands", hands(st));
		n.put("coin", st.a.coin);
		st.c.notify("blackjack.onAction", n);
		next(st);
		return StandinServer.ok();
	}

	/** Asks for the next hand still in play; with none left, the dealer plays and pays. */
	private void next(Seat st) {
		while (st.current < st.hands.size() && !st.hands.get(st.current).state.equals("play")) {
			st.current++;
		}
		if (st.current < st.hands.size()) {
			JSONObject n = new JSONObject();
			n.put("hand", st.current);
			st.c.notify("blackjack.onRequestAction", n);
			return;
		}
		boolean live = false;
		for (Hand h : st.hands) {
			live |= !h.state.equals("bust");
		}
		dealerShows(st, st.dealer.get(1));
		while (live && total(st.dealer) < 17) {
			PokerCard c = draw(st);
			st.dealer.add(c);
			dealerShows(st, c);
		}
		int d = total(st.dealer);
		boolean dealerBj = d == 21 && st.dealer.size() == 2;
		long win = st.insurance > 0 && dealerBj ? st.insurance * 3 : 0;
		for (Hand h : st.hands) {
			int t = total(h.cards);
			if (h.state.equals("blackjack")) {
				h.win = dealerBj ? h.bet : h.bet * 5 / 2;
			} else if (h.state.equals("bust") || dealerBj || d <= 21 && t < d) {
				h.win = 0;
			} else {
				h.win = d > 21 || t > d ? h.bet * 2 : h.bet;
			}
			win += h.win;
		}
		st.a.coin += win;
		st.current = -1;
		JSONObject n = new JSONObject();
		n.put("dealer", cards(st.dealer));
		n.put("dealerTotal", d);
		n.put("hands", hands(st));
		n.put("insurance", st.insurance);
		n.put("win", win);
		n.put("coin", st.a.coin);
		st.c.notify("blackjack.onResult", n);
		st.c.notify("blackjack.onOver", new JSONObject());
	}

	private void dealerShows(Seat st, PokerCard c) {
		JSONObject n = new JSONObject();
		n.put("card", c.toString());
		n.put("cards", cards(st.dealer));
		n.put("total", total(st.dealer));
		st.c.notify("blackjack.onDealerHit", n);
	}

	/** The best total: aces count 11 unless that goes over 21, face cards 10. */
	static int total(List<PokerCard> cards) {
		int t = 0;
		int aces = 0;
		for (PokerCard c : cards) {
			t += c.getCard() == 14 ? 11 : Math.min(c.getCard(), 10);
			aces += c.getCard() == 14 ? 1 : 0;
		}
		while (t > 21 && aces-- > 0) {
			t -= 10;
		}
		return t;
	}

	private static JSONArray cards(List<PokerCard> cards) {
		JSONArray a = new JSONArray();
		for (PokerCard c : cards) {
			a.add(c.toString());
		}
		return a;
	}

	private static JSONArray hands(Seat st) {
		JSONArray a = new JSONArray();
		for (Hand h : st.hands) {
			JSONObject o = new JSONObject();
			o.put("cards", cards(h.cards));
			o.put("total", total(h.cards));
			o.put("bet", h.bet);
			o.put("state", h.state);
			if (h.win >= 0) {
				o.put("win", h.win);
			}
			a.add(o);
		}
		return a;
	}
}
