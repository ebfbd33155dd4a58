/*
 * Drives the blackjack activity under Robolectric against the test server's dealer, with the shoe
 * stacked so every card dealt is known in advance. sit must run first, because it sets the account
 * and the activity that every other helper reads. bet and click act on the screen, and waitShows
 * polls until a view holds the expected text, since the server's replies arrive asynchronously.
 * coins checks the balance twice: once as shown on screen and once as kept in the server-side
 * account.
 */
package com.syderio.pokerking.slots;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The blackjack screen against the stand-in's dealer; each test stacks the shoe (dealt in turn:
 * player, dealer's up card, player, dealer's hole card, then draws; suits ♣ ♦ ♥ ♠ in turn).
 */
public class BjActivityTest extends ServerTestBase {
	/**
	 * Set by sit; it is null until sit has run.
	 */
	private BjActivity bj;
	private Account ann;

	/** Logs in with these coins, stacks the shoe, opens the screen and sits at table 1 (10 to 500). */
	private void sit(long coin, int... shoe) {
		ann = server.newAccount("ann@example.com", "pw1", "Ann");
		ann.coin = coin;
		login(ann);
		server.blackjack.stack(shoe);
		bj = Robolectric.buildActivity(BjActivity.class).setup().get();
		// Waits for the last table's label so the whole list is loaded before table 1 is clicked.
		waitShows(R.id.bj_types, "Table 3: bets 1000 to 50000");
		findText(root(), "Table 1: bets 10 to 500").performClick();
		waitShows(R.id.bj_status, "Place your bet");
	}

	private View root() {
		return bj.getWindow().getDecorView();
	}

	private void bet(String amount) {
		((EditText) bj.findViewById(R.id.bj_bet_input)).setText(amount);
		findText(root(), "Bet").performClick();
	}

	/**
	 * The status is cleared first so that a status which repeats, such as "Your turn: hand 1"
	 * after a hit, must be written again before the wait can pass.
	 */
	private void click(int id, String status) {
		((TextView) bj.findViewById(R.id.bj_status)).setText("");
		bj.findViewById(id).performClick();
		waitShows(R.id.bj_status, status);
	}

