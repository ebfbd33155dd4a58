package com.syderio.pokerking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syderio.pokerking.api.HoldemServerApi;

/**
 * A user's avatar, loaded from the head image server; without an id set, the current user's.
 */
public class AvatarWidget extends ImageView {
	private Long avatarId;

	public AvatarWidget(Context context) {
		super(context);
	}

	public AvatarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAvatarId(Long userId) {
		avatarId = userId;
		if (userId != null) {
			HoldemServerApi.getInstance().loadUserHeadImage(userId, this);
		}
	}

	/**
	 * Loads the avatar again.
	 */
	public void refresh() {
		setAvatarId(avatarId != null ? avatarId : HoldemServerApi.getInstance().getUserData().getUserId());
	}
}
