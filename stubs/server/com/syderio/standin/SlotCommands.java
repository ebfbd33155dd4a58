// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.commons.codec.digest.DigestUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Slots with friends (the slotfriends.* commands). Each slot type has a room of four seats and a
 * jackpot pool. A spin draws five reels of three symbols (0..8, 8 the jackpot symbol); each of the
 * first "line" of the nine lines pays its bet times PAYS[symbol] for 3, 4 or 5 of a kind from the
 * left, five jackpot symbols on a line win the pool; the whole bet is bet x line and a tenth of
 * it goes to the pool. The room hears onSitDown, onSpin, onChat, onBuyGift, onLeave and onMonitor
 * {id, jackpot, players}; the spinner onSpinError {code 1: too few coins, 2: a bad bet}.
 * Each type's zip (placeholder pictures and sounds, and "ver") is served at /slots/<id>.zip with
 * Range; the type's url is relative, on the client's download host.
 */
public class SlotCommands {
	static final int[][] PAYS = { { 2, 5, 10 }, { 3, 8, 15 }, { 4, 10, 20 }, { 5, 15, 30 }, { 8, 20, 50 }, { 10, 30, 80 },
			{ 15, 50, 150 }, { 25, 100, 500 }, { 50, 200, 1000 } };
	/** The row (0 at the top) of each reel on the nine lines. */
	static final int[][] LINES = { { 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 }, { 0, 1, 2, 1, 0 }, { 2, 1, 0, 1, 2 },
			{ 0, 0, 1, 2, 2 }, { 2, 2, 1, 0, 0 }, { 1, 0, 0, 0, 1 }, { 1, 2, 2, 2, 1 } };
	static final int JACKPOT = 8;
	public static final long JACKPOT_SEED = 50000;
	/** The pictures of a slot: name, width, height, tiles across, colour. */
	static final Object[][] ART = { { "slot_bg_bottom.jpg", 1136, 640, 1, 0x1e4d2b }, { "slot_bg_green.png", 1136, 420, 1, 0x2e8b57 },
			{ "slot_bg_red.png", 1136, 420, 1, 0x8b2e2e }, { "tree_house.png", 280, 240, 1, 0x8b5a2b },
			{ "sunshine.png", 300, 300, 1, 0xfff2a0 }, { "fog.png", 1136, 160, 1, 0xc8d2c8 }, { "light_spot.png", 16, 16, 1, 0xffffc0 },
			{ "crocodile_move1.png", 400, 120, 1, 0x3c7a3c }, { "crocodile_move2.png", 300, 90, 1, 0x4f8f4f },
			{ "crocodile_head.png", 100, 80, 1, 0x2f6f2f }, { "crocodile_front.png", 200, 150, 1, 0x356b35 },
			{ "fire.png", 240, 90, 4, 0xff8c00 }, { "fire_big.png", 400, 150, 4, 0xff4500 }, { "fire_mid.png", 320, 120, 4, 0xff6a00 },
			{ "fire_small.png", 240, 90, 4, 0xffa500 }, { "win_big.png", 1200, 200, 4, 0xffd700 }, { "win_big2.png", 960, 160, 4, 0xffe066 },
			{ "win_mid.png", 1040, 180, 4, 0xc0c0ff }, { "win_small.png", 800, 140, 4, 0xa0e0a0 }, { "win_jackpot.png", 500, 300, 1, 0x6a0dad },
			{ "stot_pan_bg.png", 1136, 130, 1, 0x303030 }, { "slot_paytable.png", 120, 70, 1, 0x4169e1 },
			{ "slot_lines_bg.png", 120, 60, 1, 0x202040 }, { "slot_lines.png", 110, 40, 1, 0x1e90ff }, { "slot_bet_bg.png", 150, 60, 1, 0x402020 },
			{ "slot_bet.png", 110, 40, 1, 0xdc143c }, { "slot_betmax.png", 150, 80, 1, 0xff8c00 }, { "slot_spin.png", 150, 100, 1, 0x32cd32 },
			{ "slot_chat.png", 70, 60, 1, 0x20b2aa }, { "slot_back.png", 80, 60, 1, 0x808080 }, { "player_bg.png", 160, 120, 1, 0x2a2a4a },
			{ "symbols.png", 1080, 110, 9, 0xcc3333 } };
	static final String[] SOUNDS = { "megawin", "superwin", "bigwin" };
	/** Built zips by version (they do not change). */
	private static final Map<Integer, byte[]> BUILT = new HashMap<Integer, byte[]>();

