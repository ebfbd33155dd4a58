/*
 * Lays out a poker table on a fixed 320x240 design grid and centres that grid on the real screen.
 * setScreenSize records the real size, hands 320x240 to the parent, and derives offsetX/offsetY,
 * which nearly every position getter then adds to a design coordinate. setScreenSize therefore has
 * to run before any position is read, or every result is uncentred. Seat, chip and dealer lookups
 * switch on a seat index and use maxPlayer to pick between a nine-seat and a five-seat layout.
 * Fixed sizes, font sizes and command-bar positions come back as constants without an offset.
 */
package com.syderio.pokerking.util;

public class ScreenSolution320_240 extends ScreenSolution {
    /**
     * Horizontal shift that centres the 320-wide grid; it stays 0 until setScreenSize runs.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Keeps the real size in ox/oy, but the parent only ever sees 320x240. Integer halving of the
     * spare space gives the offset: a 480x320 screen yields offsetX (480-320)/2 = 80 and offsetY
     * (320-240)/2 = 40. Odd spare space drops a pixel, so 321 wide gives 0. A screen smaller than
     * the grid gives a negative offset.
     */
    @Override
    public void setScreenSize(int ox, int oy) {
        this.ox = ox;
        this.oy = oy;
        super.setScreenSize(320, 240);
        offsetX = (ox - 320) / 2;
        offsetY = (oy - 240) / 2;
    }

    /**
     * Clamps the requested count to getMaxSupportPlayer(), which is 5 here. A request for 9 is
     * stored as 5, while 3 passes unchanged.
     */
    @Override
    public void setMaxPlayer(int num) {
        if (num > getMaxSupportPlayer()) {
            super.setMaxPlayer(getMaxSupportPlayer());
        } else {
            super.setMaxPlayer(num);
        }
    }

    @Override
    public String getResourcePath(String name) {
        return "320_240/" + name + ".png";
    }

    @Override
    public float getPublicChipsX() {
        return offsetX + 164;
    }

    @Override
    public float getPublicChipsY() {
        return offsetY + 70;
    }

    @Override
    public float getTableSeatX(int index) {
        if (maxPlayer == 9) {
            switch (index) {
                case 0:
                    return offsetX + 43;
                case 1:
                    return offsetX + 172;
                case 2:
                    return offsetX + 310;
                case 3:
                case 4:
                    return offsetX + 440;
                case 5:
                    return offsetX + 351;
                case 6:
                    return offsetX + 237;
                case 7:
                    return offsetX + 124;
                case 8:
                    return offsetX + 43;
                default:
                    return offsetX;
            }
        } else {
            switch (index) {
                case 1:
                case 2:
                    return offsetX + 293;
                case 3:
                    return offsetX + 158;
                case 0:
                case 4:
                    return offsetX + 28;
                default:
                    return offsetX;
            }
        }

    }

    @Override
    public float getTableSeatY(int index) {
        if (maxPlayer == 9) {
            switch (index) {
                case 0:
                case 3:
                    return offsetY + 250;

                case 1:
                case 2:
                    return offsetY + 270;

                case 4:
                case 8:
                    return offsetY + 115;

                case 5:
                case 6:
                case 7:
                    return offsetY + 92;

                default:
                    return offsetY;
            }
        } else {
            switch (index) {
                case 0:
                case 1:
                    return offsetY + 60;
                case 2:
                case 4:
                    return offsetY + 146;
                case 3:
                    return offsetY + 175;
                default:
                    return offsetY;
            }
        }


    }

    @Override
    public float getPrivateChipsX(int index) {
        float x;
        if (maxPlayer == 9) {
            x = (getTableSeatX(index) + 4);
        } else {
            switch (index) {
                case 0:
                    x = 80;
                    break;
                case 1:
                case 2:
                    x = 248;
                    break;
                case 3:
                    x = 206;
                    break;
                case 4:
                    x = 80;
                    break;
                default:
                    x = 0;
            }
            x += offsetX;
        }
        return x;
    }

    @Override
    public float getPrivateChipsY(int index) {
        float y;
        if (maxPlayer == 9) {
            // Places chips 27 above the seat, reusing the seat's already-offset y.
            y = getTableSeatY(index) - 27;
        } else {
            switch (index) {
                case 3:
                    y = 153;
                    break;
                case 2:
                case 4:
                    y = 143;
                    break;
                case 0:
                case 1:
                    y = 65;
                    break;
                default:
                    y = 0;
            }
            // Applied after the switch, so an unknown index still lands at the offset rather than
            // at 0.
            y += offsetY;
        }
        return y;
    }

