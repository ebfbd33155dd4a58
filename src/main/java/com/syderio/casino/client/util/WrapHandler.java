package com.syderio.casino.client.util;

import com.syderio.common.http.QAsyncHandler;

/**
 * The socket client's name for com.syderio.common.WrapHandler.
 */
public abstract class WrapHandler<T> extends com.syderio.common.WrapHandler<T> {

	public WrapHandler(QAsyncHandler<T> wrapped) {
		super(wrapped);
	}
}