	/** Waits for the view (or one under it) to show a text that holds this. */
	private void waitShows(final int id, final String text) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return shows(bj.findViewById(id), text);
			}
		});
	}

	/**
	 * Searches depth-first and matches on a substring. A null view or a view that is neither a
	 * TextView nor a ViewGroup gives false, so a view that is not there yet just keeps the wait
	 * going.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		// The instanceof test in the loop condition stops a plain view from being cast to
		// ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private void coins(long coin) {
		// Both must agree: the screen label and the server's account field.
		waitShows(R.id.bj_coin, "Coins: " + coin);
		assertEquals(coin, ann.coin);
	}

	@Test
	public void sittingAndBettingDealsTheHand() {
		// Shoe trace: player 10♣, dealer 6♦ up, player 7♥, dealer 10♠ hidden, giving 17 against a
		// 6. The bet of 100 is taken as soon as it is placed: 10000 → 9900.
		sit(10000, 10, 6, 7, 10);
		bet("100");
		waitShows(R.id.bj_hands, "Hand 1: 10\u2663 7\u2665 (17), bet 100");
		waitShows(R.id.bj_dealer, "Dealer: 6\u2666 ?");
		waitShows(R.id.bj_status, "Your turn: hand 1");
		coins(9900);
	}

	@Test
	public void hitAddsACardAndTheDealerDrawsTo17() {
		// The hit draws 3♣, making 20. On stand the dealer's 16 draws 9♦ and busts at 25. The 200
		// paid is the stake back plus an even-money win, so 9900 + 200 = 10100.
		sit(10000, 10, 6, 7, 10, 3, 9);
		bet("100");
		click(R.id.bj_hit, "Your turn: hand 1");
		waitShows(R.id.bj_hands, "Hand 1: 10\u2663 7\u2665 3\u2663 (20), bet 100");
		click(R.id.bj_stand, "Round over: 200 coins paid");
		waitShows(R.id.bj_dealer, "Dealer: 6\u2666 10\u2660 9\u2666 (25)");
		coins(10100);
	}

	@Test
	public void aBustLosesTheBetAndTheDealerDrawsNothing() {
		// The hit draws 10♣, so 10 + 6 + 10 = 26 busts. The round ends at once and the dealer
		// stays on 9♦ 5♠ (14).
		sit(10000, 10, 9, 6, 5, 10);
		bet("100");
		click(R.id.bj_hit, "Round over: 0 coins paid");
		waitShows(R.id.bj_hands, "(26), bet 100, bust, paid 0");
		waitShows(R.id.bj_dealer, "Dealer: 9\u2666 5\u2660 (14)");
		coins(9900);
	}

	@Test
	public void doubleDoublesTheBetAndTakesOneCard() {
		// Doubling adds another 100 (9800) and deals exactly one card, 10♣, making 21. The
		// dealer's 7♠ + 10♦ = 17, and the 400 paid on the 200 bet gives 10200.
		sit(10000, 5, 10, 6, 7, 10);
		bet("100");
		click(R.id.bj_double, "Round over: 400 coins paid");
		waitShows(R.id.bj_hands, "Hand 1: 5\u2663 6\u2665 10\u2663 (21), bet 200, paid 400");
		coins(10200);
	}

	@Test
	public void splitMakesTwoHandsOfAPair() {
		// The pair of 8s splits, and each hand draws one of the next cards: hand 1 gets 3♣ (11)
		// and hand 2 gets 10♦ (18). The second stake brings the coins to 9800. Against the
		// dealer's 17, hand 1 loses and hand 2 wins 200, ending at 10000.
		sit(10000, 8, 10, 8, 7, 3, 10);
		bet("100");
		click(R.id.bj_split, "Your turn: hand 1");
		waitShows(R.id.bj_hands, "Hand 1: 8\u2663 3\u2663 (11), bet 100\nHand 2: 8\u2665 10\u2666 (18), bet 100");
		coins(9800);
		click(R.id.bj_stand, "Your turn: hand 2");
		click(R.id.bj_stand, "Round over: 200 coins paid");
		waitShows(R.id.bj_hands, "(11), bet 100, paid 0\nHand 2: 8\u2665 10\u2666 (18), bet 100, paid 200");
		coins(10000);
	}

	@Test
	public void insuranceWhenTheDealerShowsAnAcePaysOnHisBlackjack() {
		// Insurance costs half the bet (50 → 9850). The hole 10♠ gives the dealer blackjack, so
		// the 19 loses its 100 but insurance returns 150 (50 × 3), ending at 10000.
		sit(10000, 10, 14, 9, 10);
		bet("100");
		waitShows(R.id.bj_dealer, "Dealer: A\u2666 ?");
		click(R.id.bj_insurance, "Insured for 50");
		coins(9850);
		click(R.id.bj_stand, "Round over: 150 coins paid");
		waitShows(R.id.bj_dealer, "Dealer: A\u2666 10\u2660 (21)");
		coins(10000);
	}

	@Test
	public void actionsRefusedWhenNotAllowed() {
		// Split is refused because 8 and 9 are not a pair, and insurance because the up card is
		// not an ace. The hit draws 2♣ (19). Double is then refused because the hand already holds
		// three cards.
		sit(10000, 8, 10, 9, 7, 2);
		bet("100");
		waitShows(R.id.bj_status, "Your turn: hand 1");
		click(R.id.bj_split, "Not allowed now");
		click(R.id.bj_insurance, "Not allowed now");
		click(R.id.bj_hit, "Your turn: hand 1");
		click(R.id.bj_double, "Not allowed now");
		waitShows(R.id.bj_hands, "Hand 1: 8\u2663 9\u2665 2\u2663 (19), bet 100");
		coins(9900);
	}

	@Test
	public void aBetAboveTheCoinsIsRefused() {
		// No shoe is stacked because no hand is dealt: a 100 bet with 50 coins is refused before
		// dealing, so the hands text stays empty.
		sit(50);
		bet("100");
		waitShows(R.id.bj_status, "Not enough coins");
		assertEquals("", ((TextView) bj.findViewById(R.id.bj_hands)).getText().toString());
		coins(50);
	}

	@Test
	public void aChatLineShows() {
		// The chat log prefixes each line with the sender's account name.
		sit(10000);
		((EditText) bj.findViewById(R.id.bj_chat_input)).setText("hello");
		findText(root(), "Send").performClick();
		waitShows(R.id.bj_chat_log, "Ann: hello");
	}
}
