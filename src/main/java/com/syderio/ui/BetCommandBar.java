package com.syderio.ui;

import com.syderio.ui.event.RequestCmdData;

/**
 * The action buttons (fold, check, call, bet, raise, all-in) for the turn the server asks for.
 */
public class BetCommandBar extends PkContainer {
	private RequestCmdData request;

	public BetCommandBar(HoldemUi ui, float width, float height) {
		super(ui);
		setSize(width, height);
	}

	public void showRequestCMD(RequestCmdData data) {
		request = data;
	}
}
