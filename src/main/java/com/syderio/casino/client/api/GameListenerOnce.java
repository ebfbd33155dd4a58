package com.syderio.casino.client.api;

/**
 * A listener that takes one event: it removes itself from the socket and then runs doOn.
 */
public abstract class GameListenerOnce implements GameListener {
	private final BaseSocketApi api;
	private boolean done;

	public GameListenerOnce(BaseSocketApi api) {
		this.api = api;
	}

	public abstract void doOn(GameEvent event);

	@Override
	public void on(GameEvent event) {
		synchronized (this) {
			if (done) {
				return;
			}
			done = true;
		}
		api.getGameSocket().removeListener(event.getType(), this);
		doOn(event);
	}
}
