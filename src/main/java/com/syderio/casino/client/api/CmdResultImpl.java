/*
 * A holder for the lookup's server fields, each set through its own setter with no checks. The
 * strings stay null and the port 0 until set.
 */
package com.syderio.casino.client.api;

/**
 * The game server found by the last dispatcher lookup.
 */
public class CmdResultImpl {
	private String ip;
	/**
	 * No range check: any int is kept as given.
	 */
	private int port;
	private String serverId;
	private String apiurl;
	private String gameType;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getApiurl() {
		return apiurl;
	}

	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
}
