/*
 * Computes where each player's avatar, hidden hole cards and gift marker sit on a 5- or 9-seat
 * poker table, and animates a player to that spot. initPosition picks a layout by table capacity,
 * then by screen resolution bucket and visual seat, scaling fixed fractions by the background size
 * into a PlayerPosData. calculateOffsetSeat stores a seat rotation in the shared ui.offSetSeat,
 * which getRealSeat applies to turn a server seat id into a visual seat. moveToOffset chains both
 * and copies the new layout onto the Player only after the move animation finishes, so
 * calculateOffsetSeat has to run first for the rotation to match the current local player.
 */
package com.syderio.ui;

import com.syderio.ui.animations.MoveAnimation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;

public class PlayerPosUtil {

    /**
     * Dispatches on the table's seat capacity to the matching layout table; the seatPlayer passed
     * in is a visual seat index (as from getRealSeat), not a server seat id.
     */
    public static PlayerPosData initPosition(Player player, int seatPlayer) {
        int maxPlayers = player.getUi().getTableData().gameTable.supportMaxPlayer;
        switch (maxPlayers) {
            case 5:
                return initPosition5(player, seatPlayer);
            case 9:
                return initPosition9(player, seatPlayer);
        }
        // Reached for any capacity other than 5 or 9, for example a 6-seat table, so callers get
        // null rather than a layout.
        return null;
    }

    // Shifts seats so that the local player ends up on the bottom-center seat
    public static void calculateOffsetSeat(HoldemUi ui) {
        // Target visual seat for the local player: 3 on a 5-seat table and 6 on a 9-seat table,
        // which are the bottom-centre entries in initPosition5 and initPosition9 (about 45%
        // across, near 58 to 60% down).
        int seat = 3;
        int maxPlayers = ui.getTableData().gameTable.supportMaxPlayer;
        if (maxPlayers == 9) {
            seat = 6;
        }
        // With no local player seated there is nothing to centre on, so no rotation is applied and
        // visual seats equal server seats.
        if (ui.getMyPlayerOnTable() == null) {
            ui.offSetSeat = 0;
        }
        else {
            // The offset can be negative. On a 5-seat table with the local player at seatId 4 it
            // is 3 - 4 = -1; at seatId 0 it is 3. getRealSeat adds the capacity before the modulo
            // so both cases wrap correctly.
            ui.offSetSeat = seat - ui.getMyPlayerOnTable().seatId;
        }

    }

    /**
     * Maps a server seat id to a visual seat by rotating it by ui.offSetSeat, so
     * calculateOffsetSeat must have been called for the current local player first.
     */
    public static int getRealSeat(HoldemUi ui, int seat) {
        int maxPlayers = ui.getTableData().gameTable.supportMaxPlayer;
        // Java's % keeps the sign of the left operand, so maxPlayers is added to keep the sum
        // non-negative. This works while seat and the offset both lie within one capacity's range,
        // which holds for a seat in 0..max-1 and an offset from calculateOffsetSeat. Example, 5
        // seats, offset -1: seat 0 gives (0 - 1 + 5) % 5 = 4, and the local player's seat 4 gives
        // (4 - 1 + 5) % 5 = 3, the bottom centre.
        seat  = (seat + ui.offSetSeat + maxPlayers) % maxPlayers;
        return seat;
    }

    /**
     * Slides one player from its current rectangle to the layout position of its rotated seat. It
     * expects a 5- or 9-seat table, the only capacities initPosition lays out.
     */
    public static void moveToOffset(final Player player) {
        int realSeat = getRealSeat(player.getUi(), player.seatId);
        // The layout is computed once, before the animation starts, and the listener below
        // captures that same object, so a later change in screen size or offset does not affect
        // this move.
        final PlayerPosData data = initPosition(player, realSeat);
        MoveAnimation animation = new MoveAnimation(player.gameUi, player);
        animation.setAnimationTime(400L);
        // The start point is the player's current rectangle origin, not the stored
        // playerX/playerY, so a move that begins mid-way from another position starts from where
        // the avatar is drawn.
        animation.setStartingPosition(player.rect.x, player.rect.y);
        animation.setDestination(data.playerX, data.playerY);
        // The player's stored seat coordinates are left unchanged while the animation runs and are
        // replaced only when it reports FINISHED. Each new value is written before the fix, reset
        // and chat calls below run, so those calls run with the new seat already in place.
        animation.addEventListener("FINISHED", new IEventListener() {
            @Override
            public boolean onReceivingEvent(Event evt) {
                player.playerX = data.playerX;
                player.playerY = data.playerY;
                player.privateCardX = data.privateCardX;
                player.privateCardY = data.privateCardY;
                player.giftX = data.giftX;
                player.giftY = data.giftY;
                player.fixPrivateCardPos();
                player.fixGiftPos();
                // The whole layout object is handed over here, so the gift-side flag vipLeft and
                // the gift coordinates travel with it.
                player.resetVipPos(data);
                player.fixMyCards();
                player.afterOffsetShowChat();

                // Clears the flag that was set just before play(), so the animation state is on
                // exactly for the duration of this move.
                player.gameUi.setAnimationState(false);
                return true;
            }
        });
        // Set before play() so the flag is already on when the animation begins. The FINISHED
        // listener above is the only place in this method that turns it off.
        player.gameUi.setAnimationState(true);
        animation.play();
    }

