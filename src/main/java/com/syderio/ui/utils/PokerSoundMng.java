package com.syderio.ui.utils;

/**
 * The table's sounds.
 */
public class PokerSoundMng {

	public static void playNewCard() {
	}
}
