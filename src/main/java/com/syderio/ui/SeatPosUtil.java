/*
 * Works out where a seat's pot marker goes on a 9-seat or 5-seat table and slides the pot there.
 * moveToOffset maps the seat id through PlayerPosUtil.getRealSeat and asks initPos for a
 * SeatPosData. It copies x, y and right into seat.potPlayerPosition and animates seat.seatPot from
 * its current rect to getCalX() and the computed y. initPos picks initPosition9 or initPosition5
 * from the table's supportMaxPlayer; each then branches on screen resolution and seat index. Each
 * case either offsets from PlayerPosUtil's player and private-card coordinates or scales the
 * background size by a fixed fraction, and any field a case leaves unset keeps its default.
 */
package com.syderio.ui;

import com.syderio.ui.animations.MoveAnimation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;

public class SeatPosUtil
{

    //--------------------------------------------------------------------------------
    public static class SeatPosData
    {
        /**
         * Both start at 0, so a case that sets only right and y leaves x at 0. Values from
         * fractional cases are whole numbers because of the int casts, although the fields are
         * float.
         */
        protected float x, y;
        /**
         * Stays NO_RIGHT unless a case sets it. Where set, it is usually the player's x minus a
         * fixed gap, or for the 5-seat LARGE layout a point just inside the private card's far
         * edge.
         */
        protected float right = NO_RIGHT;

        /**
         * Sentinel marking right as unset; it is copied into potPlayerPosition[2] like any other
         * value whenever the chosen case does not set right.
         */
        public static final float NO_RIGHT = -99999.0f;
    }

    //--------------------------------------------------------------------------------
    public static void moveToOffset(final Seat seat)
    {
        // The mapped id, not seat.seatId, is what selects the layout case and indexes ui.players
        // in the per-size methods.
        int realSeatId = PlayerPosUtil.getRealSeat(seat.getUi(), seat.seatId);
        // initPos returns null when supportMaxPlayer is neither 9 nor 5, and data is read below
        // without a check, so this method requires a 9-seat or 5-seat table.
        final SeatPosData data = initPos(seat, realSeatId);

        // The move starts from the pot's current rect position, so the slide begins wherever the
        // pot is now instead of jumping to a fixed start.
        MoveAnimation move = new MoveAnimation(seat.gameUi, seat.seatPot);
        move.setAnimationTime(400);
        move.setStartingPosition(seat.seatPot.rect.x, seat.seatPot.rect.y);
        // The target is written before the destination is computed, so anything getCalX reads from
        // this array already sees the new x, y and right; slot 2 may hold NO_RIGHT.
        seat.potPlayerPosition[0] = data.x;
        seat.potPlayerPosition[1] = data.y;
        seat.potPlayerPosition[2] = data.right;
        // Only y is taken straight from data; the horizontal destination comes from getCalX(), so
        // data.x and data.right are not passed to the animation directly.
        move.setDestination(seat.getCalX(), data.y);
        // On FINISHED the same three values are written again, so potPlayerPosition holds this
        // move's target after the animation ends even if it was changed while the move ran.
        move.addEventListener("FINISHED", new IEventListener()
        {

            @Override
            public boolean onReceivingEvent(Event e)
            {
                seat.potPlayerPosition[0] = data.x;
                seat.potPlayerPosition[1] = data.y;
                seat.potPlayerPosition[2] = data.right;
                return true;
            }
        });

        // The listener is registered before play(), so it is already in place when the animation
        // starts.
        move.play();

    }

    //--------------------------------------------------------------------------------
    public static SeatPosData initPos(Seat seat, int seatId)
    {
        // Stays null when the table size matches neither case, and that null is returned as is.
        SeatPosData data = null;

        // Table capacity decides which layout set applies; only capacities 9 and 5 have layouts.
        int supportMaxPlayer = seat.getUi().getTableData().gameTable.supportMaxPlayer;
        switch (supportMaxPlayer)
        {
            case 9:
                data = initPosition9(seat, seatId);
                break;
            case 5:
                data = initPosition5(seat, seatId);
                break;
        }

        return data;
    }

