package com.syderio.pokerking;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu, against the stand-in server.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class MainMenuTest extends ServerTestBase {

	/** Starts the app with the account stored, as after an earlier sign-in: the main menu opens. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainMenuActivity> menu(Account a) {
		// Credentials are stored before the start activity is built, so it finds them when it
		// signs in.
		api().getUserData().setEmail(a.email);
		api().getUserData().setPasswd(a.password);
		Robolectric.buildActivity(PokerKingActivity.class).setup();
		// next returns the controller of the activity just started, cast to the menu's type
		// without a check.
		return (ActivityController<MainMenuActivity>) next();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a dialog that shows this text and clicks its button with the label. */
	static void click(String text, String button) {
		waitForDialogText(text);
		// The button is found by its label inside the latest dialog's window.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
	}

	@Test
	public void showsTheAccountAndItsProfile() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		ann.coin = 12345;
		ann.level = 3.4;
		ann.vipDays = 30;
		ann.played = 12;
		ann.won = 5;
		ann.bestPot = 7000;
		// The best hand holds a kind, a label and five rank_suit card codes separated by pipes, so
		// the profile draws five cards, the first for 14_4.
		ann.bestHand = "9|Straight flush|14_4|13_4|12_4|11_4|10_4";
		final MainMenuActivity m = menu(ann).get();
		assertEquals("Ann", text(m, R.id.my_name));
		assertEquals(Utils.formatCoinAll(12345), text(m, R.id.my_coins));
		// A level of 3.4 shows as Lv.3, the fraction dropped.
		assertEquals("Lv.3", text(m, R.id.my_level));
		assertEquals(View.VISIBLE, m.findViewById(R.id.my_vip).getVisibility());
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "1".equals(text(m, R.id.onlineCountTv));
			}
		});

		// The profile fills in asynchronously, so its first field is awaited before the others are
		// read.
		m.onUserFrameClick(null);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "12".equals(text(m, R.id.hands_played));
			}
		});
		assertEquals("5", text(m, R.id.hands_won));
		assertEquals(Utils.formatCoin(7000), text(m, R.id.biggest_pot_won));
		assertEquals(m.getString(R.string.user_vip_days, "30"), text(m, R.id.user_vip));
		android.view.ViewGroup cards = (android.view.ViewGroup) m.findViewById(R.id.mainUser).findViewById(R.id.card_frame);
		assertEquals(5, cards.getChildCount());
		// The card view's tag must be the very object the shared card cache gives for 14_4, not an
		// equal copy.
		assertSame(HoldemApplication.app.getPokerCard().getCard("14_4"), cards.getChildAt(0).getTag());

		// friends opens over the main menu, which stays
		m.onFriendsClick(null);
		assertEquals(FriendListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertFalse(m.isFinishing());

		// back asks first; staying keeps the menu
		m.onBackPressed();
		click(m.getString(R.string.leave_game_content), m.getString(R.string.leave_game_cancel));
		assertFalse(m.isFinishing());
	}

	@Test
	public void friendRequestsFromTheMailAreRejectedAndAccepted() {
		final Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		final Account bob = server.newAccount("bob@mail.test", "pw2", "Bob");
		final Account carl = server.newAccount("carl@mail.test", "pw3", "Carl");
		server.menu.requestFriend(bob, ann);
		server.menu.requestFriend(carl, ann);
		final MainMenuActivity m = menu(ann).get();
		final TextView badge = (TextView) m.findViewById(R.id.tip_btn);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Two pending requests show a badge of 2; each answer lowers it, and it hides once
				// none are left.
				return badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString());
			}
		});
		// the newest first: Carl's, rejected
		m.findViewById(R.id.mail_btn).performClick();
		click("Carl", m.getString(R.string.reject));
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return "1".equals(badge.getText().toString());
			}
		});
		m.findViewById(R.id.mail_btn).performClick();
		click("Bob", m.getString(R.string.accept));
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return badge.getVisibility() != View.VISIBLE;
			}
		});
		// Ann's friend list holds only Bob, Bob's holds Ann, no request remains for Ann, and Bob's
		// first mail has type 5.
		assertEquals("[" + bob.uid + "]", server.menu.friends.get(ann.uid).toString());
		assertTrue(server.menu.friends.get(bob.uid).contains(ann.uid));
		assertTrue(server.menu.requests.get(ann.uid).isEmpty());
		assertEquals(5, server.menu.mail.get(bob.uid).get(0).getIntValue("type"));
		m.findViewById(R.id.mail_btn).performClick();
		click(m.getString(R.string.no_message_tip), m.getString(android.R.string.ok));
	}

	@Test
	public void bonusesShowTheirTexts() {
		Account ann = server.newAccount("ann@mail.test", "pw1", "Ann");
		server.menu.dailyBonus(ann, 500);
		ActivityController<MainMenuActivity> c = menu(ann);
		MainMenuActivity m = c.get();
		// The 500-chip daily bonus adds to the starting 10000, giving 10500 on screen.
		click("You got 500 chips today. Come back tomorrow for more!", m.getString(android.R.string.ok));
		assertEquals(Utils.formatCoinAll(10500), text(m, R.id.my_coins));

		// the chip store closes itself and the menu comes back: a starter bonus shows there
		m.onClickGetChips(null);
		// The menu is paused and stopped as the store starts; the store is finished and destroyed,
		// then the menu is restarted and resumed as on return.
		c.pause().stop();
		ActivityController<? extends Activity> chips = next();
		chips.get().finish();
		chips.pause().stop().destroy();
		c.restart().start().resume();
		server.menu.starterBonus(ann);
		// The starter bonus text is filled with 1000, 1 and 5.
		click(m.getString(R.string.recv_content, "1000", "1", "5"), m.getString(android.R.string.ok));
	}
}
