/*
 * Works out where the dealer chip sits beside each seat of a 5- or 9-seat poker table, then
 * animates it there or draws it there. getDearPos picks a layout from the game table's maximum
 * player count and passes the seat index to initPosition5 or initPosition9. Each of those maps the
 * index to a real seat, looks up that seat's player and player layout, and reads the screen
 * resolution from PkResouceMng. It then sets x/y either as fractions of the background size or as
 * an offset to the right of the player's frame. moveToOffset animates the single shared dealerChip
 * to holdemUi.dealerChipIndex, while drawAllDealer stamps that same chip at every seat and then
 * moves it back to the dealer's seat.
 */
package com.syderio.ui;

import android.graphics.Canvas;

import com.syderio.ui.animations.MoveAnimation;

/**
 * Holds no state: every method is static and works on the HoldemUi passed in, mostly on its one
 * dealerChip.
 */
public class DearPosUtil {
    /**
     * Holds one computed chip position, in the same units as the background width and height. Both
     * fields start at 0, so a seat or resolution that no branch handles comes back as the origin.
     */
    public static class DearPosData {
        protected float x;
        protected float y;
    }

    /**
     * Returns the chip position for the given seat index, or null when supportMaxPlayer is neither
     * 5 nor 9. moveToOffset and drawAllDealer read x and y from the result directly, so they need
     * a 5- or 9-seat table.
     */
    public static DearPosData getDearPos(HoldemUi holdemUi, int dealerChipIndex) {
        DearPosData posData = null;
        switch (holdemUi.getTableData().gameTable.supportMaxPlayer) {
            case 5:
                posData = initPosition5(holdemUi, dealerChipIndex);
                break;
            case 9:
                posData = initPosition9(holdemUi, dealerChipIndex);
            default:
                break;
        }
        return posData;
    }
    /**
     * Animates the shared dealer chip from wherever its rect currently is to the seat named by
     * holdemUi.dealerChipIndex, so dealerChipIndex must already hold the new dealer before this is
     * called.
     */
    public static void moveToOffset(HoldemUi holdemUi) {
        DearPosData posData = getDearPos(holdemUi, holdemUi.dealerChipIndex);
        MoveAnimation anim = new MoveAnimation(holdemUi, holdemUi.dealerChip);
        // 400 is the duration handed to MoveAnimation, in whatever unit that class uses.
        anim.setAnimationTime(400);
        // The start point is read from the chip's rect at call time, so the move begins from where
        // the chip was last placed, for example the spot drawAllDealer leaves it at.
        anim.setStartingPosition(holdemUi.dealerChip.rect.x, holdemUi.dealerChip.rect.y);
        anim.setDestination(posData.x, posData.y);
        anim.play();
    }
    /**
     * Marks every seat's dealer spot by reusing the one dealerChip: it moves the chip before each
     * draw, then leaves it parked at the real dealer's seat.
     */
    public static void drawAllDealer(HoldemUi holdemUi, Canvas canvas) {
    	// Returns before any drawing when there is no table data yet. This also keeps the
    	// getDearPos call at the end from reading a null table.
    	if (holdemUi.getTableData() == null) {
    		return;
    	}

        switch (holdemUi.getTableData().gameTable.supportMaxPlayer) {
            case 5: {
                //draw dear for empty dear hole
            
                for (int index = 0; index < 5; index++) {
                    // The loop index 0..4 is passed as a seat index, and initPosition5 turns it
                    // into a real seat with getRealSeat, so the draw order follows that mapping.
                    DearPosUtil.DearPosData posData = DearPosUtil.initPosition5(holdemUi, index);
                    holdemUi.dealerChip.moveToPoint(posData.x, posData.y);
                    // Drawing straight after each move renders the chip at that seat; only the
                    // last position stays on the chip object once the loop ends.
                    holdemUi.dealerChip.onDraw(canvas);
                }
            }
            break;
            case 9: {
                //draw dear for empty dear hole
                for (int index = 0; index < 9; index++) {
                    // Same stamping pass for the nine seats, using the 9-seat layout.
                    DearPosUtil.DearPosData posData = DearPosUtil.initPosition9(holdemUi, index);
                    holdemUi.dealerChip.moveToPoint(posData.x, posData.y);
                    holdemUi.dealerChip.onDraw(canvas);
                }
            }
            default:
                break;
        }
        // The loop leaves the chip at the last seat drawn. Moving it back to dealerChipIndex's
        // position means later code that reads the chip's location, such as moveToOffset, starts
        // from the dealer's seat rather than from the last stamped one.
        DearPosUtil.DearPosData posData = DearPosUtil.getDearPos(holdemUi, holdemUi.dealerChipIndex);
        holdemUi.dealerChip.moveToPoint(posData.x, posData.y);
    }

