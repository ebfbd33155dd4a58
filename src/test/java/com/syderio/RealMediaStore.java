package com.syderio;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MediaStore.Images.Media.getBitmap as Android runs it (Robolectric's own shadow hands back a
 * blank 100x100 bitmap): decodes the stream of the URI, here the table's raw bitmaps.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
		InputStream in = cr.openInputStream(url);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
