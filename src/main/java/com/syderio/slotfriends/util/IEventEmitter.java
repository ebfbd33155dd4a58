package com.syderio.slotfriends.util;

/**
 * A cell that a list hands its touches to: the action ("began", "moved", "ended", "cancelled")
 * and a tap, at local coordinates.
 */
public interface IEventEmitter {
	void onTouch(String action, float x, float y);

	void onTap(float x, float y);
}
