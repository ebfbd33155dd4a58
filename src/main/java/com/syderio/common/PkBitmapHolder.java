package com.syderio.common;

import android.graphics.Bitmap;

/**
 * A shared bitmap. The bitmaps go with their cache (PokerCardMng.clearCache), not by a count of
 * the views that requested them, so requested() keeps no count.
 */
public class PkBitmapHolder {
	private Bitmap bitmap;

	public PkBitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void requested() {
	}
}
