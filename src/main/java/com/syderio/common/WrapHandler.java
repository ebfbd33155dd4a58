package com.syderio.common;

import com.syderio.common.http.QAsyncHandler;

/**
 * Runs doSuccess on a result, then hands the result on to the wrapped handler (which may be
 * null). If doSuccess throws, the wrapped handler gets that error instead.
 */
public abstract class WrapHandler<T> implements QAsyncHandler<T> {
	protected QAsyncHandler<T> wrapped;

	public WrapHandler(QAsyncHandler<T> wrapped) {
		this.wrapped = wrapped;
	}

	public abstract void doSuccess(T result, Object cookie) throws Exception;

	@Override
	public void onCompleted(int status, T result, Object cookie) {
		try {
			doSuccess(result, cookie);
		} catch (Throwable e) {
			onThrowable(e, cookie);
			return;
		}
		if (wrapped != null) {
			wrapped.onCompleted(status, result, cookie);
		}
	}

	@Override
	public void onThrowable(Throwable t, Object cookie) {
		if (wrapped != null) {
			wrapped.onThrowable(t, cookie);
		}
	}
}
