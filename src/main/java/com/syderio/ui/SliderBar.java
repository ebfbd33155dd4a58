/*
 * Keeps an amount clamped to [min, max]. A touch near the track sets it in proportion to the
 * position; any other touch goes on to the OK and Cancel buttons through PkContainer. The slider
 * sends each button's click again as its own event. doDraw paints the label, the amount, the
 * track, the thumb and then both buttons.
 */
package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.syderio.pokerengin.R;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.TouchEvent;
import com.syderio.ui.utils.I18NUtil;
import com.syderio.common.PKUtils;

/**
 * A slider for an amount between a minimum and a maximum, with a label; dragging on its track
 * sets the amount. Sends "FINISHED" when the amount is confirmed (OK) and "CANCEL" when given up.
 */
public class SliderBar extends PkContainer {
	private String label;
	private double max;
	private long min;
	private double value;
	private final Bitmap track;
	private final Bitmap thumb;
	private final PkButton ok;
	private final PkButton cancel;

	public SliderBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
		touchable = true;
		track = PkResouceMng.getInst().getResBitmap("slider_track", true);
		thumb = PkResouceMng.getInst().getResBitmap("slider_thumb", true);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(PkResouceMng.getTypeface());
		// The buttons are placed from rect as it is now, at 69% and 85% of the width; a later
		// moveToPoint on the slider shifts them along with it.
		cancel = button(I18NUtil.s(R.string.gametable_cancel), 0.69f, "CANCEL");
		ok = button(I18NUtil.s(R.string.gametable_ok), 0.85f, "FINISHED");
	}

	private PkButton button(String text, float x, final String event) {
		PkButton b = new PkButton(gameUi, text, false, rect.width * 0.14f, rect.height * 0.75f);
		b.moveToPoint(rect.x + rect.width * x, rect.y + rect.height * 0.125f);
		b.addEventListener("CLICK", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event e) {
				// A fresh event is sent from the slider itself, so listeners added to the slider
				// receive it rather than the button's listeners.
				return dispatchEvent(new Event(event));
			}
		});
		addChild(b);
		return b;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDiff(double max, long min) {
		this.max = max;
		this.min = min;
		// Clamps the current value into the new range, dropping any fraction: a value of 250
		// becomes 200 after setDiff(200, 50).
		setValue((long) value);
	}

	/**
	 * The value is kept between the minimum and the maximum.
	 */
	public void setValue(long value) {
		// If min exceeds max, min wins: with min 100 and max 50, a value of 70 becomes 100.
		this.value = Math.max(min, Math.min(max, value));
	}

	public double getValue() {
		return value;
	}

	private float trackX() {
		return rect.x + rect.width * 0.27f;
	}

	private float trackWidth() {
		return rect.width * 0.4f;
	}

	@Override
	public boolean onTouch(TouchEvent event) {
		float x = event.x - trackX();
		// Eight pixels of slack past each end snap to min or max. Every touch action sets the
		// value, which is what makes dragging work. With a track 400 wide, a touch 100 in, min 0
		// and max 1000, the value becomes 250.
		if (x >= -8 && x <= trackWidth() + 8) {
			float part = Math.max(0, Math.min(1, x / trackWidth()));
			setValue(Math.round(min + (max - min) * part));
			return true;
		}
		return super.onTouch(event);
	}

	@Override
	protected void doDraw(Canvas canvas) {
		paint.setTextSize(rect.height * 0.32f);
		canvas.drawText(label == null ? "" : label, rect.x + rect.width * 0.01f, rect.y + rect.height * 0.42f, paint);
		canvas.drawText(PKUtils.formatCoinAll((long) value), rect.x + rect.width * 0.01f, rect.y + rect.height * 0.85f, paint);
		float cy = rect.y + rect.height / 2;
		canvas.drawBitmap(track, null, new RectF(trackX(), cy - 4, trackX() + trackWidth(), cy + 4), null);
		// With max at or below min the thumb sits at the right end, which also avoids dividing by
		// zero.
		float part = max > min ? (float) ((value - min) / (max - min)) : 1;
		float tx = trackX() + trackWidth() * part;
		// The thumb's radius is half of whichever is smaller, the bitmap width or 80% of the bar
		// height.
		float r = Math.min(thumb.getWidth(), rect.height * 0.8f) / 2;
		canvas.drawBitmap(thumb, null, new RectF(tx - r, cy - r, tx + r, cy + r), null);
		// PkContainer does not draw its children, so the buttons are drawn here.
		ok.onDraw(canvas);
		cancel.onDraw(canvas);
	}
}
