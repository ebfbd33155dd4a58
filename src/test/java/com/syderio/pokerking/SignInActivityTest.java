package com.syderio.pokerking;

import android.widget.EditText;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in with e-mail and password.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class SignInActivityTest extends ServerTestBase {

	private SignInActivity signIn(String email, String password) {
		SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_email)).setText(email);
		((EditText) a.findViewById(R.id.et_pwd)).setText(password);
		// The click starts the login; each test checks the outcome itself.
		a.findViewById(R.id.lg_signin_btn).performClick();
		return a;
	}

	@Test
	public void theRightPasswordOpensTheMainMenu() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		SignInActivity a = signIn("ann@mail.test", "pw1");
		PokerKingActivityTest.assertMainMenu(next().get(), ann);
		// Once the menu is open, the sign-in screen is finishing.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsAMessageAndTheScreenStays() {
		server.newAccount("ann@mail.test", "pw1", "Ann");
		SignInActivity a = signIn("ann@mail.test", "pw2");
		waitForDialogText(R.string.signin_failed);
		assertFalse(a.isFinishing());
		// The failed attempt started no other screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(api().getUserData().isLogin());
	}
}
