// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.font;

/** No glyphs are made here, so it has no fonts to manage. */
public class FontManager {
}
