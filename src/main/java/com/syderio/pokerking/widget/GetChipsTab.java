package com.syderio.pokerking.widget;

import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.syderio.pokerking.GetChipsActivity;

/**
 * The chip store in the get-chips screen: the products and the ways to pay.
 */
public class GetChipsTab {
	private final GetChipsActivity activity;
	private final LinearLayout content;

	public GetChipsTab(GetChipsActivity activity, LinearLayout content) {
		this.activity = activity;
		this.content = content;
	}

	public void show() {
	}

	/**
	 * True when the store used the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
