package com.syderio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.util.Enumeration;

/**
 * Static helpers shared by the screens: the UI thread, the current activity, strings, coin
 * formats and device data.
 */
public class PKUtils {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static Activity currentActivity;

	public static final Runnable nullRun = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * Runs r on the UI thread, later.
	 */
	public static boolean post(Runnable r) {
		return handler.post(r);
	}

	/**
	 * A Runnable that, when run on any thread, posts r to the UI thread.
	 */
	public static Runnable postToUI(final Runnable r) {
		return new Runnable() {
			@Override
			public void run() {
				post(r);
			}
		};
	}

	public static void startActivity(Activity activity, Class<? extends Activity> cls) {
		startActivity(activity, new Intent(activity, cls));
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	public static String getString(int resId, Object... args) {
		if (args == null || args.length == 0) {
			return PKApplication.app.getString(resId);
		}
		return PKApplication.app.getString(resId, args);
	}

	/**
	 * 1234567 gives "1,234,567".
	 */
	public static String formatCoinAll(long coin) {
		return NumberFormat.getNumberInstance().format(coin);
	}

	/**
	 * Below a million as formatCoinAll; above, in millions or billions with two decimals, e.g.
	 * 2500000 gives "2.5M".
	 */
	public static String formatCoin(long coin) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		if (Math.abs(coin) >= 1000000000L) {
			return nf.format(coin / 1e9) + "B";
		}
		if (Math.abs(coin) >= 1000000L) {
			return nf.format(coin / 1e6) + "M";
		}
		return nf.format(coin);
	}

	/**
	 * Short form for the table list: 500 gives "500", 2000 "2K", 2500 "2.5K", 1000000 "1M".
	 */
	public static String formatTableCoin(int coin) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		if (Math.abs(coin) >= 1000000) {
			return nf.format(coin / 1e6) + "M";
		}
		if (Math.abs(coin) >= 1000) {
			return nf.format(coin / 1e3) + "K";
		}
		return String.valueOf(coin);
	}

	/**
	 * The device id, or "" when the phone service gives none.
	 */
	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable t) {
			return "";
		}
	}

	/**
	 * The first address of an interface that is not the loopback, or null when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