	/** The gifts that buygift sells: id → {id, name, price}. */
	public final Map<Integer, JSONObject> gifts = new LinkedHashMap<Integer, JSONObject>();
	/** Slot types by id: {id, name, zip, md5, url, minBet, maxBet, line}. */
	public final Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
	public final Map<String, Long> jackpots = new HashMap<String, Long>();
	/** Tests: the reels ([reel][row]) of the next spin instead of a draw, used once. */
	public int[][] nextReels;
	/** Tests: the params of the latest spin. */
	public JSONObject lastSpin;
	/** Tests: the next zip download breaks off after this many bytes (once). */
	public int breakAfter = -1;
	public Random random = new Random();
	/** Tests: the Range header of the latest zip request (null: none). */
	public String lastRange;
	/** The zips by slot id. */
	public final Map<String, byte[]> zips = new HashMap<String, byte[]>();

	private final StandinServer s;
	private final Map<String, Conn[]> rooms = new HashMap<String, Conn[]>();
	/** uid → spins, line wins, best win, total won. */
	private final Map<Long, long[]> stats = new HashMap<Long, long[]>();

	public SlotCommands(StandinServer server) {
		s = server;
		gift(1, "Rose", 100);
		gift(2, "Beer", 500);
		gift(3, "Cake", 2000);
		gift(4, "Car", 50000);
		addType("1008", "Jungle", 1, 100, 1000, 9);
		s.register("slotfriends.gettypes", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.ok("types", new JSONArray(new ArrayList<Object>(types.values())));
			}
		});
		s.register("slotfriends.getconfig", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				JSONObject o = StandinServer.ok();
				o.putAll(type(p));
				return o;
			}
		});
		s.register("slotfriends.join", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				String id = type(p).getString("id");
				leave(c);
				Conn[] room = room(id);
				for (int i = 0; i < room.length; i++) {
					if (room[i] == null || !s.conns.contains(room[i]) || room[i].account == null) {
						room[i] = c;
						tell(id, c, "slotfriends.onSitDown", player(c.user(), i));
						JSONObject o = StandinServer.ok();
						o.put("seat", i);
						o.put("players", players(id));
						return o;
					}
				}
				return StandinServer.fail("error", "full");
			}
		});
		s.register("slotfriends.spin", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return spin(c, p);
			}
		});
		s.register("slotfriends.monitoring", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.notify("slotfriends.onMonitor", monitor(type(p).getString("id")));
				return StandinServer.ok();
			}
		});
		s.register("slotfriends.getjackpot", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.ok("jackpot", jackpot(type(p).getString("id")));
			}
		});
		s.register("slotfriends.getuserstats", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				long uid = p.containsKey("uid") ? p.getLongValue("uid") : c.user().uid;
				long[] st = stats(uid);
				JSONObject o = StandinServer.ok();
				o.put("uid", uid);
				o.put("spins", st[0]);
				o.put("wins", st[1]);
				o.put("biggestWin", st[2]);
				o.put("totalWin", st[3]);
				return o;
			}
		});
		s.register("slotfriends.leave", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				leave(c);
				return StandinServer.ok("coin", c.user().coin);
			}
		});
		s.register("slotfriends.buygift", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				JSONObject g = gifts.get(p.getIntValue("gift"));
				Account to = s.account(p.getLongValue("to"));
				if (g == null || to == null) {
					return StandinServer.fail("error", "no such gift or player");
				}
				if (a.coin < g.getLongValue("price")) {
					return StandinServer.fail("code", 1);
				}
				a.coin -= g.getLongValue("price");
				to.giftid = g.getIntValue("id");
				JSONObject n = new JSONObject();
				n.put("uid", a.uid);
				n.put("to", to.uid);
				n.put("gift", g);
				n.put("price", g.getLongValue("price"));
				n.put("coin", a.coin);
				tell(roomOf(c), null, "slotfriends.onBuyGift", n);
				return StandinServer.ok("coin", a.coin);
			}
		});
		s.register("slotfriends.chat", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				String id = roomOf(c);
				if (id == null) {
					return StandinServer.fail("error", "not seated");
				}
				JSONObject n = new JSONObject();
				n.put("uid", c.user().uid);
				n.put("name", c.user().name);
				n.put("content", p.getString("content"));
				tell(id, null, "slotfriends.onChat", n);
				return StandinServer.ok();
			}
		});
		s.http("/slots/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serveZip(ex);
			}
		});
	}

	private void gift(int id, String name, long price) {
		JSONObject g = new JSONObject();
		g.put("id", id);
		g.put("name", name);
		g.put("price", price);
		gifts.put(id, g);
	}

	/** Adds a slot type and builds its zip. */
	public synchronized void addType(String id, String name, int zipVersion, int minBet, int maxBet, int line) {
		byte[] zip = buildZip(zipVersion);
		zips.put(id, zip);
		JSONObject t = new JSONObject();
		t.put("id", id);
		t.put("name", name);
		t.put("zip", zipVersion);
		t.put("md5", DigestUtils.md5Hex(zip));
		t.put("url", "slots/" + id + ".zip");
		t.put("minBet", minBet);
		t.put("maxBet", maxBet);
		t.put("line", line);
		types.put(id, t);
	}

	private JSONObject type(JSONObject p) {
		JSONObject t = types.get(p.getString("id"));
		if (t == null) {
			throw new IllegalArgumentException("no slot " + p.getString("id"));
		}
		return t;
	}

	private Conn[] room(String id) {
		Conn[] room = rooms.get(id);
		if (room == null) {
			room = new Conn[4];
			rooms.put(id, room);
		}
		return room;
	}

	private String roomOf(Conn c) {
		for (Map.Entry<String, Conn[]> e : rooms.entrySet()) {
			if (Arrays.asList(e.getValue()).contains(c)) {
				return e.getKey();
			}
		}
		return null;
	}

	private long jackpot(String id) {
		Long j = jackpots.get(id);
		return j == null ? JACKPOT_SEED : j;
	}

	private long[] stats(long uid) {
		long[] st = stats.get(uid);
		if (st == null) {
			st = new long[4];
			stats.put(uid, st);
		}
		return st;
	}

	private JSONObject player(Account a, int seat) {
		JSONObject o = new JSONObject();
		o.put("uid", a.uid);
		o.put("name", a.name);
		o.put("chips", a.coin);
		o.put("seat", seat);
		if (gifts.containsKey(a.giftid)) {
			o.put("gift", gifts.get(a.giftid));
		}
		return o;
	}

	private JSONArray players(String id) {
		JSONArray list = new JSONArray();
		Conn[] room = room(id);
		for (int i = 0; i < room.length; i++) {
			if (room[i] != null && room[i].account != null) {
				list.add(player(room[i].account, i));
			}
		}
		return list;
	}

	private JSONObject monitor(String id) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("jackpot", jackpot(id));
		o.put("players", players(id));
		return o;
	}

	/** Notifies everyone seated in the room but one (null: all). */
	private void tell(String id, Conn but, String name, JSONObject json) {
		if (id == null) {
			return;
		}
		for (Conn o : room(id)) {
			if (o != null && o != but) {
				o.notify(name, json);
			}
		}
	}

	private void leave(Conn c) {
		String id = roomOf(c);
		if (id != null) {
			Conn[] room = room(id);
			int seat = Arrays.asList(room).indexOf(c);
			room[seat] = null;
			JSONObject n = new JSONObject();
			n.put("uid", c.account == null ? 0 : c.account.uid);
			n.put("seat", seat);
			tell(id, null, "slotfriends.onLeave", n);
		}
	}

	private JSONObject spin(Conn c, JSONObject p) {
		Account a = c.user();
		String id = roomOf(c);
		JSONObject t = types.get(p.getString("id"));
		int bet = p.getIntValue("bet");
		int line = p.getIntValue("line");
		lastSpin = p;
		int code = 0;
		if (id == null || t == null || !id.equals(t.getString("id")) || bet < t.getIntValue("minBet") || bet > t.getIntValue("maxBet")
				|| line < 1 || line > t.getIntValue("line")) {
			code = 2;
		} else if (a.coin < (long) bet * line) {
			code = 1;
		}
		if (code != 0) {
			JSONObject e = new JSONObject();
			e.put("code", code);
			c.notify("slotfriends.onSpinError", e);
			return StandinServer.fail("code", code);
		}
		int[][] reels = nextReels;
		nextReels = null;
		if (reels == null) {
			reels = new int[5][3];
			for (int[] reel : reels) {
				for (int r = 0; r < 3; r++) {
					reel[r] = random.nextInt(JACKPOT + 1);
				}
			}
		}
		long whole = (long) bet * line;
		long pool = jackpot(id) + whole / 10;
		long win = 0;
		long jackpot = 0;
		JSONArray wins = new JSONArray();
		for (int l = 0; l < line; l++) {
			int symbol = reels[0][LINES[l][0]];
			int count = 1;
			while (count < 5 && reels[count][LINES[l][count]] == symbol) {
				count++;
			}
			if (count >= 3) {
				long w = (long) bet * PAYS[symbol][count - 3];
				win += w;
				JSONObject lw = new JSONObject();
				lw.put("line", l + 1);
				lw.put("symbol", symbol);
				lw.put("count", count);
				lw.put("win", w);
				wins.add(lw);
				if (symbol == JACKPOT && count == 5 && jackpot == 0) {
					jackpot = pool;
					pool = JACKPOT_SEED;
				}
			}
		}
		jackpots.put(id, pool);
		a.coin += win + jackpot - whole;
		long[] st = stats(a.uid);
		st[0]++;
		st[1] += win > 0 ? 1 : 0;
		st[2] = Math.max(st[2], win + jackpot);
		st[3] += win + jackpot;
		JSONObject n = new JSONObject();
		n.put("uid", a.uid);
		n.put("bet", bet);
		n.put("line", line);
		n.put("reels", reels);
		n.put("lines", wins);
		n.put("win", win);
		n.put("jackpot", jackpot);
		n.put("coin", a.coin);
		tell(id, null, "slotfriends.onSpin", n);
		tell(id, null, "slotfriends.onMonitor", monitor(id));
		return StandinServer.ok();
	}

	// ---- the zips

	private void serveZip(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/slots/".length());
		byte[] zip;
		int breakAt;
		synchronized (this) {
			zip = name.endsWith(".zip") ? zips.get(name.substring(0, name.length() - 4)) : null;
			breakAt = breakAfter;
			breakAfter = -1;
			lastRange = ex.getRequestHeaders().getFirst("Range");
		}
		if (zip == null) {
			StandinServer.send(ex, 404, "no such slot");
			return;
		}
		int from = 0;
		int to = zip.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] fromTo = range.substring(6).split("-", -1);
			from = Integer.parseInt(fromTo[0]);
			if (fromTo[1].length() > 0) {
				to = Math.min(to, Integer.parseInt(fromTo[1]));
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		byte[] body = Arrays.copyOfRange(zip, from, to + 1);
		ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
		OutputStream out = ex.getResponseBody();
		if (breakAt >= 0 && breakAt < body.length) {
			out.write(body, 0, breakAt);
			out.flush();
			// leaving the handler with an error drops the connection mid-body
			throw new IOException("download broken off");
		}
		out.write(body);
		out.close();
	}

	/** The slot's pictures (a solid colour each, a shade per tile), silent sounds and "ver". */
	static synchronized byte[] buildZip(int version) {
		if (BUILT.containsKey(version)) {
			return BUILT.get(version);
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			for (Object[] a : ART) {
				String name = (String) a[0];
				int w = (Integer) a[1];
				int h = (Integer) a[2];
				int tiles = (Integer) a[3];
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				float[] hsb = Color.RGBtoHSB(((Integer) a[4]) >> 16 & 255, ((Integer) a[4]) >> 8 & 255, ((Integer) a[4]) & 255, null);
				for (int i = 0; i < tiles; i++) {
					g.setColor(tiles == 1 ? new Color((Integer) a[4]) : Color.getHSBColor(hsb[0] + (float) i / tiles, hsb[1], hsb[2]));
					g.fillRect(i * w / tiles, 0, w / tiles, h);
				}
				g.dispose();
				zip.putNextEntry(new ZipEntry(name));
				ImageIO.write(img, name.endsWith(".jpg") ? "jpg" : "png", zip);
				zip.closeEntry();
			}
			for (String sound : SOUNDS) {
				zip.putNextEntry(new ZipEntry(sound + ".wav"));
				zip.write(silence());
				zip.closeEntry();
			}
			zip.putNextEntry(new ZipEntry("ver"));
			zip.write(String.valueOf(version).getBytes("UTF-8"));
			zip.closeEntry();
			zip.close();
			BUILT.put(version, bytes.toByteArray());
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tenth of a second of silence: 8 kHz, 8-bit mono PCM. */
	private static byte[] silence() {
		int n = 800;
		byte[] wav = new byte[44 + n];
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		Arrays.fill(wav, 44, wav.length, (byte) 128);
		return wav;
	}
}
