/*
 * Sets out what every table layout must supply. Most members are abstract getters for coordinates,
 * sizes and font sizes, many of them per seat, that a subclass computes for its own frame. The
 * base holds only the mutable state that callers set: the size passed to setScreenSize and the
 * seat count, which stays 5 until setMaxPlayer changes it. PositionUtil creates the subclass from
 * the screen size, calls setScreenSize on it and forwards its own queries here.
 */
package com.syderio.pokerking.util;

/**
 * The positions of the old game table for one fixed design frame. Subclasses keep the real screen
 * size in ox/oy and centre their frame on it; maxPlayer is the table size (5 or 9).
 */
public abstract class ScreenSolution {
	protected int ox;
	protected int oy;
	/**
	 * The default 5 matches the value PositionUtil returns when no solution is set, so the table
	 * size is the same before and after one is chosen.
	 */
	protected int maxPlayer = 5;
	protected int screenWidth;
	protected int screenHeight;

	/**
	 * The size of the design frame.
	 */
	public void setScreenSize(int width, int height) {
		// Both values are stored unchanged, with no scaling or check. PositionUtil.setScreenSize
		// passes on the width and height it received.
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * No range is enforced: any int is kept and returned as it is by getMaxPlayer.
	 */
	public void setMaxPlayer(int maxPlayer) {
		this.maxPlayer = maxPlayer;
	}

	public int getMaxPlayer() {
		return maxPlayer;
	}

	public abstract String getResourcePath(String name);

	public abstract float getPublicChipsX();

	public abstract float getPublicChipsY();

	/**
	 * PositionUtil.getTableSeatX and getTableSeatY pass the seat index through unchanged.
	 */
	public abstract float getTableSeatX(int index);

	public abstract float getTableSeatY(int index);

	public abstract float getPrivateChipsX(int index);

	public abstract float getPrivateChipsY(int index);

	public abstract int getPublicPokerX(int index);

	public abstract int getPublicPokerY(int index);

	public abstract float getTableX();

	public abstract float getTableY();

	/**
	 * PositionUtil.getPlayerWidth and getPlayerHeight forward to these two.
	 */
	public abstract int getPlayerWidth();

	public abstract int getPlayerHeight();

	public abstract int getPlayerNameBarOffset();

	public abstract int getPrivatePokerOffsetX(int index);

	public abstract int getPrivatePokerOffsetY(int index);

	public abstract int getShowPokerOffset();

	public abstract int getMyPokerX();

	public abstract int getMyPokerY();

	public abstract int getPublicChipsLabelWidth();

	public abstract int getPublicChipsLabelHeight();

	public abstract int getPrivateChipsLabelWidth();

	public abstract int getPrivateChipsLabelHeight();

	public abstract float getPrivateChipsOffsetByLabel();

	public abstract float getPublicChipsOffsetByLabel();

	public abstract int getFontSize();

	public abstract int getCircleLabelWidth();

	public abstract int getKindLabelWidth();

	public abstract int getKindLabelHeight();

	public abstract float getKindBarX();

	public abstract float getKindBarY();

	public abstract float getSliderBarWidth();

	public abstract float getSliderBarHeight();

	public abstract float getSliderBarY();

	public abstract float getSliderBarTitleX();

	public abstract float getSliderTitleFontSize();

	public abstract float getSliderBarNumX();

	public abstract int getSliderButtonStartX();

	public abstract int getSliderButtonEndX();

	public abstract int getProgressWidth();

	public abstract int getProgressRectWidth();

	public abstract float getTipsX();

	public abstract float getTipsY();

	public abstract float getDealerX(int index);

	public abstract float getDealerY(int index);

	public abstract int getChatLabelMaxHeight();

	public abstract int getChatLabelMaxWidth();

	public abstract int getChatLabelMinHeight();

	public abstract int getChatLabelMinWidth();

	public abstract int getGiftWidth();

	public abstract int getGiftHeight();

	public abstract float getGiftOffsetX(int index);

	public abstract float getGiftOffsetY(int index);

	public abstract int getOffsetX();

	public abstract int getChatButtonX();

	public abstract int getChatButtonY();

	public abstract int getBlockChatButtonX();

	public abstract int getBlockChatButtonY();

	public abstract int getOtherChatX();

	public abstract int getOtherChatY();

	/**
	 * Each subclass supplies this limit itself, while maxPlayer is the settable field; with no
	 * solution set, PositionUtil returns 5 for both.
	 */
	public abstract int getMaxSupportPlayer();

	public abstract int getOtherChatMaxWidth();

	public abstract int getChatLabelTextSize();

	public abstract int getCameraTipsBarHeight();

	public abstract int getCameraTipsBarLabelX();

	public abstract int getCameraTipsBarWidth();

	public abstract int getCameraTipsBarCameraIconX();

	public abstract int getVIPX(int index);

	public abstract int getVIPY(int index);

	public abstract int getChatLabelX(int index);

	public abstract int getChatLabelY(int index);

	public abstract int getPreLabelX(int index);

	public abstract int getPreSelectLabelX(int index);

	public abstract int getPokerTipsLabelX();

	public abstract int getPokerTipsLabelY();

	public abstract int getNameFontSize();

	public abstract int getAddChipsLabelWidth();

	public abstract int getAddChipsLabelHeight();

	public abstract int getCameraTipsBarX();

	public abstract int getCameraTipsBarY();

	/**
	 * PositionUtil.getBlockViewWidth and getBlockViewHeight forward to these two.
	 */
	public abstract int getBlockViewWidth();

	public abstract int getBlockViewHeight();

	public abstract float getCMDButtonY();

	public abstract float getCMDButtonOkX();

	public abstract float getCMDButtonCancelX();

	public abstract float getCMDButtonSliderX();

	public abstract float getCMDButton1X();

	public abstract float getCMDButton2X();

	public abstract float getCMDButton3X();

	public abstract float getCMDButton4X();

	public abstract float getCMDButtonWidth();

	public abstract float getCMDTimerX();

	public abstract float getCMDTimerNumX();
}
