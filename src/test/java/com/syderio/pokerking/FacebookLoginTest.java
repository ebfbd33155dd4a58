package com.syderio.pokerking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.facebook.Session;
import com.syderio.pokerking.api.FacebookUtil;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Facebook: log in (binding Facebook to a guest account from the options: OptionsTest).
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class FacebookLoginTest extends ServerTestBase {

	@Before
	public void noSession() {
		// The active session is static, so it is cleared before each test.
		Session.setActiveSession(null);
	}

	@Test
	public void facebookLoginOpensTheMainMenu() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.facebook_btn).performClick();
		PokerKingActivityTest.assertMainMenu(next().get(), server.accounts.values().iterator().next());
		assertNotNull(server.accounts.values().iterator().next().fbToken);
	}

	/** A session opened for the device's Facebook user. */
	static Session openSession() {
		Activity a = Robolectric.buildActivity(PKActivity.class).setup().get();
		Session s = FacebookUtil.newSession(a);
		s.openForRead(new Session.OpenRequest(a));
		// Idling runs the callbacks queued by the open request before the session is returned.
		PokerKingActivityTest.idle();
		return s;
	}

	/** Saved screen state that holds the device user's Facebook token. */
	static Bundle savedSession() {
		Bundle b = new Bundle();
		Session.saveSession(openSession(), b);
		return b;
	}

	@Test
	public void aSavedTokenLogsInOnce() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup(savedSession()).get();
		a.findViewById(R.id.facebook_btn).performClick();
		PokerKingActivityTest.assertMainMenu(next().get(), server.accounts.values().iterator().next());
		// Exactly one LOGINFACEBOOK request reaches the server, so the restored token does not
		// cause a second login.
		assertEquals(1, server.count("LOGINFACEBOOK"));
	}

	@Test
	public void anOpenSessionLogsInAndItsProgressGoes() {
		Session.setActiveSession(openSession());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.facebook_btn).performClick();
		PokerKingActivityTest.assertMainMenu(next().get(), server.accounts.values().iterator().next());
		// No progress dialog may still be showing once the menu has opened.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
	}
}
