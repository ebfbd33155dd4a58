package com.syderio.casino.client.util;

import com.syderio.common.http.QAsyncHandler;

/**
 * Turns a result of type S into one of type R with doSuccess and hands it to the wrapped handler
 * (which may be null). If doSuccess throws, the wrapped handler gets that error instead.
 */
public abstract class WrapResultHandler<S, R> implements QAsyncHandler<S> {
	private QAsyncHandler<R> wrapped;

	public WrapResultHandler(QAsyncHandler<R> wrapped) {
		this.wrapped = wrapped;
	}

	public abstract R doSuccess(S result, Object cookie) throws Exception;

	@Override
	public void onCompleted(int status, S result, Object cookie) {
		R r;
		try {
			r = doSuccess(result, cookie);
		} catch (Throwable e) {
			onThrowable(e, cookie);
			return;
		}
		if (wrapped != null) {
			wrapped.onCompleted(status, r, cookie);
		}
	}

	@Override
	public void onThrowable(Throwable t, Object cookie) {
		if (wrapped != null) {
			wrapped.onThrowable(t, cookie);
		}
	}
}
