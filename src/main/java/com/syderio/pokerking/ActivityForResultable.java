package com.syderio.pokerking;

/**
 * A screen that hands its activity results to a listener.
 */
public interface ActivityForResultable {

	void addListener(ActivityForResultListener listener);
}
