/*
 * Tests the single-player slot activity against the test server. loggedIn creates and logs in an
 * account, opens the activity and waits until the spin button is enabled, which it treats as
 * ready. spin picks a bet by spinner position and a line count, clicks, and waits until the button
 * is enabled again. The tests steer outcomes by replacing the server's bet list, its random
 * source, or the client's API singleton. They read the private static statistics object of
 * SlotsStaticsUtil through reflection.
 */
package com.syderio.pokerking.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerking.util.SlotsStaticsUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class FeelingLuckyActivityTest extends ServerTestBase {
	private Account ann;

	private FeelingLuckyActivity loggedIn() {
		ann = server.newAccount("ann@example.com", "pw1", "Ann");
		login(ann);
		final FeelingLuckyActivity a = Robolectric.buildActivity(FeelingLuckyActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return a.findViewById(R.id.lucky_spin).isEnabled();
			}
		});
		return a;
	}

	/**
	 * bet is a spinner position, not an amount; lines counts from 1, so it maps to position lines
	 * - 1.
	 */
	private View spin(final FeelingLuckyActivity a, int bet, int lines) {
		((Spinner) a.findViewById(R.id.lucky_bet)).setSelection(bet);
		((Spinner) a.findViewById(R.id.lucky_lines)).setSelection(lines - 1);
		a.findViewById(R.id.lucky_spin).performClick();
		// Waiting for re-enabling covers both a finished and a failed spin; the failure test
		// depends on this.
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return a.findViewById(R.id.lucky_spin).isEnabled();
			}
		});
		return a.getWindow().getDecorView();
	}

	/**
	 * Builds the expected label the way the app formats it, so grouping in the number cannot break
	 * the match.
	 */
	private static String text(int id, long coins) {
		return Utils.getString(id, Utils.formatCoinAll(coins));
	}

	@Test
	public void spinPaysTheServersWinAndIsCountedInTheStatistics() throws Exception {
		// The list is replaced before the activity opens, so the bet spinner loads exactly these
		// two entries.
		server.lucky.bets.clear();
		server.lucky.bets.addAll(Arrays.asList(20, 300));
		FeelingLuckyActivity a = loggedIn();
		Spinner bets = (Spinner) a.findViewById(R.id.lucky_bet);
		assertEquals(2, bets.getCount());
		assertEquals("300", bets.getItemAtPosition(1));
		SlotsStaticsUtil.firstInitData(1);
		server.lucky.random = new Random() {
			@Override
			public int nextInt(int n) {
				return 0; // all sevens: every line pays 50 times the bet, a jackpot
			}
		};
		// Position 1 is a bet of 300, and 3 lines stake 900. Three lines at 50 × 300 win 45000, so
		// the coins go 10000 - 900 + 45000 = 54100.
		View screen = spin(a, 1, 3);
		assertEquals(10000 - 900 + 45000, ann.coin);
		assertNotNull(findText(screen, text(R.string.lucky_coins, ann.coin)));
		assertNotNull(findText(screen, text(R.string.lucky_win, 45000)));
		assertNotNull(findText(screen, "7 7 7\n7 7 7\n7 7 7"));

		// the next start uploads the statistics, then resets them
		Field data = SlotsStaticsUtil.class.getDeclaredField("Data");
		// The object is replaced after the spin, so the assertion below reads the value that was
		// uploaded, not this empty object.
		data.setAccessible(true);
		data.set(null, new JSONObject());
		SlotsStaticsUtil.initAndTestPushData();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.lucky.stats.size() > 0;
			}
		});
		Map<String, String> s = server.lucky.stats.get(0);
		// The win is recorded net of the stake: 45000 - 900 = 44100.
		assertEquals(Arrays.asList("1", "1", "44100", "0"), Arrays.asList(s.get("spin"), s.get("jp"), s.get("win"), s.get("lost")));
		// Read through the field again, because the upload leaves a reset object in it.
		assertEquals(0, ((JSONObject) data.get(null)).getIntValue("spin"));
	}

	@Test
	public void spinIsUsableAgainAfterAFailedSpin() throws Exception {
		// Swaps the API singleton for one whose spin fails at once through onThrowable. The test
		// passes only if the spin helper's wait ends, meaning the button was enabled again.
		Field inst = HoldemServerApi.class.getDeclaredField("inst");
		inst.setAccessible(true);
		inst.set(null, new HoldemSocketApi() {
			@Override
			public void spin(int amt, int line, QAsyncHandler<JSONObject> hl) {
				hl.onThrowable(new IOException("connection lost"), line);
			}
		});
		spin(loggedIn(), 0, 1);
	}

	@Test
	public void betAboveTheCoinsIsRefused() {
		FeelingLuckyActivity a = loggedIn();
		// The test expects the bet at position 3 on 3 lines to cost more than the 10000 coins, so
		// the spin is refused and the balance is unchanged.
		View screen = spin(a, 3, 3);
		waitForDialogText(R.string.lucky_refused);
		assertEquals(10000, ann.coin);
		assertNotNull(findText(screen, text(R.string.lucky_coins, 10000)));
	}
}