    /**
     * Community cards step 28 apart from x 100. Card 0 sits at 100 + offsetX and card 4 at 212 +
     * offsetX.
     */
    @Override
    public int getPublicPokerX(int index) {
        return 28 * index + 100 + offsetX;
    }

    @Override
    public int getPublicPokerY(int index) {
        return offsetY + 102;
    }

    @Override
    public float getTableX() {
        return offsetX + 160;
    }

    @Override
    public float getTableY() {
        return offsetY + 110;
    }

    @Override
    public float getKindBarX() {
        return offsetX + 160;
    }

    @Override
    public float getKindBarY() {
        return offsetY + 130;
    }

    @Override
    public float getSliderBarY() {
        return offsetY + 227;
    }

    @Override
    public float getTipsX() {
        return offsetX + 160;
    }

    @Override
    public float getTipsY() {
        return offsetY + 20;
    }

    /**
     * Dealer positions ignore maxPlayer and only cover seats 0–4. Seats 1 and 2 share a column, as
     * do seats 0 and 4.
     */
    @Override
    public float getDealerX(int index) {
        float x;
        switch (index) {
            case 3:
                x = 184;
                break;
            case 2:
            case 1:
                x = 240;
                break;
            case 0:
                x = 76;
                break;
            case 4:
                x = 76;
                break;
            default:
                x = 0;
        }
        return x + offsetX;
    }

    @Override
    public float getDealerY(int index) {
        float y;
        switch (index) {
            case 3:
                y = 135;
                break;
            case 1:
            case 0:
                y = 78;
                break;
            case 2:
            case 4:
                y = 125;
                break;
            default:
                y = 0;
        }
        return y + offsetY;
    }

    @Override
    public int getPrivatePokerOffsetX(int index) {
        switch (index) {
            case 0:
                return PositionUtil.getPlayerWidth() * 3 / 2 + 36;
            case 4:
                return PositionUtil.getPlayerWidth() * 3 / 2 + 36;
            case 3:
                return PositionUtil.getPlayerWidth() * 3 / 2 + 36;
            case 2:
                return PositionUtil.getPlayerWidth() * 3 / 2 - 36;
            case 1:
                return PositionUtil.getPlayerWidth() * 3 / 2 - 36;
            default:
                return 0;
        }
    }

    @Override
    public int getPrivatePokerOffsetY(int index) {
        return PositionUtil.getPlayerHeight() * 3 / 2 + 21;
    }

    @Override
    public int getMyPokerX() {
        return PositionUtil.getPlayerWidth() * 3 / 2 + 42;
    }

