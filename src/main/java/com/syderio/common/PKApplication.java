package com.syderio.common;

import android.app.Application;

import com.syderio.test.PokerCardMng;

/**
 * Application base: keeps the instance in app, the screen size, the table layout class
 * (solution2) and the image manager.
 */
public class PKApplication extends Application {
	public static PKApplication app;

	public static int GESTURE_THRESHOLD_DP;

	private int width;
	private int height;
	private int solution2 = -1;
	private PKRemoteImageManager imageManager;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public void initSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The longer side: the game tables are landscape.
	 */
	public int getWidth2() {
		return Math.max(width, height);
	}

	/**
	 * The shorter side.
	 */
	public int getHeight2() {
		return Math.min(width, height);
	}

	public void setSolution2(int solution2) {
		this.solution2 = solution2;
	}

	public int getSolution2() {
		return solution2;
	}

	public void setImageManager(PKRemoteImageManager imageManager) {
		this.imageManager = imageManager;
	}

	public PKRemoteImageManager getImageManager() {
		return imageManager;
	}

	public PokerCardMng getPokerCard() {
		return PokerCardMng.getInstance();
	}

	public int getCardStyle() {
		return 0;
	}

	/**
	 * The card bitmaps are made again in the current style.
	 */
	public void switchCardStyle() {
		if (getPokerCard() != null) {
			getPokerCard().clearCache();
		}
	}
}
