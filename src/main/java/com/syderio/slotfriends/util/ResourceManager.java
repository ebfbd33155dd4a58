/*
 * Keeps one process-wide font cache tied to a game activity. init must run first to set the
 * activity. After that, getFont builds each typeface and size once and reuses it.
 */
package com.syderio.slotfriends.util;

import android.graphics.Typeface;

import com.syderio.slotfriends.constant.FontEnum;

import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The fonts of the slot screens, made with the engine of the activity given to init.
 */
public class ResourceManager {
	private static final ResourceManager instance = new ResourceManager();

	private BaseGameActivity activity;
	private final Map<String, Font> fonts = new HashMap<String, Font>();

	public static ResourceManager getInstance() {
		return instance;
	}

	public synchronized void init(BaseGameActivity activity) {
		// Setting a new activity drops every cached font, so later requests build fonts with the
		// new activity's managers.
		this.activity = activity;
		fonts.clear();
	}

	/**
	 * One shared font per typeface and size.
	 */
	public synchronized Font getFont(FontEnum type, int size) {
		// Size is part of the key, so Bold at 24 and Bold at 32 are separate entries.
		String key = type + "/" + size;
		Font font = fonts.get(key);
		if (font == null) {
			font = newFont(type, size, 512);
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * Not cached: each call makes and loads a new square texture that is textureSize pixels on
	 * each side.
	 */
	public Font newFont(FontEnum type, int size, int textureSize) {
		Font font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), textureSize, textureSize,
				type == FontEnum.Bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT, size);
		font.load();
		return font;
	}
}
