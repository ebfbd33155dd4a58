/*
 * Hands out texture regions and per-slot settings from one replaceable instance. A scene installs
 * its own manager through changeManager before building, and later getInst or getInstance calls
 * read that instance. Subclasses add tile grids and override settings in their constructors.
 * getTextureRegion measures a picture once, picks a tiled or plain region from the tiles map and
 * caches it by name, while open decides between the slot folder and the raw resources.
 */
package com.syderio.slotfriends.res;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.syderio.common.PKApplication;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.util.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * The pictures and settings of the slot being played. A picture is the file of that name in the
 * slot's folder (RES_PATH, from the slot's zip), else the app's own raw resource "slot_<name>"
 * (the pictures the lobby needs). A tiled picture is cut into the columns and rows that the
 * manager of the slot gives it. Regions are made once per name.
 */
public class SlotResManager {
	/**
	 * Set from outside to the unpacked slot folder; while it is null only raw resources are tried.
	 */
	public static String RES_PATH;

	private static SlotResManager instance = new SlotResManager();

	protected final Map<String, Object> config = new HashMap<String, Object>();
	/** Tiled pictures: name → {columns, rows}. */
	protected final Map<String, int[]> tiles = new HashMap<String, int[]>();
	/**
	 * Cache keyed by picture name, guarded by getTextureRegion's lock.
	 */
	private final Map<String, ITextureRegion> regions = new HashMap<String, ITextureRegion>();

	public SlotResManager() {
		config.put("WIN_ANIMATION_TIME", 100);
		config.put("SPIN_WIN_TEXT_SIZE", 28);
		config.put("POP_JACKPOT_FONT", FontEnum.Bold);
		config.put("POP_JACKPOT_FONT_SIZE", 48);
		config.put("POP_JACKPOT_TEXT_POS", new Point(250, 80));
		config.put("POP_JACKPOT_FONT_COLOR", Color.WHITE);
		// The reel symbols: nine tiles side by side in one row.
		tiles.put("symbols.png", new int[] { 9, 1 });
	}

	public static SlotResManager getInstance() {
		return instance;
	}

	public static SlotResManager getInst() {
		return instance;
	}

	public static void changeManager(SlotResManager manager, BaseGameScene scene) {
		instance = manager;
	}

	public synchronized ITextureRegion getTextureRegion(String name) {
		ITextureRegion region = regions.get(name);
		if (region == null) {
			BitmapFactory.Options size = measure(name);
			int[] grid = tiles.get(name);
			region = grid == null ? new TextureRegion(size.outWidth, size.outHeight)
					: new TiledTextureRegion(size.outWidth, size.outHeight, grid[0], grid[1]);
			regions.put(name, region);
		}
		return region;
	}

	public ITiledTextureRegion getTiledTextureRegion(String name) {
		// The name needs a tiles entry; without one the cached region is plain and this cast
		// throws ClassCastException.
		return (ITiledTextureRegion) getTextureRegion(name);
	}

	public Object getConfig(String key) {
		return config.get(key);
	}

	private BitmapFactory.Options measure(String name) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Reads only the header for width and height, without allocating pixels.
		o.inJustDecodeBounds = true;
		try {
			InputStream in = open(name);
			try {
				BitmapFactory.decodeStream(in, null, o);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("no picture " + name, e);
		}
		// BitmapFactory leaves the width non-positive when the stream holds no decodable image.
		if (o.outWidth <= 0) {
			throw new IllegalStateException("not a picture: " + name);
		}
		return o;
	}

	private InputStream open(String name) throws IOException {
		File file = new File(RES_PATH == null ? "" : RES_PATH, name);
		if (RES_PATH != null && file.isFile()) {
			return new FileInputStream(file);
		}
		// Falls back to the raw resource named after the file without its extension, e.g.
		// "symbols.png" becomes slot_symbols; a name without a dot makes substring throw.
		String raw = "slot_" + name.substring(0, name.lastIndexOf('.'));
		Resources res = PKApplication.app.getResources();
		int id = res.getIdentifier(raw, "raw", PKApplication.app.getPackageName());
		// getIdentifier returns 0 when no such resource exists.
		if (id == 0) {
			throw new IOException("no picture " + file);
		}
		return res.openRawResource(id);
	}
}
