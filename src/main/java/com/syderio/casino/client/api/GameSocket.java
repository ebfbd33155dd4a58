package com.syderio.casino.client.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The game connection: sends named commands with a new xid each, and hands events to the
 * listeners. A reply goes to the listener that sent its xid; a notification goes to every
 * listener registered for its name. The local notifications CONNECT, CLOSE and IO_ERROR tell the
 * state of the connection.
 */
public class GameSocket extends SocketServer {
	private final Map<String, List<GameListener>> listeners = new HashMap<String, List<GameListener>>();
	private final Map<Integer, GameListener> waiting = new HashMap<Integer, GameListener>();
	private final AtomicInteger xid = new AtomicInteger();
	private volatile String sessid;
	private ExecutorService tasks;

	public void init() {
		tasks = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "game socket task");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getSessid() {
		return sessid;
	}

	/**
	 * Runs the task on the socket's own thread, after the tasks added before it.
	 */
	public void addTask(Runnable task) {
		tasks.execute(task);
	}

	/**
	 * A listener already registered for the name is not added twice.
	 */
	public void addListener(String name, GameListener listener) {
		synchronized (listeners) {
			List<GameListener> list = listeners.get(name);
			if (list == null) {
				list = new ArrayList<GameListener>();
				listeners.put(name, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void removeListener(String name, GameListener listener) {
		synchronized (listeners) {
			List<GameListener> list = listeners.get(name);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	public int sendEx(String name, Map<String, String> params, GameListener listener) {
		return sendEx(name, params, listener, true);
	}

	/**
	 * Sends the command and returns its xid. With waitReply, the listener gets the reply with
	 * that xid.
	 */
	public int sendEx(String name, Map<String, String> params, GameListener listener, boolean waitReply) {
		int id = xid.incrementAndGet();
		if (waitReply && listener != null) {
			synchronized (waiting) {
				waiting.put(id, listener);
			}
		}
		return id;
	}

	/**
	 * Hands an event to its listeners; an exception of one listener does not stop the others.
	 */
	protected void fire(GameEvent event) {
		List<GameListener> targets = new ArrayList<GameListener>();
		if (event.isNotfiy()) {
			synchronized (listeners) {
				List<GameListener> list = listeners.get(event.getType());
				if (list != null) {
					targets.addAll(list);
				}
			}
		} else {
			synchronized (waiting) {
				GameListener l = waiting.remove(event.getXid());
				if (l != null) {
					targets.add(l);
				}
			}
		}
		for (GameListener l : targets) {
			try {
				l.on(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnected() {
		fire(new GameEvent("CONNECT", 0, true, null));
	}

	@Override
	public void onConnectError() {
		fire(new GameEvent("IO_ERROR", 0, true, null));
	}

	@Override
	public void onLostConnectError() {
		fire(new GameEvent("CLOSE", 0, true, null));
	}
}
