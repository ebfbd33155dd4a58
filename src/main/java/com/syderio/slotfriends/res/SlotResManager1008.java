/*
 * Registers eight four-frame strips for slot 1008 and lengthens its win animation time.
 */
package com.syderio.slotfriends.res;

/**
 * Slot 1008 (the jungle): the tiles of its fire and win animations.
 */
public class SlotResManager1008 extends SlotResManager {
	public SlotResManager1008() {
		tiles.put("fire.png", new int[] { 4, 1 });
		tiles.put("fire_big.png", new int[] { 4, 1 });
		tiles.put("fire_mid.png", new int[] { 4, 1 });
		tiles.put("fire_small.png", new int[] { 4, 1 });
		tiles.put("win_big.png", new int[] { 4, 1 });
		tiles.put("win_big2.png", new int[] { 4, 1 });
		tiles.put("win_mid.png", new int[] { 4, 1 });
		tiles.put("win_small.png", new int[] { 4, 1 });
		// The base constructor has already run, so this replaces its 100.
		config.put("WIN_ANIMATION_TIME", 120);
	}
}
