package com.syderio.slotfriends.scene;

import com.alibaba.fastjson.JSONObject;
import com.syderio.slotfriends.entity.GiftData;

/**
 * A player seated in a slot room, as the server sends it: {uid, name, chips, seat, gift {id, name,
 * price}} (no gift when the player has none).
 */
public class SlotPlayer {
	public long uid;
	public String name;
	public long chips;
	public int seat;
	public GiftData gift;

	public static SlotPlayer from(JSONObject o) {
		return o.toJavaObject(SlotPlayer.class);
	}
}
