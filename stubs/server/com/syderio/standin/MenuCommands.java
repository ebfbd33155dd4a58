// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The main menu's part: mail (LASTMESSAGE, READMESSAGE, NEWMESSAGECOUNT), friend requests
 * (REQUESTFRIEND, ACCEPTFRIEND, REMOVEFRIEND), the player's own data (MODIFYINFO, POSTGPS,
 * CLEARGPS, CLEARGIFT), the bonuses, and the avatars: uploaded over HTTPS (the client turns the
 * upavatar URL into https) as the multipart field "upfile", kept per user and served under the
 * head image server (web root /head/), a grey square for a user without one.
 * A mail is {id, type (1 bonus, 3 friend request, 5 request accepted, else HTML), content,
 * fromUser, read}.
 */
public class MenuCommands {
	/** The chips of each day of the starter bonus. */
	public static final long[] STARTER = { 1000, 2000, 3000, 4000, 5000 };
	private static final String STORE_PASS = "standin";
	private static File keyStore;

	/** The mail of each user, oldest first. */
	public final Map<Long, List<JSONObject>> mail = new HashMap<Long, List<JSONObject>>();
	/** The friends of each user (both ways). */
	public final Map<Long, Set<Long>> friends = new HashMap<Long, Set<Long>>();
	/** The users who asked each user to be friends. */
	public final Map<Long, Set<Long>> requests = new HashMap<Long, Set<Long>>();
	/** The uploaded avatars (JPEG) by user. */
	public final Map<Long, byte[]> avatars = new HashMap<Long, byte[]>();
	public int maxFriends = 100;
	private final Map<Long, Integer> starterDays = new HashMap<Long, Integer>();
	private final StandinServer s;
	private long nextMail = 1;
	private HttpsServer https;

