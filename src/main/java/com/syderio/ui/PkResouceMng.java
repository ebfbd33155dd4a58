/*
 * Picks which size variant of a raw bitmap resource to load for the current screen, decodes and
 * optionally caches those bitmaps, and keeps the screen size. initBmpRM, reached directly, through
 * preInit or through adjustOnSizeChange, places the screen in one ScreenResolution level by
 * comparing it with a table of reference sizes. getResBitmap then turns a base name into the raw
 * resource with that level's suffix, falling back to other levels. The level must be set before
 * any bitmap is loaded, because the resource lookup reads it.
 */
package com.syderio.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.syderio.common.PKApplication;

public class PkResouceMng {

	/**
	 * Created when the class loads; its contentResolver field reads PKApplication.app during
	 * construction, so that object must exist before getInst is first called.
	 */
	private static final PkResouceMng inst = new PkResouceMng();
	private static final int PRE_INIT_FLAG = 1;
	/**
	 * Chooses how isResolutionCompatible places a size between two reference levels;
	 * resolutionRull is never reassigned here, so AUTOFIT applies.
	 */
	public enum ResolutionRull {
		AUTOFIT, BIG, SMALL
	}
	/**
	 * Levels in ascending size; their ordinals index both RES_SUFFIX and SCREEN_RES_INFO, so the
	 * order must match those arrays.
	 */
	public enum ScreenResolution {
		SMALL, MEDIUM, LARGE, X_LARGE, XX_LARGE, XXX_LARGE
	}

	public static class ScreenResInfo {
		public int	screen_width;
		public int	screen_height;

		public ScreenResInfo(int w, int h) {
			this.screen_width = w;
			this.screen_height = h;
		}
	}
	/**
	 * Suffix for each level by ordinal: a LARGE lookup for name tries the raw resource name_l
	 * first.
	 */
	private final static String[] RES_SUFFIX = new String[] { "_s", "_m", "_l", "_xl", "_xxl", "_xxxl" };

	public static Typeface getTypeface() {
		return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	}

	public static Typeface getBoldTypeface() {
		return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
	}

	public static PkResouceMng getInst() {
		return inst;
	}

	private final BitmapCacheManager cache = new BitmapCacheManager();
	private ScreenResolution screenRes;
	public ScreenResInfo[] SCREEN_RES_INFO;
	private ContentResolver	contentResolver	= PKApplication.app.getContentResolver();
	private ResolutionRull	resolutionRull	= ResolutionRull.AUTOFIT;
	private int	screenHeight = 0;
	private int	screenWidth = 0;
	/**
	 * preInit passes this value, so it is true until some initBmpRM call records another
	 * orientation.
	 */
	private boolean	isLandscape	= true;
	public boolean isLandscape() {
		return isLandscape;
	}

	public BitmapCacheManager getCache() {
		return this.cache;
	}

	private int	initFlag	= 0;

	/**
	 * init bitmap Resource at pre init
	 */
	public void preInit(Activity activity) {
		// Only the first call classifies the screen; later calls return even if the display has
		// changed.
		if ((this.initFlag & PRE_INIT_FLAG) != 0) {
			return;
		}

		this.initFlag |= PRE_INIT_FLAG;
		Display display = activity.getWindowManager().getDefaultDisplay();
		initBmpRM(display.getWidth(), display.getHeight(), this.isLandscape());
	}

	public void initBmpRM(float width, float height, boolean bLandscpe) {
		// forceUpdate is false, so once a level exists this only records the orientation.
		initBmpRM(width, height, bLandscpe, false);
	}
	public BitmapDrawable getResBitmapDrawable(String bitmapResourceName, boolean cacheable) {
		Bitmap bmp = getResBitmap(bitmapResourceName, cacheable);

		if (bmp != null) {
			return new BitmapDrawable(bmp);
		}

		return null;
	}
	
