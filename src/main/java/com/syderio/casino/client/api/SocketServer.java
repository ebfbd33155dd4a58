/*
 * Keeps one TCP connection to a host and port, and splits the incoming bytes into length-prefixed
 * packets. connect() opens the socket and starts a daemon ReadJob thread. That thread reads a
 * 4-byte length, gathers that many bytes in packet, and passes each whole payload to onResponse.
 * Subclasses override the on* hooks to react to connection events, and they send through write().
 * The connected flag is shared by connect, disconnect, the read loop and write; once it is
 * cleared, the loop ends and writes are refused.
 */
package com.syderio.casino.client.api;

import com.syderio.casino.client.util.ByteArrayBuffer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 连接服务器的控制类
 * 
 */
public abstract class SocketServer {

	private static final Pattern SOCKET_CLOSED_MESSAGE = Pattern.compile("^.*(?:Socket.*closed).*$",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Counter that gives each read thread a distinct number in its name.
	 */
	private static final AtomicLong ID = new AtomicLong();

	/**
	 * Payload size of the packet being read; 0 means the next bytes are a length prefix.
	 */
	private int length;
	private volatile OutputStream out;
	private Thread readThread;
	private volatile Socket socket;
	private final ByteArrayBuffer packet = new ByteArrayBuffer(4096);

	private volatile boolean connected = false;

	private volatile String host;
	private volatile int port;

	public SocketServer() {

	}

	public SocketServer(String host, int port) {
		this();
		this.host = host;
		this.port = port;
	}

	public void setAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean haveConnected() {
		return socket != null;
	}

	public void onConnected() {

	}

	public void onConnectError() {

	}

	public void onLostConnectError() {

	}

	public void onResponse(byte[] data) {

	}

	public void connect() {
		// Refuses to start while an earlier read thread is alive, since two readers would share
		// length and packet and split the stream between them.
		if (readThread != null && readThread.isAlive()) {
			throw new IllegalStateException();
		}

		try {
			// Resets the packet state so the new stream is read from its first length prefix.
			packet.clear();
			length = 0;
			out = null;
			socket = new Socket();
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
			// Waits at most 20 seconds for the connection; any IOException goes to the catch and
			// calls onConnectError.
			socket.connect(new InetSocketAddress(host, port), 20 * 1000);
			out = socket.getOutputStream();
			// Set before the thread starts because ReadJob loops only while connected is true.
			connected = true;
			long id = ID.incrementAndGet();

			readThread = new Thread(new ReadJob());
			readThread.setName("game socket read#" + id);
			readThread.setDaemon(true);
			readThread.start();
			onConnected();
		} catch (IOException e) {
			connected = false;
			onConnectError();
		}
	}

	/**
	 * The read thread leaves its loop and calls notifyClose, so onLostConnectError also fires
	 * after a deliberate disconnect. Waits for the read thread to end, so a connect() right after
	 * is not closed by the old reader.
	 */
	public void disconnect() {
		try {
			connected = false;
			if (socket != null) {
				socket.close();
				out = null;
			}
			if (readThread != null && readThread.isAlive()) {
				readThread.interrupt();
				readThread.join();
				readThread = null;
			}
		} catch (IOException e) {
			// ignore
		} catch (InterruptedException e) {
			// Restores the interrupt flag that join() cleared when it threw.
			Thread.currentThread().interrupt();
		}
	}

	private void notifyClose() {
		connected = false;
		onLostConnectError();
	}

	private class ReadJob implements Runnable {
		@Override
		public void run() {
			PushbackInputStream in;
			try {
				in = new PushbackInputStream(socket.getInputStream());
			} catch (IOException e) {
				notifyClose();
				return;
			}

			while (connected) {
				try {
					int av = in.available();
					if (av > 0) {
						// 解析包长
						if (length == 0 && packet.isEmpty()) {
							byte[] b = new byte[4];
							new DataInputStream(in).readFully(b);
							// A negative length ends the loop, while a length of 0 passes both
							// checks below and calls onResponse at once.
							length = Packet.byte2int(b, 0);
							if (length < 0) {
								// 包长非法，无法继续解析
								length = 0;
								break;
							}
						}

						// 读入包数据
						if (packet.length() < length) {
							// Reads no more than is buffered and no more than the packet still
							// needs, so bytes of the next packet stay in the stream; for length 10
							// with 6 bytes available, 6 are read now and the other 4 on a later
							// pass.
							byte[] b = new byte[Math.min(length - packet.length(), av)];
							int n = in.read(b);
							packet.append(b, 0, n);
						}

						if (length == packet.length()) {
							// 包读取完毕。
							byte[] data = packet.toByteArray();
							packet.clear();
							length = 0;
							onResponse(data);
						}
					} else {
						// 疑似服务器已经断开，此时不抛异常，但是Socket已经不可读
						int b = in.read();
						if (b < 0)
							break;
						in.unread(b);
					}

				} catch (Throwable e) {
					// Closing the socket in disconnect() shows up here and ends the loop; any
					// other error is dropped and the loop tries again.
					if (e instanceof SocketException) {
						break;
					}
				}
			}
			notifyClose();
		}
	}

	protected boolean write(byte[] data) {
		try {
			if (!connected || out == null) {
				return false;
			}
			// Locking on the stream keeps concurrent callers from interleaving their bytes.
			synchronized (out) {
				out.write(data);
				return true;
			}
		} catch (Throwable e) {
			if (e instanceof SocketException) {
				// socket 已关闭时通知断开
				Matcher matcher = SOCKET_CLOSED_MESSAGE.matcher(String.valueOf(e.getMessage()));
				if (matcher.matches()) {
					notifyClose();
				}
			}
			return false;
		}
	}
}
