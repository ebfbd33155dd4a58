package com.syderio.common;

import android.graphics.Bitmap;

/**
 * A shared bitmap with a count of the views that requested it.
 */
public class PkBitmapHolder {
	private Bitmap bitmap;
	private int requests;

	public PkBitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public synchronized void requested() {
		requests++;
	}
}
