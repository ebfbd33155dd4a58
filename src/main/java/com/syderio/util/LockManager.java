package com.syderio.util;

/**
 * Locks by key: one thread at a time holds the lock of a key.
 */
public interface LockManager<T> {

	void lock(T key);

	void unlock(T key);
}
