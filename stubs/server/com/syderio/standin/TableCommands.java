// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The holdem tables of the game socket.
 * Each level (GETTABLES r=0..3) has a 9-seat and a 5-seat table with stand-in opponents seated
 * and a full 5-seat one; each sit &amp; go type opens a 5-seat table of its own. Commands (params
 * are strings) and what their replies add to "result":
 * <pre>
 *   GETTABLES r=level          tables [{tableId, speed, smallBlind, bigBlind, minBuyin, maxBuyin, seatMax, seating}]
 *   GETTABLEINFO t=tableId     style (1 normal, 2 sit &amp; go), id, max, vip
 *   tournament.gettourtypes    data [{type, fee, smallBlind, bigBlind, prize}]
 *   JOINTABLE t=tableId, QUICK, JOINSITANDGO t=type
 *                              table: the table joined (watching; a sit &amp; go also seats, for its fee), coin
 *   JOIN s=seat                seat, coins, minBuyin, maxBuyin: the seat is held for the buy-in
 *   BUYIN b=chips              coin: the coins left
 *   STANDUP, LEAVE             coin: the stack is back in the coins
 *   ANTE, CHECK, CALL, FOLD, ALLIN, BET b=chips, RAISE b=the bet it raises to
 *   CHAT msg=the line          to the watchers: GAME {code 105, table, chat {seat (-1 for a watcher), uid, name, msg}}
 *   RECONNECT t=tableId        table, coin: back at the table that the account still watches (its seat kept)
 * </pre>
 * Every change of a table goes to its watchers as GAME {code, table, act, winners} (see Table); a
 * gift bought for a seated player (BUYGIFT, Gifts) as GAME {code 106, table, gift {seat, id, from, price}}.
 */
public class TableCommands {
	/** Per level: small blind, min and max buy-in. */
	static final long[][] LEVELS = { { 5, 200, 2000 }, { 25, 1000, 10000 }, { 100, 4000, 40000 }, { 500, 20000, 200000 } };
	static final long TOUR_CHIPS = 1500;

