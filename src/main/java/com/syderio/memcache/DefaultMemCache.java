package com.syderio.memcache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache of at most maxSize units (as sizeOf counts them, one per entry by default),
 * dropping the least recently used entries first. Entries live lifetime milliseconds, or for ever
 * when lifetime is negative.
 */
public class DefaultMemCache<K, V> {
	private final int maxSize;
	private final int lifetime;
	private final LinkedHashMap<K, Entry<V>> map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true);
	private int size;

	private static class Entry<V> {
		final V value;
		final long time = System.currentTimeMillis();
		final int size;

		Entry(V value, int size) {
			this.value = value;
			this.size = size;
		}
	}

	public DefaultMemCache(int maxSize, int lifetime) {
		this.maxSize = maxSize;
		this.lifetime = lifetime;
	}

	protected int sizeOf(Object value) {
		return 1;
	}

	public synchronized V get(K key) {
		Entry<V> e = map.get(key);
		if (e == null) {
			return null;
		}
		if (lifetime >= 0 && System.currentTimeMillis() - e.time > lifetime) {
			remove(key);
			return null;
		}
		return e.value;
	}

	public synchronized void put(K key, V value) {
		remove(key);
		Entry<V> e = new Entry<V>(value, sizeOf(value));
		map.put(key, e);
		size += e.size;
		Iterator<Map.Entry<K, Entry<V>>> it = map.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			Map.Entry<K, Entry<V>> oldest = it.next();
			if (oldest.getValue() == e) {
				break;
			}
			size -= oldest.getValue().size;
			it.remove();
		}
	}

	public synchronized V remove(K key) {
		Entry<V> e = map.remove(key);
		if (e == null) {
			return null;
		}
		size -= e.size;
		return e.value;
	}
}
