package com.syderio.casino.client.api;

import com.syderio.common.http.QAsyncHandler;

/**
 * Hands a socket reply to a handler as onCompleted(200, json, cookie), whatever its result; the
 * handler reads the result from the JSON.
 */
public class GameListenerAdapter<T> implements GameListener {
	private final QAsyncHandler<T> handler;
	private final Object cookie;

	public GameListenerAdapter(QAsyncHandler<T> handler) {
		this(handler, null);
	}

	public GameListenerAdapter(QAsyncHandler<T> handler, Object cookie) {
		this.handler = handler;
		this.cookie = cookie;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void on(GameEvent event) {
		if (handler != null) {
			handler.onCompleted(200, (T) event.getJson(), cookie);
		}
	}
}