    //--------------------------------------------------------------------------------
    private static SeatPosData initPosition9(Seat seat, int seatId)
    {
        // Builds the pot position for seats 0 to 8 on a 9-seat table from the player's layout and
        // the background size.
        HoldemUi ui = seat.getUi();
        SeatPosData data = new SeatPosData();
        // seatId indexes ui.players directly, so it must be a valid index into that array.
        Player player = ui.players[seatId];

        // PlayerPosUtil supplies playerX, playerImageWidth and privateCardX for the same seat, and
        // the pot is placed relative to them so it follows the player layout.
        PlayerPosUtil.PlayerPosData playerData = PlayerPosUtil.initPosition9(player, seatId);

        PkResouceMng.ScreenResolution resolution = PkResouceMng.getInst().getScreenRes();
        // Fractional cases scale these sizes and truncate with an int cast: height 640 × 0.353125
        // = 226.0 gives y 226, and width 480 × 0.23125 = 111.0 gives x 111.
        float gameUiWidth = player.gameUi.getBackgroundWidth(), gameUiHeight = player.gameUi.getBackgroundHeight();
        // A resolution value with no case, or a seatId with no case inside a listed resolution,
        // leaves data at x 0, y 0, right NO_RIGHT.
        switch (resolution)
        {
            // MEDIUM and SMALL share one layout with a gap of 5. Unlike the larger layouts, its
            // seats 0, 1 and 8 offset by player.rect.width instead of playerImageWidth.
            case MEDIUM:
            case SMALL:
                switch (seatId)
                {
                    case 0:
                        // Example: playerX 20 and a rect width of 60 give x 85.
                        data.x = playerData.playerX + player.rect.width + 5;
                        data.y = (int) (gameUiHeight * 0.353125d);
                        break;
                    case 1:
                        data.x = playerData.playerX + player.rect.width + 5;
                        data.y = (int) (gameUiHeight * 0.2d);
                        break;
                    case 2:
                        // Seats 2 and 3 take x from the private card and set right 5 left of the
                        // player.
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.25d);
                        data.right = playerData.playerX - 5;
                        break;
                    case 3:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.34375d);
                        data.right = playerData.playerX - 5;
                        break;
                    // Seat 4 sets only right and y here, so x stays 0.
                    case 4:
                        data.right = playerData.playerX - 5;
                        data.y = (int) (gameUiHeight * 0.45625d);
                        break;
                    case 5:
                        // Seats 5 to 7 share one y and are placed by width fraction alone,
                        // ignoring the player data; with width 480, seat 6 gets x 225.
                        data.x = (int) (gameUiWidth * 0.68541667d);
                        data.y = (int) (gameUiHeight * 0.528125d);
                        break;
                    case 6:
                        data.x = (int) (gameUiWidth * 0.46875d);
                        data.y = (int) (gameUiHeight * 0.528125d);
                        break;
                    case 7:
                        data.x = (int) (gameUiWidth * 0.23125d);
                        data.y = (int) (gameUiHeight * 0.528125d);
                        break;
                    case 8:
                        data.x = playerData.playerX + player.rect.width + 5;
                        data.y = (int) (gameUiHeight * 0.465625d);
                        break;
                }
                break;
            // LARGE and all larger layouts offset by playerImageWidth; the gap here is 10.
            case LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.34375d);
                        break;
                    case 1:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.18333d);
                        break;
                    case 2:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.23333d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 3:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.33333d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 4:
                        // Unlike MEDIUM and SMALL, seat 4 is placed by a width fraction and right
                        // stays unset.
                        data.x = (int) (gameUiWidth * 0.72717d);
                        data.y = (int) (gameUiHeight * 0.46042d);
                        break;
                    case 5:
                        data.x = (int) (gameUiWidth * 0.66862d);
                        data.y = (int) (gameUiHeight * 0.54d);
                        break;
                    case 6:
                        data.x = (int) (gameUiWidth * 0.48244d);
                        data.y = (int) (gameUiHeight * 0.54d);
                        break;
                    case 7:
                        data.x = (int) (gameUiWidth * 0.25293d);
                        data.y = (int) (gameUiHeight * 0.54d);
                        break;
                    case 8:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.45417d);
                        break;
                }
                break;
            // X_LARGE keeps the gap of 10.
            case X_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.33166667d);
                        break;
                    case 1:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.20333333d);
                        break;
                    case 2:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.24166667d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 3:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.32666667d);
                        data.right = playerData.playerX - 10;
                        break;
                    // In X_LARGE, seat 4 sets both a fractional x and right.
                    case 4:
                        data.x = (int) (gameUiWidth * 0.72717d);
                        data.y = (int) (gameUiHeight * 0.42333333d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 5:
                        data.x = (int) (gameUiWidth * 0.6484375d);
                        data.y = (int) (gameUiHeight * 0.48666667d);
                        break;
                    case 6:
                        data.x = (int) (gameUiWidth * 0.47558594d);
                        data.y = (int) (gameUiHeight * 0.48666667d);
                        break;
                    case 7:
                        data.x = (int) (gameUiWidth * 0.28515625d);
                        data.y = (int) (gameUiHeight * 0.48666667d);
                        break;
                    case 8:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.42333333d);
                        break;
                }
                break;
            // XX_LARGE keeps the gap of 10.
            case XX_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.36125d);
                        break;
                    case 1:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.2275d);
                        break;
                    // XX_LARGE seats 2 to 4 set only right and y, leaving x at 0.
                    case 2:
                        data.right = playerData.playerX - 10;
                        data.y = (int) (gameUiHeight * 0.26625d);
                        break;
                    case 3:
                        data.y = (int) (gameUiHeight * 0.35375d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 4:
                        data.y = (int) (gameUiHeight * 0.455d);
                        data.right = playerData.playerX - 10;
                        break;
                    case 5:
                        data.x = (int) (gameUiWidth * 0.6546875d);
                        data.y = (int) (gameUiHeight * 0.52625d);
                        break;
                    case 6:
                        data.x = (int) (gameUiWidth * 0.4671875d);
                        data.y = (int) (gameUiHeight * 0.52625d);
                        break;
                    case 7:
                        data.x = (int) (gameUiWidth * 0.26953125d);
                        data.y = (int) (gameUiHeight * 0.52625d);
                        break;
                    case 8:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.44875d);
                        break;
                }
                break;
            // XXX_LARGE widens the gap to 15 and, like XX_LARGE, leaves x at 0 for seats 2 to 4.
            case XXX_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 15;
                        data.y = (int) (gameUiHeight * 0.33917d);
                        break;
                    case 1:
                        data.x = playerData.playerX + playerData.playerImageWidth + 15;
                        data.y = (int) (gameUiHeight * 0.19917d);
                        break;
                    case 2:
                        data.right = playerData.playerX - 15;
                        data.y = (int) (gameUiHeight * 0.23667d);
                        break;
                    case 3:
                        data.y = (int) (gameUiHeight * 0.36d);
                        data.right = playerData.playerX - 15;
                        break;
                    case 4:
                        data.y = (int) (gameUiHeight * 0.46917d);
                        data.right = playerData.playerX - 15;
                        break;
                    case 5:
                        data.x = (int) (gameUiWidth * 0.64792d);
                        data.y = (int) (gameUiHeight * 0.55250d);
                        break;
                    case 6:
                        data.x = (int) (gameUiWidth * 0.46198d);
                        data.y = (int) (gameUiHeight * 0.55250d);
                        break;
                    case 7:
                        data.x = (int) (gameUiWidth * 0.26406d);
                        data.y = (int) (gameUiHeight * 0.55250d);
                        break;
                    case 8:
                        data.x = playerData.playerX + playerData.playerImageWidth + 15;
                        data.y = (int) (gameUiHeight * 0.49167d);
                        break;
                }
                break;
        }

        // Returned even when nothing matched, so this method gives defaults, not null.
        return data;
    }

    //--------------------------------------------------------------------------------
    private static SeatPosData initPosition5(Seat seat, int seatId)
    {
        // Same scheme as initPosition9 for seats 0 to 4 of a 5-seat table; seatId again indexes
        // ui.players directly.
        HoldemUi ui = seat.getUi();
        SeatPosData data = new SeatPosData();
        Player player = ui.players[seatId];

        // The player layout comes from the 5-seat variant of PlayerPosUtil.
        PlayerPosUtil.PlayerPosData playerData = PlayerPosUtil.initPosition5(player, seatId);

        PkResouceMng.ScreenResolution resolution = PkResouceMng.getInst().getScreenRes();
        float gameUiWidth = player.gameUi.getBackgroundWidth(), gameUiHeight = player.gameUi.getBackgroundHeight();
        // All six resolution values have a case; XXX_LARGE is listed before XX_LARGE, which does
        // not affect which case runs.
        switch (resolution)
        {
            // MEDIUM and SMALL share a layout with a gap of 2.
            case MEDIUM:
            case SMALL:
                switch (seatId)
                {
                    case 0:
                        // Seats 0 and 4 sit right of the player image; seats 1 and 2 instead set
                        // right 2 left of the player.
                        data.x = playerData.playerX + playerData.playerImageWidth + 2;
                        data.y = (int) (gameUiHeight * 0.303125d);
                        break;
                    case 1:
                        data.right = playerData.playerX - 2;
                        data.y = (int) (gameUiHeight * 0.303125d);
                        break;
                    case 2:
                        data.x = playerData.privateCardX;
                        data.y = (int) (gameUiHeight * 0.56875d);
                        data.right = playerData.playerX - 2;
                        break;
                    case 3:
                        // Seat 3 is placed by width fraction only, e.g. width 480 × 0.46875 = 225.
                        data.x = (int) (gameUiWidth * 0.46875d);
                        data.y = (int) (gameUiHeight * 0.53d);
                        break;
                    case 4:
                        data.x = playerData.playerX + playerData.playerImageWidth + 2;
                        data.y = (int) (gameUiHeight * 0.56875d);
                        break;
                }
                break;
            // LARGE ignores the background size: every seat's y is the private card's y minus the
            // pot's height minus 4, so privateCardY 300 and a pot height of 20 give 276.
            case LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.privateCardX;
                        data.y = playerData.privateCardY - seat.seatPot.rect.height - 4;
                        break;
                    case 1:
                        // right is the private card's x plus its width less 2; privateCardX 100
                        // and a width of 40 give 138.
                        data.right = playerData.privateCardX + player.privateCard.rect.width - 2;

                        data.y = playerData.privateCardY - seat.seatPot.rect.height - 4;
                        break;
                    case 2:
                        data.right = playerData.privateCardX + player.privateCard.rect.width - 2;

                        data.y = playerData.privateCardY - seat.seatPot.rect.height - 4;
                        break;
                    case 3:
                        // Seat 3 is moved 2 right of the card's x, while seats 0 and 4 use it
                        // unchanged.
                        data.x = playerData.privateCardX + 2;
                        data.y = playerData.privateCardY - seat.seatPot.rect.height - 4;
                        break;
                    case 4:
                        data.x = playerData.privateCardX;
                        data.y = playerData.privateCardY - seat.seatPot.rect.height - 4;
                        break;
                }
                break;
            // X_LARGE uses a gap of 8 from the player.
            case X_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 8;
                        data.y = (int) (gameUiHeight * 0.28666667d);
                        break;
                    case 1:
                        data.right = playerData.playerX - 8;
                        data.y = (int) (gameUiHeight * 0.28666667d);
                        break;
                    case 2:
                        data.right = playerData.playerX - 8;
                        data.y = (int) (gameUiHeight * 0.52333333d);
                        break;
                    case 3:
                        data.x = (int) (gameUiWidth * 0.47265625d);
                        data.y = (int) (gameUiHeight * 0.51666667d);
                        break;
                    case 4:
                        data.x = playerData.playerX + playerData.playerImageWidth + 8;
                        data.y = (int) (gameUiHeight * 0.52333333d);
                        break;
                }
                break;
            // XXX_LARGE uses a gap of 20 from the player.
            case XXX_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 20;
                        data.y = (int) (gameUiHeight * 0.34d);
                        break;
                    case 1:
                        data.right = playerData.playerX - 20;
                        data.y = (int) (gameUiHeight * 0.34167d);
                        break;
                    case 2:
                        data.right = playerData.playerX - 20;
                        data.y = (int) (gameUiHeight * 0.52917d);
                        break;
                    case 3:
                        data.x = (int) (gameUiWidth * 0.46875d);
                        data.y = (int) (gameUiHeight * 0.52500d);
                        break;
                    case 4:
                        data.x = playerData.playerX + playerData.playerImageWidth + 20;
                        data.y = (int) (gameUiHeight * 0.52750d);
                        break;
                }
                break;
            // XX_LARGE uses a gap of 10 from the player.
            case XX_LARGE:
                switch (seatId)
                {
                    case 0:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.36250d);
                        break;
                    case 1:
                        data.right = playerData.playerX - 10;
                        data.y = (int) (gameUiHeight * 0.36250d);
                        break;
                    case 2:
                        data.right = playerData.playerX - 10;
                        data.y = (int) (gameUiHeight * 0.52917d);
                        break;
                    case 3:
                        data.x = (int) (gameUiWidth * 0.47109375d);
                        data.y = (int) (gameUiHeight * 0.55d);
                        break;
                    case 4:
                        data.x = playerData.playerX + playerData.playerImageWidth + 10;
                        data.y = (int) (gameUiHeight * 0.55875d);
                        break;
                }
                break;
        }


        // As in initPosition9, fields a case leaves unset keep their defaults, and the result is
        // never null.
        return data;
    }
}
