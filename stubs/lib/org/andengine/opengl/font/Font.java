// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.util.adt.color.Color;

/** Keeps its typeface, size and colour. No glyphs are made: text is measured at 0.6 x size a character and 1.2 x size a line. */
public class Font {
	private final FontManager mFontManager;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final Color mColor;

	public Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final Color pColor) {
		this.mFontManager = pFontManager;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = new Color(pColor);
	}

	public void load() {
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mFontManager.unloadFont(this);
	}

	public Typeface getTypeface() {
		return this.mTypeface;
	}

	public float getSize() {
		return this.mSize;
	}

	public boolean isAntiAlias() {
		return this.mAntiAlias;
	}

	public Color getColor() {
		return this.mColor;
	}

	public float getLineHeight() {
		return this.mSize * 1.2f;
	}

	public float measureText(final CharSequence pText) {
		return pText.length() * this.mSize * 0.6f;
	}
}
