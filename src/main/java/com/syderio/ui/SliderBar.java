package com.syderio.ui;

/**
 * A slider for an amount between a minimum and a maximum, with a label; sends "FINISHED" when the
 * amount is confirmed and "CANCEL" when given up.
 */
public class SliderBar extends PkSprite {
	private String label;
	private double max;
	private long min;
	private double value;

	public SliderBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDiff(double max, long min) {
		this.max = max;
		this.min = min;
		setValue((long) value);
	}

	/**
	 * The value is kept between the minimum and the maximum.
	 */
	public void setValue(long value) {
		this.value = Math.max(min, Math.min(max, value));
	}

	public double getValue() {
		return value;
	}
}
