// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;

/**
 * The account commands of the game socket (handshake, logins, sign-up, session resume,
 * Facebook binding, user info, coins, online).
 * Failures answer result 2 with errorMsg.error (logins) or errorMsg.code (sign-up).
 */
public class AccountCommands {
	/**
	 * The shared server: the handlers look up and create accounts in its map, bind connections to
	 * accounts through it and count its connections.
	 */
	private final StandinServer s;

	public AccountCommands(StandinServer server) {
		this.s = server;
		s.register("PROTOCOL", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				// getIntValue yields 0 when "o" is absent, so a PROTOCOL without "o" sets protocol
				// 0 and still succeeds.
				c.protocol = p.getIntValue("o");
				return StandinServer.ok();
			}
		});
		s.register("PONG", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return null;
			}
		});
		s.register("LOGIN", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				// With a session id "s" the account is found by session and the password is not
				// checked; without one, "u" is looked up as an email and "p" must match. Error 101
				// means no account was found and 102 means a wrong password. bind is asked for a
				// new session only on the password path.
				String sessid = p.getString("s");
				Account a = sessid != null ? s.bySessid(sessid) : byEmail(p.getString("u"));
				if (a == null) {
					return StandinServer.fail("error", "101");
				}
				if (sessid == null && !a.password.equals(p.getString("p"))) {
					return StandinServer.fail("error", "102");
				}
				return login(c, a, sessid == null);
			}
		});
		s.register("account.loginguest", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				String device = p.getString("u");
				// A missing or blank device id fails with error 115 before any account is looked
				// up or created.
				if (device == null || device.trim().length() == 0) {
					return StandinServer.fail("error", "115");
				}
				Account a = null;
				// The loop has no break, so if several guest accounts share the device, the last
				// one the map yields is used.
				for (Account o : s.accounts.values()) {
					if (o.guest && device.equals(o.device)) {
						a = o;
					}
				}
				if (a == null) {
					// A new guest is named from its uid, so uid 7 becomes "Guest7"; later logins
					// from the same device find it again.
					a = s.newAccount(null, null, null);
					a.name = "Guest" + a.uid;
					a.guest = true;
					a.device = device;
				}
				return login(c, a, true);
			}
		});
		s.register("LOGINFACEBOOK", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				String token = p.getString("a");
				if (token == null || token.length() == 0) {
					return StandinServer.fail("error", "110");
				}
				// An unknown token creates an account named "FB" plus its uid and stores the token
				// on it, so the next login with that token finds it.
				Account a = byToken(token);
				if (a == null) {
					a = s.newAccount(null, null, null);
					a.name = "FB" + a.uid;
					a.fbToken = token;
				}
				return login(c, a, true);
			}
		});
		s.register("SIGNUP", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) throws Exception {
				String email = p.getString("u");
				String pwd = p.getString("p");
				// The name is URL-decoded before validation, and a missing "n" becomes the text
				// "null".
				String name = URLDecoder.decode(String.valueOf(p.getString("n")), "UTF-8");
				// Codes are checked in order: 500 for an email without '@' after its first
				// character or an empty password, 1 for an email already used (ignoring case), and
				// 2 for a name already taken (ignoring case).
				if (email == null || email.indexOf('@') < 1 || pwd == null || pwd.length() == 0) {
					return StandinServer.fail("code", 500);
				}
				if (byEmail(email) != null) {
					return StandinServer.fail("code", 1);
				}
				for (Account o : s.accounts.values()) {
					if (name.equalsIgnoreCase(o.name)) {
						return StandinServer.fail("code", 2);
					}
				}
				// Sign-up only creates the account and returns its uid; it does not bind the
				// connection.
				return StandinServer.ok("uid", s.newAccount(email, pwd, name).uid);
			}
		});
		s.register("connector.retrieve", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				// The session id comes from the connection, not from the request, and the
				// connection is rebound to the same session.
				Account a = c.sessid == null ? null : s.bySessid(c.sessid);
				if (a == null) {
					return StandinServer.fail("error", "sessid");
				}
				s.bind(c, a, false);
				return StandinServer.ok();
			}
		});
		s.register("account.bindfacebook", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account me = c.user();
				String token = p.getString("a");
				if (token == null || token.length() == 0) {
					return StandinServer.fail("error", "110");
				}
				Account a = byToken(token);
				// A token that belongs to another account moves this connection onto that account
				// with a new session. Otherwise the token is attached to the current account.
				// Either way, the resulting account stops being a guest, and the reply describes
				// it.
				if (a != null && a != me) {
					// the token already has an account: the client moves to it
					s.bind(c, a, true);
				} else {
					a = me;
					a.fbToken = token;
				}
				a.guest = false;
				JSONObject r = StandinServer.ok();
				r.put("name", a.name);
				r.put("uid", a.uid);
				r.put("sessid", a.sessid);
				r.put("level", a.level);
				r.put("giftid", a.giftid);
				r.put("coin", a.coin);
				return r;
			}
		});
		s.register("GETUSERINFO", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				c.user();
				// A missing "u" reads as uid 0.
				Account a = s.account(p.getLongValue("u"));
				return a == null ? StandinServer.fail("error", "no user") : a.infoJson();
			}
		});
		s.register("GETMYCOIN", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.ok("coin", c.user().coin);
			}
		});
		s.register("GETONLINE", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				// Connections are counted, not accounts, so an account bound on two connections
				// counts twice.
				int n = 0;
				for (Conn o : s.conns) {
					n += o.account != null ? 1 : 0;
				}
				return StandinServer.ok("count", n);
			}
		});
	}

	private JSONObject login(Conn c, Account a, boolean newSession) {
		// The ban is checked before bind, so a banned account is never attached to the connection;
		// it fails with error 111.
		if (a.banned) {
			return StandinServer.fail("error", "111");
		}
		s.bind(c, a, newSession);
		return a.loginJson(s);
	}

	/**
	 * Accounts without an email are skipped, and the comparison ignores case. The first match is
	 * returned, and a null email finds nothing.
	 */
	private Account byEmail(String email) {
		for (Account a : s.accounts.values()) {
			if (a.email != null && a.email.equalsIgnoreCase(email)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The token must match exactly; the first account holding it is returned.
	 */
	private Account byToken(String token) {
		for (Account a : s.accounts.values()) {
			if (token.equals(a.fbToken)) {
				return a;
			}
		}
		return null;
	}
}
