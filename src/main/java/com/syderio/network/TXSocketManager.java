package com.syderio.network;

/**
 * Holds the table connection that the app set up.
 */
public abstract class TXSocketManager implements ITXSocketManager {
	private static TXSocketManager instance;

	public static void setInstance(TXSocketManager manager) {
		instance = manager;
	}

	public static TXSocketManager getInstance() {
		return instance;
	}
}
