package com.syderio.common.http;

/**
 * Callback of an asynchronous request: the status (200 for a socket reply), the result and the
 * cookie given with the request.
 */
public interface QAsyncHandler<T> {

	void onCompleted(int status, T result, Object cookie);

	void onThrowable(Throwable t, Object cookie);
}
