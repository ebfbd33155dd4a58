/*
 * Shows one user's profile in a panel inflated from the user_profile layout. Setting the user id
 * starts a GetUserInfoTask on this view. Its base handling fills the avatar, name and level, and
 * this class then writes the chip count from the same reply. The close button only runs the
 * closing action given by the owner, which decides how the panel goes away.
 */
package com.syderio.pokerking.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.api.GetUserInfoTask;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

/**
 * A user's profile, shown in a dialog: avatar, name, level (as GetUserInfoTask fills them) and
 * chips, from the server's user info; the close button runs the closing action.
 */
public class UserProfileView extends LinearLayout {
	private long userId;
	private Runnable closeFun;
	private final TextView coins;

	public UserProfileView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.panel));
		LayoutInflater.from(activity).inflate(R.layout.user_profile, this);
		coins = (TextView) findViewById(R.id.user_coins);
		// Before setCloseFun a click does nothing.
		findViewById(R.id.profile_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeFun != null) {
					closeFun.run();
				}
			}
		});
	}

	public void setUserId(long userId) {
		this.userId = userId;
		// Each call starts a new request, so calling it twice loads the profile twice.
		new GetUserInfoTask(this) {
			@Override
			protected void onPostExecute(JSONObject result) {
				// Base handling runs first so the shared fields are filled before the chips.
				super.onPostExecute(result);
				// With no reply the chips text keeps whatever it showed before.
				if (result != null) {
					coins.setText(Utils.getString(R.string.profile_coins, Utils.formatCoinAll(result.getLongValue("coin"))));
				}
			}
		}.execute(userId);
	}

	public void setCloseFun(Runnable closeFun) {
		this.closeFun = closeFun;
	}
}