	/**
	 * Returns the cached bitmap when cacheable and present, otherwise decodes the best-matching
	 * raw variant and, if cacheable, stores it under the base name. Every returned bitmap, cached
	 * ones included, gets its density set again.
	 */
	public Bitmap getResBitmap(String bitmapResourceName, boolean cacheable) {
		Bitmap bmp = null;


		if (bitmapResourceName == null) {
			throw new NullPointerException("ResourceName can't be null");
		}
		boolean isCached = false;
		if (cacheable) {
			if ((bmp = cache.getBitmap(bitmapResourceName)) != null) {
				isCached = true;

				// A recycled cached bitmap is an error rather than a reason to reload, so holders
				// of cacheable bitmaps must not recycle them.
				if (bmp.isRecycled()) {
					throw new RuntimeException("trying to use recycled cacheable: " + bitmapResourceName);
				}
			}

		}

		if (bmp == null) {
			bmp = createBitmapFromResource(bitmapResourceName);
		}

		if (bmp != null) {
			if (cacheable && !isCached) {
				cache.addBitmap(bitmapResourceName, bmp);
			}



			setBitmapDensity(bmp);
		}

		return bmp;
	}
	/**
	 * Failures come out as NullPointerException with the name: "File not found" when no variant
	 * exists, "Failed opening file" when decoding throws.
	 */
	private Bitmap createBitmapFromResource(String bitmapResourceName) {
		Uri imageUri = this.resUriBuilder(bitmapResourceName);

		if (imageUri != null) {
			try {
				return MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri);
			} catch (Exception e) {
				throw new NullPointerException("Failed opening file " + bitmapResourceName);
			}
		} else {
			throw new NullPointerException("File not found " + bitmapResourceName);
		}
	}

	public ScreenResolution getScreenRes() {
		return this.screenRes;
	}

	/**
	 * Tries the current level's suffix, then each smaller level down to SMALL, then each larger
	 * one, returning null if none exists. For LARGE with only btn_m and btn_xl present, the checks
	 * run _l, _l, _m, so btn_m is found before btn_xl is tried.
	 */
	private Uri resUriBuilder(String fileName) {
		int index = screenRes.ordinal();
		String resSuffix = RES_SUFFIX[index];
		boolean isExisting = isExist(fileName + resSuffix);
		if (isExisting) {
			return getUri(fileName, resSuffix);
		} else {

			int test_indexH = index;
			int test_indexP = index;

			while (test_indexH >= 0) {
				if (isExist(fileName + RES_SUFFIX[test_indexH])) {
					return getUri(fileName, RES_SUFFIX[test_indexH]);
				}
				test_indexH--;
			}
			while (test_indexP < RES_SUFFIX.length) {
				if (isExist(fileName + RES_SUFFIX[test_indexP])) {
					return getUri(fileName, RES_SUFFIX[test_indexP]);
				}
				test_indexP++;
			}
			return null;
		}
	}

	/**
	 * Any exception, a null bitmap included, is reported as false; getResBitmap ignores the
	 * result.
	 */
	public static boolean setBitmapDensity(Bitmap bitmap) {
		boolean result = false;
		try {
			bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	private Uri getUri(String fileName, String res_suffix) {
		Log.i("RES", fileName + res_suffix);
		String uri = "android.resource://[package]/raw/".replace("[package]", PKApplication.app.getPackageName());

		return Uri.parse(uri + fileName + res_suffix);
	}

	private boolean isExist(String filename) {
		// getIdentifier returns 0 when this package has no raw resource with that name.
		int id = PKApplication.app.getResources().getIdentifier(filename, "raw", PKApplication.app.getPackageName());
		if (id == 0) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Records the orientation on every call but recomputes the level only the first time or when
	 * forceUpdate is set. Width and height are matched to levels separately, and the chosen
	 * ordinal is passed to the application.
	 */
	public void initBmpRM(float width, float height, boolean bLandscape, boolean forceUpdate) {
		this.isLandscape = bLandscape;
		if (this.screenRes != null && !forceUpdate) {
			return;
		}

		this.SCREEN_RES_INFO = createScreenResInfo(bLandscape);

		int screenRes_width;
		int screenRes_height;
		float scale_w;
		float scale_h;
		ScreenResolution realRes_width;
		ScreenResolution realRes_height;

		// Takes the first level, smallest first, that accepts the width, or XXX_LARGE if none
		// does. Landscape width 800: SMALL and MEDIUM reject it as nearer their next widths, LARGE
		// accepts since 854 >= 800, so scale_w is 800/854, about 0.94.
		if (isResolutionCompatible(ScreenResolution.SMALL, width, true)) {
			realRes_width = ScreenResolution.SMALL;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.SMALL.ordinal()].screen_width;
		} else if (isResolutionCompatible(ScreenResolution.MEDIUM, width, true)) {
			realRes_width = ScreenResolution.MEDIUM;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.MEDIUM.ordinal()].screen_width;
		} else if (isResolutionCompatible(ScreenResolution.LARGE, width, true)) {
			realRes_width = ScreenResolution.LARGE;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.LARGE.ordinal()].screen_width;
		} else if (isResolutionCompatible(ScreenResolution.X_LARGE, width, true)) {
			realRes_width = ScreenResolution.X_LARGE;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.X_LARGE.ordinal()].screen_width;
		} else if (isResolutionCompatible(ScreenResolution.XX_LARGE, width, true)) {
			realRes_width = ScreenResolution.XX_LARGE;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.XX_LARGE.ordinal()].screen_width;
		} else {
			realRes_width = ScreenResolution.XXX_LARGE;
			screenRes_width = SCREEN_RES_INFO[ScreenResolution.XXX_LARGE.ordinal()].screen_width;
		}
		scale_w = width / screenRes_width;

		// Landscape height 480: SMALL and MEDIUM reject it, and LARGE accepts because 480 is below
		// the next height 640 and not past the midpoint, so scale_h is 1.0.
		if (isResolutionCompatible(ScreenResolution.SMALL, height, false)) {
			realRes_height = ScreenResolution.SMALL;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.SMALL.ordinal()].screen_height;
		} else if (isResolutionCompatible(ScreenResolution.MEDIUM, height, false)) {
			realRes_height = ScreenResolution.MEDIUM;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.MEDIUM.ordinal()].screen_height;
		} else if (isResolutionCompatible(ScreenResolution.LARGE, height, false)) {
			realRes_height = ScreenResolution.LARGE;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.LARGE.ordinal()].screen_height;
		} else if (isResolutionCompatible(ScreenResolution.X_LARGE, height, false)) {
			realRes_height = ScreenResolution.X_LARGE;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.X_LARGE.ordinal()].screen_height;
		} else if (isResolutionCompatible(ScreenResolution.XX_LARGE, height, false)) {
			realRes_height = ScreenResolution.XX_LARGE;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.XX_LARGE.ordinal()].screen_height;
		} else {
			realRes_height = ScreenResolution.XXX_LARGE;
			screenRes_height = SCREEN_RES_INFO[ScreenResolution.XXX_LARGE.ordinal()].screen_height;
		}
		scale_h = height / screenRes_height;

		// When the axes disagree, the level whose reference size is nearer the real size, measured
		// as distance of the ratio from 1, wins; ties go to the width level.
		if (realRes_width != realRes_height) {
			if (Math.abs(1.0f - scale_w) <= Math.abs(1.0f - scale_h)) {
				this.screenRes = realRes_width;
			} else {
				this.screenRes = realRes_height;
			}
		} else {
			this.screenRes = realRes_width;
		}
		

		
		PKApplication.app.setSolution2(this.screenRes.ordinal());
	}

	/**
	 * isH true makes each width larger than its height, false swaps them; sizes ascend with
	 * ordinal, which the smallest-first search relies on.
	 */
	private static ScreenResInfo[] createScreenResInfo(boolean isH) {
		ScreenResInfo[] sri = new ScreenResInfo[ScreenResolution.values().length];
		for (ScreenResolution reso : ScreenResolution.values()) {
			switch (reso) {
			case SMALL:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(400, 240);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(240, 400);
				}
				break;
			case MEDIUM:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(480, 320);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(320, 480);
				}
				break;
			case LARGE:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(854, 480);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(480, 854);
				}
				break;
			case X_LARGE:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(1024, 640);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(640, 1024);
				}
				break;
			case XX_LARGE:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(1280, 800);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(800, 1280);
				}
				break;
			case XXX_LARGE:
				if (isH) {
					sri[reso.ordinal()] = new ScreenResInfo(1920, 1200);
				} else {
					sri[reso.ordinal()] = new ScreenResInfo(1200, 1920);
				}
				break;
			default:
				break;
			}
		}

		return sri;
	}
	/**
	 * The last level always accepts. For widths, a level at least as large as value accepts at
	 * once. Otherwise AUTOFIT rejects once value reaches the next size or lies nearer to it than
	 * to the current one, BIG rejects only at or past the next size, and SMALL rejects anything
	 * below it.
	 */
	private boolean isResolutionCompatible(ScreenResolution sr, float value, boolean isWidth) {
		int nextSize;
		int currentSize;
		if (isWidth) {
			currentSize = SCREEN_RES_INFO[sr.ordinal()].screen_width;
			if (sr.ordinal() + 1 < ScreenResolution.values().length) {
				nextSize = SCREEN_RES_INFO[sr.ordinal() + 1].screen_width;
				if (currentSize >= value) {
					return true;
				}
			} else {
				nextSize = 0;
			}
		} else {
			currentSize = SCREEN_RES_INFO[sr.ordinal()].screen_height;
			if (sr.ordinal() + 1 < ScreenResolution.values().length) {
				nextSize = SCREEN_RES_INFO[sr.ordinal() + 1].screen_height;
			} else {
				nextSize = 0;
			}

		}
		if (nextSize == 0) {
			return true;
		}

		switch (this.resolutionRull) {
		case AUTOFIT:
			if (value - currentSize > nextSize - value || value >= nextSize) {
				return false;
			}

			break;
		case BIG:
			if (value >= nextSize) {
				return false;
			}
			break;
		case SMALL:
			if (value < nextSize) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Accepts only positive sizes that fit the orientation (landscape needs h <= w, portrait h >=
	 * w, a square passes either). Only a size different from the stored one is saved and forces a
	 * new level; true is returned only then.
	 */
	public boolean adjustOnSizeChange(int w, int h, boolean isLandscape) {
		boolean result = false;

		if (w > 0
				&& h > 0 
				&& (!isLandscape || h <= w) 
				&& (isLandscape || h >= w)) { 

			if (!(this.screenWidth == w && this.screenHeight == h)) {
				this.saveUpdateWidthHeight(w, h);

				// Update engine bitmap screenResolution
				this.initBmpRM(w, h, isLandscape, true);

				result = true;

			}
		}

		return result;
	}

	private boolean saveUpdateWidthHeight(int w, int h) {
		boolean result = false;

		if (w > 0 && h > 0) {
			this.screenWidth = w;
			this.screenHeight = h;

			PKApplication.app.initSize(this.screenWidth, this.screenHeight);

			result = true;
		}

		return result;
	}
	public int getScreenWidth() {
		return this.screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}
}
