// Stand-in for Firebase Crashlytics (crash service not available here): it keeps what it is given.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
	private String userId;

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void setUserId(String id) {
		userId = id;
	}
}
