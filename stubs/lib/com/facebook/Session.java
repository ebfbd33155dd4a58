// Stand-in for the Facebook SDK 3 Session (sign-in service not available here): opening a session signs in the device's Facebook user (made on the first sign-in, kept in the app's preferences) and grants a 60-day access token for that user, reported to the callback on the UI thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	private static final String KEY_TOKEN = "com.facebook.stub.token";
	private static final String KEY_EXPIRES = "com.facebook.stub.expires";
	private static volatile Session activeSession;

	private String applicationId;
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate;
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			Session s = new Session();
			s.applicationId = applicationId != null ? applicationId : Settings.getApplicationId();
			return s;
		}
	}

	public static class OpenRequest {
		private List<String> permissions = Collections.emptyList();
		private StatusCallback callback;
		private final Activity activity;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * A session saved with saveSession comes back with its token loaded; otherwise null.
	 */
	public static Session restoreSession(Context context, TokenCachingStrategy strategy, StatusCallback callback, Bundle bundle) {
		if (bundle == null || bundle.getString(KEY_TOKEN) == null) {
			return null;
		}
		Session s = new Builder(context).build();
		s.accessToken = bundle.getString(KEY_TOKEN);
		s.expirationDate = new Date(bundle.getLong(KEY_EXPIRES));
		s.state = SessionState.CREATED_TOKEN_LOADED;
		s.callback = callback;
		return s;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session.accessToken != null) {
			bundle.putString(KEY_TOKEN, session.accessToken);
			bundle.putLong(KEY_EXPIRES, session.expirationDate.getTime());
		}
	}

	/**
	 * allowLoginUI is ignored here and a session is always opened, whereas the SDK opens none and
	 * returns null when login UI is not allowed and no cached token exists.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session s = new Builder(activity).build();
		setActiveSession(s);
		s.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
		return s;
	}

	/**
	 * Opens the session: a loaded token is kept, else a new one is granted.
	 */
	public void openForRead(OpenRequest request) {
		if (state.isOpened() || state == SessionState.OPENING) {
			throw new UnsupportedOperationException("Session: an attempt was made to open an already opened session.");
		}
		if (request.callback != null) {
			callback = request.callback;
		}
		if (accessToken == null) {
			accessToken = deviceUserToken(request.activity);
			expirationDate = new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
		}
		state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				changeState(SessionState.OPENED);
			}
		});
	}

	/**
	 * The token of the device's Facebook user; the first sign-in makes the user.
	 */
	private static String deviceUserToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.facebook.stub", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = "FB" + UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		return token;
	}

	private void changeState(SessionState newState) {
		state = newState;
		if (callback != null) {
			callback.call(this, newState, null);
		}
	}

	/**
	 * Always returns false here. The SDK's session handles the login activity's result at this
	 * point to finish opening.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		changeState(SessionState.CLOSED);
	}
}
