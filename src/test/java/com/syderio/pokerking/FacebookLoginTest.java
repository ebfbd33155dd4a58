package com.syderio.pokerking;

import com.facebook.Session;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * J5, Facebook: log in, and bind Facebook to a guest account.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class FacebookLoginTest extends ServerTestBase {

	@Before
	public void noSession() {
		Session.setActiveSession(null);
	}

	@Test
	public void facebookLoginOpensTheMainMenu() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.facebook_btn).performClick();
		PokerKingActivityTest.assertMainMenu(next().get(), server.accounts.values().iterator().next());
		assertNotNull(server.accounts.values().iterator().next().fbToken);
	}

	@Test
	public void aGuestBindsFacebookAndTheNextStartLogsInWithIt() {
		Robolectric.buildActivity(PlayGuestActivity.class).setup();
		next().get();
		Account guest = server.accounts.values().iterator().next();
		Robolectric.buildActivity(BindFacebookActivity.class).setup();
		PokerKingActivityTest.assertMainMenu(next().get(), guest);
		assertNotNull(guest.fbToken);
		assertFalse(guest.guest);
		assertFalse(api().getUserData().isGuest());
		Session.setActiveSession(null);
		PokerKingActivityTest.assertMainMenu(PokerKingActivityTest.start(), guest);
		assertEquals(1, server.accounts.size());
	}
}
