/*
 * Collects bytes in an array that at least doubles when full. clear keeps the array and only
 * resets the length.
 */
package com.syderio.casino.client.util;

/**
 * A growable byte array (the calls of org.apache.http.util.ByteArrayBuffer, which is final).
 */
public class ByteArrayBuffer {
	private byte[] buffer;
	private int len;

	public ByteArrayBuffer(int capacity) {
		// A capacity of 0 or less becomes 1, so doubling always grows the array.
		buffer = new byte[Math.max(capacity, 1)];
	}

	public void append(byte[] b, int off, int n) {
		if (b == null || n <= 0) {
			return;
		}
		if (len + n > buffer.length) {
			// Example: capacity 4 holding 3 bytes, appending 6 gives max(8, 9) = 9.
			byte[] grown = new byte[Math.max(buffer.length * 2, len + n)];
			System.arraycopy(buffer, 0, grown, 0, len);
			buffer = grown;
		}
		System.arraycopy(b, off, buffer, len, n);
		len += n;
	}

	public void clear() {
		len = 0;
	}

	public int length() {
		return len;
	}

	public boolean isEmpty() {
		return len == 0;
	}

	public byte[] toByteArray() {
		byte[] b = new byte[len];
		// Copies only the filled part.
		System.arraycopy(buffer, 0, b, 0, len);
		return b;
	}
}
