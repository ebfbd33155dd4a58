package com.syderio.pokerking.widget;

import android.view.View;
import android.widget.TextView;

import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.MainMenuActivity;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemUserData;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

/**
 * The user frame of the main menu: avatar, name, coins, level and VIP of the player.
 */
public class MainTab {
	private final HoldemApplication app;
	private final MainMenuActivity activity;

	public MainTab(HoldemApplication app, MainMenuActivity activity) {
		this.app = app;
		this.activity = activity;
	}

	public void show() {
		HoldemUserData user = HoldemServerApi.getInstance().getUserData();
		((TextView) activity.findViewById(R.id.my_name)).setText(user.getScreenName());
		((TextView) activity.findViewById(R.id.my_coins)).setText(Utils.formatCoinAll(user.getCoin()));
		// whole part the level, first decimal the progress, as GetUserInfoTask shows them
		double level = user.getLevel();
		((TextView) activity.findViewById(R.id.my_level)).setText("Lv." + (int) level);
		((MyProgressBar) activity.findViewById(R.id.my_level_progress)).setProgress(user.getUpLevel());
		activity.findViewById(R.id.my_vip).setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
		((AvatarWidget) activity.findViewById(R.id.my_user_head)).refresh();
	}

	public void close() {
	}
}
