/*
 * Settings screen for a logged-in player, built from a preference XML that differs for guests.
 * onCreate fills each preference from the shared user data of HoldemServerApi and registers this
 * activity as the change or click listener. onPreferenceChange writes toggles straight back into
 * that user data and sends name or password edits to the server; ModifyNameCallback shows the
 * reply on the UI thread. onPreferenceClick handles the action rows: logout, feedback, the policy
 * page, clearing GPS or gifts, and Facebook binding. Activity results go first to the active
 * Facebook session, then to the one listener set by addListener.
 */
package com.syderio.pokerking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.Session;
import com.facebook.SessionState;
import com.syderio.common.StringUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.EmojiFilter;
import com.syderio.pokerking.util.FeedbackUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

@SuppressWarnings("deprecation")
public class MainPreferenceActivity extends PreferenceActivity
		implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ActivityForResultable {

	/**
	 * Name editor; after a successful change its summary and text are reset from the server's
	 * reply.
	 */
	private EditTextPreference changeNameEtp;
	public static final String KEY_BLOCK_ALL = "BLOCK_ALL";
	public static final String KEY_BLOCK_SPECATOR = "BLOCK_SPECATOR";
	public static final String KEY_SOUND = "SOUND";
	public static final String KEY_FEEDBACK = "FEEDBACK";
	public static final String KEY_PRIVACYPOLICY = "PRIVACYPOLICY";
	public static final String KEY_VERBIT = "VERBIT";
	public static final String KEY_CLEAR_GPS = "CLEAR_GPS";
	public static final String KEY_CLEAR_GIFT = "CLEAR_GIFT";
	public static final String KEY_LOGOUT = "LOGOUT";
	public static final String KEY_SNAPSHOT = "SNAPSHOT";
	public static final String KEY_FACEBOOK_CONNECT = "FACEBOOK_CONNECT";
	public static final String KEY_CHANGE_PASSWORD = "CHANGE_PASSWORD";
	private CheckBoxPreference blockAll, blockSpecator, verbit, sound, snapshot;
	private Preference feedback, privacypolicy, clearGps, clearGift, facebookConnect;
	private EditTextPreference password;
	/**
	 * Created with the activity on the main thread, so posts from network callbacks run their UI
	 * code there.
	 */
	private Handler h = new Handler();
	public Bundle savedInstanceState;
	/**
	 * True when the user data holds a Facebook access token; such users cannot edit their name or
	 * password.
	 */
	private boolean isFacebook = false;

	@Override
	public void onBackPressed() {
		// Opens the main menu before finishing, so leaving settings never drops back to whatever
		// screen was under it.
		Utils.startActivity(this, MainMenuActivity.class);
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setFullscreen(this);
		Utils.currentActivity = this;
		this.savedInstanceState = savedInstanceState;

		// Without a login, hands off to the start flow and finishes before any preference is
		// inflated; the return keeps the rest of onCreate, which reads user data, from running.
		if (!HoldemServerApi.getInstance().getUserData().isLogin()) {
			HoldemServerApi.getInstance().gotoStart(this);
			super.finish();
			return;
		}

		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

		// Guests get a different layout; both layouts must define the keys looked up below, or the
		// casts and listener calls will throw.
		if (HoldemSocketApi.getInst().getUserData().isGuest()) {
			addPreferencesFromResource(R.xml.preference_guest_layout);
		} else {
			addPreferencesFromResource(R.xml.preference_layout);
		}

		HoldemServerApi api = HoldemServerApi.getInstance();

		isFacebook = HoldemServerApi.getInstance().getUserData().getAccessToken() != null;

		changeNameEtp = (EditTextPreference) findPreference("CHANGE_NAME");
		changeNameEtp.setSummary(api.getUserData().getScreenName());
		changeNameEtp.setText(api.getUserData().getScreenName());
		changeNameEtp.setOnPreferenceChangeListener(this);

		getListView().setBackgroundResource(R.drawable.table_rect_bg);

		// button

		Preference logout = findPreference(KEY_LOGOUT);
		logout.setOnPreferenceClickListener(this);

		// Summary for the logout row: the email, or "Facebook Account" when there is no email but
		// a token, or an empty string otherwise. onPreferenceClick repeats the same fallback.
		String email = HoldemServerApi.getInstance().getUserData().getEmail();

		if (email == null && HoldemServerApi.getInstance().getUserData().getAccessToken() != null) {
			email = "Facebook Account";
		}

		if (email == null) {
			email = "";
		}

		logout.setSummary(email);

		blockAll = (CheckBoxPreference) findPreference(KEY_BLOCK_ALL);
		blockAll.setChecked(api.getUserData().getBlockAllChat());
		blockSpecator = (CheckBoxPreference) findPreference(KEY_BLOCK_SPECATOR);
		blockSpecator.setChecked(api.getUserData().getBlockSpecator());
		verbit = (CheckBoxPreference) findPreference(KEY_VERBIT);
		verbit.setChecked(api.getUserData().getVerbit());
		sound = (CheckBoxPreference) findPreference(KEY_SOUND);
		sound.setChecked(api.getUserData().getPlayingSound());

		snapshot = (CheckBoxPreference) findPreference(KEY_SNAPSHOT);
		snapshot.setChecked(api.getUserData().getShowSnapButton());

		// more button:
		feedback = findPreference(KEY_FEEDBACK);
		privacypolicy = findPreference(KEY_PRIVACYPOLICY);
		clearGps = findPreference(KEY_CLEAR_GPS);
		clearGift = findPreference(KEY_CLEAR_GIFT);
		facebookConnect = findPreference(KEY_FACEBOOK_CONNECT);
		password = (EditTextPreference) findPreference(KEY_CHANGE_PASSWORD);

		blockAll.setOnPreferenceChangeListener(this);
		blockSpecator.setOnPreferenceChangeListener(this);
		verbit.setOnPreferenceChangeListener(this);
		sound.setOnPreferenceChangeListener(this);
		snapshot.setOnPreferenceChangeListener(this);
		feedback.setOnPreferenceClickListener(this);
		clearGps.setOnPreferenceClickListener(this);
		clearGift.setOnPreferenceClickListener(this);
		privacypolicy.setOnPreferenceClickListener(this);

		// Guests may rename themselves and link Facebook. Non-guests with a blank email or a
		// Facebook token have name and password locked. Only the remaining email accounts get a
		// password listener.
		if (HoldemSocketApi.getInst().getUserData().isGuest()) {
			changeNameEtp.setEnabled(true);
			changeNameEtp.setOnPreferenceChangeListener(this);
			facebookConnect.setOnPreferenceClickListener(this);
		} else {
			if (StringUtils.isBlank(email) || isFacebook) {
				// 如果是facebook或者没有email，調整ui顯示
				password.setEnabled(false);
				changeNameEtp.setEnabled(false);
				changeNameEtp.setOnPreferenceChangeListener(null);
			} else {
				// 普通玩家，綁定 password onPreferenceChange
				password.setOnPreferenceChangeListener(this);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.currentActivity = this;
		Utils.setFullscreen(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Ignores the requested layout id and always installs preference_list_content, so
	 * PreferenceActivity's own setContentView call gets this screen's layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.preference_list_content);
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		HoldemServerApi api = HoldemServerApi.getInstance();

		if ("CHANGE_NAME".equals(preference.getKey())) {
			// Name rule: after trimming, 1 to 10 characters and no emoji. For example "  Ace  "
			// becomes "Ace" and passes, while an 11-character name is refused with a message.
			String newName = newValue.toString().trim();

			if (StringUtils.isBlank(newName) || newName.length() > 10 || EmojiFilter.containsEmoji(newName)) {
				Utils.showMessage(this, Utils.getString(R.string.username_invalid), null, null);
				return false;
			}

			// Sends the current password as both the old and the new value, so only the name
			// changes. This returns true before the server replies; the callback later overwrites
			// the text with the name the server returns.
			api.modifyUserInfo(newName, api.getUserData().getPasswd(), api.getUserData().getPasswd(),
					new ModifyNameCallback());
		} else if (KEY_BLOCK_ALL.equals(preference.getKey())) {

			// Checkbox values arrive as Boolean; each toggle is written into the shared user data
			// at once, with no server call here.
			api.getUserData().setBlockAllChat((Boolean) newValue);

		} else if (KEY_BLOCK_SPECATOR.equals(preference.getKey())) {
			api.getUserData().setBlockSpecator((Boolean) newValue);

		} else if (KEY_SOUND.equals(preference.getKey())) {

			api.getUserData().setPlayingSound((Boolean) newValue);

		} else if (KEY_VERBIT.equals(preference.getKey())) {
			api.getUserData().setVerbit((Boolean) newValue);
		} else if (KEY_SNAPSHOT.equals(preference.getKey())) {
			api.getUserData().setShowSnapButton((Boolean) newValue);
		} else if (KEY_CHANGE_PASSWORD.equals(preference.getKey())) {
			// Password rule: after trimming, 1 to 20 characters. An unchanged password is accepted
			// without a request.
			String pwd = newValue.toString().trim();

			if (StringUtils.isBlank(pwd) || pwd.length() > 20) {
				Utils.showMessage(this, Utils.getString(R.string.password_invalid), null, null);
				return false;
			}

			if (StringUtils.equals(api.getUserData().getPasswd(), pwd)) {
				return true;
			}

			// Keeps the current screen name and passes the old then the new password; the reply
			// goes to the same callback as a rename.
			api.modifyUserInfo(api.getUserData().getScreenName(), api.getUserData().getPasswd(), pwd,
					new ModifyNameCallback());
		}

		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (KEY_LOGOUT.equals(preference.getKey())) {

			String email = HoldemServerApi.getInstance().getUserData().getEmail();

			if (email == null && HoldemServerApi.getInstance().getUserData().getAccessToken() != null) {
				email = "Facebook Account";
			}

			if (email == null) {
				email = "";
			}

			// Asks for confirmation with the account label. Logout runs only on confirm, and its
			// completion opens the login screen and finishes settings.
			Utils.showMessage(this, getResources().getString(R.string.request_logout, email + " "),
					Utils.postToUI(new Runnable() {
						@Override
						public void run() {
							HoldemServerApi.getInstance().logout(MainPreferenceActivity.this, new Runnable() {
								@Override
								public void run() {
									Utils.startActivity(MainPreferenceActivity.this, LoginActivity.class);
									MainPreferenceActivity.this.finish();
								}
							});
						}
					}), Utils.nullRun);

		} else if (KEY_FEEDBACK.equals(preference.getKey())) {
			FeedbackUtil.feedBackEmail(this);
		} else if (KEY_PRIVACYPOLICY.equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse("https://policy.example/PrivacyPolicy.html");
			intent.setData(content_url);
			startActivity(intent);
		} else if (KEY_CLEAR_GPS.equals(preference.getKey())) {
			// After confirmation, asks the server to clear stored GPS data and shows the success
			// toast once the request completes, whatever its status code; errors are ignored.
			Utils.showMessage(this, Utils.getString(R.string.clear_gps), new Runnable() {
				@Override
				public void run() {
					HoldemServerApi.getInstance().clearGPS(new QAsyncStringHandler() {
						@Override
						public void onCompleted(int statusCode, String body, Object extra) {
							h.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainPreferenceActivity.this, Utils.getString(R.string.success),
											1000).show();
								}
							});

						}

						@Override
						public void onThrowable(Throwable t, Object extra) {
						}
					});
				}
			}, Utils.nullRun);
		} else if (KEY_CLEAR_GIFT.equals(preference.getKey())) {
			// Same confirm-then-request flow as clearing GPS, applied to the user's gifts.
			Utils.showMessage(this, Utils.getString(R.string.clear_gift), new Runnable() {
				@Override
				public void run() {
					HoldemServerApi.getInstance().clearUserGift(new QAsyncStringHandler() {
						@Override
						public void onCompleted(int statusCode, String body, Object extra) {
							h.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainPreferenceActivity.this, Utils.getString(R.string.success),
											1000).show();
								}
							});
						}

						@Override
						public void onThrowable(Throwable t, Object extra) {
						}
					});
				}
			}, Utils.nullRun);
		} else if (KEY_FACEBOOK_CONNECT.equals(preference.getKey())) {
			Utils.startActivity(this, BindFacebookActivity.class);
		}
		return false;
	}

	/**
	 * Handles replies to both rename and password change. A non-200 status, or a body whose
	 * "result" is 2, is treated as failure; otherwise the body's "name" field updates the name
	 * editor.
	 */
	private class ModifyNameCallback implements QAsyncStringHandler {
		@Override
		public void onCompleted(int statusCode, String body, Object extra) {
			if (statusCode != 200) {
				onThrowable(null, extra);
				return;
			}

			final JSONObject obj = JSONObject.parseObject(body);
			if (obj.getIntValue("result") == 2) {
				onThrowable(null, extra);
				return;
			}

			// Network callbacks may arrive off the UI thread, so preference and toast updates go
			// through h.
			h.post(new Runnable() {
				@Override
				public void run() {
					changeNameEtp.setSummary(obj.getString("name"));
					changeNameEtp.setText(obj.getString("name"));
					Toast.makeText(MainPreferenceActivity.this, Utils.getString(R.string.success), 1000).show();
				}
			});

		}

		@Override
		public void onThrowable(Throwable t, Object extra) {
			h.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainPreferenceActivity.this, Utils.getString(R.string.failure), 1000).show();
				}
			});
		}
	}

	/**
	 * Only one listener is kept; each addListener call replaces the previous one.
	 */
	private ActivityForResultListener activityForResultListener;

	@Override
	public void addListener(ActivityForResultListener activityForResultListener) {
		this.activityForResultListener = activityForResultListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			activeSession.onActivityResult(this, requestCode, resultCode, data);
		}
		if (activityForResultListener != null) {
			activityForResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Status callback with an empty body, kept public for code that opens a Facebook session.
	 */
	public Session.StatusCallback statusCallback = new SessionStatusCallback();

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the active Facebook session into the outgoing state bundle.
		Session.saveSession(Session.getActiveSession(), outState);
	}
}
