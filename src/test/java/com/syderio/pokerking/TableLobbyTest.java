/*
 * Drives a Holdem game's entry screens with Robolectric, checking each one against the tables and
 * accounts held by the local server that ServerTestBase starts before every test. Each test starts
 * a screen and waits with waitFor for data that arrives asynchronously. It then acts on the views
 * and takes the intent the screen started, using next. From that intent, game builds a
 * GameActivity and waits until its table is shown. Coin checks read both Tess's server-side
 * Account and the client's user data.
 */
package com.syderio.pokerking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The ways to the table against the stand-in's tables: the lobby, sit &amp; go and
 * play now.
 */
@Config(qualifiers = "w800dp-h480dp-land")
public class TableLobbyTest extends ServerTestBase {
	/**
	 * The server-side account of the logged-in player; tests read and set its coin field directly
	 * to check what the game screens charge.
	 */
	private Account me;

	@Before
	public void loginTess() {
		me = server.newAccount("tess@example.com", "pw", "Tess");
		login(me);
	}

	/** The next screen the activity starts, once it starts one. */
	private static Intent next(final Activity a) {
		// A one-element array lets the anonymous condition hand the intent back, since it can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// getNextStartedActivity removes the intent it returns, so the first non-null
				// result is kept here; a second call would give the following intent or null.
				return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	/** The game screen that the intent opens, once it shows its table. */
	private static GameActivity game(Intent i) {
		// setup takes the activity through create, start and resume, but the table comes from the
		// server later, hence the wait.
		final GameActivity game = Robolectric.buildActivity(GameActivity.class, i).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return game.getHoldemUi().getTable() != null;
			}
		});
		return game;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void lobbyListsHidesFullAndOpensTheTable() {
		final HoldemTableActivity lobby = Robolectric.buildActivity(HoldemTableActivity.class).setup().get();
		final ListView list = (ListView) lobby.findViewById(R.id.table_list);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// The list fills asynchronously from the server; this screen size shows three
				// rows.
				return list.getAdapter().getCount() == 3;
			}
		});
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.table_id));
		assertEquals("5/10", text(first, R.id.table_blind));
		assertEquals("200/2K", text(first, R.id.table_buyin));
		assertEquals("3/9", text(first, R.id.table_players));
		assertTrue(text(list.getAdapter().getView(2, null, list), R.id.table_players).startsWith("Full"));

		((CheckBox) lobby.findViewById(R.id.table_hide_full)).performClick();
		// No wait here: the filter applies at once, and the choice is kept on the API singleton.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(api().isHideFull());

		((android.widget.RadioButton) lobby.findViewById(4)).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Both parts are checked because the count is already two before the reload; only
				// the first row's blind changing to 500/1K shows the new list has arrived.
				return list.getAdapter().getCount() == 2 && "500/1K".equals(text(list.getAdapter().getView(0, null, list), R.id.table_blind));
			}
		});

		// Clicks the second row, position 1; its intent must carry table 302 and the vip flag.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent i = next(lobby);
		assertEquals(GameActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(302, i.getIntExtra("tableID", 0));
		assertTrue("a VIP table", i.getBooleanExtra("vip", false));
		GameActivity game = game(i);
		assertEquals(302, game.getHoldemUi().getTable().getIntValue("id"));
		// Seat 0 shows the player the server placed there, named Bot1.
		assertEquals("Bot1", game.getHoldemUi().players[0].getData().getString("name"));
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void smallScreenRefusesNineSeats() {
		final HoldemTableActivity lobby = Robolectric.buildActivity(HoldemTableActivity.class).setup().get();
		final ListView list = (ListView) lobby.findViewById(R.id.table_list);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Asks directly for table 1, which the wider lobby shows with 3/9 players.
		Utils.startGame(lobby, null, "1");
		waitForDialogText(R.string.not_support_talbe);
		// Besides the refusal dialog, no game screen may have been started.
		assertNull(shadowOf(lobby).getNextStartedActivity());
	}

	@Test
	public void sitAndGoTakesTheFeeOrIsRefused() {
		final TournamentSelectActivity tour = Robolectric.buildActivity(TournamentSelectActivity.class).setup().get();
		final TextView fee = (TextView) tour.findViewById(R.id.tournament_fee);
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				// Waits for the confirm button to become enabled, the sign that the fee and prize
				// have been filled in.
				return tour.findViewById(R.id.msg_yes).isEnabled();
			}
		});
		assertEquals("$500", fee.getText().toString());
		assertEquals("$2,000", ((TextView) tour.findViewById(R.id.tournament_prize)).getText().toString());
		((SeekBar) tour.findViewById(R.id.tournament_seekbar)).setProgress(200);
		// Moving the seekbar updates the fee at once; at progress 200 it reads $20,000 and the
		// confirm button must be disabled.
		assertEquals("$20,000", fee.getText().toString());
		assertFalse("more than the coins", tour.findViewById(R.id.msg_yes).isEnabled());
		((SeekBar) tour.findViewById(R.id.tournament_seekbar)).setProgress(0);
		tour.findViewById(R.id.msg_yes).performClick();
		Intent i = next(tour);
		assertEquals("tour", i.getStringExtra("game_type"));
		GameActivity game = game(i);
		JSONObject table = game.getHoldemUi().getTable();
		assertEquals(2, table.getIntValue("style"));
		// The player is seated at seat 0 of the new table.
		assertEquals(0, game.getHoldemUi().getMySeat());
		// The server-side account and the client's copy must both show 9500 after the $500 fee.
		assertEquals(9500, me.coin);
		assertEquals(9500, api().getUserData().getCoin());

		// Lowers the balance on the server only, then reopens the game with the same intent plus
		// tour_type_value 1; this must bring up the no-coins dialog and leave the 100 coins
		// untouched.
		me.coin = 100;
		i.putExtra("tour_type_value", 1);
		Robolectric.buildActivity(GameActivity.class, i).setup();
		waitForDialogText(R.string.table_no_coins);
		assertEquals(100, me.coin);
	}

	@Test
	public void playNowOpensATableWithAFreeSeat() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// onPlayNow is a click handler; it is called here with a null view.
		menu.onPlayNow(null);
		Intent i = next(menu);
		assertEquals("quick", i.getStringExtra("game_type"));
		GameActivity game = game(i);
		JSONArray seats = game.getHoldemUi().getTable().getJSONArray("seats");
		// The JSON seats array must hold at least one null entry, and the table's minimum buy-in
		// must fit Tess's coins.
		assertTrue(seats.contains(null));
		assertTrue(game.getHoldemUi().getTable().getLongValue("minBuyin") <= me.coin);
		assertNotNull(game.getHoldemUi().players);
	}
}
