// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.color.Color;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		FontFactory.sAssetBasePath = pAssetBasePath;
	}

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize) {
		return FontFactory.create(pFontManager, pTextureManager, pTextureWidth, pTextureHeight, pTypeface, pSize, true, android.graphics.Color.WHITE);
	}

	/** @param pColor packed ARGB, as android.graphics.Color. */
	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pFontManager, pTypeface, pSize, pAntiAlias, FontFactory.toColor(pColor));
	}

	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, FontFactory.sAssetBasePath + pAssetPath);
		return FontFactory.create(pFontManager, pTextureManager, pTextureWidth, pTextureHeight, typeface, pSize, pAntiAlias, pColor);
	}

	private static Color toColor(final int pColor) {
		return new Color(android.graphics.Color.red(pColor) / 255f, android.graphics.Color.green(pColor) / 255f, android.graphics.Color.blue(pColor) / 255f, android.graphics.Color.alpha(pColor) / 255f);
	}
}
