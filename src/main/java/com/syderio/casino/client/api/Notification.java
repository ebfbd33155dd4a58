/*
 * Registers the listener in the constructor, so events arrive as soon as the object exists. unarm
 * takes it off again.
 */
package com.syderio.casino.client.api;

/**
 * A listener registered on the socket for one notification name, until unarmed.
 */
public class Notification {
	private final BaseSocketApi socketApi;
	private final String name;
	private final GameListener listener;

	public Notification(BaseSocketApi socketApi, String name, GameListener listener) {
		this.socketApi = socketApi;
		this.name = name;
		this.listener = listener;
		// GameSocket.addListener skips a listener already in the list. Two Notifications with the
		// same name and listener therefore register it once, and one unarm removes it for both.
		socketApi.getGameSocket().addListener(name, listener);
	}

	public String getName() {
		return name;
	}

	public GameListener getListener() {
		return listener;
	}

	public void unarm() {
		socketApi.getGameSocket().removeListener(name, listener);
	}
}
