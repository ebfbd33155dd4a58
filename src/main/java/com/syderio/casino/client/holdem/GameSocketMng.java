package com.syderio.casino.client.holdem;

import com.alibaba.fastjson.JSONObject;
import com.syderio.network.TXSocketManager;

/**
 * Drives the holdem table over the game socket.
 */
public class GameSocketMng extends TXSocketManager {
	private PKHoldemSocketApi api;
	private JSONObject profile;

	public void setApi(PKHoldemSocketApi api) {
		this.api = api;
	}

	public void setProfile(JSONObject profile) {
		this.profile = profile;
	}

	@Override
	public void requestBuyin(int amount) {
	}

	@Override
	public void userLeaveSeat() {
	}

	@Override
	public void closeSystem() {
	}
}
