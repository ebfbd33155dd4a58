/*
 * Supplies every layout figure for a fixed 1024x600 poker-table design: seat, chip, dealer, card,
 * gift and button positions, plus sizes and font sizes. setScreenSize must run first, because it
 * computes offsetX and offsetY, which almost every absolute X or Y getter adds; until then both
 * are 0 and positions come out relative to the top-left corner. Most seat-based getters pick a
 * table from the inherited maxPlayer, treating 9 as the nine-seat layout and anything else as the
 * five-seat layout with seat IDs 0 to 4. Some getters instead test maxPlayer == 5, so values other
 * than 5 or 9 can mix branches.
 */
package com.syderio.pokerking.util;

public class ScreenSolution1024_600 extends ScreenSolution {
    /**
     * Pixel shifts that centre the 1024x600 design on the real screen; negative when the screen is
     * smaller than the design.
     */
    private int offsetX, offsetY;

    public ScreenSolution1024_600() {
        offsetX = 0;
        offsetY = 0;
    }

    @Override
    public void setScreenSize(int w, int h) {
        // The real screen size goes into the inherited ox and oy, while the superclass is handed
        // the fixed design size rather than w and h.
        ox = w;
        oy = h;

        super.setScreenSize(1024, 600);

        // centre the 1024x600 layout on the real screen
        offsetX = (w - 1024) / 2;
        // Worked example: for 1280x720, offsetX = (1280 - 1024) / 2 = 128 and offsetY = (720 -
        // 600) / 2 = 60. Integer division truncates toward zero, so a width of 1023 gives (-1) / 2
        // = 0 and 1025 gives 0 as well; 800x480 gives -112 and -60.
        offsetY = (h - 600) / 2;

    }

    @Override
    public String getResourcePath(String filename) {
        // Builds a path under the layout's own folder; "table" becomes "1024_600/table.png", and a
        // null filename is concatenated as the text "null".
        return "1024_600/" + filename + ".png";
    }

    @Override
    public int getMaxSupportPlayer() {
        return 9;
    }

    @Override
    public float getPrivateChipsOffsetByLabel() {//私注筹码到私注数字的偏移量
        return -40;
    }

    @Override
    public float getPublicChipsOffsetByLabel() {//公共筹码数字到到公共筹码的偏移量
        return -52;
    }

    @Override
    public float getPublicChipsX() {//公共筹码的显示坐标
        return offsetX + 530;
    }

    @Override
    public float getPublicChipsY() {
        // The pot sits 50 pixels lower on the nine-seat table than on the five-seat one.
        return maxPlayer == 9 ? offsetY + 205 : offsetY + 155;
    }

