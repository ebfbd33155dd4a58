// Stand-in of the game's servers (config, dispatcher, game socket, web API) for the tests and the start.
package com.syderio.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * One game-socket connection.
 *
 * Frames, both ways: a 4-byte big-endian length, then that many bytes of UTF-8 body:
 *   client → server: "NAME XID SESSID\n" + the params as a JSON object of strings
 *                    (SESSID is "-" while the client has none; "{}" for no params)
 *   server → client: "NAME XID NOTIFY\n" + a JSON object
 *                    (a reply echoes the request's NAME and XID with NOTIFY 0; a notification
 *                    has XID 0 and NOTIFY 1; the event's result and code are the JSON's
 *                    "result" and "code")
 * Each frame goes out in one write. On connect the server sends WELCOME {salt, version, slot}.
 */
public class Conn {
	/** The account logged in on this connection, or null. */
	public volatile Account account;
	/** The sessid the client attached to its latest request, or null. */
	public volatile String sessid;
	/** The version that PROTOCOL set (its "o"), 0 before. */
	public volatile int protocol;

	private final StandinServer server;
	private final Socket socket;
	private final OutputStream out;

	Conn(StandinServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	void start() {
		JSONObject w = new JSONObject();
		w.put("salt", UUID.randomUUID().toString().substring(0, 16));
		w.put("version", server.version);
		w.put("slot", server.slot);
		notify("WELCOME", w);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				read();
			}
		}, "stand-in conn");
		t.setDaemon(true);
		t.start();
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				handle(new String(b, "UTF-8"));
			}
		} catch (IOException e) {
			// the client closed or the server dropped it
		} finally {
			drop();
			server.conns.remove(this);
		}
	}

	private void handle(String body) {
		int nl = body.indexOf('\n');
		String[] head = (nl < 0 ? body : body.substring(0, nl)).split(" ");
		String json = nl < 0 ? "" : body.substring(nl + 1).trim();
		String name = head[0];
		int xid = head.length > 1 ? Integer.parseInt(head[1]) : 0;
		sessid = head.length > 2 && !"-".equals(head[2]) ? head[2] : null;
		server.log.add(name);
		JSONObject r;
		StandinServer.Handler h = server.handler(name);
		try {
			JSONObject p = json.length() == 0 ? new JSONObject() : JSON.parseObject(json);
			if (h == null) {
				r = StandinServer.fail("error", "unknown command " + name);
			} else {
				synchronized (server) {
					r = h.on(this, p);
				}
			}
		} catch (Exception e) {
			r = StandinServer.fail("error", String.valueOf(e.getMessage()));
		}
		if (r != null) {
			write(name, xid, 0, r);
		}
	}

	/** The logged-in account; throws (so the reply is an error) when there is none. */
	public Account user() {
		Account a = account;
		if (a == null) {
			throw new IllegalStateException("not logged in");
		}
		return a;
	}

	public void notify(String name, JSONObject json) {
		write(name, 0, 1, json);
	}

	private void write(String name, int xid, int notify, JSONObject json) {
		try {
			byte[] body = (name + " " + xid + " " + notify + "\n" + json.toJSONString()).getBytes("UTF-8");
			byte[] frame = ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
			synchronized (out) {
				out.write(frame);
				out.flush();
			}
		} catch (IOException e) {
			// the connection is gone; the reader ends it
		}
	}

	/** Closes the connection from the server's side. */
	public void drop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closed
		}
	}
}
