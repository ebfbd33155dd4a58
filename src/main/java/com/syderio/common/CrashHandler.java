package com.syderio.common;

import android.util.Log;

/**
 * Logs exceptions that the app caught but wants recorded.
 */
public class CrashHandler {
	private static final CrashHandler instance = new CrashHandler();

	public static CrashHandler getInstance() {
		return instance;
	}

	public void logException(Throwable t) {
		Log.e("CrashHandler", String.valueOf(t), t);
	}
}
