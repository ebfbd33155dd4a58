package com.syderio.pokerking;

import com.facebook.Session;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/**
 * J5, Facebook: log in (binding Facebook to a guest account from the options: OptionsTest).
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
}
