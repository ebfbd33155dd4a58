/*
 * Draws a button bitmap stretched over its rect with a centred label. A checkable button instead
 * draws a square box whose bitmap follows checked. A finger lift becomes a CLICK event for
 * listeners. Touches never toggle checked; callers set it.
 */
package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.syderio.ui.event.Event;
import com.syderio.ui.event.TouchEvent;

/**
 * A button of the table with a word on it; sends "CLICK" when a touch ends on it. A checkable one
 * shows a box that is on or off before its word.
 */
public class PkButton extends PkSprite {
	private String text;
	private boolean checkable;
	private boolean checked;
	private final Bitmap up;
	private final Bitmap off;

	public PkButton(GameUi ui, String text, boolean checkable, float width, float height) {
		super(ui);
		this.text = text;
		this.checkable = checkable;
		touchable = true;
		up = PkResouceMng.getInst().getResBitmap(checkable ? "chk_on" : "btn", true);
		// Only a checkable button has an off bitmap; a plain one draws up in every state.
		off = checkable ? PkResouceMng.getInst().getResBitmap("chk_off", true) : null;
		setSize(width, height);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(PkResouceMng.getBoldTypeface());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void doDraw(Canvas canvas) {
		paint.setTextSize(rect.height * 0.45f);
		// This baseline centres the glyphs vertically: ascent is negative, so subtracting half of
		// ascent + descent moves the baseline below the middle.
		float textY = rect.y + rect.height / 2 - (paint.descent() + paint.ascent()) / 2;
		if (checkable) {
			float box = rect.height * 0.6f;
			float top = rect.y + (rect.height - box) / 2;
			canvas.drawBitmap(checked ? up : off, null, new RectF(rect.x, top, rect.x + box, top + box), null);
			// The label is centred in the width to the right of the box, from rect.x + box to the
			// right edge.
			canvas.drawText(text, rect.x + box + (rect.width - box) / 2, textY, paint);
		} else {
			canvas.drawBitmap(up, null, new RectF(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height), null);
			canvas.drawText(text, rect.x + rect.width / 2, textY, paint);
		}
	}

	@Override
	public boolean onTouch(TouchEvent event) {
		if (event.action == MotionEvent.ACTION_UP) {
			dispatchEvent(new Event("CLICK"));
		}
		// Returns true for every action, including down and move, while only the lift sends CLICK.
		return true;
	}
}
