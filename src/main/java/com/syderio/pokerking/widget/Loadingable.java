package com.syderio.pokerking.widget;

/**
 * A view that loads its content and tells when.
 */
public interface Loadingable {

	boolean isInLoading();

	void setLoadingListener(LoadingListener listener);
}
