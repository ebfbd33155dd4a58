// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.font;

/** Keeps its size. No glyphs are made: text is measured at 0.6 x size a character and 1.2 x size a line. */
public class Font {
	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	/** Nothing is uploaded here. */
	public void load() {
	}

	public float getLineHeight() {
		return this.mSize * 1.2f;
	}

	public float measureText(final CharSequence pText) {
		return pText.length() * this.mSize * 0.6f;
	}
}