    @Override
    public int getMyPokerY() {
        return PositionUtil.getPlayerHeight() * 3 / 2;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public int getChatLabelX(int index) {
        return (int) PositionUtil.getTableSeatX(index);
    }

    @Override
    public int getChatLabelY(int index) {
        // The label sits 16 above the seat.
        return (int) PositionUtil.getTableSeatY(index) - 16;
    }

    @Override
    public int getPokerTipsLabelX() {
        return getMyPokerX();
    }

    @Override
    public int getPokerTipsLabelY() {
        // The tips label sits in the same column as the player's cards and 24 below them.
        return getMyPokerY() + 24;
    }

    @Override
    public int getCameraTipsBarX() {
        return offsetX + 160;
    }

    @Override
    public int getCameraTipsBarY() {
        // Centres the bar vertically on its own height: 20/2 puts its centre at offsetY + 10.
        return offsetY + getCameraTipsBarHeight() / 2;
    }

    @Override
    public int getChatButtonX() {
        return offsetX + 16;
    }

    @Override
    public int getChatButtonY() {
        return offsetY + 196;
    }

    @Override
    public int getBlockChatButtonX() {
        // Mirrors the chat button at 16 from the left edge by sitting 16 in from the right edge of
        // the 320 grid.
        return offsetX + 304;
    }

    @Override
    public int getBlockChatButtonY() {
        return offsetY + 196;
    }

    @Override
    public int getOtherChatX() {
        return offsetX + 10;
    }

    @Override
    public int getOtherChatY() {
        return offsetY + 180;
    }

    @Override
    public int getVIPX(int index) {
        if (index == 0 || index == 4) {
            return (getPlayerWidth() * 3 / 2 - 16);
        } else {
            return getPlayerWidth() * 3 / 2 + 16;
        }
    }

    @Override
    public int getVIPY(int index) {
        return (getPlayerHeight() * 3 / 2 + 16);
    }


    @Override
    public int getNameFontSize() {
        if(maxPlayer==5){

        }
        return 9;
    }

    @Override
    public int getAddChipsLabelHeight() {
        return 10;
    }

    @Override
    public int getAddChipsLabelWidth() {
        return 33;
    }

    @Override
    public int getBlockViewHeight() {
        return 213;
    }

    @Override
    public int getBlockViewWidth() {
        return 238;
    }

    @Override
    public float getCMDButton1X() {
        return 96;
    }

    @Override
    public float getCMDButton2X() {
        return 164;
    }

    @Override
    public float getCMDButton3X() {
        return 232;
    }

    @Override
    public float getCMDButton4X() {
        return 300;
    }

    @Override
    public float getCMDButtonCancelX() {
        return 18;
    }

    @Override
    public float getCMDButtonOkX() {
        return 308;
    }

    @Override
    public float getCMDButtonSliderX() {
        return 0;
    }

    @Override
    public float getCMDButtonWidth() {
        return 60;
    }

    @Override
    public float getCMDButtonY() {
        return 0;
    }

    @Override
    public float getCMDTimerNumX() {
        return 33;
    }

    @Override
    public float getCMDTimerX() {
        return 8;
    }

    @Override
    public int getCameraTipsBarCameraIconX() {
        return 108;
    }

    @Override
    public int getCameraTipsBarHeight() {
        return 20;
    }

    @Override
    public int getCameraTipsBarLabelX() {
        return 48;
    }

    @Override
    public int getCameraTipsBarWidth() {
        return 120;
    }

    @Override
    public int getChatLabelMaxHeight() {
        return 60;
    }

    @Override
    public int getChatLabelMaxWidth() {
        return 60;
    }

    @Override
    public int getChatLabelMinHeight() {
        return 20;
    }

    @Override
    public int getChatLabelMinWidth() {
        return 60;
    }

    @Override
    public int getChatLabelTextSize() {
        return 10;
    }

    @Override
    public int getCircleLabelWidth() {
        return 4;
    }

    @Override
    public int getFontSize() {
        return 8;
    }

    @Override
    public int getGiftHeight() {
        return 33;
    }

    @Override
    public float getGiftOffsetX(int index) {
        float x;
        switch (index) {
            case 0:
            case 4:
                x = 28;
                break;
            case 1:
            case 2:
            case 3:
                x = -28;
                break;
            default:
                x = 0;
        }
        return x;
    }

    @Override
    public float getGiftOffsetY(int index) {
        return -20;
    }

    @Override
    public int getGiftWidth() {
        return 33;
    }

    @Override
    public int getKindLabelHeight() {
        return 10;
    }

    @Override
    public int getKindLabelWidth() {
        return 128;
    }

    @Override
    public int getMaxSupportPlayer() {
        return 5;
    }

    @Override
    public int getOtherChatMaxWidth() {
        return 88;
    }

    @Override
    public int getPlayerHeight() {
        return 66;
    }

    @Override
    public int getPlayerNameBarOffset() {
        return 27;
    }

    @Override
    public int getPlayerWidth() {
        return 45;
    }

    @Override
    public int getPreLabelX(int index) {
        if (index == 1) {
            return 40;
        }
        if (index == 2) {
            return 120;
        }
        if (index == 3) {
            return 200;
        }
        if (index == 4) {
            return 288;
        }
        return 0;
    }

    @Override
    public int getPreSelectLabelX(int index) {
        if (index == 1) {
            return 8;
        }
        if (index == 2) {
            return 88;
        }
        if (index == 3) {
            return 168;
        }
        if (index == 4) {
            return 248;
        }
        return 0;
    }

    @Override
    public int getPrivateChipsLabelHeight() {
        return 10;
    }

    @Override
    public int getPrivateChipsLabelWidth() {
        return 28;
    }

    @Override
    public float getPrivateChipsOffsetByLabel() {
        return -16;
    }

    @Override
    public int getProgressRectWidth() {
        return 15;
    }

    @Override
    public int getProgressWidth() {
        return 3;
    }

    @Override
    public int getPublicChipsLabelHeight() {
        return 10;
    }

    @Override
    public int getPublicChipsLabelWidth() {
        return 45;
    }

    @Override
    public float getPublicChipsOffsetByLabel() {
        return -20;
    }

    @Override
    public int getShowPokerOffset() {
        return 8;
    }

    @Override
    public float getSliderBarHeight() {
        return 26;
    }

    @Override
    public float getSliderBarNumX() {
        return 90;
    }

    @Override
    public float getSliderBarTitleX() {
        return 48;
    }

    @Override
    public float getSliderBarWidth() {
        return 320;
    }

    @Override
    public int getSliderButtonEndX() {
        return 260;
    }

    @Override
    public int getSliderButtonStartX() {
        return 160;
    }

    @Override
    public float getSliderTitleFontSize() {
        return 10;
    }
}
