package com.syderio.casino.client.api;

/**
 * Receives the game server found by a dispatcher lookup.
 */
public interface ICmdResult {

	void onCmdServersIsEmpty();

	void setIp(String ip);

	void setServerId(String serverId);

	void setPort(int port);

	void setApiurl(String apiurl);

	void setGameType(String gameType);

	String getGameType();
}
