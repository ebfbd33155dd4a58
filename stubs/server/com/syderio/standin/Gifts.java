// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The gifts of the game socket: those that the slots sell (SlotCommands.gifts), in two categories
 * by price. Commands (params are strings) and what their replies add to "result":
 * <pre>
 *   GETGIFTLIST          categorys [{id, name}], gifts [{id, classifyId, name, price}]
 *   BUYGIFT u=uid, g=id  coin: the price leaves the buyer's coins; the gift becomes the receiver's
 *                        (an account's giftid; at a table the seat shows it, see TableCommands)
 *   a refusal: result 2, errorMsg.error (gift, coins, user)
 * </pre>
 */
public class Gifts {
	public final JSONArray categorys = new JSONArray();
	public final JSONArray gifts = new JSONArray();

	public Gifts(final StandinServer s) {
		category(1, "Small gifts");
		category(2, "Big gifts");
		for (JSONObject g : s.slots.gifts.values()) {
			JSONObject o = (JSONObject) g.clone();
			o.put("classifyId", g.getLongValue("price") < 1000 ? 1 : 2);
			gifts.add(o);
		}
		s.register("GETGIFTLIST", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				JSONObject r = StandinServer.ok();
				r.put("categorys", categorys);
				r.put("gifts", gifts);
				return r;
			}
		});
		s.register("BUYGIFT", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				Account a = c.user();
				JSONObject gift = null;
				for (int i = 0; i < gifts.size(); i++) {
					if (gifts.getJSONObject(i).getIntValue("id") == p.getIntValue("g")) {
						gift = gifts.getJSONObject(i);
					}
				}
				if (gift == null) {
					return StandinServer.fail("error", "gift");
				}
				long price = gift.getLongValue("price");
				if (a.coin < price) {
					return StandinServer.fail("error", "coins");
				}
				long uid = p.getLongValue("u");
				Account to = s.account(uid);
				boolean seated = false;
				for (Table t : s.tables.tables) {
					seated |= t.seatOf(uid) >= 0;
				}
				if (to == null && !seated) {
					return StandinServer.fail("error", "user");
				}
				a.coin -= price;
				if (to != null) {
					to.giftid = gift.getIntValue("id");
				}
				JSONObject shown = new JSONObject();
				shown.put("id", gift.getIntValue("id"));
				shown.put("from", a.uid);
				shown.put("price", price);
				s.tables.gift(uid, shown);
				JSONObject r = StandinServer.ok();
				r.put("coin", a.coin);
				return r;
			}
		});
	}

	private void category(int id, String name) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("name", name);
		categorys.add(o);
	}
}
