package com.syderio.pokerking.widget;

import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.MainMenuActivity;

/**
 * The user frame of the main menu: name, coins, level and VIP of the player.
 */
public class MainTab {
	private final HoldemApplication app;
	private final MainMenuActivity activity;

	public MainTab(HoldemApplication app, MainMenuActivity activity) {
		this.app = app;
		this.activity = activity;
	}

	public void show() {
	}

	public void close() {
	}
}
