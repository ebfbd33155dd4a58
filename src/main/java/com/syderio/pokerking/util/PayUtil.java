package com.syderio.pokerking.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * The payment side of the screens' life, and the device id that the guest account is bound to.
 */
public class PayUtil {

	public static void onCreate(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/**
	 * The device's Android id, or the stored emulator id when it has none.
	 */
	public static String getIdThread(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			id = Utils.getEmuUUID();
		}
		return id;
	}
}
