/*
 * Small file helpers: reading a whole file as UTF-8 text, writing text after first creating the
 * parent folders, and a stream copy that ZIP also uses to unpack entries.
 */
package com.syderio.slotfriends.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * The file's text (UTF-8).
	 */
	public static String loadFile(String path) throws IOException {
		// The stream is closed in the finally block whether the copy succeeds or throws.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void write(File file, String text, String charset) throws IOException {
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(charset));
		} finally {
			out.close();
		}
	}

	/**
	 * The file's length, 0 when it does not exist.
	 */
	public static long getFileSizes(File file) {
		return file.exists() ? file.length() : 0;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns both.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
