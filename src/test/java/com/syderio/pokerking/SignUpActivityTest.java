package com.syderio.pokerking;

import android.widget.EditText;

import com.syderio.pokerkingprovip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J3, sign-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SignUpActivityTest {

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
	}
}
