package com.syderio.pokerking.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syderio.pokerking.BindFacebookActivity;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerkingprovip.R;

/**
 * Pop-ups of the main menu: the rate prompt (when the config's rate_chps is on, until the player
 * has gone to the store once) and, at every guest_pop_rate-th opening of the menu by a guest, the
 * offer to connect Facebook.
 */
public class PopAdUtil {
	public static boolean RATE_CHPS = false;
	private static final String PREFS = "pkPrefrences";
	private static int guestOpens;

	public static void showRate(final Activity activity) {
		if (!RATE_CHPS || activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("rated", false)) {
			return;
		}
		Utils.showMessage(activity, Utils.getString(R.string.rate_title), Utils.getString(R.string.rate_content),
				Utils.getString(R.string.rate_ok), Utils.getString(R.string.version_expired_later), new Runnable() {
					@Override
					public void run() {
						activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfUtil.getDownNewVersionUrl())));
						} catch (ActivityNotFoundException e) {
						}
					}
				}, Utils.nullRun, null);
	}

	public static void showConnectFacebook(final Activity activity) {
		if (!HoldemServerApi.getInstance().getUserData().isGuest() || HoldemServerApi.guest_pop_rate <= 0
				|| ++guestOpens % HoldemServerApi.guest_pop_rate != 0) {
			return;
		}
		Utils.showMessage(activity, Utils.getString(R.string.connect_facebook_tip), new Runnable() {
			@Override
			public void run() {
				Utils.startActivity(activity, BindFacebookActivity.class);
			}
		}, Utils.nullRun);
	}
}
