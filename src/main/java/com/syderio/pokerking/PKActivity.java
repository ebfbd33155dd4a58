/*
 * Base activity for the game's main screens. On each lifecycle step it records itself as
 * Utils.currentActivity, forwards the call to PayUtil, and keeps the window fullscreen. Back
 * navigation is steered by two static fields shared across all instances: normalBack for one plain
 * back, and backActivity for a one-time return target. The launch methods each build an intent to
 * the game class carrying the server address and a game_type, clear card references, and start it
 * through Utils.
 */
package com.syderio.pokerking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.syderio.common.PKApplication;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.PayUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.PkResouceMng;

public class PKActivity extends Activity implements ActivityForResultable {

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public final String TAG = "PKActivity";
	public Bundle savedInstanceState;
	/**
	 * Set by callers to skip the redirect logic on the next back press only; onBackPressed resets
	 * it to false.
	 */
	public static boolean normalBack;// 正常后退，而不用跳转
	/**
	 * One-shot screen to open on back; cleared as soon as it is used.
	 */
	public static Class<? extends Activity> backActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

		int inAnimationResource = R.anim.slide_in_down;
		int outAnimationResource = R.anim.slide_out_down;

		Utils.currentActivity = this;
		PkResouceMng.getInst().preInit(this);
		// Logged-in users arriving at the main menu slide in upward; every other case slides
		// downward.
		if (this instanceof MainMenuActivity) {
			if (HoldemServerApi.getInstance().getUserData().isLogin()) {
				inAnimationResource = R.anim.slide_in_up;
				outAnimationResource = R.anim.slide_out_up;
			}
		}

		overridePendingTransition(inAnimationResource, outAnimationResource);

		if (HoldemSocketApi.DEBUG) {
			HoldemSocketApi.debugView(this);
		}
		
		PayUtil.onCreate(this);
		
		// Hides the status and navigation bars; the sticky immersive flag lets them reappear
		// briefly on a swipe and then hide again.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utils.currentActivity = this;
		PayUtil.onResume(this);
		Utils.setFullscreen(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PayUtil.onPause(this);
	}

	@Override
	public void onBackPressed() {
		int inAnimationResource = R.anim.slide_in_down;
		int outAnimationResource = R.anim.slide_out_down;

		// Order of choice: an explicit backActivity wins. Otherwise a logged-in user on any screen
		// but the main menu is sent to the main menu with an upward slide. When neither applies,
		// the activity just finishes.
		if (!normalBack) {
			if (backActivity != null) {
				Utils.startActivity(PKActivity.this, backActivity);
				backActivity = null;
			} else if (!(this instanceof MainMenuActivity)) {
				if (HoldemServerApi.getInstance().getUserData().isLogin()) {
					Utils.startActivity(this, MainMenuActivity.class);
					inAnimationResource = R.anim.slide_in_up;
					outAnimationResource = R.anim.slide_out_up;
				}
			}
		}

		normalBack = false;
		super.onBackPressed();

		overridePendingTransition(inAnimationResource, outAnimationResource);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PayUtil.onDestroy(this);
	}


	
	public void startGame(int rid, int seatMax, boolean isVip) {
		// All four launchers reset this flag and clear card references before handing the intent
		// to Utils.startGame.
		HoldemServerApi.getInstance().setGameBackShowTable(false);
		Intent intent = new Intent(this, Utils.getGameClass());
		intent.putExtra("game_type", "normal");
		intent.putExtra("seat_max", seatMax);
		intent.putExtra("tableID", rid);
		intent.putExtra("ip", HoldemServerApi.getInstance().getIp());
		intent.putExtra("port", HoldemServerApi.getInstance().getPort());
		intent.putExtra("vip", isVip);

		clearCardRef();
		Utils.startGame(this, intent);

	}

	public void reconnectGame(int rid, int maxPlayers, int roomType, boolean isVip) {
		// Skips the launch if the activity is already closing.
		if (isFinishing())
			return;
		HoldemServerApi.getInstance().setGameBackShowTable(false);
		Intent intent = new Intent(this, Utils.getGameClass());

		// Room type 1 opens a normal table; any other value is sent as a tournament game.
		if (roomType == 1) {
			intent.putExtra("game_type", "normal");
		} else {
			intent.putExtra("game_type", "tour");
		}

		intent.putExtra("tableID", rid);
		intent.putExtra("seat_max", maxPlayers);
		intent.putExtra("vip", isVip);
		// Only this launcher sets the reconnect extra, alongside the table id and seat count of
		// the table being rejoined.
		intent.putExtra("reconnect", true);
		intent.putExtra("ip", HoldemServerApi.getInstance().getIp());
		intent.putExtra("port", HoldemServerApi.getInstance().getPort());

		clearCardRef();
		Utils.startGame(this, intent);

	}

	public void quickGame() {
		HoldemServerApi.getInstance().setGameBackShowTable(false);
		Intent intent = new Intent(this, Utils.getGameClass());

		// Quick play sends no table id or seat count, only the type and the server address.
		intent.putExtra("game_type", "quick");
		intent.putExtra("ip", HoldemServerApi.getInstance().getIp());
		intent.putExtra("port", HoldemServerApi.getInstance().getPort());
		clearCardRef();
		Utils.startGame(this, intent);

	}

	public void startTournmentGame(int tour_type_value) {
		HoldemServerApi.getInstance().setGameBackShowTable(false);
		Intent intent = new Intent(this, Utils.getGameClass());
		intent.putExtra("game_type", "tour");
		intent.putExtra("tour_type_value", tour_type_value);
		intent.putExtra("ip", HoldemServerApi.getInstance().getIp());
		intent.putExtra("port", HoldemServerApi.getInstance().getPort());

		clearCardRef();
		Utils.startGame(this, intent);

	}

	private void clearCardRef() {
		PKApplication.app.getPokerCard().clearRef();
	}

	private Facebook facebook;

	public void setFacebook(Facebook facebook) {
		this.facebook = facebook;
	}

	private ActivityForResultListener activityForResultListener;

	@Override
	public void addListener(ActivityForResultListener activityForResultListener) {
		this.activityForResultListener = activityForResultListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Facebook session first, then to the single listener set by
		// addListener.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

		if (activityForResultListener != null) {
			activityForResultListener.onActivityResult(requestCode, resultCode, data);
		}

	}

	public Session.StatusCallback statusCallback = new SessionStatusCallback();

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The session is saved only when one exists.
		Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			Session.saveSession(activeSession, outState);
		}
	}

}
