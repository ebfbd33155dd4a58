// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chip store's part. The config turns both ways to pay on (checkout_show, pp_show). Under the
 * web root it serves
 * - the app's purchase key map, /&lt;package&gt;.gg: {@link #products} as key=value lines
 *   (money_&lt;amount&gt;=&lt;Google Play product id&gt;);
 * - the PayPal page, /mobile/paypalbuy/&lt;id&gt;?sessid=...: a plain page naming the product and
 *   the session's user, with a cancel link (/mobile/paypalbuy/notify/cancel/&lt;id&gt;). No payment
 *   service is here, so it takes no payment;
 * - the Google Play purchase check, /checkout/verify2 (form d = the purchase JSON, s = its
 *   signature): no store is here to confirm a purchase, so it answers unpaid (result 2) and adds
 *   no chips.
 */
public class ChipsShop {
	public static final String KEY_MAP = "/com.syderio.pokerkingprovip.gg";
	public static final String PAYPAL = "/mobile/paypalbuy/";
	public static final String CHECK = "/checkout/verify2";

	/** The key map: money_&lt;amount&gt; = product id. */
	public final Map<String, String> products = new LinkedHashMap<String, String>();
	/** The purchase JSON of every check received, in order. */
	public final List<String> checks = new CopyOnWriteArrayList<String>();

	public ChipsShop(final StandinServer s) {
		s.conf.put("checkout_show", "1");
		s.conf.put("pp_show", "1");
		s.http(KEY_MAP, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String text;
				synchronized (s) {
					text = StandinServer.lines(products);
				}
				StandinServer.send(ex, 200, text);
			}
		});
		s.http(PAYPAL, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String id = ex.getRequestURI().getPath().substring(PAYPAL.length());
				if (id.startsWith("notify/cancel/")) {
					StandinServer.send(ex, 200, "<html><body><p>PayPal: cancelled.</p></body></html>");
					return;
				}
				Account a = s.bySessid(StandinServer.params(ex).get("sessid"));
				if (a == null) {
					StandinServer.send(ex, 403, "<html><body><p>Not signed in.</p></body></html>");
					return;
				}
				StandinServer.send(ex, 200, "<html><body><h1>PayPal</h1><p>Product " + id + " for " + a.name
						+ "</p><p>No payment service here: nothing is paid.</p><a href=\"" + PAYPAL + "notify/cancel/" + id
						+ "\">Cancel</a></body></html>");
			}
		});
		s.http(CHECK, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String d = StandinServer.params(ex).get("d");
				checks.add(String.valueOf(d));
				JSONObject reply;
				try {
					String product = JSON.parseObject(d).getString("productId");
					reply = StandinServer.fail("error", "unpaid: " + product + " not confirmed by a store");
				} catch (RuntimeException e) {
					reply = StandinServer.fail("error", "bad purchase data");
				}
				StandinServer.send(ex, 200, reply.toJSONString());
			}
		});
	}
}
