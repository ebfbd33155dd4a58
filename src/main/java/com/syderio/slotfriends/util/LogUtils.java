/*
 * Logs a throwable at error level under one app tag, with its stack trace.
 */
package com.syderio.slotfriends.util;

import android.util.Log;

public class LogUtils {
	public static void e(Throwable e) {
		Log.e("slotfriends", String.valueOf(e.getMessage()), e);
	}
}
