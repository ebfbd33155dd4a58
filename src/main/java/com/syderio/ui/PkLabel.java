/*
 * Holds one line of text and paints it inside its rectangle, aligned by the anchor bits. Each
 * setter that can change the needed size calls fit(), which only ever grows the rectangle to the
 * measured text and the minimum size, and only while auto-expanding is on. doDraw measures the
 * text again on each draw.
 */
package com.syderio.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text in its rectangle, placed by the anchor bits (1 centre, 8 right; 2 middle,
 * 0x20 bottom). With auto-expanding on, the rectangle grows to fit the text, down to the minimum
 * size.
 */
public class PkLabel extends PkSprite {
	private String text;
	private boolean autoExpanding;
	private int minWidth;
	private int minHeight;

	public PkLabel(HoldemUi ui, String text, Paint paint, float width, float height, int anchor) {
		super(ui);
		// A null paint keeps the sprite's own default Paint.
		if (paint != null) {
			this.paint = paint;
		}
		this.anchor = anchor;
		// autoExpanding is still false here, so the fit() in setText does nothing; the rectangle
		// grows only once setAutoExpanding(true) is called.
		setSize(width, height);
		setText(text);
	}

	public void setAutoExpanding(boolean autoExpanding) {
		this.autoExpanding = autoExpanding;
		fit();
	}

	public void setMinDim(int minWidth, int minHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		fit();
	}

	public void setText(String text) {
		this.text = text;
		fit();
	}

	private void fit() {
		if (!autoExpanding || text == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float w = Math.max(paint.measureText(text), minWidth);
		float h = Math.max(fm.descent - fm.ascent, minHeight);
		// Each side takes the larger of its current and its needed size, so a shorter text never
		// shrinks the label: a 100x30 rectangle with text measuring 140 becomes 140x30 if the font
		// height is below 30.
		setSize(Math.max(rect.width, w), Math.max(rect.height, h));
	}

	@Override
	protected void doDraw(Canvas canvas) {
		if (text == null) {
			return;
		}
		float w = paint.measureText(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		float x = rect.x;
		// Centre is tested before right, so a label with both bits set is centred; for example a
		// width of 100 and text of 40 start at x + 30.
		if ((anchor & 1) == 1) {
			x += (rect.width - w) / 2;
		} else if ((anchor & 8) == 8) {
			x += rect.width - w;
		}
		float top = rect.y;
		if ((anchor & 2) == 2) {
			top += (rect.height - h) / 2;
		} else if ((anchor & 0x20) == 0x20) {
			top += rect.height - h;
		}
		// drawText places the baseline, and ascent is negative, so top - ascent puts the top of
		// the glyphs at top.
		canvas.drawText(text, x, top - fm.ascent, paint);
	}
}
