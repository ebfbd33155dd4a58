/*
 * Supplies the pixel positions and sizes used to lay out a poker table screen on a fixed 480x320
 * design canvas, centred inside the real screen. setScreenSize works out offsetX and offsetY, and
 * most position getters add them to hand-placed design coordinates, so it should run before those
 * getters are used. Per-seat getters choose between a nine-seat table and a five-seat table using
 * the inherited maxPlayer, which setMaxPlayer caps at getMaxSupportPlayer(). Other getters return
 * offsets relative to a seat box, or fixed sizes and positions that are never shifted by the
 * centring offset.
 */
package com.syderio.pokerking.util;

public class ScreenSolution480_320 extends ScreenSolution {

    /**
     * Horizontal shift that centres the 480-wide layout on the real screen. It stays 0 until
     * setScreenSize runs, so getters called earlier return uncentred coordinates.
     */
    private int offsetX = 0;
    /**
     * Vertical counterpart of offsetX for the 320-high layout. No getter exposes it here, so
     * callers only see it inside the coordinates that add it.
     */
    private int offsetY = 0;

    /**
     * Keeps the real size in ox and oy but passes the fixed 480x320 to the superclass instead of w
     * and h, then splits the leftover space evenly. For an 800x480 screen, offsetX = (800 - 480) /
     * 2 = 160 and offsetY = (480 - 320) / 2 = 80. Integer division drops an odd pixel, so a width
     * of 481 gives 0. A screen smaller than the canvas gives a negative offset.
     */
    @Override
    public void setScreenSize(int w, int h) {

        this.ox = w;
        this.oy = h;

        super.setScreenSize(480, 320);
        offsetX = (w - 480) / 2;
        offsetY = (h - 320) / 2;
    }

    /**
     * Caps the seat count at getMaxSupportPlayer(), which is 9, so a request for 10 stores 9.
     * Smaller values, including zero or negatives, pass through unchanged.
     */
    @Override
    public void setMaxPlayer(int maxPlayer) {
        if (maxPlayer > getMaxSupportPlayer()) {
            super.setMaxPlayer(getMaxSupportPlayer());
        } else {
            super.setMaxPlayer(maxPlayer);
        }

    }

    /**
     * Images come from a folder named after this canvas size, so "table" becomes
     * "480_320/table.png". Through string concatenation, a null name yields "480_320/null.png".
     */
    @Override
    public String getResourcePath(String filename) {
        return "480_320/" + filename + ".png";
    }

    @Override
    public float getPublicChipsX() {
        return offsetX + 246;
    }

    /**
     * The pot sits 12 pixels lower on the nine-seat layout (87 against 75). Every other seat count
     * takes the 75 branch.
     */
    @Override
    public float getPublicChipsY() {
        return maxPlayer == 9 ? offsetY + 87 : offsetY + 75;
    }

