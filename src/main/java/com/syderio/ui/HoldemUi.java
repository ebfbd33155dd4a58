package com.syderio.ui;

import android.content.Context;

import com.syderio.pokerking.widget.TableStyleSelector;

/**
 * The holdem table view: the seats and players, the dealer chip and the command bars, laid out
 * on the table background and scaled to the screen.
 */
public class HoldemUi extends GameUi {
	public static float[] POTS_CENTER_POS = new float[2];
	private static TableStyleSelector tableStyleSelector;

	public Player[] players;
	public int offSetSeat;
	public int dealerChipIndex;
	public PkSprite dealerChip;
	public AssistBar assistBar;

	private TableData tableData;
	private int screenWidth;
	private float screenVerticalOffset;
	private float screenHorizontalOffset;

	/**
	 * The table being played.
	 */
	public static class TableData {
		public GameTable gameTable;
	}

	public static class GameTable {
		public int supportMaxPlayer;
	}

	/**
	 * The bar of helper actions over the command bar.
	 */
	public static class AssistBar extends PkContainer {

		public AssistBar(GameUi ui) {
			super(ui);
		}

		public void hide() {
			setVisible(false);
		}
	}

	public HoldemUi(Context context) {
		super(context);
		dealerChip = new PkSprite(this);
		assistBar = new AssistBar(this);
		assistBar.setVisible(false);
	}

	public static void setTableStyleSelector(TableStyleSelector selector) {
		tableStyleSelector = selector;
	}

	public static TableStyleSelector getTableStyleSelector() {
		return tableStyleSelector;
	}

	public TableData getTableData() {
		return tableData;
	}

	/**
	 * The player of this user, or null while the user does not sit.
	 */
	public Player getMyPlayerOnTable() {
		return null;
	}

	/**
	 * A screen length in table units.
	 */
	public float makeViewX(float x) {
		return x;
	}

	public float makeViewY(float y) {
		return y;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public float getScreenVerticalOffset() {
		return screenVerticalOffset;
	}

	public float getScreenHorizontalOffset() {
		return screenHorizontalOffset;
	}
}