    /**
     * Layout for a 5-seat table. By the fractions used, seat 0 is upper left, 1 upper right, 2
     * lower right, 3 bottom centre and 4 lower left. Each resolution bucket sets text, avatar and
     * timer sizes, then the chosen seat's avatar origin and hole-card position. Left-side and
     * centre seats put the cards to the right of the avatar, while right-side seats put them to
     * the left.
     */
    public static PlayerPosData initPosition5(Player player, int seatPlayer) {
        final PlayerPosData data = new PlayerPosData();
        PkResouceMng.ScreenResolution screenRes = PkResouceMng.getInst().getScreenRes();
        // Stays false unless the chosen seat sets it, and it drives the gift placement after the
        // switch. A seat index outside 0..4 matches no case, leaving playerX/playerY at 0 with the
        // gift still computed from them.
        boolean vipRight = false;
        // Coordinates are fractions of the background size, cast to int, which truncates. Example
        // with a 480 x 320 background at SMALL, seat 0: 480 * 0.085416667 = 41.0 gives x 41, and
        // 320 * 0.15 = 48 gives y 48.
        float width = player.gameUi.getBackgroundWidth();
        float height = player.gameUi.getBackgroundHeight();
        // A resolution value outside the listed cases leaves every field at its default, including
        // timerLineWidth 8 and timerCorner 30.
        switch (screenRes) {
            case SMALL:
                data.textSize = 11;
                data.playerImageWidth = 48;
                data.playerImageHeight = 48;
                data.timerLineWidth = 3;
                data.timerCorner = 10;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.085416667);
                        data.playerY = (int) (height * 0.15);
                        // Cards go just right of the avatar: its left edge plus the avatar width
                        // plus a 3-pixel gap. The larger buckets use gaps of 10 or 15.
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.196875);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.795833333);
                        data.playerY = (int) (height * 0.15);
                        // For right-side seats the cards go left of the avatar, so the card width
                        // is subtracted along with the gap, leaving the card's right edge 3 pixels
                        // short of the avatar.
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 3);
                        data.privateCardY = (int) (height * 0.196875);
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.795833333);
                        data.playerY = (int) (height * 0.528125);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 3);
                        data.privateCardY = (int) (height * 0.70625);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.44791667);
                        data.playerY = (int) (height * 0.59375);
                        data.privateCardX = data.playerX + (player.rect.width + 3);
                        data.privateCardY = (int) (height * 0.71875);
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.085416667);
                        data.playerY = (int) (height * 0.528125);
                        data.privateCardX = data.playerX + (player.rect.width + 3);
                        data.privateCardY = (int) (height * 0.70625);
                        vipRight = true;
                        break;
                }
                break;
            // MEDIUM uses the same vertical fractions as SMALL, but the side seats sit nearer the
            // edges (0.04375 and 0.8375 of the width) to make room for the larger 64-pixel avatar.
            case MEDIUM:
                data.textSize = 11;
                data.playerImageWidth = 64;
                data.playerImageHeight = 64;
                data.timerLineWidth = 3;
                data.timerCorner = 15;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.04375);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.196875);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.8375);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 3);
                        data.privateCardY = (int) (height * 0.196875);
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.8375);
                        data.playerY = (int) (height * 0.528125);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 3);
                        data.privateCardY = (int) (height * 0.70625);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.44791667);
                        data.playerY = (int) (height * 0.59375);
                        data.privateCardX = data.playerX + (player.rect.width + 3);
                        data.privateCardY = (int) (height * 0.71875);
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.04375);
                        data.playerY = (int) (height * 0.528125);
                        data.privateCardX = data.playerX + (player.rect.width + 3);
                        data.privateCardY = (int) (height * 0.70625);
                        vipRight = true;
                        break;
                }
                break;
            // LARGE does not set timerCorner, so it keeps the PlayerPosData default of 30. X_LARGE
            // and XX_LARGE do the same.
            case LARGE:
                data.textSize = 18;
                data.playerImageWidth = 103;
                data.playerImageHeight = 103;
                data.timerLineWidth = 6;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.07611241);
                        data.playerY = (int) (height * 0.13125);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        // Unlike the other buckets, LARGE derives the card height from the avatar
                        // rather than from the background: the card's bottom edge lines up with
                        // the avatar's bottom edge. Example: playerY 63, avatar height 103 and
                        // card height 60 give 63 + 103 - 60 = 106.
                        data.privateCardY = data.playerY + player.rect.height - player.privateCard.rect.height;
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.81030445);
                        data.playerY = (int) (height * 0.13125);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        data.privateCardY = data.playerY + player.rect.height - player.privateCard.rect.height;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.81030445);
                        data.playerY = (int) (height * 0.55);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        // The card is then raised by 30% of the avatar height. Seat 3 below uses
                        // 70% and seat 4 uses 50%. These results are floats and are stored without
                        // truncation.
                        data.privateCardY = data.playerY + player.rect.height - player.privateCard.rect.height - player.rect.height * 0.3f;
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.44964871);
                        data.playerY = (int) (height * 0.59583);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = data.playerY + player.rect.height - player.privateCard.rect.height - player.rect.height * 0.7f;
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.07611241);
                        data.playerY = (int) (height * 0.55);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = data.playerY + player.rect.height - player.privateCard.rect.height - player.rect.height * 0.5f;
                        vipRight = true;
                        break;
                }
                break;
            // X_LARGE and the buckets after it go back to placing the cards at fixed fractions of
            // the background height.
            case X_LARGE:
                data.textSize = 20;
                data.playerImageWidth = 110;
                data.playerImageHeight = 110;
                data.timerLineWidth = 6;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.13183594);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.35333333);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.77050781);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        data.privateCardY = (int) (height * 0.35333333);
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.77050781);
                        data.playerY = (int) (height * 0.49166667);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        data.privateCardY = (int) (height * 0.615);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.45703125);
                        data.playerY = (int) (height * 0.565);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = (int) (height * 0.66333333);
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.11523438);
                        data.playerY = (int) (height * 0.49166667);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = (int) (height * 0.615);
                        vipRight = true;
                        break;
                }
                break;
            case XX_LARGE:
                data.textSize = 28;
                data.playerImageWidth = 143;
                data.playerImageHeight = 143;
                data.timerLineWidth = 8;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.10625);
                        data.playerY = (int) (height * 0.175);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.24375);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.78515625);
                        data.playerY = (int) (height * 0.175);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        data.privateCardY = (int) (height * 0.24375);
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.78515625);
                        data.playerY = (int) (height * 0.52125);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 10);
                        data.privateCardY = (int) (height * 0.61625);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.4515625);
                        data.playerY = (int) (height * 0.60125);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = (int) (height * 0.6925);
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.10625);
                        data.playerY = (int) (height * 0.52125);
                        data.privateCardX = data.playerX + (player.rect.width + 10);
                        data.privateCardY = (int) (height * 0.61625);
                        vipRight = true;
                        break;
                }
                break;
            case XXX_LARGE:
                // The largest bucket is the only 5-seat one besides SMALL and MEDIUM that
                // overrides timerCorner, here to 40. It also uses a 15-pixel gap between avatar
                // and cards.
                data.textSize = 36;
                data.playerImageWidth = 214;
                data.playerImageHeight = 214;
                data.timerLineWidth = 16;
                data.timerCorner = 40;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.08072917);
                        data.playerY = (int) (height * 0.155);
                        data.privateCardX = data.playerX + player.rect.width + 15;
                        data.privateCardY = (int) (height * 0.22);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.79322917);
                        data.playerY = (int) (height * 0.155);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 15);
                        data.privateCardY = (int) (height * 0.21916667);
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.79322917);
                        data.playerY = (int) (height * 0.5225);
                        data.privateCardX = data.playerX - (player.privateCard.rect.width + 15);
                        data.privateCardY = (int) (height * 0.61);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.4515625);
                        data.playerY = (int) (height * 0.574170);
                        data.privateCardX = data.playerX + (player.rect.width + 15);
                        data.privateCardY = (int) (height * 0.61);
                        vipRight = true;
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.08072917);
                        data.playerY = (int) (height * 0.5225);
                        data.privateCardX = data.playerX + (player.rect.width + 15);
                        data.privateCardY = (int) (height * 0.61);
                        vipRight = true;
                        break;
                }
                break;
        }

        // The gift marker always sits at the avatar's vertical midpoint. When vipRight is set it
        // sits on the avatar's left edge; otherwise it sits on the right edge. Example: playerX
        // 41, avatar width 48 and vipRight false give giftX 89.
        if (vipRight) {
            data.giftX = data.playerX;

            data.giftY = data.playerY + player.rect.height * 0.5f;
        }
        else {
            data.giftX = data.playerX + player.rect.width;
            data.giftY = data.playerY + player.rect.height * 0.5f;
        }

        // Stored inverted, so vipLeft is true exactly for the seats that left vipRight false,
        // which are the right-side seats 1 and 2 here.
        data.vipLeft = !vipRight;
        return data;
    }

    /**
     * Layout for a 9-seat table, built the same way as the 5-seat one. By the fractions, seat 0 is
     * upper left, 1 and 2 are top, 3 is upper right, 4 is lower right, 5 to 7 run along the bottom
     * from right to left, and 8 is lower left. Seat 6, at about 45% across, is the bottom-centre
     * spot that calculateOffsetSeat targets.
     */
    public static PlayerPosData initPosition9(Player player, int seatPlayer) {
        final PlayerPosData data = new PlayerPosData();
        PkResouceMng.ScreenResolution screenRes = PkResouceMng.getInst().getScreenRes();
        // Same role as in initPosition5: seats that do not set it get the gift on the avatar's
        // right edge. An index outside 0..8 leaves the avatar at 0,0.
        boolean vipRight = false;
        float width = player.gameUi.getBackgroundWidth();
        float height = player.gameUi.getBackgroundHeight();
        switch (screenRes) {
            // SMALL falls through to MEDIUM, so both buckets share one 64-pixel layout for nine
            // seats. This differs from the 5-seat table, which shrinks SMALL avatars to 48.
            case SMALL:
            case MEDIUM:
                data.textSize = 11;
                data.playerImageWidth = 64;
                data.playerImageHeight = 64;
                data.timerLineWidth = 3;
                data.timerCorner = 15;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.01875);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.16875);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.27083333);
                        data.playerY = (int) (height * 0.05625);
                        // Seat 1 is on the left half of the table, yet its cards go to the left of
                        // the avatar, while seat 2 mirrors it with cards on the right. Seat 1
                        // still sets vipRight.
                        data.privateCardX = data.playerX - 3 - player.privateCard.rect.width;
                        data.privateCardY = (int) (height * 0.246875);
                        vipRight = true;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.6125);
                        data.playerY = (int) (height * 0.05625);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.246875);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.85208333);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 3;
                        data.privateCardY = (int) (height * 0.16875);
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.85208333);
                        data.playerY = (int) (height * 0.471875);
                        // Seat 4 here uses a 1.5-pixel gap instead of 3. Because privateCardX is a
                        // float, the half pixel is kept.
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 1.5f;
                        data.privateCardY = (int) (height * 0.5625);
                        break;
                    case 5:
                        data.playerX = (int) (width * 0.67083333);
                        data.playerY = (int) (height * 0.578125);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.7625);
                        break;
                    case 6:
                        data.playerX = (int) (width * 0.44791667);
                        data.playerY = (int) (height * 0.578125);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.7625);
                        vipRight = true;
                        break;
                    case 7:
                        data.playerX = (int) (width * 0.21041667);
                        data.playerY = (int) (height * 0.578125);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.7625);
                        vipRight = true;
                        break;
                    case 8:
                        data.playerX = (int) (width * 0.01875);
                        data.playerY = (int) (height * 0.471875);
                        data.privateCardX = data.playerX + player.rect.width + 3;
                        data.privateCardY = (int) (height * 0.659375);
                        vipRight = true;
                        break;
                }
                break;
            // LARGE again leaves timerCorner at its default of 30 and uses a 10-pixel card gap.
            case LARGE:
                data.textSize = 18;
                data.playerImageWidth = 103;
                data.playerImageHeight = 103;
                data.timerLineWidth = 6;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.05269);
                        data.playerY = (int) (height * 0.12708);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.25208);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.29977);
                        data.playerY = (int) (height * 0.02);
                        data.privateCardX = data.playerX - 10 - player.privateCard.rect.width;
                        data.privateCardY = (int) (height * 0.208333);
                        vipRight = true;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.6);
                        data.playerY = (int) (height * 0.02);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.22083);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.82201);
                        data.playerY = (int) (height * 0.13958);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.17292);
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.82201);
                        data.playerY = (int) (height * 0.50625);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.57083);
                        break;
                    case 5:
                        data.playerX = (int) (width * 0.6534);
                        data.playerY = (int) (height * 0.59167);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.79583);
                        break;
                    case 6:
                        data.playerX = (int) (width * 0.44965);
                        data.playerY = (int) (height * 0.59167);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.6875);
                        vipRight = true;
                        break;
                    case 7:
                        data.playerX = (int) (width * 0.22951);
                        data.playerY = (int) (height * 0.59167);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.77917);
                        vipRight = true;
                        break;
                    case 8:
                        data.playerX = (int) (width * 0.05269);
                        data.playerY = (int) (height * 0.475);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.525);
                        vipRight = true;
                        break;
                }
                break;
            case X_LARGE:
                data.textSize = 20;
                data.playerImageWidth = 110;
                data.playerImageHeight = 110;
                data.timerLineWidth = 6;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.11230469);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.18833333);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.32617188);
                        data.playerY = (int) (height * 0.066666667);
                        data.privateCardX = data.playerX - 10 - player.privateCard.rect.width;
                        data.privateCardY = (int) (height * 0.22333333);
                        vipRight = true;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.58886719);
                        data.playerY = (int) (height * 0.066666667);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.22833333);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.78125);
                        data.playerY = (int) (height * 0.15);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.19666667);
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.78125);
                        data.playerY = (int) (height * 0.43166667);
                        // In X_LARGE the two lower side seats, 4 and 8, use a 5-pixel gap, while
                        // the other seats use 10.
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 5;
                        data.privateCardY = (int) (height * 0.525);
                        break;
                    case 5:
                        data.playerX = (int) (width * 0.63378906);
                        data.playerY = (int) (height * 0.54166667);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.695);
                        break;
                    case 6:
                        data.playerX = (int) (width * 0.45800781);
                        data.playerY = (int) (height * 0.54166667);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.695);
                        vipRight = true;
                        break;
                    case 7:
                        data.playerX = (int) (width * 0.26367188);
                        data.playerY = (int) (height * 0.54166667);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.695);
                        vipRight = true;
                        break;
                    case 8:
                        data.playerX = (int) (width * 0.11230469);
                        data.playerY = (int) (height * 0.43166667);
                        data.privateCardX = data.playerX + player.rect.width + 5;
                        data.privateCardY = (int) (height * 0.54166667);
                        vipRight = true;
                        break;
                }
                break;
            case XX_LARGE:
                data.textSize = 28;
                data.playerImageWidth = 143;
                data.playerImageHeight = 143;
                data.timerLineWidth = 8;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.0859375);
                        data.playerY = (int) (height * 0.1775);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.2375);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.31328125);
                        data.playerY = (int) (height * 0.09);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.27);
                        vipRight = true;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.590625);
                        data.playerY = (int) (height * 0.09);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.25);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.79453125);
                        data.playerY = (int) (height * 0.1875);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.22875);
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.79453125);
                        data.playerY = (int) (height * 0.49);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 10;
                        data.privateCardY = (int) (height * 0.5575);
                        break;
                    case 5:
                        data.playerX = (int) (width * 0.640625);
                        data.playerY = (int) (height * 0.575);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.72625);
                        break;
                    case 6:
                        data.playerX = (int) (width * 0.4515625);
                        data.playerY = (int) (height * 0.575);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.68875);
                        vipRight = true;
                        break;
                    // In XX_LARGE and XXX_LARGE, seat 7 does not set vipRight, so its gift goes on
                    // the avatar's right edge. In SMALL/MEDIUM, LARGE and X_LARGE it goes on the
                    // left edge.
                    case 7:
                        data.playerX = (int) (width * 0.25);
                        data.playerY = (int) (height * 0.575);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.71875);
                        break;
                    case 8:
                        data.playerX = (int) (width * 0.0859375);
                        data.playerY = (int) (height * 0.49);
                        data.privateCardX = data.playerX + player.rect.width + 10;
                        data.privateCardY = (int) (height * 0.62625);
                        vipRight = true;
                        break;
                }
                break;
            case XXX_LARGE:
                data.textSize = 36;
                data.playerImageWidth = 214;
                data.playerImageHeight = 214;
                // The 9-seat XXX_LARGE bucket sets timerLineWidth to 12, whereas the 5-seat table
                // uses 16 at the same resolution. Both use a corner of 40.
                data.timerCorner = 40;
                data.timerLineWidth = 12;
                switch (seatPlayer) {
                    case 0:
                        data.playerX = (int) (width * 0.08542);
                        data.playerY = (int) (height * 0.16833);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.25);
                        vipRight = true;
                        break;
                    case 1:
                        data.playerX = (int) (width * 0.31146);
                        data.playerY = (int) (height * 0.06666);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 12;
                        data.privateCardY = (int) (height * 0.19583);
                        vipRight = true;
                        break;
                    case 2:
                        data.playerX = (int) (width * 0.5901);
                        data.playerY = (int) (height * 0.06666);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.24);
                        break;
                    case 3:
                        data.playerX = (int) (width * 0.79323);
                        data.playerY = (int) (height * 0.16917);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 12;
                        data.privateCardY = (int) (height * 0.2025);
                        break;
                    case 4:
                        data.playerX = (int) (width * 0.79323);
                        data.playerY = (int) (height * 0.4975);
                        data.privateCardX = data.playerX - player.privateCard.rect.width - 12;
                        data.privateCardY = (int) (height * 0.53167);
                        break;
                    case 5:
                        data.playerX = (int) (width * 0.63906);
                        data.playerY = (int) (height * 0.60167);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.77917);
                        break;
                    case 6:
                        data.playerX = (int) (width * 0.45);
                        data.playerY = (int) (height * 0.60167);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.77917);
                        vipRight = true;
                        break;
                    case 7:
                        data.playerX = (int) (width * 0.24844);
                        data.playerY = (int) (height * 0.60167);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.77917);
                        break;
                    case 8:
                        data.playerX = (int) (width * 0.08542);
                        data.playerY = (int) (height * 0.4975);
                        data.privateCardX = data.playerX + player.rect.width + 12;
                        data.privateCardY = (int) (height * 0.6475);
                        vipRight = true;
                        break;
                }
                break;
        }

        // Same gift rule as the 5-seat layout: vertical midpoint of the avatar, on the left edge
        // when vipRight is set and on the right edge otherwise.
        if (vipRight) {
            data.giftX = data.playerX;

            data.giftY = data.playerY + player.rect.height * 0.5f;
        }
        else {
            data.giftX = data.playerX + player.rect.width;
            data.giftY = data.playerY + player.rect.height * 0.5f;
        }

        data.vipLeft = !vipRight;
        return data;
    }

    /**
     * A plain holder for one seat's layout. Its protected fields are readable by any class in
     * com.syderio.ui, such as Player, which receives the whole object through resetVipPos.
     */
    public static class PlayerPosData {
        /**
         * The defaults on these two fields remain in place for any bucket that does not assign
         * them. For example, timerCorner stays at 30 for the LARGE, X_LARGE and XX_LARGE layouts.
         */
        protected int timerLineWidth = 8;
        protected int timerCorner = 30;
        /**
         * The avatar origin is stored as whole pixels, because each position is truncated from a
         * fraction of the background size.
         */
        protected int playerX;
        protected int playerY;

        /**
         * Set per resolution bucket, with width always equal to height in this file's layouts,
         * ranging from 48 up to 214.
         */
        protected int playerImageWidth;

        protected int playerImageHeight;

        /**
         * The card position is stored as a float because some layouts produce fractional offsets,
         * such as the 1.5-pixel gap or 30% of the avatar height.
         */
        protected float privateCardX;

        protected float privateCardY;

        /**
         * Set per bucket, from 11 in SMALL and MEDIUM up to 36 in the largest bucket. It is left
         * at 0 when no bucket matches.
         */
        protected float textSize;

        /**
         * The gift marker's anchor point: the avatar's left or right edge, at its vertical
         * midpoint.
         */
        protected float giftX;

        protected float giftY;


        /**
         * True when the gift sits on the avatar's right edge. It is always the negation of the
         * vipRight local in the position methods.
         */
        protected boolean vipLeft;
    }
}