    /**
     * Looks up a seat from a hand-placed design-coordinate table, then shifts it by offsetX. Only
     * maxPlayer == 9 selects the nine-seat table; 5 and every other count use the five-seat table.
     * A seat outside the chosen table leaves x at 0, so the result is just offsetX (pos 6 with
     * five seats, for instance). Example: seat 3 on nine seats with offsetX 160 gives 435 + 160 =
     * 595.
     */
    @Override
    public float getTableSeatX(int pos) {
        float x = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    x = 46;
                    break;
                case 1:
                    x = 150;
                    break;
                case 2:
                    x = 330;
                    break;
                case 3:
                    x = 435;
                    break;
                case 4:
                    x = 447;
                    break;
                case 5:
                    x = 372;
                    break;
                case 6:
                    x = 240;
                    break;
                case 7:
                    x = 108;
                    break;
                case 8:
                    x = 34;
                    break;
            }
        } else {
            switch (pos) {
                case 0:
                    x = 43;
                    break;
                case 1:
                    x = 440;
                    break;
                case 2:
                    x = 440;
                    break;
                case 3:
                    x = 237;
                    break;
                case 4:
                    x = 43;
                    break;
            }
        }
        return x + offsetX;

    }

    /**
     * Uses the same table choice and out-of-range rule as getTableSeatX, shifted by offsetY
     * instead. Example: five-seat seat 3 with offsetY 80 gives 238 + 80 = 318, the lowest seat in
     * that table.
     */
    @Override
    public float getTableSeatY(int pos) {
        float y = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    y = 75;
                    break;
                case 1:
                    y = 43;
                    break;
                case 2:
                    y = 43;
                    break;
                case 3:
                    y = 75;
                    break;
                case 4:
                    y = 160;
                    break;
                case 5:
                    y = 230;
                    break;
                case 6:
                    y = 230;
                    break;
                case 7:
                    y = 230;
                    break;
                case 8:
                    y = 160;
                    break;
            }
        } else {

            switch (pos) {
                case 0:
                    y = 70;
                    break;
                case 1:
                    y = 70;
                    break;
                case 2:
                    y = 205;
                    break;
                case 3:
                    y = 238;
                    break;
                case 4:
                    y = 205;
                    break;

            }
        }
        return y + offsetY;
    }

    /**
     * The nine-seat branch returns early with the same sum the method ends with, so both paths add
     * offsetX exactly once. A seat without a case contributes 0.
     */
    @Override
    public float getPrivateChipsX(int pos) {
        float x = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    x = 102;
                    break;
                case 1:
                    x = 216;
                    break;
                case 2:
                    x = 280;
                    break;
                case 3:
                    x = 387;
                    break;
                case 4:
                    x = 387;
                    break;
                case 5:
                    x = 355;
                    break;
                case 6:
                    x = 300;
                    break;
                case 7:
                    x = 136;
                    break;
                case 8:
                    x = 99;
                    break;
            }
            return x + offsetX;
        } else {
            switch (pos) {
                case 0:
                    x = 120;
                    break;
                case 1:
                    x = 373;
                    break;
                case 2:
                    x = 373;
                    break;
                case 3:
                    x = 309;
                    break;
                case 4:
                    x = 120;
                    break;
            }
        }
        return x + offsetX;
    }

    /**
     * Mirrors getPrivateChipsX for the y axis. The early return in the nine-seat branch and the
     * final return both add offsetY once, and an unknown seat yields offsetY alone.
     */
    @Override
    public float getPrivateChipsY(int pos) {
        float y = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    y = 120;
                    break;
                case 1:
                    y = 69;
                    break;
                case 2:
                    y = 69;
                    break;
                case 3:
                    y = 116;
                    break;
                case 4:
                    y = 140;
                    break;
                case 5:
                    y = 176;
                    break;
                case 6:
                    y = 194;
                    break;
                case 7:
                    y = 180;
                    break;
                case 8:
                    y = 144;
                    break;
            }
            return y + offsetY;
        } else {
            switch (pos) {
                case 0:
                    y = 76;
                    break;
                case 1:
                    y = 76;
                    break;
                case 2:
                    y = 205;
                    break;
                case 3:
                    y = 190;
                    break;
                case 4:
                    y = 205;
                    break;

            }
        }
        return y + offsetY;
    }

    /**
     * Community cards run left to right from x = 150 with a 43-pixel pitch. Indexes 0 to 4 give
     * 150, 193, 236, 279 and 322 before offsetX. The index is not range-checked, so any int lands
     * somewhere on the same line.
     */
    @Override
    public int getPublicPokerX(int index) {
        return 150 + (index * 43) + offsetX;
    }

    /**
     * The index is ignored because all community cards share one row. That row is 10 pixels higher
     * on the nine-seat layout (123 against 133).
     */
    @Override
    public int getPublicPokerY(int index) {
        return maxPlayer == 9 ? offsetY + 123 : offsetY + 133;
    }

    /**
     * 240 is half the 480 canvas width, so the table is centred horizontally. The kind bar, tips
     * and camera tips bar use the same 240.
     */
    @Override
    public float getTableX() {
        return 240 + offsetX;
    }

    @Override
    public float getTableY() {
        return 146 + offsetY;
    }

    @Override
    public float getKindBarX() {
        return 240 + offsetX;
    }

    /**
     * The kind bar sits 18 pixels higher on the nine-seat layout (158 against 176).
     */
    @Override
    public float getKindBarY() {
        return maxPlayer == 9 ? offsetY + 158 : offsetY + 176;
    }

    /**
     * Seat boxes are 54x78 on the nine-seat layout and 68x100 otherwise. getVIPX and getVIPY build
     * their results on these two values.
     */
    @Override
    public int getPlayerWidth() {
        return maxPlayer == 9 ? 54 : 68;
    }

    @Override
    public int getPlayerHeight() {
        return maxPlayer == 9 ? 78 : 100;
    }

    /**
     * Unlike the seat tables, this getter and several later ones test maxPlayer == 5. An unusual
     * count such as 6 therefore gets the nine-seat value here but the five-seat tables elsewhere.
     */
    @Override
    public int getPlayerNameBarOffset() {
        return maxPlayer == 5 ? 41 : 32;
    }

    /**
     * Returns an offset, not a screen position, so no offsetX is added. Each case starts from
     * PositionUtil.getPlayerWidth() * 3 / 2, multiplied before dividing in int arithmetic, then
     * adds or subtracts a per-seat amount. For a width of 54 the base is 81, so seat 0 gives 124
     * and seat 2 gives 27. Seats without a case return 0.
     */
    @Override
    public int getPrivatePokerOffsetX(int pos) {
        int dx = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 43;
                    break;
                case 1:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 54;
                    break;
                case 2:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 54;
                    break;
                case 3:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 43;
                    break;
                case 4:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 55;
                    break;
                case 5:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 49;
                    break;
                case 6:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 43;
                    break;
                case 7:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 43;
                    break;
                case 8:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 55;
                    break;

            }
        } else {
            switch (pos) {
                case 0:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 54;
                    break;
                case 1:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 54;
                    break;
                case 2:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 - 54;
                    break;
                case 3:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 54;
                    break;
                case 4:
                    dx = PositionUtil.getPlayerWidth() * 3 / 2 + 54;
                    break;

            }
        }
        return dx;
    }

    /**
     * Uses the same pattern as getPrivatePokerOffsetX, with PositionUtil.getPlayerHeight() as the
     * base. The five-seat layout ignores pos and gives every seat the same value, even an
     * out-of-range one; for a height of 100 that is 150 + 32 = 182. On nine seats, an unknown seat
     * returns 0.
     */
    @Override
    public int getPrivatePokerOffsetY(int pos) {
        int dy = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 24;
                    break;
                case 1:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 6;
                    break;
                case 2:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 6;
                    break;
                case 3:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 24;
                    break;
                case 4:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 3;
                    break;
                case 5:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 - 12;
                    break;
                case 6:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 - 24;
                    break;
                case 7:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 - 24;
                    break;
                case 8:
                    dy = PositionUtil.getPlayerHeight() * 3 / 2 + 3;
                    break;
            }

        } else {
            dy = PositionUtil.getPlayerHeight() * 3 / 2 + 32;
        }
        return dy;
    }

    /**
     * Uses 12 on five seats and 9 on every other count.
     */
    @Override
    public int getShowPokerOffset() {
        return maxPlayer == 5 ? 12 : 9;
    }

    /**
     * Relative like the private poker offsets, with no offsetX added. The base is
     * PositionUtil.getPlayerWidth() * 3 / 2; the five-seat branch adds 63 and every other count
     * adds 36.
     */
    @Override
    public int getMyPokerX() {
        return maxPlayer == 5 ? (PositionUtil.getPlayerWidth() * 3 / 2 + 63) : (PositionUtil.getPlayerWidth() * 3 / 2 + 36);
    }

    /**
     * Has no per-layout branch; the value is only the int-arithmetic half-again of
     * PositionUtil.getPlayerHeight().
     */
    @Override
    public int getMyPokerY() {
        return PositionUtil.getPlayerHeight() * 3 / 2;
    }

    /**
     * The chips and kind label sizes from here to getKindLabelHeight are larger when maxPlayer is
     * exactly 5. All other counts use the smaller nine-seat values.
     */
    @Override
    public int getPublicChipsLabelWidth() {
        return maxPlayer == 5 ? 84 : 67;
    }

    @Override
    public int getPublicChipsLabelHeight() {
        return maxPlayer == 5 ? 15 : 13;
    }

    @Override
    public int getPrivateChipsLabelWidth() {
        return maxPlayer == 5 ? 42 : 18;
    }

    @Override
    public int getPrivateChipsLabelHeight() {
        return maxPlayer == 5 ? 15 : 12;
    }

    @Override
    public int getKindLabelHeight() {
        return maxPlayer == 5 ? 16 : 13;
    }

    /**
     * The gift icon is a 36-pixel square on nine seats and a 50-pixel square otherwise;
     * getGiftHeight mirrors this test.
     */
    @Override
    public int getGiftWidth() {
        return maxPlayer == 9 ? 36 : 50;
    }

    @Override
    public int getGiftHeight() {
        return maxPlayer == 9 ? 36 : 50;
    }

    /**
     * The sign chooses which side of the seat the gift appears on. On nine seats, seats 0, 1, 7
     * and 8 get +30 and the rest -30. On five seats, seats 0 and 4 get +42 and the rest -42. An
     * unknown seat gives 0, and the int result is widened to float on return.
     */
    @Override
    public float getGiftOffsetX(int pos) {
        int dx = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    dx = 30;
                    break;
                case 1:
                    dx = 30;
                    break;
                case 2:
                    dx = -30;
                    break;
                case 3:
                    dx = -30;
                    break;
                case 4:
                    dx = -30;
                    break;
                case 5:
                    dx = -30;
                    break;
                case 6:
                    dx = -30;
                    break;
                case 7:
                    dx = 30;
                    break;
                case 8:
                    dx = 30;
                    break;
            }
        } else {

            switch (pos) {
                case 0:
                    dx = 42;
                    break;
                case 1:
                    dx = -42;
                    break;
                case 2:
                    dx = -42;
                    break;
                case 3:
                    dx = -42;
                    break;
                case 4:
                    dx = 42;
                    break;
            }
        }
        return dx;
    }

    /**
     * Ignores pos: 0 on nine seats, and a 30-pixel lift for every seat otherwise.
     */
    @Override
    public float getGiftOffsetY(int pos) {
        return maxPlayer == 9 ? 0 : -30;
    }

    /**
     * Exposes the centring shift so callers can convert fixed design x positions, such as the
     * command buttons, to screen positions.
     */
    @Override
    public int getOffsetX() {
        return offsetX;
    }

    /**
     * The dealer button positions use the same two-table scheme as the seats, with unknown seats
     * collapsing to offsetX. The five-seat table repeats x values for symmetric seats (122 for
     * seats 0 and 4, 360 for seats 1 and 2).
     */
    @Override
    public float getDealerX(int pos) {
        float dx = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    dx = 102;
                    break;
                case 1:
                    dx = 178;
                    break;
                case 2:
                    dx = 315;
                    break;
                case 3:
                    dx = 382;
                    break;
                case 4:
                    dx = 401;
                    break;
                case 5:
                    dx = 315;
                    break;
                case 6:
                    dx = 208;
                    break;
                case 7:
                    dx = 187;
                    break;
                case 8:
                    dx = 109;
                    break;
            }
        } else {

            switch (pos) {
                case 0:
                    dx = 122;
                    break;
                case 1:
                    dx = 360;
                    break;
                case 2:
                    dx = 360;
                    break;
                case 3:
                    dx = 277;
                    break;
                case 4:
                    dx = 122;
                    break;
            }
        }
        return dx + offsetX;
    }

    /**
     * Pairs with getDealerX by seat index and adds offsetY. An unknown seat gives offsetY alone.
     */
    @Override
    public float getDealerY(int pos) {
        float dy = 0;
        if (maxPlayer == 9) {
            switch (pos) {
                case 0:
                    dy = 81;
                    break;
                case 1:
                    dy = 88;
                    break;
                case 2:
                    dy = 88;
                    break;
                case 3:
                    dy = 70;
                    break;
                case 4:
                    dy = 186;
                    break;
                case 5:
                    dy = 175;
                    break;
                case 6:
                    dy = 172;
                    break;
                case 7:
                    dy = 177;
                    break;
                case 8:
                    dy = 151;
                    break;
            }
        } else {

            switch (pos) {
                case 0:
                    dy = 66;
                    break;
                case 1:
                    dy = 66;
                    break;
                case 2:
                    dy = 169;
                    break;
                case 3:
                    dy = 176;
                    break;
                case 4:
                    dy = 169;
                    break;
            }
        }
        return dy + offsetY;
    }

    /**
     * At 308 the slider bar sits near the bottom of the 320 canvas; its height comes from
     * getSliderBarHeight.
     */
    @Override
    public float getSliderBarY() {
        return 308 + offsetY;
    }

    @Override
    public float getTipsX() {
        return 240 + offsetX;
    }

    /**
     * The tips line is 30 pixels below the top of the centred canvas, at the same horizontal
     * centre as the table.
     */
    @Override
    public float getTipsY() {
        return offsetY + 30;
    }

    /**
     * Anchors the chat bubble at the seat x reported by PositionUtil rather than by calling
     * getTableSeatX here. The int cast drops any fraction.
     */
    @Override
    public int getChatLabelX(int pos) {
        return (int) PositionUtil.getTableSeatX(pos);
    }

    /**
     * Places the bubble 24 pixels above the seat y; the truncation to int happens before the
     * subtraction.
     */
    @Override
    public int getChatLabelY(int pos) {
        return (int) PositionUtil.getTableSeatY(pos) - 24;
    }

    /**
     * Ties chat text to getFontSize, so both change together (currently 12).
     */
    @Override
    public int getChatLabelTextSize() {
        return getFontSize();
    }

    /**
     * Reuses getMyPokerX, so the tips label lines up horizontally with the player's own cards.
     */
    @Override
    public int getPokerTipsLabelX() {
        return getMyPokerX();
    }

    /**
     * Puts the label 36 pixels below the player's own cards on five seats and 33 pixels below on
     * any other count.
     */
    @Override
    public int getPokerTipsLabelY() {
        return maxPlayer == 5 ? getMyPokerY() + 36 : getMyPokerY() + 33;
    }

    @Override
    public int getCameraTipsBarX() {
        return offsetX + 240;
    }

    /**
     * Centres the bar vertically on half its 30-pixel height, giving offsetY + 15.
     */
    @Override
    public int getCameraTipsBarY() {
        return offsetY + getCameraTipsBarHeight() / 2;
    }

    /**
     * The chat button is inset 18 pixels from the left edge. The block-chat button at 462 mirrors
     * it 18 pixels from the right edge of the 480 width.
     */
    @Override
    public int getChatButtonX() {
        return offsetX + 18;
    }

    /**
     * Both chat buttons share this y: 276 on five seats and 258 otherwise.
     */
    @Override
    public int getChatButtonY() {
        return maxPlayer == 5 ? offsetY + 276 : offsetY + 258;
    }

    @Override
    public int getBlockChatButtonX() {
        return offsetX + 462;
    }

    @Override
    public int getBlockChatButtonY() {
        return maxPlayer == 5 ? offsetY + 276 : offsetY + 258;
    }

    /**
     * This is the ceiling that setMaxPlayer clamps to. It is also the only count that selects the
     * nine-seat tables.
     */
    @Override
    public int getMaxSupportPlayer() {
        return 9;
    }

    @Override
    public int getFontSize() {
        return 12;
    }

    /**
     * Names use 12 on five seats and shrink to 10 on every other count.
     */
    @Override
    public int getNameFontSize() {
        return maxPlayer == 5 ? 12 : 10;
    }

    @Override
    public int getAddChipsLabelHeight() {
        return 15;
    }

    @Override
    public int getAddChipsLabelWidth() {
        return 50;
    }

    /**
     * From here on, the sizes and positions are constants with no offsetX or offsetY added. Screen
     * coordinates for them need the shift applied elsewhere.
     */
    @Override
    public float getSliderBarNumX() {
        return 132;
    }

    @Override
    public float getSliderBarTitleX() {
        return 65;
    }

    @Override
    public float getSliderBarWidth() {
        return 480;
    }

    @Override
    public float getSliderTitleFontSize() {
        return 21;
    }

    /**
     * The four command buttons are spaced 102 apart: 144, 246, 348 and 450. Cancel at 18 and Ok at
     * 462 sit 18 pixels inside either edge of the 480 width.
     */
    @Override
    public float getCMDButton1X() {
        return 144;
    }

    @Override
    public float getCMDButton2X() {
        return 246;
    }

    @Override
    public float getCMDButton3X() {
        return 348;
    }

    @Override
    public float getCMDButton4X() {
        return 450;
    }

    @Override
    public float getCMDButtonCancelX() {
        return 18;
    }

    @Override
    public float getCMDButtonOkX() {
        return 462;
    }

    /**
     * The slider button and the command row use 0 as their design origin on x and y respectively.
     */
    @Override
    public float getCMDButtonSliderX() {
        return 0;
    }

    @Override
    public float getCMDButtonWidth() {
        return 120;
    }

    @Override
    public float getCMDButtonY() {
        return 0;
    }

    @Override
    public float getCMDTimerNumX() {
        return 52;
    }

    /**
     * The timer icon starts at 12, and its number starts 40 pixels further right at 52.
     */
    @Override
    public float getCMDTimerX() {
        return 12;
    }

    @Override
    public int getCameraTipsBarCameraIconX() {
        return 162;
    }

    /**
     * Half of this height is the vertical centre used by getCameraTipsBarY.
     */
    @Override
    public int getCameraTipsBarHeight() {
        return 30;
    }

    @Override
    public int getCameraTipsBarLabelX() {
        return 72;
    }

    @Override
    public int getCameraTipsBarWidth() {
        return 180;
    }

    /**
     * Chat bubbles have a fixed 90-pixel width and a height between 30 and 90.
     */
    @Override
    public int getChatLabelMaxHeight() {
        return 90;
    }

    @Override
    public int getChatLabelMaxWidth() {
        return 90;
    }

    @Override
    public int getChatLabelMinHeight() {
        return 30;
    }

    @Override
    public int getChatLabelMinWidth() {
        return 90;
    }

    @Override
    public int getCircleLabelWidth() {
        return 6;
    }

    @Override
    public int getKindLabelWidth() {
        return 193;
    }

    @Override
    public int getOtherChatMaxWidth() {
        return 132;
    }

    /**
     * Takes a one-based index from 1 to 4, with 120-pixel steps (60, 180, 300, then 422). Any
     * other value, including 0, falls out of the switch and returns 0.
     */
    @Override
    public int getPreLabelX(int i) {
        switch (i) {
            case 1:
                return 60;
            case 2:
                return 180;
            case 3:
                return 300;
            case 4:
                return 422;
        }
        return 0;
    }

    /**
     * Also one-based. Steps are 120 pixels between the first three labels and 103 to the fourth,
     * and an out-of-range index returns 0.
     */
    @Override
    public int getPreSelectLabelX(int i) {
        switch (i) {
            case 1:
                return 12;
            case 2:
                return 132;
            case 3:
                return 252;
            case 4:
                return 355;
        }
        return 0;
    }

    /**
     * The negative values here and in getPublicChipsOffsetByLabel pull the chips left of their
     * labels, by 24 and 31 pixels.
     */
    @Override
    public float getPrivateChipsOffsetByLabel() {
        return -24;
    }

    @Override
    public int getProgressRectWidth() {
        return 24;
    }

    @Override
    public int getProgressWidth() {
        return 4;
    }

    @Override
    public float getPublicChipsOffsetByLabel() {
        return -31;
    }


    @Override
    public float getSliderBarHeight() {
        return 35;
    }

    /**
     * The slider button travels between x 234 and 396, a span of 162 pixels.
     */
    @Override
    public int getSliderButtonEndX() {
        return 396;
    }

    @Override
    public int getSliderButtonStartX() {
        return 234;
    }

    @Override
    public int getBlockViewHeight() {
        return 273;
    }

    @Override
    public int getBlockViewWidth() {
        return 320;
    }

    /**
     * Other players' chat sits 15 pixels in from the left at y 258, before the centring shift.
     */
    @Override
    public int getOtherChatX() {
        return offsetX + 15;
    }

    @Override
    public int getOtherChatY() {
        return offsetY + 258;
    }


    /**
     * Returns a position relative to the seat box, built on the local getPlayerWidth() * 3 / 2:
     * 102 for five seats and 81 otherwise. On five seats, seats 0 and 4 subtract 24 (78) and the
     * rest add 24 (126). On any other count, seats 0, 1, 6, 7 and 8 subtract 18 (63) and the rest
     * add 18 (99).
     */
    @Override
    public int getVIPX(int pos) {
        if (maxPlayer == 5) {
            return (pos == 4 || pos == 0) ? getPlayerWidth() * 3 / 2 - 24 : getPlayerWidth() * 3 / 2 + 24;
        } else {
            return (pos == 0 || pos == 1 || pos == 8 || pos == 7 || pos == 6) ? getPlayerWidth() * 3 / 2 - 18 : getPlayerWidth() * 3 / 2 + 18;
        }
    }

    @Override
    public int getVIPY(int pos) {
        // Derived from getPlayerHeight: 5 seats give 150 + 24 = 174, and 9 seats give 117 + 14 = 131.
        return maxPlayer == 5 ? getPlayerHeight() * 3 / 2 + 24 : getPlayerHeight() * 3 / 2 + 14;
    }

}
