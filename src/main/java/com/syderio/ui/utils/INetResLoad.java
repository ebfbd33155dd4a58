package com.syderio.ui.utils;

import android.graphics.Bitmap;

import com.syderio.common.http.QAsyncHandler;

/**
 * How the table UI loads the avatars and gift images; the app sets it.
 */
public abstract class INetResLoad {
	private static INetResLoad inst;

	public static void setInst(INetResLoad load) {
		inst = load;
	}

	public static INetResLoad getInst() {
		return inst;
	}

	public abstract void loadUserHeadImage(long userId, QAsyncHandler<Bitmap> handler);

	public abstract void loadGfitImage(int giftId, QAsyncHandler<Bitmap> handler);

	public abstract String giftUrl(int giftId);
}
