/*
 * Checks SignUpActivity. A helper fills e-mail, password and screen name, then calls onSignup
 * directly. A good form opens the main menu and is remembered for the next start. An e-mail
 * already in use is refused by the server. Bad input is caught on the screen with no SIGNUP
 * request sent.
 */
package com.syderio.pokerking;

import android.app.Activity;
import android.widget.EditText;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Sign-up.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class SignUpActivityTest extends ServerTestBase {

	private SignUpActivity signUp(String email, String password, String name) {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		((EditText) a.findViewById(R.id.email)).setText(email);
		((EditText) a.findViewById(R.id.password)).setText(password);
		((EditText) a.findViewById(R.id.screen_name)).setText(name);
		// Calls the click handler directly, passing no view.
		a.onSignup(null);
		return a;
	}

	@Test
	public void aNewAccountOpensTheMainMenuAndTheNextStartLogsItIn() {
		signUp("bob@mail.test", "pw2", "Bob");
		Activity menu = next().get();
		Account bob = server.accounts.values().iterator().next();
		assertEquals("bob@mail.test", bob.email);
		PokerKingActivityTest.assertMainMenu(menu, bob);
		// A fresh launcher start logs Bob in again from what the sign-up stored.
		PokerKingActivityTest.assertMainMenu(PokerKingActivityTest.start(), bob);
	}

	@Test
	public void aUsedEmailComesBackFromTheServer() {
		server.newAccount("ann@mail.test", "pw1", "Ann");
		SignUpActivity a = signUp("ann@mail.test", "pw2", "Bob");
		waitForDialogText(R.string.email_existed);
		assertEquals(1, server.accounts.size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theFormIsCheckedOnTheScreen() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// field that must show the error, email, password, screen name
		Object[][] cases = {
				{ R.id.email, "", "secret", "Ann" },
				{ R.id.email, "ann@mail", "secret", "Ann" },
				{ R.id.password, "ann@mail.test", "", "Ann" },
				{ R.id.password, "ann@mail.test", "abcdefghijklmnopqrstu", "Ann" },
				{ R.id.screen_name, "ann@mail.test", "secret", "" },
				{ R.id.screen_name, "ann@mail.test", "secret", "Annabelle12" },
				{ R.id.screen_name, "ann@mail.test", "secret", "\u5b89\u5a1c\u5b89\u5a1c\u5b89\u5a1c" }, };
		for (Object[] c : cases) {
			for (int id : new int[] { R.id.email, R.id.password, R.id.screen_name }) {
				EditText e = (EditText) a.findViewById(id);
				e.setError(null);
				// Column 1 feeds the e-mail field, 2 the password and 3 the screen name; errors
				// are cleared first so only this case's error can remain.
				e.setText((String) c[id == R.id.email ? 1 : id == R.id.password ? 2 : 3]);
			}
			a.onSignup(null);
			for (int id : new int[] { R.id.email, R.id.password, R.id.screen_name }) {
				CharSequence error = ((EditText) a.findViewById(id)).getError();
				if (id == (Integer) c[0]) {
					assertEquals(c[1] + " " + c[2] + " " + c[3], true, error != null);
				} else {
					assertNull(error);
				}
			}
		}
		// None of the seven bad forms reached the server.
		assertEquals(0, server.count("SIGNUP"));
	}
}
