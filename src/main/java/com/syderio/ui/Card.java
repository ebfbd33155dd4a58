package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syderio.common.PKApplication;
import com.syderio.common.PokerCard;
import com.syderio.ui.animations.MoveAnimation;

/**
 * A card on the table, drawn from the app's card bitmaps (PokerCard.NULL shows the back).
 * frameSelector tells the card style (DEFAULT_FRAME_SELECTOR or COLOR_FRAME_SELECTOR, four suit
 * colours).
 */
public class Card extends PkSprite {
	public static final int DEFAULT_FRAME_SELECTOR = 0;
	public static final int COLOR_FRAME_SELECTOR = 1;
	public static int frameSelector = DEFAULT_FRAME_SELECTOR;

	private static final Paint EDGE = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		EDGE.setStyle(Paint.Style.STROKE);
		EDGE.setColor(Color.DKGRAY);
	}

	private PokerCard card = PokerCard.NULL;

	/**
	 * A card takes 6% of the background width, with the proportions of a playing card.
	 */
	public Card(HoldemUi ui) {
		super(ui);
		float width = ui.getBackgroundWidth() * 0.06f;
		setSize(width, width * 1.4f);
		paint.setFilterBitmap(true);
	}

	public void setCard(PokerCard card) {
		this.card = card;
	}

	public PokerCard getCard() {
		return card;
	}

	/**
	 * Slides the card from the top centre of the table to (x, y).
	 */
	public void dealCard(float x, int y) {
		MoveAnimation deal = new MoveAnimation(gameUi, this);
		deal.setAnimationTime(200);
		deal.setStartingPosition(gameUi.getBackgroundWidth() / 2, -rect.height);
		deal.setDestination(x, y);
		deal.play();
	}

	@Override
	protected void doDraw(Canvas canvas) {
		Bitmap b = card == null ? null : PKApplication.app.getPokerCard().getCard(card).getBitmap();
		if (b != null) {
			RectF r = new RectF(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
			canvas.drawBitmap(b, null, r, paint);
			canvas.drawRoundRect(r, rect.width * 0.08f, rect.width * 0.08f, EDGE);
		}
	}
}
