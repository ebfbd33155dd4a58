package com.syderio.casino.client.api;

import com.syderio.common.http.QAsyncHandler;

/**
 * An adapter that a Command asks first whether a reply is meant for it.
 */
public class GameListenerWithCookieAdapter<T> extends GameListenerAdapter<T> {

	public GameListenerWithCookieAdapter(QAsyncHandler<T> handler, Object cookie) {
		super(handler, cookie);
	}

	public boolean support(GameEvent event) {
		return true;
	}
}
