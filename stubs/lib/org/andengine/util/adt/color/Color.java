// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.util.adt.color;

/** A colour: red, green, blue and alpha from 0 to 1, kept as the entities are given them. */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final Color pColor) {
		this(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void set(final float pRed, final float pGreen, final float pBlue) {
		this.set(pRed, pGreen, pBlue, this.mAlpha);
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public void set(final Color pColor) {
		this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	@Override
	public boolean equals(final Object pObject) {
		if (!(pObject instanceof Color)) {
			return false;
		}
		final Color color = (Color) pObject;
		return this.mRed == color.mRed && this.mGreen == color.mGreen && this.mBlue == color.mBlue && this.mAlpha == color.mAlpha;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(this.mRed) * 31 * 31 * 31 + Float.floatToIntBits(this.mGreen) * 31 * 31 + Float.floatToIntBits(this.mBlue) * 31 + Float.floatToIntBits(this.mAlpha);
	}
}
