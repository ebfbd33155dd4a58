// Stand-in for Firebase Analytics (analytics service not available here): it keeps what it is given.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
	private String userId;

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void setUserId(String id) {
		userId = id;
	}
}
