package com.syderio.common;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "pk-worker");
			t.setDaemon(true);
			return t;
		}
	});

	private static final ExecutorService back = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "pk-back");
			t.setDaemon(true);
			t.setPriority(Thread.MIN_PRIORITY);
			return t;
		}
	});

	/**
	 * Runs the task on a worker thread.
	 */
	public static void execute(Runnable task) {
		pool.execute(task);
	}

	/**
	 * Runs the task on a worker thread.
	 */
	public static void run(Runnable task) {
		pool.execute(task);
	}

	/**
	 * Runs the task on the one low-priority background thread, after the tasks queued before.
	 */
	public static void backRun(Runnable task) {
		back.execute(task);
	}

	public static boolean isInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
