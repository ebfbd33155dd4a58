package com.syderio.casino.client;

/**
 * Result of a dispatcher (CMD) lookup.
 */
public interface CMDListener {

	void fail(String serverId);

	void succ(String serverId, String ip, int port, String apiurl, String gameType);
}
