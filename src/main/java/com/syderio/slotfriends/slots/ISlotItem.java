package com.syderio.slotfriends.slots;

/**
 * A lobby tile of one slot.
 */
public interface ISlotItem<T> {
	T getSlot();

	int getTag();

	void onClick();
}
