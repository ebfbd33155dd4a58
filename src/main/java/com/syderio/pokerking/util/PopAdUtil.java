package com.syderio.pokerking.util;

import android.app.Activity;

/**
 * Pop-ups of the main menu: the rate prompt and the Facebook connect offer.
 */
public class PopAdUtil {
	public static boolean RATE_CHPS = false;

	public static void showRate(Activity activity) {
	}

	public static void showConnectFacebook(Activity activity) {
	}
}
