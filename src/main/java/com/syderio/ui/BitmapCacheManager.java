/*
 * A synchronized map of bitmaps by name. A recycled bitmap reads as null, so the caller can load
 * it and add it again, replacing the old entry.
 */
package com.syderio.ui;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps kept by resource name.
 */
public class BitmapCacheManager {
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public synchronized Bitmap getBitmap(String name) {
		Bitmap b = bitmaps.get(name);
		return b == null || b.isRecycled() ? null : b;
	}

	public synchronized void addBitmap(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}
}
