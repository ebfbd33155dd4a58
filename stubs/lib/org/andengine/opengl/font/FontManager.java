// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
	private final List<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}

	public void unloadFont(final Font pFont) {
		this.mFontsManaged.remove(pFont);
	}

	public boolean isFontLoaded(final Font pFont) {
		return this.mFontsManaged.contains(pFont);
	}
}
