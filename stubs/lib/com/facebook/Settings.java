// Stand-in for the Facebook SDK 3 settings (sign-in service not available here).
package com.facebook;

public class Settings {
	private static volatile String applicationId;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static String getApplicationId() {
		return applicationId;
	}
}