	public MenuCommands(StandinServer server) {
		this.s = server;
		s.register("NEWMESSAGECOUNT", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return unread(c.user());
			}
		});
		s.register("LASTMESSAGE", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				JSONObject r = unread(c.user());
				List<JSONObject> box = box(c.user().uid);
				for (int i = box.size() - 1; i >= 0; i--) {
					if (!box.get(i).getBooleanValue("read")) {
						r.put("msg", box.get(i).toJSONString());
						break;
					}
				}
				return r;
			}
		});
		s.register("READMESSAGE", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				for (JSONObject m : box(c.user().uid)) {
					if (m.getLongValue("id") == p.getLongValue("m")) {
						m.put("read", true);
						return unread(c.user());
					}
				}
				return StandinServer.fail("error", "no message " + p.getString("m"));
			}
		});
		s.register("REQUESTFRIEND", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account to = s.account(p.getLongValue("f"));
				if (to == null || to == c.user() || set(friends, to.uid).contains(c.user().uid)) {
					return StandinServer.fail("error", "cannot ask " + p.getString("f"));
				}
				requestFriend(c.user(), to);
				return StandinServer.ok();
			}
		});
		s.register("ACCEPTFRIEND", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account me = c.user();
				long f = p.getLongValue("f");
				if (!set(requests, me.uid).contains(f)) {
					return StandinServer.fail("error", "no request from " + f);
				}
				if (set(friends, me.uid).size() >= maxFriends) {
					return StandinServer.fail("code", "1006");
				}
				if (set(friends, f).size() >= maxFriends) {
					return StandinServer.fail("code", "1007");
				}
				set(requests, me.uid).remove(f);
				set(friends, me.uid).add(f);
				set(friends, f).add(me.uid);
				mail(f, 5, me.name + " accepted your friend request.", me.uid);
				return StandinServer.ok();
			}
		});
		s.register("REMOVEFRIEND", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				long me = c.user().uid;
				long f = p.getLongValue("f");
				set(requests, me).remove(f);
				set(requests, f).remove(me);
				set(friends, me).remove(f);
				set(friends, f).remove(me);
				return StandinServer.ok();
			}
		});
		s.register("MODIFYINFO", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) throws Exception {
				Account me = c.user();
				String name = p.getString("n") == null ? "" : URLDecoder.decode(p.getString("n"), "UTF-8");
				if (name.trim().length() == 0) {
					return StandinServer.fail("code", 3);
				}
				for (Account o : s.accounts.values()) {
					if (o != me && name.equalsIgnoreCase(o.name)) {
						return StandinServer.fail("code", 2);
					}
				}
				if (me.password != null && (p.getString("o") == null || !me.password.equals(p.getString("o")))) {
					return StandinServer.fail("code", 4);
				}
				me.name = name;
				if (me.password != null && p.getString("p") != null && p.getString("p").length() > 0) {
					me.password = p.getString("p");
				}
				JSONObject r = StandinServer.ok();
				r.put("name", me.name);
				return r;
			}
		});
		s.register("POSTGPS", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.user().location = String.format("%.2f, %.2f", p.getDoubleValue("a"), p.getDoubleValue("n"));
				return StandinServer.ok();
			}
		});
		s.register("CLEARGPS", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.user().location = "";
				return StandinServer.ok();
			}
		});
		s.register("CLEARGIFT", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.user().giftid = 0;
				return StandinServer.ok();
			}
		});
		s.http("/head/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				byte[] b;
				synchronized (s) {
					String id = ex.getRequestURI().getPath().substring("/head/".length());
					b = id.matches("\\d+") ? avatars.get(Long.parseLong(id)) : null;
				}
				if (b == null) {
					java.awt.image.BufferedImage grey = new java.awt.image.BufferedImage(32, 32,
							java.awt.image.BufferedImage.TYPE_INT_RGB);
					for (int i = 0; i < 32 * 32; i++) {
						grey.setRGB(i % 32, i / 32, 0x888888);
					}
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(grey, "png", png);
					b = png.toByteArray();
				}
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
	}

	// ---- state changes, also for tests and later parts

	/** A mail to the user; returns it. */
	public JSONObject mail(long to, int type, String content, long from) {
		synchronized (s) {
			JSONObject m = new JSONObject();
			m.put("id", nextMail++);
			m.put("type", type);
			m.put("content", content);
			m.put("fromUser", from);
			m.put("read", false);
			box(to).add(m);
			return m;
		}
	}

	public void requestFriend(Account from, Account to) {
		synchronized (s) {
			set(requests, to.uid).add(from.uid);
			mail(to.uid, 3, from.name + " wants to be your friend.", from.uid);
		}
	}

	/** The daily bonus: the chips now, its message with the next login. */
	public void dailyBonus(Account a, long chips) {
		synchronized (s) {
			a.coin += chips;
			JSONObject m = new JSONObject();
			m.put("title", "Daily bonus");
			m.put("text", "You got " + chips + " chips today. Come back tomorrow for more!");
			a.messages.add(m);
		}
	}

	/** The next day of the starter bonus: the chips, and MESSAGE type 1 to the user at once. */
	public void starterBonus(Account a) {
		synchronized (s) {
			Integer done = starterDays.get(a.uid);
			int day = done == null ? 1 : done + 1;
			if (day > STARTER.length) {
				return;
			}
			starterDays.put(a.uid, day);
			a.coin += STARTER[day - 1];
			JSONObject m = new JSONObject();
			m.put("type", 1);
			m.put("title", "Starter bonus");
			m.put("text", "Starter bonus, day " + day + " of " + STARTER.length);
			m.put("chip", STARTER[day - 1]);
			s.notifyUser(a.uid, "MESSAGE", m);
		}
	}

	// ---- the avatar upload over HTTPS

	/** The login reply's upavatar; the HTTPS server starts with the first call. */
	public synchronized String uploadUrl() {
		try {
			return uploadUrl0();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String uploadUrl0() throws IOException {
		if (https == null) {
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(StandinServer.HOST), 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/upload_image.php", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					upload(ex);
				}
			});
			https.start();
		}
		return "https://" + StandinServer.HOST + ":" + https.getAddress().getPort() + "/upload_image.php";
	}

	public synchronized void stop() {
		if (https != null) {
			https.stop(0);
		}
	}

	private void upload(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
		}
		byte[] body = StandinServer.read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = type == null || type.indexOf("boundary=") < 0 ? null
				: part(body, type.substring(type.indexOf("boundary=") + 9), "upfile");
		boolean ok;
		synchronized (s) {
			Account a = q.get("uid") == null ? null : s.account(Long.parseLong(q.get("uid")));
			ok = a != null && a.sessid != null && a.sessid.equals(q.get("sessid")) && file != null;
			if (ok) {
				avatars.put(a.uid, file);
			}
		}
		StandinServer.send(ex, 200, (ok ? StandinServer.ok() : StandinServer.fail("error", "upload")).toJSONString());
	}

	/** The bytes of the named part of a multipart body, or null. */
	private static byte[] part(byte[] body, String boundary, String name) throws IOException {
		String text = new String(body, "ISO-8859-1");
		String[] parts = text.split("--" + java.util.regex.Pattern.quote(boundary));
		for (String p : parts) {
			int head = p.indexOf("\r\n\r\n");
			if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
				String data = p.substring(head + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length());
				return data.getBytes("ISO-8859-1");
			}
		}
		return null;
	}

	/**
	 * A self-signed key for 127.0.0.1, made once per process with the JDK's keytool. A client
	 * trusts the stand-in by this context's trust managers.
	 */
	public static synchronized SSLContext sslContext() throws IOException {
		try {
			if (keyStore == null) {
				File f = File.createTempFile("standin", ".p12");
				f.delete();
				f.deleteOnExit();
				String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
				Process pr = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-dname",
						"CN=" + StandinServer.HOST, "-ext", "san=ip:" + StandinServer.HOST, "-validity", "3650",
						"-storetype", "PKCS12", "-storepass", STORE_PASS, "-keypass", STORE_PASS, "-keystore",
						f.getPath()).redirectErrorStream(true).start();
				StandinServer.read(pr.getInputStream());
				if (pr.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				keyStore = f;
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(keyStore);
			ks.load(in, STORE_PASS.toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, STORE_PASS.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// ---- helpers

	private JSONObject unread(Account a) {
		int n = 0;
		for (JSONObject m : box(a.uid)) {
			n += m.getBooleanValue("read") ? 0 : 1;
		}
		JSONObject r = StandinServer.ok();
		r.put("count", n);
		return r;
	}

	private List<JSONObject> box(long uid) {
		List<JSONObject> b = mail.get(uid);
		if (b == null) {
			b = new ArrayList<JSONObject>();
			mail.put(uid, b);
		}
		return b;
	}

	private static Set<Long> set(Map<Long, Set<Long>> m, long uid) {
		Set<Long> set = m.get(uid);
		if (set == null) {
			set = new LinkedHashSet<Long>();
			m.put(uid, set);
		}
		return set;
	}
}
