// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The social part: the friend lists (friends are MenuCommands' friends), the search by nickname,
 * the players with the most chips, the invitations by e-mail and the gift pictures.
 * <pre>
 *   GETFRIENDS, GETONLINEFRIENDS   users: the player's friends (all, or those connected)
 *   SEARCHFRIENDS k=URL-encoded    users: the other players whose name holds k (any case)
 *   GETTOPRANK                     users: the players with the most chips, most first
 *   a user: {userId, screenName, level, coin, online}
 *   POST /api/invite_friends.json  uid, sessid, email (repeated): the addresses kept per user
 *   GET /gift/&lt;id&gt;.png            a plain square, one colour per gift
 * </pre>
 */
public class SocialCommands {
	public static final int TOP = 10;
	/** The addresses that each user invited, in order. */
	public final Map<Long, List<String>> invited = new HashMap<Long, List<String>>();
	private final StandinServer s;

	public SocialCommands(StandinServer server) {
		this.s = server;
		s.register("GETFRIENDS", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return users(friends(c.user()), false);
			}
		});
		s.register("GETONLINEFRIENDS", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return users(friends(c.user()), true);
			}
		});
		s.register("SEARCHFRIENDS", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) throws Exception {
				Account me = c.user();
				String k = URLDecoder.decode(String.valueOf(p.getString("k")), "UTF-8").toLowerCase();
				List<Account> found = new ArrayList<Account>();
				for (Account a : s.accounts.values()) {
					if (a != me && a.name != null && a.name.toLowerCase().contains(k)) {
						found.add(a);
					}
				}
				return users(found, false);
			}
		});
		s.register("GETTOPRANK", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				List<Account> all = new ArrayList<Account>(s.accounts.values());
				Collections.sort(all, new Comparator<Account>() {
					@Override
					public int compare(Account a, Account b) {
						return Long.compare(b.coin, a.coin);
					}
				});
				return users(all.subList(0, Math.min(TOP, all.size())), false);
			}
		});
		s.http("/api/invite_friends.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String uid = null;
				String sessid = null;
				List<String> emails = new ArrayList<String>();
				for (String kv : new String(StandinServer.read(ex.getRequestBody()), "UTF-8").split("&")) {
					String[] p = kv.split("=", 2);
					String v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
					if ("uid".equals(p[0])) {
						uid = v;
					} else if ("sessid".equals(p[0])) {
						sessid = v;
					} else if ("email".equals(p[0])) {
						emails.add(v);
					}
				}
				JSONObject r;
				synchronized (s) {
					Account a = uid == null || !uid.matches("\\d+") ? null : s.account(Long.parseLong(uid));
					if (a == null || a.sessid == null || !a.sessid.equals(sessid) || emails.isEmpty()) {
						r = StandinServer.fail("error", "invite");
					} else {
						if (!invited.containsKey(a.uid)) {
							invited.put(a.uid, new ArrayList<String>());
						}
						invited.get(a.uid).addAll(emails);
						r = StandinServer.ok();
					}
				}
				StandinServer.send(ex, 200, r.toJSONString());
			}
		});
		s.http("/gift/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String id = ex.getRequestURI().getPath().substring("/gift/".length());
				if (!id.matches("\\d+\\.png")) {
					StandinServer.send(ex, 404, "no gift " + id);
					return;
				}
				int rgb = Color.HSBtoRGB(Integer.parseInt(id.substring(0, id.length() - 4)) * 0.29f % 1, 0.8f, 0.9f);
				BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 32 * 32; i++) {
					img.setRGB(i % 32, i / 32, rgb);
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				byte[] b = png.toByteArray();
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
	}

	private List<Account> friends(Account me) {
		List<Account> list = new ArrayList<Account>();
		Collection<Long> ids = s.menu.friends.get(me.uid);
		if (ids != null) {
			for (Long id : ids) {
				list.add(s.account(id));
			}
		}
		return list;
	}

	private JSONObject users(List<Account> accounts, boolean onlineOnly) {
		JSONArray users = new JSONArray();
		for (Account a : accounts) {
			boolean online = s.conn(a.uid) != null;
			if (online || !onlineOnly) {
				JSONObject u = new JSONObject();
				u.put("userId", a.uid);
				u.put("screenName", a.name);
				u.put("level", a.level);
				u.put("coin", a.coin);
				u.put("online", online);
				users.add(u);
			}
		}
		JSONObject r = StandinServer.ok();
		r.put("users", users);
		return r;
	}
}
