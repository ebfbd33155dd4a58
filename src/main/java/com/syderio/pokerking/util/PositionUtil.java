package com.syderio.pokerking.util;

/**
 * The old game table's positions for the current screen, through its ScreenSolution. Until one
 * is set, the screen size picks the design frame that fits it.
 */
public class PositionUtil {
	private static ScreenSolution screen;
	private static int screenWidth;

	public static void setScreen(ScreenSolution solution, String screenFlag) {
		screen = solution;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	/**
	 * Only the width is needed here (the solution keeps its own size).
	 */
	public static void setScreenheight(int height) {
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * The screen size in pixels. With no solution yet, one is chosen by the longer and shorter
	 * sides: 800x480 and up, else 480x320 and up, else 320x240.
	 */
	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		if (screen == null) {
			int longSide = Math.max(width, height);
			int shortSide = Math.min(width, height);
			if (longSide >= 800 && shortSide >= 480) {
				setScreen(new ScreenSolution800_480(), "800");
			} else if (longSide >= 480 && shortSide >= 320) {
				setScreen(new ScreenSolution480_320(), "480");
			} else {
				setScreen(new ScreenSolution320_240(), "320");
			}
		}
		screen.setScreenSize(width, height);
	}

	public static void setScreenSize(int width, int height, int maxPlayer) {
		setScreenSize(width, height);
		screen.setMaxPlayer(maxPlayer);
	}

	public static int getTableMaxPlayer() {
		return screen == null ? 5 : screen.getMaxPlayer();
	}

	public static int getMaxSupportPlayer() {
		return screen == null ? 5 : screen.getMaxSupportPlayer();
	}

	public static int getPlayerWidth() {
		return screen.getPlayerWidth();
	}

	public static int getPlayerHeight() {
		return screen.getPlayerHeight();
	}

	public static float getTableSeatX(int index) {
		return screen.getTableSeatX(index);
	}

	public static float getTableSeatY(int index) {
		return screen.getTableSeatY(index);
	}

	public static int getBlockViewWidth() {
		return screen.getBlockViewWidth();
	}

	public static int getBlockViewHeight() {
		return screen.getBlockViewHeight();
	}
}
