// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.text;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Keeps its string, split into lines (at '\n' and by the auto wrap), and is sized from the font's
 * measure. It holds at most its capacity of visible (non-whitespace) characters, by default the
 * length of the first string; more throws OutOfCharactersException, as the engine's buffer would.
 */
public class Text extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText = "";
	private AutoWrap mAutoWrap = AutoWrap.NONE;
	private float mAutoWrapWidth;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		final List<CharSequence> lines = this.splitLines(pText);
		int characters = 0;
		for (final CharSequence line : lines) {
			for (int i = 0; i < line.length(); i++) {
				if (!Character.isWhitespace(line.charAt(i))) {
					characters++;
				}
			}
		}
		if (characters > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
		}
		this.mText = pText;
		float widthMaximum = 0;
		for (final CharSequence line : lines) {
			// Here a line's width depends only on its length and the font size, never on which
			// characters it holds; AndEngine sums each glyph's advance instead.
			widthMaximum = Math.max(widthMaximum, this.mFont.measureText(line));
		}
		this.mWidth = this.mAutoWrap == AutoWrap.NONE ? widthMaximum : this.mAutoWrapWidth;
		this.mHeight = lines.size() * this.mFont.getLineHeight();
	}

	private List<CharSequence> splitLines(final CharSequence pText) {
		final List<CharSequence> lines = new ArrayList<CharSequence>();
		for (final String paragraph : pText.toString().split("\n", -1)) {
			if (this.mAutoWrap == AutoWrap.NONE) {
				lines.add(paragraph);
				continue;
			}
			final String[] parts = this.mAutoWrap == AutoWrap.WORDS ? paragraph.split(" ") : paragraph.split("");
			final String separator = this.mAutoWrap == AutoWrap.WORDS ? " " : "";
			String line = "";
			for (final String part : parts) {
				final String longer = line.length() == 0 ? part : line + separator + part;
				if (line.length() > 0 && this.mFont.measureText(longer) > this.mAutoWrapWidth) {
					lines.add(line);
					line = part.trim();
				} else {
					line = longer;
				}
			}
			lines.add(line);
		}
		return lines;
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		this.mAutoWrap = pAutoWrap;
		this.setText(this.mText);
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.setText(this.mText);
	}

	/** The alignment is not kept: nothing is drawn. */
	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
	}
}
