package com.syderio.pokerking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.Session;
import com.syderio.pokerking.api.FacebookUtil;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.standin.Conn;
import com.syderio.standin.StandinServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syderio.pokerking.MainMenuTest.click;
import static com.syderio.pokerking.MainMenuTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The options, and the Facebook binding from them, against the stand-in server.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class OptionsTest extends ServerTestBase {
	private Account ann;

	/** Ann's options, opened from the main menu. */
	private MainPreferenceActivity options() {
		ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		// onOpetionClick opens the screen from the menu; next returns its controller.
		menu(ann).get().onOpetionClick(null);
		return (MainPreferenceActivity) next().get();
	}

	/** Clicks the preference in the screen's list. */
	private static void tap(MainPreferenceActivity a, String key) {
		ListView list = a.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matched by identity, so the position found is that of this preference object; a key
			// with no item fails with the key as the message.
			if (list.getAdapter().getItem(i) == a.findPreference(key)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Types the text into the preference's dialog and presses OK. */
	private void type(MainPreferenceActivity a, String key, String text) {
		// Tapping opens the preference's dialog, which has to exist before its edit text is filled
		// and its OK button pressed.
		tap(a, key);
		EditTextPreference p = (EditTextPreference) a.findPreference(key);
		p.getEditText().setText(text);
		((AlertDialog) p.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void waitForToast(final int id) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Reset so that a later wait cannot match this same toast.
		ShadowToast.reset();
	}

	@Test
	public void renameRefusesEmptyAndEmojiNamesAndStoresATrimmedOne() {
		MainPreferenceActivity a = options();
		// A blank name and one ending in an emoji surrogate pair are both refused on the device,
		// so no MODIFYINFO request reaches the server.
		type(a, "CHANGE_NAME", "   ");
		click(a.getString(R.string.username_invalid), a.getString(android.R.string.ok));
		type(a, "CHANGE_NAME", "Ann\uD83D\uDE00");
		click(a.getString(R.string.username_invalid), a.getString(android.R.string.ok));
		assertEquals(0, server.count("MODIFYINFO"));
		// Surrounding spaces are trimmed: " Annie  " is stored and shown as Annie.
		type(a, "CHANGE_NAME", " Annie  ");
		waitForToast(R.string.success);
		assertEquals("Annie", ann.name);
		assertEquals("Annie", a.findPreference("CHANGE_NAME").getSummary());
	}

	@Test
	public void plainTextHoldsNoEmoji() {
		assertFalse(Utils.containsEmoji("Ann 42"));
		assertTrue(Utils.containsEmoji("Ann \uD83D\uDE00"));
	}

	@Test
	public void theNewPasswordSignsInAndAWrongOldOneIsRefused() {
		MainPreferenceActivity a = options();
		// The new password is trimmed to pw2 on the server, and the client keeps it, since signing
		// in again with the stored password succeeds.
		type(a, "CHANGE_PASSWORD", " pw2 ");
		waitForToast(R.string.success);
		assertEquals("pw2", ann.password);
		Reply<String> r = new Reply<String>();
		api().login("ann@mail.test", api().getUserData().getPasswd(), r);
		waitFor(r);
		assertNull(r.error);

		// Changing the server's password behind the client makes the next change fail, leaving
		// both the server's value and the client's stored pw2 as they were.
		ann.password = "changed elsewhere";
		type(a, "CHANGE_PASSWORD", "pw3");
		waitForToast(R.string.failure);
		assertEquals("changed elsewhere", ann.password);
		assertEquals("pw2", api().getUserData().getPasswd());
	}

	@Test
	public void togglesAreKeptAcrossARestartOfTheScreen() {
		MainPreferenceActivity a = options();
		String[] keys = { "BLOCK_ALL", "BLOCK_SPECATOR", "VERBIT", "SOUND", "SNAPSHOT" };
		boolean[] was = new boolean[keys.length];
		// Each check box is read before it is toggled, so the assertion below expects the opposite
		// value.
		for (int i = 0; i < keys.length; i++) {
			was[i] = ((CheckBoxPreference) a.findPreference(keys[i])).isChecked();
			tap(a, keys[i]);
		}
		// A fresh instance of the screen must read the flipped values, so they persist beyond the
		// first activity.
		a = Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], !was[i], ((CheckBoxPreference) a.findPreference(keys[i])).isChecked());
		}
	}

	@Test
	public void clearsLocationAndGiftsOnTheServerAndOpensFeedbackAndPrivacy() {
		MainPreferenceActivity a = options();
		ann.location = "48.85, 2.35";
		ann.giftid = 3;
		tap(a, "CLEAR_GPS");
		// Each clear asks for confirmation first; after OK the server account's location becomes
		// empty and its gift id becomes 0.
		click(a.getString(R.string.clear_gps), a.getString(android.R.string.ok));
		waitForToast(R.string.success);
		assertEquals("", ann.location);
		tap(a, "CLEAR_GIFT");
		click(a.getString(R.string.clear_gift), a.getString(android.R.string.ok));
		waitForToast(R.string.success);
		assertEquals(0, ann.giftid);

		tap(a, "FEEDBACK");
		// Feedback starts an intent whose EXTRA_INTENT is a mailto intent; the privacy policy
		// opens with ACTION_VIEW.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		tap(a, "PRIVACYPOLICY");
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void logoutLeadsToLoginAndTheNextStartDoesNotLogIn() {
		MainPreferenceActivity a = options();
		tap(a, "LOGOUT");
		// The confirmation text is formatted with the email followed by a space.
		click(a.getString(R.string.request_logout, "ann@mail.test "), a.getString(android.R.string.ok));
		assertEquals(LoginActivity.class, next().get().getClass());
		assertTrue(a.isFinishing());
		// The LOGIN count is taken before the restart; an unchanged count shows the next start
		// sends no LOGIN and goes straight to LoginActivity.
		int logins = server.count("LOGIN");
		Robolectric.buildActivity(PokerKingActivity.class).setup();
		assertEquals(LoginActivity.class, next().get().getClass());
		assertEquals(logins, server.count("LOGIN"));
	}

	@Test
	public void aGuestBindsFacebookFromTheOptionsAndTheNextStartLogsInWithIt() {
		Session.setActiveSession(null);
		Reply<String> r = new Reply<String>();
		api().autoGuest(Robolectric.buildActivity(PKActivity.class).setup().get(), r);
		waitFor(r);
		Account guest = server.account(api().getUserData().getUserId());
		MainPreferenceActivity a = Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
		// A guest's screen has no password preference.
		assertNull(a.findPreference("CHANGE_PASSWORD"));
		tap(a, "FACEBOOK_CONNECT");
		assertEquals(BindFacebookActivity.class, next().get().getClass());
		// Binding keeps the guest's own account: the main menu opens for it, the guest flag is
		// cleared, a token is stored, and a restart with no active session signs into that same
		// account.
		PokerKingActivityTest.assertMainMenu(next().get(), guest);
		assertFalse(guest.guest);
		assertTrue(guest.fbToken != null);
		assertFalse(api().getUserData().isGuest());
		Session.setActiveSession(null);
		PokerKingActivityTest.assertMainMenu(PokerKingActivityTest.start(), guest);
		assertEquals(1, server.accounts.size());
	}

	/** A guest logged in, with no Facebook session yet. */
	private Account guest() {
		Session.setActiveSession(null);
		Reply<String> r = new Reply<String>();
		api().autoGuest(Robolectric.buildActivity(PKActivity.class).setup().get(), r);
		waitFor(r);
		return server.account(api().getUserData().getUserId());
	}

	/** Binding from the Facebook screen, restored with a saved token or with a session not yet open. */
	@Test
	public void aGuestBindsFacebookWithASavedTokenOnce() {
		Account guest = guest();
		// The saved bundle restores a session holding the device user's token; exactly one bind
		// request follows.
		Robolectric.buildActivity(BindFacebookActivity.class).setup(FacebookLoginTest.savedSession());
		PokerKingActivityTest.assertMainMenu(next().get(), guest);
		assertFalse(guest.guest);
		assertEquals(1, server.count("account.bindfacebook"));
	}

	@Test
	public void aGuestBindsFacebookWithASessionNotYetOpen() {
		Account guest = guest();
		// The active session is new and not yet opened, so binding starts from a session that is
		// still closed.
		Session.setActiveSession(FacebookUtil.newSession(RuntimeEnvironment.getApplication()));
		Robolectric.buildActivity(BindFacebookActivity.class).setup();
		PokerKingActivityTest.assertMainMenu(next().get(), guest);
		assertTrue(guest.fbToken != null);
	}

	@Test
	public void aRefusedBindShowsTheFailureWithoutTheProgress() {
		guest();
		// The server's bind handler is replaced to answer with a failure, code 120.
		server.register("account.bindfacebook", new StandinServer.Handler() {
			@Override
			public JSONObject on(Conn c, JSONObject p) {
				return StandinServer.fail("error", "120");
			}
		});
		Robolectric.buildActivity(BindFacebookActivity.class).setup();
		waitForDialogText("fail");
		// Once the failure shows, no progress dialog may still be showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
	}
}
