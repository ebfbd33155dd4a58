/*
 * Callbacks around a Loadingable view's load: one at its start, one at its end.
 */
package com.syderio.pokerking.widget;

public interface LoadingListener {

	void onLoadStart();

	void onLoadComplete();
}
