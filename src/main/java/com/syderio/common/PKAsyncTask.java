/*
 * Runs a task once. execute marks it RUNNING and calls onPreExecute on the caller's thread, hands
 * doInBackground to ThreadUtil, then posts onPostExecute through PKUtils.
 */
package com.syderio.common;

/**
 * An AsyncTask-like task: doInBackground runs on a worker thread, onPostExecute on the UI thread.
 */
public abstract class PKAsyncTask<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private volatile Status status = Status.PENDING;

	public final Status getStatus() {
		return status;
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final PKAsyncTask<Params, Progress, Result> execute(final Params... params) {
		// A second execute throws, even after the task is FINISHED.
		if (status != Status.PENDING) {
			throw new IllegalStateException("task already " + status);
		}
		status = Status.RUNNING;
		onPreExecute();
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, nothing is posted and the status stays RUNNING.
				final Result result = doInBackground(params);
				PKUtils.post(new Runnable() {
					@Override
					public void run() {
						// FINISHED is set only here, just before onPostExecute runs.
						status = Status.FINISHED;
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
