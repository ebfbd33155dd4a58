/*
 * Each call reads the display properties from the context's resources, so the values follow the
 * current configuration instead of being cached.
 */
package com.syderio.pokerking.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's density and size class.
 */
public class DisplayMetricsUtil {
	private final Context context;

	public DisplayMetricsUtil(Context context) {
		this.context = context;
	}

	public int getScreenDensityDPI() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * "small", "normal", "large", "xlarge" or "undefined".
	 */
	public String getScreenLayoutSize() {
		// The mask keeps only the size bits of screenLayout and drops its other flags; any size
		// value not listed falls through to undefined.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "small";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "normal";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "large";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "xlarge";
		default:
			return "undefined";
		}
	}
}
