package com.syderio.pokerking.widget;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * A user's profile, shown in a dialog: the closing action closes that dialog.
 */
public class UserProfileView extends LinearLayout {
	private long userId;
	private Runnable closeFun;

	public UserProfileView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setCloseFun(Runnable closeFun) {
		this.closeFun = closeFun;
	}
}
