package com.syderio.pokerking.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;

/**
 * Sends the device's last known location to the server.
 */
public class GPSUtil {

	/**
	 * Code of the location permission request; BaseMainActivity updates again once it is granted.
	 */
	private static final int MY_PERMISSIONS_REQUEST_GPS = 992;

	/**
	 * Without the location permission, asks for it. When a location is known, it is posted and
	 * then reload (if any) runs on the UI thread.
	 */
	public static void updateGPS(Activity activity, final Runnable reload) {
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					MY_PERMISSIONS_REQUEST_GPS);
			return;
		}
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
