package com.syderio.pokerking.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.syderio.common.PKApplication;
import com.syderio.common.PkBitmapHolder;
import com.syderio.common.PokerCard;
import com.syderio.pokerkingprovip.R;
import com.syderio.test.PokerCardMng;
import com.syderio.ui.Card;

import java.util.HashMap;
import java.util.Map;

/**
 * The card bitmaps by name ("number_suit", numbers 2..14, suits 1..4 = clubs, diamonds, hearts,
 * spades): a face is the blank card with its rank and suit drawn on it, in red and black or, in
 * the colour style, four colours; anything else is the back.
 */
public class PokerCardMngImpl extends PokerCardMng {
	private static final String[] RANKS = { "", "", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };
	private static final String SUITS = " \u2663\u2666\u2665\u2660";
	private static final int[] TWO_COLORS = { 0, Color.BLACK, Color.RED, Color.RED, Color.BLACK };
	private static final int[] FOUR_COLORS = { 0, 0xff1a8a2a, 0xff1f5fd0, Color.RED, Color.BLACK };
	private final Map<String, PkBitmapHolder> cards = new HashMap<String, PkBitmapHolder>();

	@Override
	public synchronized PkBitmapHolder getCard(String name) {
		PkBitmapHolder holder = cards.get(name);
		if (holder == null) {
			holder = new PkBitmapHolder(draw(name));
			cards.put(name, holder);
		}
		return holder;
	}

	private static Bitmap draw(String name) {
		int number = 0;
		int suit = 0;
		try {
			String[] parts = name.split("_");
			number = Integer.parseInt(parts[0]);
			suit = Integer.parseInt(parts[1]);
		} catch (RuntimeException e) {
			// not a card: the back
		}
		if (number < 2 || number > 14 || suit < 1 || suit > 4) {
			return BitmapFactory.decodeResource(PKApplication.app.getResources(), R.raw.card_back_l);
		}
		Bitmap face = BitmapFactory.decodeResource(PKApplication.app.getResources(), R.raw.card_face_l)
				.copy(Bitmap.Config.ARGB_8888, true);
		float w = face.getWidth();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor((Card.frameSelector == Card.COLOR_FRAME_SELECTOR ? FOUR_COLORS : TWO_COLORS)[suit]);
		Canvas c = new Canvas(face);
		p.setTextSize(w * 0.36f);
		c.drawText(RANKS[number], w * 0.1f, w * 0.42f, p);
		p.setTextSize(w * 0.62f);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(SUITS.substring(suit, suit + 1), w / 2, face.getHeight() * 0.85f, p);
		return face;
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

	/**
	 * The holders are let go; a new screen gets its own.
	 */
	@Override
	public synchronized void clearRef() {
		cards.clear();
	}
}
