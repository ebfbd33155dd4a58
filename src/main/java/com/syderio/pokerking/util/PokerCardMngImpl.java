package com.syderio.pokerking.util;

import com.syderio.common.PkBitmapHolder;
import com.syderio.common.PokerCard;
import com.syderio.test.PokerCardMng;

import java.util.HashMap;
import java.util.Map;

/**
 * The card holders by name.
 */
public class PokerCardMngImpl extends PokerCardMng {
	private final Map<String, PkBitmapHolder> cards = new HashMap<String, PkBitmapHolder>();

	@Override
	public synchronized PkBitmapHolder getCard(String name) {
		PkBitmapHolder holder = cards.get(name);
		if (holder == null) {
			holder = new PkBitmapHolder(null);
			cards.put(name, holder);
		}
		return holder;
	}

	@Override
	public PkBitmapHolder getCard(PokerCard card) {
		return getCard(card.getCard() + "_" + card.getSuit());
	}

	@Override
	public synchronized void clearCache() {
		cards.clear();
	}

	@Override
	public synchronized void clearCache2() {
		cards.clear();
	}

	@Override
	public void clearRef() {
	}
}
