package com.syderio.common.http;

public interface QAsyncStringHandler extends QAsyncHandler<String> {
}
