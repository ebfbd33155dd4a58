/*
 * Opens a TCP connection and reads it byte by byte on a daemon thread, cutting the input into
 * lines, while send writes UTF-8 text on the caller's thread through the same socket. connect must
 * run before send, and destroy ends both sides.
 */
package com.syderio.casino.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A text connection to the dispatcher. Each line that arrives, with its "\n", goes to
 * recieve(String) on the reading thread. A failed connect or a connection lost before destroy()
 * calls onError() once.
 */
public abstract class SocketService {
	private final String host;
	private final int port;
	private volatile Socket socket;
	private volatile boolean destroyed;
	private boolean errorSent;

	public SocketService(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void connect() {
		try {
			Socket s = new Socket();
			socket = s;
			// The connect timeout is 20,000 ms; a failure here or in getInputStream goes to
			// error().
			s.connect(new InetSocketAddress(host, port), 20 * 1000);
			final InputStream in = s.getInputStream();
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					read(in);
				}
			}, "cmd socket read");
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			error();
		}
	}

	private void read(InputStream in) {
		StringBuilder line = new StringBuilder();
		try {
			int b;
			while ((b = in.read()) >= 0) {
				// Each byte becomes one char from 0 to 255.
				line.append((char) b);
				if (b == '\n') {
					recieve(line.toString());
					line.setLength(0);
				}
			}
			// A last line with no '\n' before the stream ends is still handed on.
			if (line.length() > 0) {
				recieve(line.toString());
			}
		} catch (IOException e) {
		}
		// Reached at end of stream or on a read failure, including the one that destroy() causes
		// by closing the socket.
		error();
	}

	/**
	 * Synchronized with errorSent, so the reader thread and a failing send cannot both call
	 * onError.
	 */
	private synchronized void error() {
		if (!destroyed && !errorSent) {
			errorSent = true;
			onError();
		}
	}

	public boolean send(String msg) {
		try {
			OutputStream out = socket.getOutputStream();
			out.write(msg.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (Exception e) {
			error();
			return false;
		}
	}

	public void destroy() {
		// Set before close, so the read failure that the close causes gives no onError.
		destroyed = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	protected void onError() {
	}

	protected abstract void recieve(String msg);
}
