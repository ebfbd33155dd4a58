package com.syderio.casino.client.api;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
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
 * state of the connection. Events are handed on the socket's own thread, in order, with the tasks.
 *
 * Frames, both ways: a 4-byte big-endian length (Packet), then that many bytes of UTF-8 body:
 *   sent:     "NAME XID SESSID\n" + the params as a JSON object of strings
 *             (SESSID is "-" while there is none; "{}" for no params)
 *   received: "NAME XID NOTIFY\n" + a JSON object
 *             (a reply echoes the request's NAME and XID with NOTIFY 0; a notification has XID 0
 *             and NOTIFY 1; the event's result and code are the JSON's "result" and "code")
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
		String head = name + " " + id + " " + (sessid == null ? "-" : sessid) + "\n";
		try {
			byte[] body = (head + JSON.toJSONString(params == null ? new HashMap<String, String>() : params))
					.getBytes("UTF-8");
			byte[] frame = new byte[4 + body.length];
			System.arraycopy(Packet.int2byte(body.length), 0, frame, 0, 4);
			System.arraycopy(body, 0, frame, 4, body.length);
			write(frame);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		return id;
	}

	@Override
	public void onResponse(byte[] data) {
		try {
			String body = new String(data, "UTF-8");
			int nl = body.indexOf('\n');
			String[] head = body.substring(0, nl).split(" ");
			fire(new GameEvent(head[0], Integer.parseInt(head[1]), "1".equals(head[2]), body.substring(nl + 1)));
		} catch (Exception e) {
			// a frame that can't be read is dropped
		}
	}

	/**
	 * Hands an event to its listeners; an exception of one listener does not stop the others.
	 */
	protected void fire(final GameEvent event) {
		tasks.execute(new Runnable() {
			@Override
			public void run() {
				dispatch(event);
			}
		});
	}

	private void dispatch(GameEvent event) {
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
