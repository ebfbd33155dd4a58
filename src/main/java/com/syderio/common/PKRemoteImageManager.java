/*
 * Loads a bitmap by key from the shared memory cache, then from its cache file, then by HTTP
 * download, and returns it through a QAsyncHandler. Disk and network work runs on a ThreadUtil
 * worker. A download is written to the cache file only when cacheable. Each decoded bitmap goes
 * into memory. The ImageView overload remembers the latest key per view, so only the newest
 * request sets the image.
 */
package com.syderio.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.syderio.common.http.QAsyncHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by URL on a worker thread and keeps them under a key, in memory and (when asked)
 * in files under the app's cache directory. Both caches are the app's: every manager shares them.
 */
public class PKRemoteImageManager {
	/**
	 * Days a cached image file is kept (the config's img_cahce_expire).
	 */
	public static int ExpireCacheTime = 7;
	/**
	 * The folder (ending in a separator) where slots with friends are downloaded and installed.
	 */
	public static String SLOTS_ROOT_PATH;

	/**
	 * Sized in bytes, not entries, so one 1024x1024 bitmap at 4 bytes a pixel (4,194,304 bytes)
	 * fills the whole 4 MiB and pushes out the least recently used ones.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Each view's most recent key; weak keys let entries for collected views drop away.
	 */
	private final Map<ImageView, String> viewKeys = new WeakHashMap<ImageView, String>();

	public void loadImage(final ImageView view, String url, final String key, boolean cacheable) {
		synchronized (viewKeys) {
			viewKeys.put(view, key);
		}
		loadImage(new QAsyncHandler<Bitmap>() {
			@Override
			public void onCompleted(int status, final Bitmap bitmap, Object cookie) {
				PKUtils.post(new Runnable() {
					@Override
					public void run() {
						synchronized (viewKeys) {
							// If the view was given another key before this load finished, this
							// older result is dropped so it cannot overwrite the newer image.
							if (!key.equals(viewKeys.get(view))) {
								return;
							}
						}
						view.setImageBitmap(bitmap);
					}
				});
			}

			@Override
			public void onThrowable(Throwable t, Object cookie) {
			}
		}, url, key, cacheable);
	}

	/**
	 * The handler gets (200, bitmap, key), on a worker thread unless the image is in memory.
	 */
	public void loadImage(final QAsyncHandler<Bitmap> handler, final String url, final String key, final boolean cacheable) {
		// A memory hit answers at once on the calling thread; only misses go to a worker.
		Bitmap bmp = memory.get(key);
		if (bmp != null) {
			handler.onCompleted(200, bmp, key);
			return;
		}
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = cacheFile(key);
					byte[] data = null;
					if (file != null && file.exists()) {
						data = readAll(new java.io.FileInputStream(file));
					}
					if (data == null) {
						data = download(url);
						// Only a fresh download is written, and only when cacheable; an
						// uncacheable image is fetched again once it leaves memory.
						if (cacheable && file != null) {
							FileOutputStream out = new FileOutputStream(file);
							out.write(data);
							out.close();
						}
					}
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// Bytes that do not decode become an error for onThrowable rather than a null
					// bitmap for onCompleted.
					if (bitmap == null) {
						throw new IOException("not an image: " + url);
					}
					memory.put(key, bitmap);
					handler.onCompleted(200, bitmap, key);
				} catch (Throwable t) {
					handler.onThrowable(t, key);
				}
			}
		});
	}

	public void clearCache(String key) {
		memory.remove(key);
		File file = cacheFile(key);
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Deletes the cached files older than ExpireCacheTime days.
	 */
	public void removeExpiredCache() {
		File dir = cacheDir();
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		// The 24L keeps the product in long arithmetic; with 7 days the cutoff is now minus
		// 604,800,000 ms.
		long oldest = System.currentTimeMillis() - ExpireCacheTime * 24L * 3600 * 1000;
		for (File f : files) {
			if (f.lastModified() < oldest) {
				f.delete();
			}
		}
	}

	private File cacheDir() {
		if (PKApplication.app == null) {
			return null;
		}
		File dir = new File(PKApplication.app.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	private File cacheFile(String key) {
		File dir = cacheDir();
		// The file name is the MD5 hex of the key, so any key becomes a fixed 32-character name.
		return dir == null ? null : new File(dir, MD5.crypt(key));
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The loop stops when read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
