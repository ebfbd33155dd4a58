package com.syderio.casino.client.api;

import com.alibaba.fastjson.JSONObject;

/**
 * One event of the game socket: a reply to a command (carrying the command's xid) or a
 * notification (notify flag set). The body is a JSON object; result and code are read from it.
 */
public class GameEvent {
	private final String type;
	private final int xid;
	private final boolean notify;
	private final String json;
	private JSONObject jsonObj;

	public GameEvent(String type, int xid, boolean notify, String json) {
		this.type = type;
		this.xid = xid;
		this.notify = notify;
		this.json = json;
	}

	public String getType() {
		return type;
	}

	public int getXid() {
		return xid;
	}

	public boolean isNotfiy() {
		return notify;
	}

	public String getJson() {
		return json;
	}

	/**
	 * The parsed body; an empty object when there is no body.
	 */
	public synchronized JSONObject getJsonObj() {
		if (jsonObj == null) {
			JSONObject o = json == null || json.length() == 0 ? null : JSONObject.parseObject(json);
			jsonObj = o == null ? new JSONObject() : o;
		}
		return jsonObj;
	}

	public int getResult() {
		return getJsonObj().getIntValue("result");
	}

	public int getCode() {
		return getJsonObj().getIntValue("code");
	}

	@Override
	public String toString() {
		return type + "#" + xid + (notify ? " notify " : " ") + json;
	}
}
