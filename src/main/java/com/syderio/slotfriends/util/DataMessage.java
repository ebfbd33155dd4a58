package com.syderio.slotfriends.util;

/**
 * The value that an EmitterEntity hands on with an event (a bet, a number of lines).
 */
public class DataMessage {
	public final int value;

	public DataMessage(int value) {
		this.value = value;
	}
}