    @Override
    public float getTableSeatX(int seatID) {
        // Nine-seat X values for seats 0 to 8; seat IDs outside the table fall back to 0 in both
        // layouts, so they land at offsetX + 120.
        int seatX;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                seatX = 78;
            } else if (seatID == 1) {
                seatX = 250;
            } else if (seatID == 2) {
                seatX = 550;
            } else if (seatID == 3) {
                seatX = 726;
            } else if (seatID == 4) {
                seatX = 746;
            } else if (seatID == 5) {
                seatX = 620;
            } else if (seatID == 6) {
                seatX = 400;
            } else if (seatID == 7) {
                seatX = 180;
            } else if (seatID == 8) {
                seatX = 58;
            } else {
                seatX = 0;
            }
        } else {
            switch (seatID) {
                case 0:
                    seatX = 32;
                    break;
                case 1:
                    seatX = 773;
                    break;
                case 2:
                    seatX = 773;
                    break;
                case 3:
                    seatX = 395;
                    break;
                case 4:
                    seatX = 32;
                    break;
                default:
                    seatX = 0;
                    break;
            }
        }
        // The extra 120 is a fixed left margin that most X getters add on top of the centring
        // offset. With offsetX 128, nine-seat seat 2 gives 128 + 550 + 120 = 798.
        return offsetX + seatX + 120;
    }

    @Override
    public float getTableSeatY(int seatID) {
        // Pairs of seats share a Y value (1 and 2 along the top, 5 to 7 along the bottom on nine
        // seats), so those seats differ only in X.
        int seatY;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                seatY = 125;
            } else if (seatID == 1 || seatID == 2) {
                seatY = 72;
            } else if (seatID == 3) {
                seatY = 125;
            } else if (seatID == 4) {
                seatY = 268;
            } else if (seatID == 5 || seatID == 6 || seatID == 7) {
                seatY = 362;
            } else if (seatID == 8) {
                seatY = 268;
            } else {
                seatY = 0;
            }
        } else {
            switch (seatID) {
                case 0:
                    seatY = 95;
                    break;
                case 1:
                    seatY = 95;
                    break;
                case 2:
                    seatY = 318;
                    break;
                case 3:
                    seatY = 372;
                    break;
                case 4:
                    seatY = 318;
                    break;
                default:
                    seatY = 0;
                    break;
            }
        }
        // The fixed 60 is the matching top margin; with offsetY 60, nine-seat seat 5 gives 60 +
        // 362 + 60 = 482.
        return offsetY + seatY + 60;
    }

    @Override
    public float getPrivateChipsX(int seatID) { //私注筹码
        // Starts at 0, so a seat ID missing from either table returns offsetX + 120.
        float chipsX = 0;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                chipsX = 170;
            } else if (seatID == 1) {
                chipsX = 360;
            } else if (seatID == 2) {
                chipsX = 468;
            } else if (seatID == 3 || seatID == 4) {
                chipsX = 645;
            } else if (seatID == 5) {
                chipsX = 592;
            } else if (seatID == 6) {
                chipsX = 500;
            } else if (seatID == 7) {
                chipsX = 228;
            } else if (seatID == 8) {
                chipsX = 165;
            }
        } else {
            switch (seatID) {
                case 0:
                    chipsX = 200;
                    break;
                case 1:
                    chipsX = 623;
                    break;
                case 2:
                    chipsX = 623;
                    break;
                case 3:
                    chipsX = 516;
                    break;
                case 4:
                    chipsX = 200;
                    break;
            }
        }
        return offsetX + chipsX + 120;
    }

    @Override
    public float getPrivateChipsY(int seatID) {
        // Every branch below assigns chipsY, so an unknown seat ID returns offsetY + 60 in both
        // layouts.
        float chipsY = 276;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                chipsY = 200;
            } else if (seatID == 1 || seatID == 2) {
                chipsY = 115;
            } else if (seatID == 3) {
                chipsY = 194;
            } else if (seatID == 4) {
                chipsY = 240;
            } else if (seatID == 5) {
                chipsY = 276;
            } else if (seatID == 6) {
                chipsY = 306;
            } else if (seatID == 7) {
                chipsY = 276;
            } else if (seatID == 8) {
                chipsY = 241;
            } else {
                chipsY = 0;
            }
        } else {
            if (seatID == 0) {
                chipsY = 110;
            } else if (seatID == 1) {
                chipsY = 110;
            } else if (seatID == 2) {
                chipsY = 300;
            } else if (seatID == 3) {
                chipsY = 275;
            } else if (seatID == 4) {
                chipsY = 300;
            } else {
                chipsY = 0;
            }
        }
        return offsetY + chipsY + 60;
    }

    @Override
    public int getPublicPokerX(int index) {//公共牌
        // Community cards are spaced 66 pixels apart from a base of 270 + 120; index 0 lands at
        // offsetX + 390 and index 4 at offsetX + 654. The index is not range-checked.
        return index * 66 + 270 + offsetX + 120;
    }

    @Override
    public int getPublicPokerY(int index) {
        // Shares the card row's Y with the pot, 205 on nine seats, but adds the 60 margin; it
        // ignores the index, so all cards sit on one row.
        return maxPlayer == 9 ? offsetY + 205 + 60 : offsetY + 180 + 60;
    }

    @Override
    public float getTableX() {
        // 400 + 120 puts the table's X at the same spot the kind bar, tips and camera tips bar
        // use.
        return offsetX + 400 + 120;
    }

    @Override
    public float getTableY() {
        return offsetY + 200 + 60;
    }

    @Override
    public float getKindBarX() {
        return offsetX + 400 + 120;
    }

    @Override
    public float getKindBarY() {
        return maxPlayer == 9 ? offsetY + 264 + 60 : offsetY + 239 + 60;
    }

    @Override
    public float getSliderBarY() {
        // Only the centring offset is added here, with no 60 margin; 575 is measured straight from
        // the design's top edge.
        return offsetY + 575;
    }

    @Override
    public float getTipsX() {
        return offsetX + 400 + 120;
    }

    @Override
    public float getTipsY() {
        return offsetY + 49 + 60;
    }

    @Override
    public float getGiftOffsetX(int seatID) {
        // Returns a signed shift: positive for seats on one side of the table and negative for the
        // rest. Unlisted seat IDs, including nine-seat IDs on the five-seat table, drop through to
        // 0.
        if (maxPlayer == 9) {
            if (seatID == 0 || seatID == 1) {
                return 50;
            } else if (seatID == 2 || seatID == 3 || seatID == 4 || seatID == 5 || seatID == 6) {
                return -50;
            } else if (seatID == 7 || seatID == 8) {
                return 50;
            }
        } else {
            if (seatID == 0) {
                return 70;
            } else if (seatID == 1 || seatID == 2 || seatID == 3) {
                return -70;
            } else if (seatID == 4) {
                return 70;
            }
        }
        return 0;
    }

    @Override
    public float getGiftOffsetY(int seatID) {
        // Ignores the seat ID; the whole nine-seat table uses 0 and the five-seat table lifts
        // every gift by 50.
        return maxPlayer == 9 ? 0 : -50;
    }

    @Override
    public float getDealerX(int seatID) {//庄家位置
        float dealerX;

        if (maxPlayer == 9) {
            if (seatID == 0) {
                dealerX = 171;
            } else if (seatID == 1) {
                dealerX = 298;
            } else if (seatID == 2) {
                dealerX = 525;
            } else if (seatID == 3) {
                dealerX = 637;
            } else if (seatID == 4) {
                dealerX = 669;
            } else if (seatID == 5) {
                dealerX = 526;
            } else if (seatID == 6) {
                dealerX = 347;
            } else if (seatID == 7) {
                dealerX = 312;
            } else if (seatID == 8) {
                dealerX = 182;
            } else {
                dealerX = 0;
            }
        } else {
            if (seatID == 0) {
                dealerX = 214;
            } else if (seatID == 1 || seatID == 2) {
                dealerX = 600;
            } else if (seatID == 3) {
                dealerX = 463;
            } else if (seatID == 4) {
                dealerX = 214;
            } else {
                dealerX = 0;
            }
        }
        // Same offset-plus-120 pattern as the seat getters; with offsetX 128, five-seat seat 0
        // gives 128 + 214 + 120 = 462.
        return offsetX + dealerX + 120;
    }

    @Override
    public float getDealerY(int seatID) {//庄家
        float dealerY;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                dealerY = 136;
            } else if (seatID == 1 || seatID == 2) {
                dealerY = 147;
            } else if (seatID == 3) {
                dealerY = 118;
            } else if (seatID == 4) {
                dealerY = 310;
            } else if (seatID == 5) {
                dealerY = 292;
            } else if (seatID == 6) {
                dealerY = 288;
            } else if (seatID == 7) {
                dealerY = 296;
            } else if (seatID == 8) {
                dealerY = 252;
            } else {
                dealerY = 0;
            }
        } else {
            if (seatID == 0) {
                dealerY = 85;
            } else if (seatID == 1) {
                dealerY = 85;
            } else if (seatID == 2) {
                dealerY = 258;
            } else if (seatID == 3) {
                dealerY = 255;
            } else if (seatID == 4) {
                dealerY = 258;
            } else {
                dealerY = 0;
            }

        }
        return offsetY + dealerY + 60;
    }

    @Override
    public int getPlayerWidth() {
        // Nine-seat players are drawn smaller; the height getter below scales the same way.
        return maxPlayer == 9 ? 90 : 113;
    }

    @Override
    public int getPlayerHeight() {
        return maxPlayer == 9 ? 130 : 163;
    }

    @Override
    public int getPlayerNameBarOffset() {
        // Tests maxPlayer against 5, not 9, so any table size other than 5 gets the 54 value.
        return maxPlayer == 5 ? 69 : 54;
    }

    @Override
    public int getPrivatePokerOffsetX(int seatID) {
        // Returns an offset, not a screen position: no offsetX is added. The base is
        // PositionUtil's player width times 3/2 in integer arithmetic, not this class's own
        // getPlayerWidth. If that width were 90, the base would be 135 and nine-seat seat 0 would
        // give 207; unlisted seats keep 0.
        int dx = 0;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 72;
            } else if (seatID == 1) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 90;
            } else if (seatID == 2) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 90;
            } else if (seatID == 3) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 72;
            } else if (seatID == 4) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 92;
            } else if (seatID == 5) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 82;
            } else if (seatID == 6) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 72;
            } else if (seatID == 7) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 72;
            } else if (seatID == 8) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 92;
            }
        } else {
            if (seatID == 0) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 90;
            } else if (seatID == 1) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 90;
            } else if (seatID == 2) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 - 90;
            } else if (seatID == 3) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 90;
            } else if (seatID == 4) {
                dx = PositionUtil.getPlayerWidth() * 3 / 2 + 90;
            }
        }
        return dx;
    }

    @Override
    public int getPrivatePokerOffsetY(int seatID) {
        // Seats not listed keep 0 on the nine-seat table. The five-seat table uses one value for
        // all seats.
        int dy = 0;
        if (maxPlayer == 9) {
            if (seatID == 0) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 40;
            } else if (seatID == 1) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 10;
            } else if (seatID == 2) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 10;
            } else if (seatID == 3) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 40;
            } else if (seatID == 4) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 5;
            } else if (seatID == 5) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 - 20;
            } else if (seatID == 6) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 - 40;
            } else if (seatID == 7) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 - 40;
            } else if (seatID == 8) {
                dy = PositionUtil.getPlayerHeight() * 3 / 2 + 5;
            }
        } else {
            // A width of 163 would give 163 * 3 / 2 = 244 after truncation, so every five-seat
            // seat would get 298.
            dy = PositionUtil.getPlayerHeight() * 3 / 2 + 54;
        }
        return dy;
    }

    @Override
    public int getShowPokerOffset() {
        // Like the other maxPlayer == 5 tests, any value other than 5 picks the smaller size.
        return maxPlayer == 5 ? 20 : 16;
    }

    @Override
    public int getMyPokerX() {
        // For five seats the added amount is 120 - 15 = 105; for every other table size it is 60.
        return PositionUtil.getPlayerWidth() * 3 / 2 + (maxPlayer == 5 ? 120 - 15 : 60);
    }

    @Override
    public int getMyPokerY() {
        // Same PositionUtil-based base as the private card offsets, with no per-table adjustment.
        return PositionUtil.getPlayerHeight() * 3 / 2;
    }

    @Override
    public int getFontSize() {//字体的大小
        return 34;
    }

    @Override
    public int getKindLabelHeight() {
        // The kind label is shorter on tables other than five seats, while its width below stays
        // 322 on every table.
        return maxPlayer == 5 ? 27 : 22;
    }

    @Override
    public int getKindLabelWidth() {
        return 322;
    }

    @Override
    public int getPublicChipsLabelWidth() {
        return maxPlayer == 5 ? 140 : 112;
    }

    @Override
    public int getPublicChipsLabelHeight() {
        return maxPlayer == 5 ? 25 : 22;
    }

    @Override
    public int getPrivateChipsLabelWidth() {
        // The private chip label widens from 30 to 80 on the five-seat table.
        return maxPlayer == 5 ? 80 : 30;
    }

    @Override
    public int getPrivateChipsLabelHeight() {
        return maxPlayer == 5 ? 25 : 20;
    }

    @Override
    public int getGiftWidth() {//礼物的大小
        // Gift icons stay square in both layouts; the height getter returns the same value.
        return maxPlayer == 9 ? 60 : 80;
    }

    @Override
    public int getGiftHeight() {
        return maxPlayer == 9 ? 60 : 80;
    }

    @Override
    public int getOffsetX() {
        // Exposes the centring shift for callers that place items themselves, since the slider and
        // command button getters below do not include it.
        return offsetX;
    }

    @Override
    public float getSliderTitleFontSize() {
        // Slider and command button values from here down to getCMDButtonWidth are fixed design
        // coordinates with no centring offset or margin added.
        return 32;
    }

    @Override
    public float getSliderBarTitleX() {
        return 153;
    }

    @Override
    public float getSliderBarWidth() {
        // Spans the full design width of 1024 rather than the real screen width.
        return 1024;
    }

    @Override
    public float getSliderBarHeight() {
        return 52;
    }

    @Override
    public int getSliderButtonStartX() {
        // The slider knob travels between X 499 and the end value 845, a 346-pixel range.
        return 499;
    }

    @Override
    public int getSliderButtonEndX() {
        return 845;
    }

    @Override
    public float getSliderBarNumX() {
        return 294;
    }

    @Override
    public float getCMDButton1X() {
        // The four command buttons step by about 218 pixels, from 307 to 960.
        return 307;
    }

    @Override
    public float getCMDButton2X() {
        return 525;
    }

    @Override
    public float getCMDButton3X() {
        return 742;
    }

    @Override
    public float getCMDButton4X() {
        return 960;
    }

    @Override
    public float getCMDButtonSliderX() {
        // Both this and getCMDButtonY return 0, so the slider command button sits at the design
        // origin.
        return 0;
    }

    @Override
    public float getCMDButtonOkX() {
        return 985;
    }

    @Override
    public float getCMDButtonCancelX() {
        return 38;
    }

    @Override
    public float getCMDTimerNumX() {
        return 90;
    }

    @Override
    public float getCMDTimerX() {
        return 20;
    }

    @Override
    public float getCMDButtonY() {
        return 0;
    }

    @Override
    public float getCMDButtonWidth() {
        return 200;
    }

    @Override
    public int getCameraTipsBarX() {
        // Shares the 400 + 120 centre X with the table, tips and kind bar.
        return offsetX + 400 + 120;
    }

    @Override
    public int getCameraTipsBarY() {
        // offsetY plus half the bar height, 50 / 2 = 25, and no 60 margin, which places this bar
        // higher than the other absolute Y values.
        return offsetY + getCameraTipsBarHeight() / 2;
    }

    @Override
    public int getCameraTipsBarWidth() {
        return 300;
    }

    @Override
    public int getCameraTipsBarHeight() {
        return 50;
    }

    @Override
    public int getCameraTipsBarLabelX() {
        // The label and camera icon X values are fixed positions measured within the 300-wide bar,
        // with no offset added.
        return 120;
    }

    @Override
    public int getCameraTipsBarCameraIconX() {
        return 270;
    }

    @Override
    public int getChatButtonX() {
        // The chat button takes the 120 margin, but getOtherChatX below adds only offsetX + 30.
        return offsetX + 30 + 120;
    }

    @Override
    public int getChatButtonY() {
        // Moves 25 pixels lower on the five-seat table; any other table size uses 380, and the
        // block chat button below uses the same rule.
        return maxPlayer == 5 ? offsetY + 405 + 60 : offsetY + 380 + 60;
    }

    @Override
    public int getBlockChatButtonX() {
        return offsetX + 770 + 120;
    }

    @Override
    public int getBlockChatButtonY() {
        return maxPlayer == 5 ? offsetY + 405 + 60: offsetY + 380 + 60;
    }

    @Override
    public int getOtherChatX() {
        return offsetX + 30;
    }

    @Override
    public int getOtherChatY() {
        // Returns the bare vertical offset, so other players' chat starts at the top edge of the
        // centred design.
        return offsetY;
    }

    @Override
    public int getVIPX(int seatID) {
        // Tests maxPlayer == 5 first, so every other value takes the nine-seat seat list. It uses
        // this class's own getPlayerWidth: five seats give 113 * 3 / 2 = 169, so seats 0 and 4 get
        // 131 and the rest 207.
        if (maxPlayer == 5) {
            if (seatID == 0 || seatID == 4) {
                return getPlayerWidth() * 3 / 2 -38;
            }
            return getPlayerWidth() * 3 / 2 + 38;
        } else {
            // On nine seats, the listed seats get base - 30; with width 90 the base is 135, so
            // they get 105 and seats 2 to 5 get 165.
            if (seatID == 0 || seatID == 1 || seatID == 8 || seatID == 7 || seatID == 6) {
                return getPlayerWidth() * 3 / 2 -30;
            }
            return getPlayerWidth() * 3 / 2 + 30;
        }
    }

    @Override
    public int getVIPY(int seatID) {
        if (maxPlayer == 5) {
            // With five seats the height 163 gives 244 + 38 = 282; otherwise 130 gives 195 + 30 =
            // 225.
            return getPlayerHeight() * 3 / 2 + 38;
        } else {
            return getPlayerHeight() * 3 / 2 + 30;
        }
    }

    @Override
    public int getNameFontSize() {
        // Player names use a smaller font on tables other than five seats.
        return maxPlayer == 5 ? 20 : 17;
    }

    @Override
    public int getAddChipsLabelHeight() {
        return 25;
    }

    @Override
    public int getAddChipsLabelWidth() {
        return 84;
    }

    @Override
    public int getBlockViewHeight() {
        return 400;
    }

    @Override
    public int getBlockViewWidth() {
        return 520;
    }

    @Override
    public int getChatLabelX(int seatID) {
        // Goes through PositionUtil instead of this class's getTableSeatX; the float result is
        // truncated by the int cast.
        return (int) PositionUtil.getTableSeatX(seatID);
    }

    @Override
    public int getChatLabelY(int seatID) {
        // Places the chat bubble 40 pixels above the truncated seat Y.
        return (int) PositionUtil.getTableSeatY(seatID) - 40;
    }

    @Override
    public int getPokerTipsLabelX() {
        // The poker tips label shares the player's own card X, so both move together when
        // getMyPokerX changes.
        return getMyPokerX();
    }

    @Override
    public int getPokerTipsLabelY() {
        // Sits 60 below the player's cards on the five-seat table and 55 below on others.
        return maxPlayer == 5 ? getMyPokerY() + 60 : getMyPokerY() + 55;
    }

    @Override
    public int getCircleLabelWidth() {
        return 10;
    }

    @Override
    public int getProgressWidth() {
        return 7;
    }

    @Override
    public int getProgressRectWidth() {
        return 30;
    }

    @Override
    public int getPreSelectLabelX(int index) {
        // Indices run from 1 to 4; 0 and any other value return 0. The values are fixed design X
        // positions with no offsetX added.
        int x = 0;
        switch (index) {
            case 1:
                x = 26;
                break;
            case 2:
                x = 243;
                break;
            case 3:
                x = 499;
                break;
            case 4:
                x = 755;
                break;
            default:
                break;
        }
        return x;
    }

    @Override
    public int getPreLabelX(int index) {
        // Same 1-to-4 indexing as getPreSelectLabelX; each value here lies to the right of the
        // matching pre-select X.
        int x = 0;
        switch (index) {
            case 1:
                x = 128;
                break;
            case 2:
                x = 330;
                break;
            case 3:
                x = 614;
                break;
            case 4:
                x = 896;
                break;
            default:
                break;
        }
        return x;
    }

    @Override
    public int getChatLabelMaxHeight() {
        // Chat bubbles may grow only in height, from 50 to 150; their minimum and maximum widths
        // are both 150.
        return 150;
    }

    @Override
    public int getChatLabelMaxWidth() {
        return 150;
    }

    @Override
    public int getChatLabelMinHeight() {
        return 50;
    }

    @Override
    public int getChatLabelMinWidth() {
        return 150;
    }

    @Override
    public int getChatLabelTextSize() {
        return 14;
    }

    @Override
    public int getOtherChatMaxWidth() {
        // Other players' chat may be wider, at 220, than the 150 seat chat bubble.
        return 220;
    }
}
