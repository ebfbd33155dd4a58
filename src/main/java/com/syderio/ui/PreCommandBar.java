package com.syderio.ui;

/**
 * The pre-actions chosen before the player's turn; fireCommand plays the chosen one when the turn
 * comes.
 */
public class PreCommandBar extends PkContainer {

	public PreCommandBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
	}

	public void reset() {
	}

	/**
	 * True if a chosen pre-action answered the request.
	 */
	public boolean fireCommand(int cmdType) {
		return false;
	}
}
