package com.syderio.common;

import android.graphics.Bitmap;

/**
 * The thumbnail calls of android.media.ThumbnailUtils.
 */
public class ThumbnailUtils {

	@SuppressWarnings("deprecation")
	public static Bitmap createImageThumbnail(String filePath, int kind) {
		return android.media.ThumbnailUtils.createImageThumbnail(filePath, kind);
	}

	public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
	}
}
