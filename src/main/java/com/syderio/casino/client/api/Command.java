/*
 * One named request and its reply handling. `execute` sends the name and params through the game
 * socket with this object as the reply listener, and keeps the returned xid. `on` discards events
 * for other xids and events that a cookie adapter listener does not support. For a matching reply,
 * it first removes itself from the message center's pending list, then forwards the event to the
 * listener.
 */
package com.syderio.casino.client.api;

import java.util.Map;

public class Command implements GameListener {
	private String name;
	private Map<String, String> params;
	private GameListener listener;
	private BaseSocketApi socketApi;
	/**
	 * A value of -1 means not sent yet; in that state `on` accepts any xid.
	 */
	private int xid = -1;
	
	public Command(BaseSocketApi socketApi, String name, Map<String, String> params, GameListener listener) {
		this.name = name;
		this.params = params;
		this.listener = listener;
		this.socketApi = socketApi;
	}
	
	public String getName() {
		return name;
	}
	
	public GameListener getListener() {
		return listener;
	}
	
	public void execute() {
		xid = socketApi.getGameSocket().sendEx(name, params, this);
	}
	
	@Override
	public void on(GameEvent pkg) {
		if (xid != -1 && xid != pkg.getXid()) return;
		if (listener != null && listener instanceof GameListenerWithCookieAdapter) {
			GameListenerWithCookieAdapter adapter = (GameListenerWithCookieAdapter) listener;
			if (!adapter.support(pkg)) {
				return;
			}
		}
		// The command is removed before the listener runs, so a listener that pushes a new command
		// of the same name is not affected by this one's removal.
		socketApi.getMessageCenter().commandDone(this);
		try{
			if (listener != null) listener.on(pkg);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void unarm() {
		
	}

}
