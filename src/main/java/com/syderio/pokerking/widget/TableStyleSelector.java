package com.syderio.pokerking.widget;

/**
 * A look of the game table; TABLESTYLES lists those the player can choose, by the index stored in
 * the preferences.
 */
public class TableStyleSelector {
	public static final TableStyleSelector[] TABLESTYLES = { new TableStyleSelector() };

	/**
	 * The raw bitmap of the table's background.
	 */
	public String getBackground() {
		return "table_bg";
	}
}
