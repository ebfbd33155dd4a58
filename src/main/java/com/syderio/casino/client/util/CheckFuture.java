package com.syderio.casino.client.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The result of an asynchronous call, for a thread that waits for it.
 */
public class CheckFuture<T> {
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile T data;
	private volatile boolean success;
	private volatile Throwable failure;

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setSuccess() {
		success = true;
		done.countDown();
	}

	public void setFailure(Throwable failure) {
		this.failure = failure;
		done.countDown();
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Waits until success or failure is set, or the time is up. True if it was set.
	 */
	public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
		return done.await(timeout, unit);
	}
}
