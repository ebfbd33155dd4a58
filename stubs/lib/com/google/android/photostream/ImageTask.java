// Stand-in for the photostream sample's ImageTask (not a published library): AsyncTask-like, doInBackground on a worker thread, onPostExecute or onCancelled on the UI thread.
package com.google.android.photostream;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class ImageTask<Params, Progress, Result> {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Future<?> future;

	public abstract Result doInBackground(Params... params);

	public void onPostExecute(Result result) {
	}

	public void onCancelled() {
	}

	public final synchronized ImageTask<Params, Progress, Result> execute(final Params... params) {
		future = executor.submit(new Runnable() {
			@Override
			public void run() {
				final Result result = cancelled ? null : doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return future == null || future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
