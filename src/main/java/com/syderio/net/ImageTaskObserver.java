package com.syderio.net;

/**
 * Told when an image of NetImageLib is loaded or has failed.
 */
public interface ImageTaskObserver {

	void onFinish(NetImageLib.Task task);

	void onFailed(NetImageLib.Task task);
}
