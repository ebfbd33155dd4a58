package com.syderio.pokerking;

import android.app.Activity;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Play as guest.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayGuestActivityTest extends ServerTestBase {

	@Test
	public void aGuestPlaysAndTheDeviceKeepsItsGuestAccount() {
		Robolectric.buildActivity(PlayGuestActivity.class).setup();
		Activity menu = next().get();
		// The test treats the first account the server holds as the guest this start created; the
		// size check at the end confirms there is only one.
		Account guest = server.accounts.values().iterator().next();
		PokerKingActivityTest.assertMainMenu(menu, guest);
		assertTrue(guest.guest);
		// the next start logs the same guest in, and so does the guest button
		PokerKingActivityTest.assertMainMenu(PokerKingActivityTest.start(), guest);
		Robolectric.buildActivity(PlayGuestActivity.class).setup();
		PokerKingActivityTest.assertMainMenu(next().get(), guest);
		// Three starts, one account: a second entry here would mean the device's guest was not
		// found again.
		assertEquals(1, server.accounts.size());
	}

	@Test
	public void aBannedGuestIsToldSoAndGoesToLogin() {
		Account guest = server.newAccount(null, null, "Guest");
		guest.guest = true;
		// Setting the device field to this device's UDID is what lets the guest start pick this
		// account up instead of creating another.
		guest.device = Utils.getUDID();
		guest.banned = true;
		Robolectric.buildActivity(PlayGuestActivity.class).setup();
		waitForDialogText(R.string.user_banned);
		waitForDialogText(android.R.string.ok).performClick();
		assertEquals(LoginActivity.class, next().get().getClass());
	}
}