	public final List<Table> tables = new ArrayList<Table>();
	/** The seconds of a person's turn, the delay of a stand-in opponent and the pause after a hand (ms). */
	public int turnTime = 20;
	public long botDelay = 600;
	public long nextHandDelay = 3000;
	final Random random = new Random();
	final StandinServer s;
	/** uid to the table it watches. */
	private final Map<Long, Table> at = new HashMap<Long, Table>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stand-in dealer");
			t.setDaemon(true);
			return t;
		}
	});
	private int nextId = 1000;

	public TableCommands(StandinServer server) {
		this.s = server;
		for (int l = 0; l < LEVELS.length; l++) {
			table(l * 100 + 1, l, 9, "normal", 3);
			table(l * 100 + 2, l, 5, "fast", 2);
			table(l * 100 + 3, l, 5, "normal", 5);
		}
		tourType(1, 500, 10, 2000);
		tourType(2, 2000, 25, 8000);
		tourType(3, 20000, 100, 80000);
		s.register("GETTABLES", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				int level = p.getIntValue("r");
				JSONArray list = new JSONArray();
				for (Table t : tables) {
					if (t.level == level && t.style == Table.STYLE_NORMAL) {
						JSONObject o = new JSONObject();
						o.put("tableId", t.id);
						o.put("speed", t.speed);
						o.put("smallBlind", t.sb);
						o.put("bigBlind", t.bb);
						o.put("minBuyin", t.minBuyin);
						o.put("maxBuyin", t.maxBuyin);
						o.put("seatMax", t.max);
						o.put("seating", t.seating());
						list.add(o);
					}
				}
				return StandinServer.ok("tables", list);
			}
		});
		s.register("GETTABLEINFO", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Table t = byId(p.getIntValue("t"));
				if (t == null) {
					return StandinServer.fail("error", "no such table");
				}
				JSONObject r = StandinServer.ok();
				r.put("style", t.style);
				r.put("id", t.id);
				r.put("max", t.max);
				r.put("vip", t.level == LEVELS.length - 1);
				return r;
			}
		});
		s.register("tournament.gettourtypes", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.ok("data", s.sitNGoTypes);
			}
		});
		s.register("JOINTABLE", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Table t = byId(p.getIntValue("t"));
				return t == null ? StandinServer.fail("error", "no such table") : watch(c.user(), t);
			}
		});
		s.register("QUICK", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				for (int l = LEVELS.length - 1; l >= 0; l--) {
					for (Table t : tables) {
						if (t.level == l && t.style == Table.STYLE_NORMAL && t.minBuyin <= a.coin && t.freeSeat() >= 0) {
							return watch(a, t);
						}
					}
				}
				return StandinServer.fail("error", "coins");
			}
		});
		s.register("JOINSITANDGO", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				for (int i = 0; i < s.sitNGoTypes.size(); i++) {
					JSONObject type = s.sitNGoTypes.getJSONObject(i);
					if (type.getIntValue("type") != p.getIntValue("t")) {
						continue;
					}
					if (a.coin < type.getLongValue("fee")) {
						return StandinServer.fail("error", "coins");
					}
					a.coin -= type.getLongValue("fee");
					Table t = new Table(TableCommands.this, nextId++, -1, Table.STYLE_TOUR, 5, type.getLongValue("smallBlind"),
							TOUR_CHIPS, TOUR_CHIPS, "normal");
					t.prize = type.getLongValue("prize");
					tables.add(t);
					t.sit(0, a.uid, a.name, false, TOUR_CHIPS);
					for (int k = 1; k < t.max; k++) {
						t.sit(k, -(t.id * 10L + k), "Bot" + k, true, TOUR_CHIPS);
					}
					JSONObject r = watch(a, t);
					t.maybeStart();
					return r;
				}
				return StandinServer.fail("error", "no such type");
			}
		});
		s.register("JOIN", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.get(a.uid);
				int seat = p.getIntValue("s");
				if (t == null || t.style != Table.STYLE_NORMAL || seat < 0 || seat >= t.max || t.seats[seat] != null || t.seatOf(a.uid) >= 0) {
					return StandinServer.fail("error", "seat");
				}
				if (a.coin < t.minBuyin) {
					return StandinServer.fail("error", "coins");
				}
				t.sit(seat, a.uid, a.name, false, 0);
				JSONObject r = StandinServer.ok();
				r.put("seat", seat);
				r.put("coins", a.coin);
				r.put("minBuyin", t.minBuyin);
				r.put("maxBuyin", t.maxBuyin);
				t.send(Table.TABLE, null);
				return r;
			}
		});
		s.register("BUYIN", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.get(a.uid);
				int seat = t == null ? -1 : t.seatOf(a.uid);
				long b = p.getLongValue("b");
				if (seat < 0 || !"buyin".equals(t.seats[seat].state)) {
					return StandinServer.fail("error", "seat");
				}
				if (b < t.minBuyin || b > Math.min(t.maxBuyin, a.coin)) {
					return StandinServer.fail("error", "buyin");
				}
				a.coin -= b;
				t.seats[seat].stack = b;
				t.seats[seat].state = "wait";
				t.send(Table.TABLE, null);
				t.maybeStart();
				return StandinServer.ok("coin", a.coin);
			}
		});
		s.register("STANDUP", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.get(a.uid);
				if (t == null || t.seatOf(a.uid) < 0) {
					return StandinServer.fail("error", "seat");
				}
				standUp(a, t);
				return StandinServer.ok("coin", a.coin);
			}
		});
		s.register("LEAVE", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.remove(a.uid);
				if (t != null) {
					standUp(a, t);
					t.watchers.remove(a.uid);
				}
				return StandinServer.ok("coin", a.coin);
			}
		});
		s.register("CHAT", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.get(a.uid);
				if (t == null) {
					return StandinServer.fail("error", "no table");
				}
				t.chat(t.seatOf(a.uid), a.uid, a.name, p.getString("msg"));
				return StandinServer.ok();
			}
		});
		s.register("RECONNECT", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				Table t = at.get(a.uid);
				return t == null || t.id != p.getIntValue("t") ? StandinServer.fail("error", "no table") : watch(a, t);
			}
		});
		for (final String cmd : new String[] { "ANTE", "CHECK", "CALL", "FOLD", "ALLIN", "BET", "RAISE" }) {
			s.register(cmd, new StandinServer.Handler() {
				@Override
				public JSONObject on(Conn c, JSONObject p) {
					Account a = c.user();
					Table t = at.get(a.uid);
					String error = t == null ? "no table" : t.act(t.seatOf(a.uid), cmd, p.getLongValue("b"));
					return error == null ? StandinServer.ok() : StandinServer.fail("error", error);
				}
			});
		}
	}

	private void table(int id, int level, int max, String speed, int bots) {
		long[] l = LEVELS[level];
		Table t = new Table(this, id, level, Table.STYLE_NORMAL, max, l[0], l[1], l[2], speed);
		for (int k = 0; k < bots; k++) {
			int seat = k * max / bots;
			t.sit(seat, -(id * 10L + seat), "Bot" + (seat + 1), true, (l[1] + l[2]) / 2);
		}
		tables.add(t);
	}

	private void tourType(int type, long fee, long sb, long prize) {
		JSONObject o = new JSONObject();
		o.put("type", type);
		o.put("fee", fee);
		o.put("smallBlind", sb);
		o.put("bigBlind", sb * 2);
		o.put("prize", prize);
		s.sitNGoTypes.add(o);
	}

	public Table byId(int id) {
		for (Table t : tables) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** The account watches the table (and leaves the one it watched before). */
	private JSONObject watch(Account a, Table t) {
		Table old = at.put(a.uid, t);
		if (old != null && old != t) {
			standUp(a, old);
			old.watchers.remove(a.uid);
		}
		t.watchers.add(a.uid);
		JSONObject r = StandinServer.ok();
		r.put("table", t.json(a.uid));
		r.put("coin", a.coin);
		return r;
	}

	/** A gift for the player: shown at each seat the player has. */
	void gift(long to, JSONObject gift) {
		for (Table t : tables) {
			int seat = t.seatOf(to);
			if (seat >= 0) {
				t.seats[seat].gift = gift.getIntValue("id");
				gift.put("seat", seat);
				JSONObject o = new JSONObject();
				o.put("gift", gift.clone());
				t.send(Table.GIFT, o);
			}
		}
	}

	private void standUp(Account a, Table t) {
		int seat = t.seatOf(a.uid);
		if (seat >= 0) {
			long stack = t.leave(seat);
			a.coin += t.style == Table.STYLE_NORMAL ? stack : 0;
		}
	}

	/** Runs the task on the dealer's thread after the delay, holding the server as commands do. */
	void later(long delayMs, final Runnable task) {
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (s) {
					try {
						task.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, delayMs, TimeUnit.MILLISECONDS);
	}
}
