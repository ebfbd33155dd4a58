/*
 * Logs a throwable's message and stack trace at error level.
 */
package com.syderio.utils;

import android.util.Log;

public class UILog {
	private static final String TAG = "PokerUI";

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}
}
