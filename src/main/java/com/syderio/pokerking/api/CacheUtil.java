package com.syderio.pokerking.api;

import com.syderio.common.PKApplication;

import java.io.File;

/**
 * The files cached for the last account.
 */
public class CacheUtil {

	/**
	 * Deletes everything under the app's cache directory.
	 */
	public static void clear() {
		if (PKApplication.app != null) {
			deleteIn(PKApplication.app.getCacheDir());
		}
	}

	private static void deleteIn(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteIn(f);
			}
			f.delete();
		}
	}
}
