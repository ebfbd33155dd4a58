package com.syderio.pokerking.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;

/**
 * Sends the device's last known location to the server.
 */
public class GPSUtil {

	/**
	 * When a location is known, it is posted and then reload (if any) runs on the UI thread.
	 */
	public static void updateGPS(Activity activity, final Runnable reload) {
		Location location = lastLocation(activity);
		if (location == null) {
			return;
		}
		HoldemServerApi.getInstance().postGPG(location.getLatitude(), location.getLongitude(), new QAsyncStringHandler() {
			@Override
			public void onCompleted(int status, String result, Object cookie) {
				if (reload != null) {
					Utils.post(reload);
				}
			}

			@Override
			public void onThrowable(Throwable t, Object cookie) {
			}
		});
	}

	@SuppressWarnings("MissingPermission")
	private static Location lastLocation(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}
