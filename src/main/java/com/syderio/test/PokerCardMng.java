package com.syderio.test;

import com.syderio.common.PkBitmapHolder;
import com.syderio.common.PokerCard;

/**
 * The card bitmaps of the app, shared by the screens that show cards.
 */
public abstract class PokerCardMng {
	private static PokerCardMng instance;

	public static void stetInstance(PokerCardMng mng) {
		instance = mng;
	}

	public static PokerCardMng getInstance() {
		return instance;
	}

	/**
	 * The card named as the server writes it in a best hand.
	 */
	public abstract PkBitmapHolder getCard(String name);

	public abstract PkBitmapHolder getCard(PokerCard card);

	/**
	 * Drops every card bitmap.
	 */
	public abstract void clearCache();

	/**
	 * Drops the bitmaps made for the previous screen size.
	 */
	public abstract void clearCache2();

	/**
	 * Forgets which views hold the cards, before a game screen opens.
	 */
	public abstract void clearRef();
}
