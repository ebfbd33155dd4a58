/*
 * Supplies pixel positions and sizes for a poker table screen laid out on a fixed 800x480 design
 * grid that is centered inside the real screen. setScreenSize must run first: it keeps the real
 * size, hands 800x480 to the superclass and computes the centering margins that most position
 * getters add. Most getters then pick a value by the inherited maxPlayer, using one table of
 * numbers for 9-seat tables and another for other counts. Some methods test for 9 and others test
 * for 5, so a count that is neither mixes the two layouts. Sizes, font sizes and many control X
 * values are returned without any margin.
 */
package com.syderio.pokerking.util;

public class ScreenSolution800_480 extends ScreenSolution{
    /**
     * Horizontal margin from the real screen's left edge to the 800-wide canvas. It is 0 until
     * setScreenSize runs, and negative when the screen is narrower than 800.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    // Lays out on an 800x480 canvas centered inside the real screen.
    @Override
    public void setScreenSize(int w, int h) {
        // The real dimensions are kept in ox/oy because the superclass is then given the fixed
        // canvas size rather than the screen size.
        this.ox = w;
        this.oy = h;
        super.setScreenSize(800, 480);
        // Integer division truncates toward zero, e.g. w=855 gives 55/2 = 27, w=854 gives 27, and
        // w=799 gives -1/2 = 0.
        this.offsetX = (w - 800) / 2;
        this.offsetY = (h - 480) / 2;
    }

    @Override
    public String getResourcePath(String name) {
        // Looks up images in the folder for this layout, e.g. "table" becomes "800_480/table.png".
        return "800_480/" + name + ".png";
    }

    @Override
    public float getPublicChipsX() {
        return 410 + offsetX;
    }

    @Override
    public float getPublicChipsY() {
        // The pot sits 50 px lower on 9-seat tables (145) than on other tables (95).
        if(maxPlayer == 9) {
            return 145 + offsetY;
        }else{
            return 95 + offsetY;
        }
    }

    @Override
    public float getTableSeatX(int seat) {
        // A seat number not listed keeps 0, so the result is just offsetX; e.g. 9-seat seat 4 with
        // offsetX 27 gives 746 + 27 = 773.
        int x = 0;
        if(maxPlayer == 9) {
            if(seat == 0) {
                x = 78;
            }else if(seat == 1) {
                x = 250;
            }else if(seat == 2) {
                x = 550;
            }else if(seat == 3) {
                x = 726;
            }else if(seat == 4) {
                x = 746;
            }else if(seat == 5) {
                x = 620;
            }else if(seat == 6) {
                x = 400;
            }else if(seat == 7) {
                x = 180;
            }else if(seat == 8) {
                x = 58;
            }
        }else{
            if(seat == 0) {
                x = 72;
            }else if(seat == 1 || seat == 2) {
                x = 733;
            }else if(seat == 3) {
                x = 395;
            }else if(seat == 4) {
                x = 72;
            }
        }
        return x + offsetX;
    }

    @Override
    public float getTableSeatY(int seat) {
        // Seats facing each other share a height, e.g. 9-seat seats 5, 6 and 7 all sit on the
        // bottom row at 362.
        int y = 0;
        if(maxPlayer == 9) {
            if(seat == 0) {
                y = 125;
            }else if(seat == 1 || seat == 2) {
                y = 72;
            }else if(seat == 3) {
                y = 125;
            }else if(seat == 4) {
                y = 268;
            }else if(seat == 5 || seat == 6 || seat == 7) {
                y = 362;
            }else if(seat == 8) {
                y = 268;
            }
        }else{
            if(seat == 0 || seat == 1) {
                y = 115;
            }else if(seat == 2) {
                y = 298;
            }else if(seat == 3) {
                y = 342;
            }else if(seat == 4) {
                y = 298;
            }
        }
        return y + offsetY;
    }

    @Override
    public float getPrivateChipsX(int seat) {
        // Bet stacks sit between each seat and the table middle; seats 3 and 4 of a 9-seat table
        // share x = 645 and are told apart only by y.
        float x = 0;
        if(maxPlayer == 9) {
            if(seat == 0) {
                x = 170;
            }else if(seat == 1) {
                x = 360;
            }else if(seat == 2) {
                x = 468;
            }else if(seat == 3 || seat == 4) {
                x = 645;
            }else if(seat == 5) {
                x = 592;
            }else if(seat == 6) {
                x = 500;
            }else if(seat == 7) {
                x = 228;
            }else if(seat == 8) {
                x = 165;
            }
        }else{
            if(seat == 0) {
                x = 200;
            }else if(seat == 1 || seat == 2) {
                x = 623.0f;
            }else if(seat == 3) {
                x = 516;
            }else if(seat == 4) {
                x = 200;
            }
        }
        return x + offsetX;
    }

    @Override
    public float getPrivateChipsY(int seat) {
        // As with the X value, an unlisted seat leaves 0 and returns only offsetY.
        float y = 0;
        if(maxPlayer == 9) {
            if(seat == 0) {
                y = 200;
            }else if(seat == 1 || seat == 2) {
                y = 115.0f;
            }else if(seat == 3) {
                y = 194;
            }else if(seat == 4) {
                y = 240;
            }else if(seat == 5) {
                y = 276;
            }else if(seat == 6) {
                y = 306;
            }else if(seat == 7) {
                y = 276;
            }else if(seat == 8) {
                y = 241;
            }
        }else{
            if(seat == 0 || seat == 1) {
                y = 110;
            }else if(seat == 2) {
                y = 300;
            }else if(seat == 3) {
                y = 275;
            }else if(seat == 4) {
                y = 300;
            }
        }
        return y + offsetY;
    }

    @Override
    public int getPublicPokerX(int index) {
        // Community cards are spaced 66 px apart from 270: index 0 gives 270 and index 4 gives
        // 534, plus offsetX; the index is not range-checked.
        return 270 + index*66 + offsetX;
    }

    @Override
    public int getPublicPokerY(int index) {
        // The card row is 25 px lower on 9-seat tables, matching the 25 px shift of getKindBarY.
        if(maxPlayer == 9) {
            return 205 + offsetY;
        }else{
            return 180 + offsetY;
        }
    }

    @Override
    public float getTableX() {
        // 400 is the horizontal midpoint of the 800-wide canvas.
        return 400+offsetX;
    }

    @Override
    public float getTableY() {
        return 200+offsetY;
    }

    @Override
    public int getPlayerWidth() {
        // Seat boxes are smaller on 9-seat tables (90x130) than on other tables (113x163).
        if(maxPlayer == 9) {
            return 90;
        }else{
            return 113;
        }
    }

    @Override
    public int getPlayerHeight() {
        if(maxPlayer == 9) {
            return 130;
        }else{
            return 163;
        }
    }

    @Override
    public int getPlayerNameBarOffset() {
        // Tests for 5 rather than 9, so every count other than 5, including 9, gets 54.
        if(maxPlayer == 5 ) {
            return 69;
        }else {
            return 54;
        }
    }

    @Override
    public int getPrivatePokerOffsetX(int seat) {
        // Each value is a per-seat base plus one and a half times PositionUtil's player width;
        // multiplying before dividing keeps the odd half, e.g. width 113 gives 339/2 = 169. If the
        // width is 90, 9-seat seat 0 gives 72 + 135 = 207.
        if(maxPlayer == 9) {
            if(seat == 0) {
                return 72+PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 1) {
                return 90+PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 2) {
                return -90+PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 3) {
                return -72+PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 4) {
                return -92+PositionUtil.getPlayerWidth()* 3 /2;
            }else if( seat == 5) {
                return -82+PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 6) {
                return 72 + PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 7) {
                return 72 + PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 8) {
                return 92 + PositionUtil.getPlayerWidth()* 3 /2;
            }
        }else{
            if(seat == 0) {
                return 90 + PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 1 || seat == 2) {
                return -90 + PositionUtil.getPlayerWidth() * 3 /2;
            }else if(seat == 3) {
                return 90 + PositionUtil.getPlayerWidth()* 3 /2;
            }else if(seat == 4) {
                return 90 + PositionUtil.getPlayerWidth()* 3 /2;
            }
        }
        // Seats outside the listed ones return a bare 0, without the width term the other seats
        // get.
        return 0;
    }

    @Override
    public int getPrivatePokerOffsetY(int seat) {
        if(maxPlayer == 9) {
            if(seat == 0) {
                return 40 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 1) {
                return 10 + PositionUtil.getPlayerHeight() * 3 /2;
            }else if(seat == 2) {
                return 10 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 3) {
                return 40 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 4) {
                return 5 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 5) {
                return -20 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 6) {
                return -40 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 7) {
                return -40 + PositionUtil.getPlayerHeight()* 3 /2;
            }else if(seat == 8) {
                return 5 + PositionUtil.getPlayerHeight()* 3 /2;
            }
        }else{
            // All seats of a non-9 table share one offset, even seat numbers not listed, while the
            // 9-seat branch returns 0 for unlisted seats.
            return 54 + PositionUtil.getPlayerHeight()* 3 / 2;
        }
        return 0;
    }

    @Override
    public int getShowPokerOffset() {
        if(maxPlayer == 5) {
            return 20;
        }else {
            return 16;
        }
    }

    @Override
    public int getMyPokerX() {
        if(maxPlayer == 5) {
            // 120 - 15 works out to a base of 105 on 5-seat tables, against 60 for every other
            // count.
            return 120 - 15 + PositionUtil.getPlayerWidth()* 3 /2;
        }else {
            return 60 + PositionUtil.getPlayerWidth()* 3 /2;
        }
    }

    @Override
    public int getMyPokerY() {
        // No base is added here; getPokerTipsLabelY builds on this value.
        return PositionUtil.getPlayerHeight()* 3 / 2;

    }

    @Override
    public int getPublicChipsLabelWidth() {
        if(maxPlayer == 5) {
            return 140;
        }else {
            return 112;
        }
    }

    @Override
    public int getPublicChipsLabelHeight() {
        if(maxPlayer == 5) {
            return 25;
        }else {
            return 22;
        }
    }

    @Override
    public int getPrivateChipsLabelWidth() {
        if(maxPlayer == 5) {
            return 80;
        }else {
            return 30;
        }
    }

    @Override
    public int getPrivateChipsLabelHeight() {
        if(maxPlayer == 5) {
            return 25;
        }else {
            return 20;
        }
    }

    @Override
    public float getPrivateChipsOffsetByLabel() {
        return -40.0f;
    }

    @Override
    public float getPublicChipsOffsetByLabel() {
        return -52.0f;
    }

    @Override
    public int getFontSize() {
        return 20;
    }

    @Override
    public int getCircleLabelWidth() {
        return 10;
    }

    @Override
    public int getKindLabelWidth() {
        return 322;
    }

    @Override
    public int getKindLabelHeight() {
        if(maxPlayer == 5) {
            return 27;
        }else {
            return 22;
        }
    }

    @Override
    public float getKindBarX() {
        return 400+offsetX;
    }

    @Override
    public float getKindBarY() {
        // In both layouts the bar sits 59 px below the community card row (264 - 205 and 239 -
        // 180).
        if(maxPlayer == 9) {
            return 264+offsetY;
        }else {
            return 239+offsetY;
        }
    }

    @Override
    public float getSliderBarWidth() {
        // The slider bar spans the whole canvas width but, unlike its Y, is given no horizontal
        // margin.
        return 800;
    }

    @Override
    public float getSliderBarHeight() {
        return 52;
    }

    @Override
    public float getSliderBarY() {
        return 455+offsetY;
    }

    @Override
    public float getSliderBarTitleX() {
        return 120;
    }

    @Override
    public float getSliderTitleFontSize() {
        return 32;
    }

    @Override
    public float getSliderBarNumX() {
        return 230;
    }

    @Override
    public int getSliderButtonStartX() {
        return 390;
    }

    @Override
    public int getSliderButtonEndX() {
        return 660;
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
    public float getTipsX() {
        return 400+offsetX;
    }

    @Override
    public float getTipsY() {
        return 49+offsetY;
    }

    @Override
    public float getDealerX(int seat) {

        float x = 0;
        // Dealer button per seat; as with the seat tables, unlisted seats get 0 plus the margin.
        if(maxPlayer == 9) {
            if(seat == 0) {
                x = 171;
            }else if(seat == 1) {
                x = 298;
            }else if(seat == 2) {
                x = 525;
            }else if(seat == 3) {
                x = 637;
            }else if(seat == 4) {
                x = 669;
            }else if(seat == 5) {
                x = 526;
            }else if(seat == 6) {
                x = 347;
            }else if(seat == 7) {
                x = 312;
            }else if(seat == 8) {
                x = 182;
            }
        }else{
            if(seat == 0) {
                x = 214;
            }else if(seat == 1 || seat == 2) {
                x = 600;
            }else if(seat == 3) {
                x = 463;
            }else if(seat == 4) {
                x = 214;
            }
        }
        return x+offsetX;
    }

    @Override
    public float getDealerY(int seat) {
        float y = 0;
        // On non-9 tables the two upper seats share y = 85 and the two lower side seats share 258.
        if(maxPlayer == 9) {
            if(seat == 0) {
                y = 136;
            }else if(seat == 1 || seat == 2) {
                y = 147;
            }else if(seat == 3) {
                y = 118;
            }else if(seat == 4) {
                y = 310;
            }else if(seat == 5) {
                y = 292;
            }else if(seat == 6) {
                y = 288;
            }else if(seat == 7) {
                y = 296;
            }else if(seat == 8) {
                y = 252;
            }
        }else{
            if(seat == 0 || seat == 1) {
                y = 85;
            }else if(seat == 2) {
                y = 258;
            }else if(seat == 3) {
                y = 255;
            }else if(seat == 4) {
                y = 258;
            }
        }
        return y+offsetY;
    }

    @Override
    public int getChatLabelMaxHeight() {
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
    public int getGiftWidth() {
        // Gift icons are 40 px square on 9-seat tables and 60 px square otherwise.
        if(maxPlayer == 9) {
            return 40;
        }else{
            return 60;
        }
    }

    @Override
    public int getGiftHeight() {
        if(maxPlayer == 9) {
            return 40;
        }
        return 60;
    }

    @Override
    public float getGiftOffsetX(int seat) {
        // The sign depends on the seat's side: 9-seat seats 0, 1, 7 and 8 and other-table seats 0
        // and 4 get a positive shift, the rest negative; unknown seats get 0.
        if(maxPlayer == 9) {
            if(seat == 0 || seat == 1) {
                return 50;
            }else if(seat == 2 || seat == 3 || seat == 4 || seat == 5 || seat == 6) {
                return -50;
            }else if(seat == 7 || seat == 8) {
                return 50;
            }else {
                return 0;
            }
        } else{
            if(seat == 0) {
                return 70;
            }else if(seat == 1 || seat == 2 || seat == 3) {
                return -70;
            }else if(seat == 4) {
                return 70;
            }else {
                return 0;
            }
        }
    }

    @Override
    public float getGiftOffsetY(int seat) {
        // The vertical shift ignores the seat: 0 on 9-seat tables, 30 px up otherwise.
        if(maxPlayer == 9) {
            return 0;
        }else{
            return -30;
        }
    }

    @Override
    public int getOffsetX() {
        // Lets callers apply the horizontal centering margin themselves; no matching getter for
        // offsetY appears here.
        return offsetX;
    }

    @Override
    public int getChatButtonX() {
        return 30 + offsetX;
    }

    @Override
    public int getChatButtonY() {
        // The chat button and the block button share a Y, 25 px lower on 5-seat tables than on any
        // other count.
        if(maxPlayer == 5) {
            return 405 + offsetY;
        }else {
            return 380 + offsetY;
        }
    }

    @Override
    public int getBlockChatButtonX() {
        return 770 + offsetX;
    }

    @Override
    public int getBlockChatButtonY() {
        if(maxPlayer == 5) {
            return 405 + offsetY;
        }else {
            return 380 + offsetY;
        }
    }

    @Override
    public int getOtherChatX() {
        return 25 + offsetX;
    }

    @Override
    public int getOtherChatY() {
        return 380 + offsetY;
    }

    @Override
    public int getMaxSupportPlayer() {
        return 9;
    }

    @Override
    public int getOtherChatMaxWidth() {
        return 220;
    }

    @Override
    public int getChatLabelTextSize() {
        return 14;
    }

    @Override
    public int getCameraTipsBarHeight() {
        return 50;
    }

    @Override
    public int getCameraTipsBarLabelX() {
        return 120;
    }

    @Override
    public int getCameraTipsBarWidth() {
        return 300;
    }

    @Override
    public int getCameraTipsBarCameraIconX() {
        return 270;
    }

    @Override
    public int getVIPX(int seat) {
        // Uses this class's getPlayerWidth directly; e.g. a 5-seat seat 0 gives -38 + 113*3/2 =
        // -38 + 169 = 131, while seat 2 gives 38 + 169 = 207.
        if(maxPlayer == 5) {
            if(seat == 0 || seat == 4) {
                return -38 + getPlayerWidth()*3/2;
            }else {
                return 38 + getPlayerWidth()*3/2;
            }
        }else {
            // Any count other than 5 uses this branch, where seats 0, 1, 6, 7 and 8 take the
            // negative base.
            if(seat == 0 || seat == 1 || seat == 8 || seat == 7 || seat == 6) {
                return -30 + getPlayerWidth()*3/2;
            }else {
                return 30 + getPlayerWidth()*3/2;
            }
        }
    }

    @Override
    public int getVIPY(int seat) {
        if(maxPlayer == 5) {
            // Worked values: 5-seat gives 38 + 163*3/2 = 38 + 244 = 282; otherwise 30 + 130*3/2 =
            // 30 + 195 = 225.
            return 38+getPlayerHeight()*3/2;
        }
        return 30 + getPlayerHeight()*3/2;
    }

    @Override
    public int getChatLabelX(int seat) {
        // Takes the seat position from PositionUtil and casts it to int, dropping any fraction.
        return (int)PositionUtil.getTableSeatX(seat);
    }

    @Override
    public int getChatLabelY(int seat) {
        // The chat bubble is placed 40 px above the seat's Y.
        return (int)PositionUtil.getTableSeatY(seat) - 40;
    }

    @Override
    public int getPreLabelX(int index) {
        // Indexes start at 1 and run to 4; any other index returns 0, and no offsetX is added.
        if(index == 1) {
            return 100;
        }else if(index == 2){
            return 280;
        }else if(index == 3) {
            return 480;
        }else if(index == 4) {
            return 700;
        }
        return 0;
    }

    @Override
    public int getPreSelectLabelX(int index) {
        // Each select label sits 80 to 90 px left of its matching getPreLabelX value; an index
        // outside 1 to 4 returns 0.
        if(index == 1) {
            return 20;
        }else if(index == 2){
            return 190;
        }else if(index == 3) {
            return 390;
        }else if(index == 4) {
            return 590;
        }

        return 0;
    }

    @Override
    public int getPokerTipsLabelX() {
        // Shares the X of the player's own cards, so the tip label lines up with them.
        return getMyPokerX();
    }

    @Override
    public int getPokerTipsLabelY() {
        // Places the tip 60 px below the player's cards on 5-seat tables and 55 px below
        // otherwise.
        if(maxPlayer == 5) {
            return getMyPokerY()+60;
        }
        return getMyPokerY() + 55;
    }

    @Override
    public int getNameFontSize() {
        if(maxPlayer == 5) {
            return 20;
        }else {
            return 17;
        }
    }

    @Override
    public int getAddChipsLabelWidth() {
        return 84;
    }

    @Override
    public int getAddChipsLabelHeight() {
        return 25;
    }

    @Override
    public int getCameraTipsBarX() {
        return 400 + offsetX;
    }

    @Override
    public int getCameraTipsBarY() {
        // With the bar 50 high this gives offsetY + 25, half the bar height below the canvas top.
        return offsetY + getCameraTipsBarHeight()/2;
    }

    @Override
    public int getBlockViewWidth() {
        return 520;
    }

    @Override
    public int getBlockViewHeight() {
        return 400;
    }

    @Override
    public float getCMDButtonY() {
        // The command buttons' Y and X values are fixed canvas numbers with no margin added.
        return 0;
    }

    @Override
    public float getCMDButtonOkX() {
        return 770;
    }

    @Override
    public float getCMDButtonCancelX() {
        return 30;
    }

    @Override
    public float getCMDButtonSliderX() {
        return 0;
    }

    @Override
    public float getCMDButton1X() {return 240;}

    @Override
    public float getCMDButton2X() {return 410;}

    @Override
    public float getCMDButton3X() {return 580;}

    @Override
    public float getCMDButton4X() {return 750;}

    @Override
    public float getCMDButtonWidth() {
        return 200;
    }

    @Override
    public float getCMDTimerX() {
        return 20;
    }

    @Override
    public float getCMDTimerNumX() {
        return 90;
    }
}
