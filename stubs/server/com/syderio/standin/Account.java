// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One account, kept in memory.
 */
public class Account {
	public long uid;
	public String email;
	public String password;
	public String name;
	/** The device id of a guest account. */
	public String device;
	/** The Facebook token that maps to this account. */
	public String fbToken;
	public String sessid;
	public boolean guest;
	public boolean banned;
	public long coin = 10000;
	public double level = 1;
	public int vipDays;
	public int giftid;
	public int played;
	public int won;
	public long bestPot;
	/** "None", or "|"-separated fields with the five cards at 2..6. */
	public String bestHand = "None";
	public String location = "";
	public double sitAGoRate;
	/** {title, text} popups handed out with the next login. */
	public final JSONArray messages = new JSONArray();

	/** The login reply: the whole object becomes the client's user record. */
	public JSONObject loginJson(StandinServer s) {
		JSONObject o = StandinServer.ok();
		o.put("uid", uid);
		o.put("sessid", sessid);
		o.put("screenName", name);
		o.put("level", level);
		o.put("coin", coin);
		o.put("giftid", giftid);
		o.put("guest", guest);
		o.put("vip", vipDays > 0);
		o.put("messages", messages.clone());
		messages.clear();
		o.put("headImageServer", s.apiUrl() + "/head/o/");
		o.put("giftImageServer", s.apiUrl() + "/gift/");
		o.put("upavatar", s.menu.uploadUrl());
		o.put("sitNGoTypes", s.sitNGoTypes);
		return o;
	}

	/** GETUSERINFO's reply. "vip" (days) only for a VIP. */
	public JSONObject infoJson() {
		JSONObject o = StandinServer.ok();
		o.put("userId", uid);
		o.put("screenName", name);
		o.put("level", level);
		o.put("coin", coin);
		if (vipDays > 0) {
			o.put("vip", vipDays);
		}
		o.put("played", played);
		o.put("wined", won);
		o.put("bestPotWin", bestPot);
		o.put("location", location);
		o.put("sitAGoRate", sitAGoRate);
		o.put("bestHand", bestHand);
		return o;
	}
}