    /**
     * Computes a 9-seat chip position. getRealSeat turns the index into a real seat, which picks
     * both the player and the position branch, and the resolution from PkResouceMng picks which
     * set of fractions applies.
     */
    private static DearPosData initPosition9(HoldemUi holdemUi, int index) {
        DearPosData posData = new DearPosData();
        // position indexes holdemUi.players, so it must be a valid index there, and only 0..8 get
        // coordinates below.
        int position = PlayerPosUtil.getRealSeat(holdemUi, index);

        Player player = holdemUi.players[position];
        // playerPosData is read only by the branches that place the chip to the right of the
        // player's frame.
        PlayerPosUtil.PlayerPosData playerPosData = PlayerPosUtil.initPosition9(player, position);
        PkResouceMng.ScreenResolution screenRes = PkResouceMng.getInst().getScreenRes();
        // The fractions below are multiplied by these sizes so one layout scales with the
        // background. For example, a 480 by 320 background puts SMALL seat 3 at 480*0.8125 = 390
        // and 320*0.29375 = 94, with the int cast dropping any fraction.
        float backgroundWidth = player.gameUi.getBackgroundWidth();
        float backgroundHeight = player.gameUi.getBackgroundHeight();
        switch (screenRes) {
            case SMALL:
            // SMALL and MEDIUM share one set of 9-seat positions.
            case MEDIUM: {
                switch (position) {
                    case 0: {
                        // Offset seats put the chip 5 units past the player's right edge (playerX
                        // plus the player's rect width) and skip the int cast. For example,
                        // playerX 40 with width 60 gives x = 105.
                        posData.x = (playerPosData.playerX + player.rect.width + 5);
                        posData.y = (int) (backgroundHeight * 0.2875);
                    }
                    break;
                    case 1: {
                        posData.x = (playerPosData.playerX + player.rect.width + 5);
                        posData.y = (int) (backgroundHeight * 0.253125);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.57708333);
                        posData.y = (int) (backgroundHeight * 0.2);
                    }
                    break;
                    case 3: {
                        // Seats 3 and 4 share one x, so their chips stack in a column; seats 6 and
                        // 7 below share one y.
                        posData.x = (int) (backgroundWidth * 0.8125);
                        posData.y = (int) (backgroundHeight * 0.29375);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.8125);
                        posData.y = (int) (backgroundHeight * 0.503125);
                    }
                    break;
                    case 5: {
                        posData.x = (int) (backgroundWidth * 0.64583333);
                        posData.y = (int) (backgroundHeight * 0.528125);
                    }
                    break;
                    case 6: {
                        posData.x = (int) (backgroundWidth * 0.58958333);
                        posData.y = (int) (backgroundHeight * 0.59375);
                    }
                    break;
                    case 7: {
                        posData.x = (int) (backgroundWidth * 0.35416667);
                        posData.y = (int) (backgroundHeight * 0.59375);
                    }
                    break;
                    case 8: {
                        posData.x = (playerPosData.playerX + player.rect.width + 5);
                        posData.y = (int) (backgroundHeight * 0.528125);
                    }
                    default:
                        break;
                }
            }
            break;
            // LARGE widens the gap right of the player to 10 for seats 1 and 8 and places seat 0
            // by fraction instead of by offset.
            case LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.23770);
                        posData.y = (int) (backgroundHeight * 0.29792);
                    }
                    break;
                    case 1: {
                        posData.x = (playerPosData.playerX + player.rect.width + 10);
                        posData.y = (int) (backgroundHeight * 0.24792);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.56557);
                        posData.y = (int) (backgroundHeight * 0.18125);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.78454);
                        posData.y = (int) (backgroundHeight * 0.28542);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.78337);
                        posData.y = (int) (backgroundHeight * 0.51458);
                    }
                    break;
                    case 5: {
                        posData.x = (int) (backgroundWidth * 0.62412);
                        posData.y = (int) (backgroundHeight * 0.60417);
                    }
                    break;
                    case 6: {
                        posData.x = (int) (backgroundWidth * 0.57611);
                        posData.y = (int) (backgroundHeight * 0.60625);
                    }
                    break;
                    case 7: {
                        posData.x = (int) (backgroundWidth * 0.35714);
                        posData.y = (int) (backgroundHeight * 0.60625);
                    }
                    break;
                    case 8: {
                        posData.x = (playerPosData.playerX + player.rect.width + 10);
                        posData.y = (int) (backgroundHeight * 0.61875);
                    }
                    default:
                        break;
                }
            }
            break;
            // X_LARGE keeps the 10-unit gap for seats 1 and 8 and uses one x fraction for seats 3
            // and 4.
            case X_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.234375);
                        posData.y = (int) (backgroundHeight * 0.28);
                    }
                    break;
                    case 1: {
                        posData.x = (playerPosData.playerX + player.rect.width + 10);
                        posData.y = (int) (backgroundHeight * 0.25166667);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.55566406);
                        posData.y = (int) (backgroundHeight * 0.195);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.74902344);
                        posData.y = (int) (backgroundHeight * 0.28166667);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.74902344);
                        posData.y = (int) (backgroundHeight * 0.46666667);
                    }
                    break;
                    case 5: {
                        posData.x = (int) (backgroundWidth * 0.60839844);
                        posData.y = (int) (backgroundHeight * 0.505);
                    }
                    break;
                    case 6: {
                        posData.x = (int) (backgroundWidth * 0.5703125);
                        posData.y = (int) (backgroundHeight * 0.55833333);
                    }
                    break;
                    case 7: {
                        posData.x = (int) (backgroundWidth * 0.37890625);
                        posData.y = (int) (backgroundHeight * 0.54166667);
                    }
                    break;
                    case 8: {
                        posData.x = (playerPosData.playerX + player.rect.width + 10);
                        posData.y = (int) (backgroundHeight * 0.47333333);
                    }
                    default:
                        break;
                }
            }
            break;
            // XXX_LARGE uses a 15-unit gap for seats 1 and 8; every other seat is a background
            // fraction.
            case XXX_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.25469);
                        posData.y = (int) (backgroundHeight * 0.29417);
                    }
                    break;
                    case 1: {
                        posData.x = (playerPosData.playerX + player.rect.width + 15);
                        posData.y = (int) (backgroundHeight * 0.23917);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.55573);
                        posData.y = (int) (backgroundHeight * 0.17916667);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.75729);
                        posData.y = (int) (backgroundHeight * 0.30750);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.79010);
                        posData.y = (int) (backgroundHeight * 0.44250);
                    }
                    break;
                    case 5: {
                        posData.x = (int) (backgroundWidth * 0.61250);
                        posData.y = (int) (backgroundHeight * 0.58250);
                    }
                    break;
                    case 6: {
                        posData.x = (int) (backgroundWidth * 0.56354);
                        posData.y = (int) (backgroundHeight * 0.58000);
                    }
                    break;
                    case 7: {
                        posData.x = (int) (backgroundWidth * 0.36250);
                        posData.y = (int) (backgroundHeight * 0.57917);
                    }
                    break;
                    case 8: {
                        posData.x = (playerPosData.playerX + player.rect.width + 15);
                        posData.y = (int) (backgroundHeight * 0.54417);
                    }
                    default:
                        break;
                }
            }
            break;
            // XX_LARGE places every seat, seats 1 and 8 included, purely by background fractions,
            // so playerPosData has no effect at this resolution.
            case XX_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.18984375);
                        posData.y = (int) (backgroundHeight * 0.31875);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.43125);
                        posData.y = (int) (backgroundHeight * 0.275);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.55859375);
                        posData.y = (int) (backgroundHeight * 0.21875);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.76015625);
                        posData.y = (int) (backgroundHeight * 0.30875);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.7609375);
                        posData.y = (int) (backgroundHeight * 0.4975);
                    }
                    break;
                    case 5: {
                        posData.x = (int) (backgroundWidth * 0.6203125);
                        posData.y = (int) (backgroundHeight * 0.525);
                    }
                    break;
                    case 6: {
                        posData.x = (int) (backgroundWidth * 0.56953125);
                        posData.y = (int) (backgroundHeight * 0.575);
                    }
                    break;
                    case 7: {
                        posData.x = (int) (backgroundWidth * 0.36796875);
                        posData.y = (int) (backgroundHeight * 0.57125);
                    }
                    break;
                    case 8: {
                        posData.x = (int) (backgroundWidth * 0.2125);
                        posData.y = (int) (backgroundHeight * 0.50625);
                    }
                }
            }
            break;
            // Any other resolution leaves the chip at (0, 0).
            default:
                break;
        }
        return posData;
    }


    /**
     * The 5-seat version of initPosition9, with the same lookup of real seat, player and
     * resolution. Its offsets add playerPosData.playerImageWidth rather than the player's rect
     * width, and only SMALL and MEDIUM use offsets at all.
     */
    private static DearPosData initPosition5(HoldemUi holdemUi, int index) {
        DearPosData posData = new DearPosData();
        // The result must index holdemUi.players, and only positions 0..4 get coordinates;
        // anything else leaves posData at (0, 0).
        int position = PlayerPosUtil.getRealSeat(holdemUi, index);

        Player player = holdemUi.players[position];
        PlayerPosUtil.PlayerPosData playerPosData = PlayerPosUtil.initPosition5(player, position);
        PkResouceMng.ScreenResolution screenRes = PkResouceMng.getInst().getScreenRes();
        float backgroundWidth = player.gameUi.getBackgroundWidth();
        float backgroundHeight = player.gameUi.getBackgroundHeight();
        // This switch has no default, so a resolution not listed here also yields (0, 0).
        switch (screenRes) {
            case SMALL: {
                switch (position) {
                    case 0: {
                        // The gap here is 2 units past the player image's right edge. For example,
                        // playerX 30 with image width 50 gives x = 82.
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);
                        posData.y = (int) (backgroundHeight * 0.3625);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.747916663);
                        posData.y = (int) (backgroundHeight * 0.3625);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.747916663);
                        posData.y = (int) (backgroundHeight * 0.509375);
                    }
                    break;
                    case 3: {
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);
                        posData.y = (int) (backgroundHeight * 0.590625);
                    }
                    break;
                    case 4: {
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);
                        posData.y = (int) (backgroundHeight * 0.509375);
                    }
                }
            }
            break;
            // MEDIUM matches SMALL except that seats 1 and 2 use x fraction 0.78958333 instead of
            // 0.747916663, which moves those chips further right.
            case MEDIUM: {
                switch (position) {
                    case 0: {
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);

                        posData.y = (int) (backgroundHeight * 0.3625);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.78958333);
                        posData.y = (int) (backgroundHeight * 0.3625);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.78958333);
                        posData.y = (int) (backgroundHeight * 0.509375);
                    }
                    break;
                    case 3: {
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);

                        posData.y = (int) (backgroundHeight * 0.590625);
                    }
                    break;
                    case 4: {
                        posData.x = (playerPosData.playerX + playerPosData.playerImageWidth + 2);

                        posData.y = (int) (backgroundHeight * 0.509375);
                    }

                }
            }
            break;
            // LARGE and the larger resolutions compute every seat as a background fraction, so
            // playerPosData is not read for them.
            case LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.20609);
                        posData.y = (int) (backgroundHeight * 0.21667);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.77600);
                        posData.y = (int) (backgroundHeight * 0.25000);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.77518);
                        posData.y = (int) (backgroundHeight * 0.53125);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.55621);
                        posData.y = (int) (backgroundHeight * 0.53958);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.20726);
                        posData.y = (int) (backgroundHeight * 0.49792);
                    }

                }
            }
            break;
            // X_LARGE mirrors the columns: seats 0 and 4 share one x, seats 1 and 2 share another,
            // and seats 2 and 4 share a y.
            case X_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.24804688);
                        posData.y = (int) (backgroundHeight * 0.23);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.74023438);
                        posData.y = (int) (backgroundHeight * 0.23);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.74023438);
                        posData.y = (int) (backgroundHeight * 0.48166667);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.57519531);
                        posData.y = (int) (backgroundHeight * 0.55333333);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.24804688);
                        posData.y = (int) (backgroundHeight * 0.48166667);
                    }

                }
            }
            break;
            // XXX_LARGE and XX_LARGE use identical x fractions; they differ only in the y of seats
            // 0, 2 and 3.
            case XXX_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.2328125);
                        posData.y = (int) (backgroundHeight * 0.31);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.753125);
                        posData.y = (int) (backgroundHeight * 0.315);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.753125);
                        posData.y = (int) (backgroundHeight * 0.495);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.57500);
                        posData.y = (int) (backgroundHeight * 0.59000);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.2328125);
                        posData.y = (int) (backgroundHeight * 0.49500);
                    }

                }
            }
            break;
            case XX_LARGE: {
                switch (position) {
                    case 0: {
                        posData.x = (int) (backgroundWidth * 0.2328125);
                        posData.y = (int) (backgroundHeight * 0.315);
                    }
                    break;
                    case 1: {
                        posData.x = (int) (backgroundWidth * 0.753125);
                        posData.y = (int) (backgroundHeight * 0.315);
                    }
                    break;
                    case 2: {
                        posData.x = (int) (backgroundWidth * 0.753125);
                        posData.y = (int) (backgroundHeight * 0.5);
                    }
                    break;
                    case 3: {
                        posData.x = (int) (backgroundWidth * 0.57500);
                        posData.y = (int) (backgroundHeight * 0.59375);
                    }
                    break;
                    case 4: {
                        posData.x = (int) (backgroundWidth * 0.2328125);
                        posData.y = (int) (backgroundHeight * 0.495);
                    }
                }
            }
            break;
        }

        // A new DearPosData is built on each call, so a caller may hold on to it without it being
        // overwritten by later lookups.
        return posData;
    }
}
