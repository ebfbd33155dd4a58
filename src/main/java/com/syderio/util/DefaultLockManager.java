/*
 * A lock() call counts itself as a user under the map's monitor before it blocks on the key's
 * ReentrantLock. That keeps the entry from being removed while the thread waits, and threads
 * working with other keys stay free to use the map.
 */
package com.syderio.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock per key, made on first use and dropped when no thread holds or wants it.
 */
public class DefaultLockManager<T> implements LockManager<T> {
	private final Map<T, KeyLock> locks;

	private static class KeyLock {
		final ReentrantLock lock = new ReentrantLock();
		int users;
	}

	public DefaultLockManager(int initialCapacity) {
		locks = new HashMap<T, KeyLock>(initialCapacity);
	}

	@Override
	public void lock(T key) {
		KeyLock k;
		synchronized (locks) {
			k = locks.get(key);
			if (k == null) {
				k = new KeyLock();
				locks.put(key, k);
			}
			k.users++;
		}
		k.lock.lock();
	}

	@Override
	public void unlock(T key) {
		synchronized (locks) {
			KeyLock k = locks.get(key);
			if (k == null) {
				return;
			}
			k.lock.unlock();
			// Each lock() call adds one user, so each needs its own unlock(); the entry goes away
			// when the count reaches zero.
			if (--k.users == 0) {
				locks.remove(key);
			}
		}
	}
}
