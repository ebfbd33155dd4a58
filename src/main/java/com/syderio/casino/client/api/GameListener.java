package com.syderio.casino.client.api;

/**
 * Receives events from the game socket: replies to commands and notifications.
 */
public interface GameListener {

	void on(GameEvent event);
}
