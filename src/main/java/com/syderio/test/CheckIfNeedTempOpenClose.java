package com.syderio.test;

/**
 * A panel that closes for a while (for instance while a dialog covers the table) and opens again
 * afterwards if it was open.
 */
public interface CheckIfNeedTempOpenClose {

	void close();

	void checkIfNeedTempClose();

	void checkIfNeedTempOpen();

	boolean isOpen();
}
