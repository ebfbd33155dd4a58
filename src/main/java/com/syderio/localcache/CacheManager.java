package com.syderio.localcache;

/**
 * A store of values by key. EMPTY keeps nothing.
 */
public interface CacheManager<T> {

	@SuppressWarnings("rawtypes")
	CacheManager EMPTY = new CacheManager() {
		@Override
		public Object get(String key) {
			return null;
		}

		@Override
		public void put(String key, Object value) {
		}

		@Override
		public void remove(String key) {
		}
	};

	T get(String key);

	void put(String key, T value);

	void remove(String key);
}
