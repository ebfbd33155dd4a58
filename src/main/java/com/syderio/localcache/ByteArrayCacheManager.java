package com.syderio.localcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Byte arrays kept in an SQLite table, each for maxAge milliseconds; when the table holds more
 * than maxBytes, the oldest rows go first.
 */
public class ByteArrayCacheManager implements CacheManager<byte[]> {
	private final SQLiteDatabase db;
	private final long maxAge;
	private final int maxBytes;

	public ByteArrayCacheManager(SQLiteDatabase db, long maxAge, int maxBytes) {
		this.db = db;
		this.maxAge = maxAge;
		this.maxBytes = maxBytes;
		db.execSQL("CREATE TABLE IF NOT EXISTS cache (k TEXT PRIMARY KEY, v BLOB, t INTEGER)");
	}

	@Override
	public synchronized byte[] get(String key) {
		Cursor c = db.rawQuery("SELECT v FROM cache WHERE k = ? AND t >= ?",
				new String[] { key, String.valueOf(System.currentTimeMillis() - maxAge) });
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public synchronized void put(String key, byte[] value) {
		ContentValues cv = new ContentValues();
		cv.put("k", key);
		cv.put("v", value);
		cv.put("t", System.currentTimeMillis());
		db.replace("cache", null, cv);
		db.delete("cache", "t < ?", new String[] { String.valueOf(System.currentTimeMillis() - maxAge) });
		Cursor c = db.rawQuery("SELECT k, length(v) FROM cache ORDER BY t DESC", null);
		try {
			long total = 0;
			while (c.moveToNext()) {
				total += c.getLong(1);
				if (total > maxBytes) {
					db.delete("cache", "k = ?", new String[] { c.getString(0) });
				}
			}
		} finally {
			c.close();
		}
	}

	@Override
	public synchronized void remove(String key) {
		db.delete("cache", "k = ?", new String[] { key });
	}
}
