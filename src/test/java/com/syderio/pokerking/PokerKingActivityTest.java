package com.syderio.pokerking;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.Session;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.ui.PkResouceMng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: PokerKingActivity against the stand-in server. Its helpers serve the account
 * screens' tests too.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class PokerKingActivityTest extends ServerTestBase {

	@Before
	public void freshProcess() {
		// These version codes, the notice and the Facebook session are static and outlive a single
		// test; resetting them keeps an earlier test's update check or notice out of this start.
		HoldemServerApi.lastVersionCode = -1;
		HoldemServerApi.availableVersionCode = -1;
		ConfUtil.notify = null;
		Session.setActiveSession(null);
	}

	/**
	 * Builds the launcher through create, start and resume, then returns the activity it started
	 * next, using the base class's next().
	 */
	static Activity start() {
		Robolectric.buildActivity(PokerKingActivity.class).setup();
		return next().get();
	}

	/** The main menu shows this account's name and coins. */
	static void assertMainMenu(Activity a, Account account) {
		// The class is checked first, so a wrong landing screen fails on the class rather than on
		// a missing view.
		assertEquals(MainMenuActivity.class, a.getClass());
		assertEquals(account.name, ((TextView) a.findViewById(R.id.my_name)).getText().toString());
		// Coins are compared through the app's own formatter, so the check holds whatever grouping
		// that formatter uses.
		assertEquals(Utils.formatCoinAll(account.coin), ((TextView) a.findViewById(R.id.my_coins)).getText().toString());
	}

	static void idle() {
		// Runs every task queued on the main looper, so that dismiss handlers and posted finishes
		// have taken effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFreshInstallLandsOnLogin() {
		assertEquals(LoginActivity.class, start().getClass());
		// the start fitted the resources to the 800x480 screen
		assertEquals(PkResouceMng.ScreenResolution.LARGE, PkResouceMng.getInst().getScreenRes());
	}

	@Test
	public void storedEmailAndPasswordLandOnTheMainMenu() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		ann.coin = 1234567;
		api().getUserData().setEmail("ann@mail.test");
		api().getUserData().setPasswd("pw1");
		assertMainMenu(start(), ann);
		// The login copied the server's uid into the local user data.
		assertEquals(ann.uid, (long) api().getUserData().getUserId());
	}

	@Test
	public void maintenanceShowsTheNotifyText() {
		server.conf.put("maintenance", "1");
		server.conf.put("notify", "Back at <b>10:00</b>");
		PokerKingActivity a = Robolectric.buildActivity(PokerKingActivity.class).setup().get();
		waitForDialogText(R.string.server_maintenance);
		// The notice carries HTML bold tags; the dialog is expected to render them, so only the
		// plain words are searched for.
		assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back at 10:00") != null);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(a.isFinishing());
		// Under maintenance the start stops before any login request reaches the server.
		assertEquals(0, server.count("LOGIN"));
	}

	@Test
	public void aNewerVersionMustBeInstalledFirst() throws Exception {
		server.newAccount("ann@mail.test", "pw1", "Ann");
		api().getUserData().setEmail("ann@mail.test");
		api().getUserData().setPasswd("pw1");
		server.conf.put("android_last", "101");
		server.conf.put("android_available", "101");
		Robolectric.buildActivity(PokerKingActivity.class).setup();
		waitForDialogText(R.string.version_expired_title_must);
		// Gives a background login time to run, so the empty log below shows the update dialog
		// held it back rather than merely outrunning it.
		Thread.sleep(300);
		idle();
		// No request at all was logged, not even the login.
		assertEquals("[]", server.log.toString());
		// No next screen was opened either.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noReachableServerCannotConnect() {
		server.stop();
		PokerKingActivity a = Robolectric.buildActivity(PokerKingActivity.class).setup().get();
		waitForDialogText(R.string.cannot_connect_server);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aDeadGameServerCannotConnect() {
		// With the game types cleared the server has none to offer; the start reports that it
		// cannot connect, and the stored credentials do not count as logged in.
		server.gameTypes.clear();
		api().getUserData().setEmail("ann@mail.test");
		api().getUserData().setPasswd("pw1");
		Robolectric.buildActivity(PokerKingActivity.class).setup();
		waitForDialogText(R.string.cannot_connect_server);
		assertFalse(api().getUserData().isLogin());
	}
}
