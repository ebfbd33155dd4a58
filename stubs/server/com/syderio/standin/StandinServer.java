// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One plain in-process server on 127.0.0.1, on free ports chosen at start, playing
 * - the config HTTP server: GET /pokerking.pk serves {@link #conf} as ConfUtil.parseContent reads it;
 * - the dispatcher (CMDService's text protocol): a prompt with "CM", then
 *   "GET Poker[/serverId] -c1 -v1" gives "serverId|ip|port|apiurl|gameType", else NOT_FOUND or WRONG_REQUEST;
 * - the game socket (frames: see {@link Conn}), commands looked up in a registry;
 * - the web API under apiurl ({@link #apiUrl()}), paths added with {@link #http}.
 * Accounts live in memory; every answer is computed from the request and that state.
 * Parts add themselves in the constructor, one line each; a part registers its commands with
 * {@link #register} and its HTTP paths with {@link #http}.
 */
public class StandinServer {

	/** One game command. Returns the reply's JSON (with "result"), or null to send no reply. */
	public interface Handler {
		JSONObject on(Conn c, JSONObject p) throws Exception;
	}

	public static final String SERVER_ID = "s1";
	public static final String HOST = "127.0.0.1";

	/** The config's key=value lines (no '=' in a value); tests may change them before a fetch. */
	public final Map<String, String> conf = new LinkedHashMap<String, String>();
	/** Game types the dispatcher knows. */
	public final Set<String> gameTypes = new HashSet<String>(Collections.singleton("Poker"));
	/** WELCOME's version and slot flag. */
	public int version = 2100;
	public String slot = "1";
	/** Sent with every login, as sitNGoTypes: {type, fee, smallBlind, bigBlind, prize}. */
	public final JSONArray sitNGoTypes = new JSONArray();
	public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	public final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	/** The name of every command received, in order ("PONG", "LOGIN", ...). */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** The blackjack part: its table types and shoe (tests stack the shoe). */
	public BlackjackCommands blackjack;

	/** The simple slot and the slot statistics. */
	public final LuckySlots lucky;
	/** The chip store: purchase key map, PayPal page, purchase check. */
	public final ChipsShop chips;
	/** The tables and their dealer. */
	public final TableCommands tables;
	/** Slots with friends. */
	public final SlotCommands slots;
	/** Mail, friend requests, the player's own data, bonuses and avatars. */
	public final MenuCommands menu;
	/** Friend lists, search, top players, invitations, gift pictures. */
	public final SocialCommands social;
	/** The gift list and BUYGIFT. */
	public final Gifts gifts;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private HttpServer http;
	/** Paths that parts add before open. */
	private final Map<String, HttpHandler> paths = new LinkedHashMap<String, HttpHandler>();
	private ServerSocket dispatcher;
	private ServerSocket game;
	private long nextUid = 1000;
	private long nextSessid = 1;

	public StandinServer() {
		// parts: one line each
		new AccountCommands(this);
		blackjack = new BlackjackCommands(this);
		lucky = new LuckySlots(this);
		chips = new ChipsShop(this);
		tables = new TableCommands(this);
		slots = new SlotCommands(this);
		menu = new MenuCommands(this);
		social = new SocialCommands(this);
		gifts = new Gifts(this);
	}

	public static StandinServer start() throws IOException {
		StandinServer s = new StandinServer();
		s.open();
		return s;
	}

	public void open() throws IOException {
		InetAddress local = InetAddress.getByName(HOST);
		http = HttpServer.create(new InetSocketAddress(local, 0), 0);
		for (Map.Entry<String, HttpHandler> e : paths.entrySet()) {
			http.createContext(e.getKey(), e.getValue());
		}
		http.start();
		dispatcher = new ServerSocket(0, 50, local);
		game = new ServerSocket(0, 50, local);
		conf.put("cmd_servers", HOST + ":" + dispatcher.getLocalPort());
		conf.put("slot", "1");
		conf.put("pay_url", apiUrl() + ChipsShop.CHECK);
		http("/pokerking.pk", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String text;
				synchronized (StandinServer.this) {
					text = "# stand-in config\n" + lines(conf);
				}
				send(ex, 200, text);
			}
		});
		accept(dispatcher, "dispatcher");
		accept(game, "game");
	}

	public void stop() {
		try {
			http.stop(0);
			dispatcher.close();
			game.close();
		} catch (IOException e) {
			// closing anyway
		}
		menu.stop();
		for (Conn c : conns) {
			c.drop();
		}
	}

	public String confUrl() {
		return apiUrl() + "/pokerking.pk";
	}

	/** The web root, also the dispatcher's apiurl: http://127.0.0.1:port */
	public String apiUrl() {
		return "http://" + HOST + ":" + http.getAddress().getPort();
	}

	public int gamePort() {
		return game.getLocalPort();
	}

	public synchronized void register(String name, Handler h) {
		handlers.put(name, h);
	}

	synchronized Handler handler(String name) {
		return handlers.get(name);
	}

	public void http(String path, HttpHandler h) {
		if (http == null) {
			paths.put(path, h);
			return;
		}
		http.createContext(path, h);
	}

	// ---- accounts and sessions

	public synchronized Account newAccount(String email, String password, String name) {
		Account a = new Account();
		a.uid = nextUid++;
		a.email = email;
		a.password = password;
		a.name = name;
		accounts.put(a.uid, a);
		return a;
	}

	public synchronized Account account(long uid) {
		return accounts.get(uid);
	}

	public synchronized Account bySessid(String sessid) {
		for (Account a : accounts.values()) {
			if (a.sessid != null && a.sessid.equals(sessid)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Binds the account to this connection. Another connection that holds it loses it and gets
	 * LOGININANOTHER. A fresh login (newSession) gives the account a new sessid.
	 */
	public synchronized void bind(Conn c, Account a, boolean newSession) {
		for (Conn o : conns) {
			if (o != c && o.account == a) {
				o.account = null;
				o.notify("LOGININANOTHER", new JSONObject());
			}
		}
		if (newSession || a.sessid == null) {
			a.sessid = "S" + a.uid + "x" + (nextSessid++);
		}
		c.account = a;
	}

	// ---- controls for tests

	/** The live connection that holds this account, or null. */
	public Conn conn(long uid) {
		for (Conn c : conns) {
			if (c.account != null && c.account.uid == uid) {
				return c;
			}
		}
		return null;
	}

	public void notifyUser(long uid, String name, JSONObject json) {
		Conn c = conn(uid);
		if (c != null) {
			c.notify(name, json);
		}
	}

	public void notifyAll(String name, JSONObject json) {
		for (Conn c : conns) {
			c.notify(name, json);
		}
	}

	/** Sends PING to every connection; the answers show as "PONG" in the log. */
	public void ping() {
		notifyAll("PING", new JSONObject());
	}

	public void serverStop() {
		notifyAll("SERVERSTOP", new JSONObject());
	}

	public int count(String command) {
		return Collections.frequency(log, command);
	}

	// ---- reply helpers

	public static JSONObject ok() {
		JSONObject o = new JSONObject();
		o.put("result", 1);
		return o;
	}

	/** result 1 with one value. */
	public static JSONObject ok(String key, Object value) {
		JSONObject o = ok();
		o.put(key, value);
		return o;
	}

	/** result 2 with errorMsg {key: value}, as the client's error readers take it. */
	public static JSONObject fail(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put("result", 2);
		JSONObject e = new JSONObject();
		e.put(key, value);
		o.put("errorMsg", e);
		return o;
	}

	/** The map as key=value lines. */
	static String lines(Map<String, String> m) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	public static void send(HttpExchange ex, int code, String text) throws IOException {
		byte[] b = text.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** The query and a form body, URL-decoded (a repeated key keeps its last value). */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		String body = new String(read(ex.getRequestBody()), "UTF-8");
		for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
			int i = s.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(s.substring(0, i), "UTF-8"), URLDecoder.decode(s.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	// ---- sockets

	private void accept(final ServerSocket ss, final String what) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						Socket s = ss.accept();
						if (what.equals("game")) {
							Conn c = new Conn(StandinServer.this, s);
							conns.add(c);
							c.start();
						} else {
							dispatch(s);
						}
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "stand-in " + what);
		t.setDaemon(true);
		t.start();
	}

	private void dispatch(final Socket s) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
					out.write("CM stand-in dispatcher\n");
					out.flush();
					out.write(route(in.readLine()));
					out.flush();
					while (in.readLine() != null) {
						// until the client closes
					}
				} catch (IOException e) {
					// client gone
				} finally {
					try {
						s.close();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "stand-in dispatch");
		t.setDaemon(true);
		t.start();
	}

	/** "GET gameType[/serverId] [-cN] [-vN]" → "serverId|ip|port|apiurl|gameType\n". */
	String route(String line) {
		if (line == null || !line.startsWith("GET ")) {
			return "WRONG_REQUEST\n";
		}
		String[] type = line.substring(4).trim().split(" ")[0].split("/");
		if (!gameTypes.contains(type[0]) || (type.length > 1 && !SERVER_ID.equals(type[1]))) {
			return "NOT_FOUND\n";
		}
		return SERVER_ID + "|" + HOST + "|" + gamePort() + "|" + apiUrl() + "|" + type[0] + "\n";
	}
}
