package com.syderio.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syderio.pokerking.GetChipsActivity;
import com.syderio.pokerking.PaypalActivity;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.ServerTestBase;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.standin.ChipsShop;
import com.syderio.standin.StandinServer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chip store, Google Play through BillHold, PayPal, the version-expired gate. */
public class GetChipsTest extends ServerTestBase {

	/** The billing stand-in, recording; paid answers every purchase flow as bought (tests only). */
	static class TestIab extends IabHelper {
		/**
		 * When true, every purchase flow answers at once as bought; when false, the base class
		 * runs its own flow.
		 */
		final boolean paid;
		/**
		 * SKUs in the order launchPurchaseFlow was called, paid or not.
		 */
		final List<String> launched = new ArrayList<String>();
		final List<Purchase> consumed = new ArrayList<Purchase>();

		TestIab(boolean paid) {
			super(null, null);
			this.paid = paid;
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener l,
				String payload) throws IabAsyncInProgressException {
			launched.add(sku);
			if (!paid) {
				super.launchPurchaseFlow(act, sku, requestCode, l, payload);
				return;
			}
			// The purchase is built from JSON holding the SKU, the caller's payload and
			// purchaseState 0, so the store gets back exactly what it launched with.
			try {
				l.onIabPurchaseFinished(new IabResult(IabResult.OK, "paid"), new Purchase("{\"productId\":\"" + sku
						+ "\",\"developerPayload\":\"" + payload + "\",\"purchaseState\":0}", "sig"));
			} catch (JSONException e) {
				// Malformed purchase JSON fails the test instead of passing silently.
				throw new AssertionError(e);
			}
		}

		@Override
		public void consumeAsync(Purchase p, OnConsumeFinishedListener l) throws IabAsyncInProgressException {
			consumed.add(p);
			super.consumeAsync(p, l);
		}
	}

	private Account ann;
	private GetChipsActivity store;

	@Before
	public void reset() {
		// Both are statics that outlive a single test, so an earlier bill map or pay-to-update
		// flag would otherwise carry over into this one.
		PkCheckoutBill.billMap = null;
		ConfUtil.payToUpdate = false;
		server.chips.products.put("money_4.99", "pk.gold");
		server.chips.products.put("money_1.99", "pk.small");
	}

	/** Ann (level 4, so PayPal shows) logs in with the config fetched; the store opens and lists. */
	private TestIab open(boolean paid) {
		// The config must be fetched before login; a negative result fails here rather than later
		// inside the store.
		assertTrue(ConfUtil.getConf() >= 0);
		ann = server.newAccount("ann@example.com", "pw1", "Ann");
		ann.level = 4;
		login(ann);
		store = Robolectric.buildActivity(GetChipsActivity.class).setup().get();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return findText(store.getContentView(), "$2.99") != null;
			}
		});
		TestIab iab = new TestIab(paid);
		// Installed once the list shows, so it is in place before any button is clicked.
		BillHold.getHold().mHelper = iab;
		return iab;
	}

	private View button(String price, int way) {
		// The price text's parent is taken as the row, and the button is looked up by its label
		// inside that row only.
		View row = (View) findText(store.getContentView(), "$" + price).getParent();
		return findText(row, store.getString(way));
	}

	private void assertNoChips() {
		// 10000 is the untouched balance, checked both on the server account and in the client's
		// user data.
		assertEquals(10000, ann.coin);
		assertEquals(10000, api().getUserData().getCoin());
	}

	@Test
	public void storeListsTheKeyMapAndAnUnpaidPurchaseEnds() {
		TestIab iab = open(false);
		ViewGroup list = (ViewGroup) store.findViewById(R.id.chips_list);
		// Eleven rows, the first priced $1.99; $4.99 carries the mapped id pk.gold while $2.99,
		// which has no mapping, carries pk.10001.
		assertEquals(11, list.getChildCount());
		assertTrue(findText(list.getChildAt(0), "$1.99") != null);
		assertEquals("pk.gold", ((JSONObject) button("4.99", R.string.chips_paypal).getTag()).getString("id"));
		assertEquals("pk.10001", ((JSONObject) button("2.99", R.string.chips_paypal).getTag()).getString("id"));

		button("4.99", R.string.chips_google_play).performClick();
		button("2.99", R.string.chips_google_play).performClick();
		// Both flows launch but stay unpaid, so the server is never asked to check a purchase and
		// nothing is consumed.
		assertEquals(Arrays.asList("pk.gold", "pk.10001"), iab.launched);
		assertTrue(server.chips.checks.isEmpty());
		assertTrue(iab.consumed.isEmpty());
		assertNoChips();
	}

	@Test
	public void paidPurchaseIsCheckedByTheServerWhichAnswersUnpaid() {
		TestIab iab = open(true);
		button("9.99", R.string.chips_google_play).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.chips.checks.size() == 1;
			}
		});
		JSONObject d = JSONObject.parseObject(server.chips.checks.get(0));
		// $9.99 launches pk.10003, and the payload sent back is Ann's uid as text.
		assertEquals("pk.10003", d.getString("productId"));
		assertEquals("" + ann.uid, d.getString("developerPayload"));
		// A fixed half second passes so that a late consume or credit would show up before the
		// checks that none happened.
		final long until = System.currentTimeMillis() + 500;
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return System.currentTimeMillis() > until;
			}
		});
		assertTrue(iab.consumed.isEmpty());
		assertNoChips();
	}

	@Test
	public void payPalOpensTheServersPageWithTheSession() throws Exception {
		open(false);
		button("4.99", R.string.chips_paypal).performClick();
		// The PayPal button first asks for confirmation; pressing OK starts PaypalActivity.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), store.getString(android.R.string.ok))
				.performClick();
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(PaypalActivity.class.getName(), next.getComponent().getClassName());
		PaypalActivity page = Robolectric.buildActivity(PaypalActivity.class, next).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.contentView)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.apiUrl() + ChipsShop.PAYPAL + "pk.gold?sessid=" + ann.sessid, url);
		String html = new String(StandinServer.read(new URL(url).openStream()), "UTF-8");
		assertTrue(html.contains("pk.gold for Ann"));
	}

	@Test
	public void payToUpdateShowsVersionExpiredAndBuysNothing() {
		// With pay_to_update set to "1" in the served config, a Google Play click shows the
		// version-expired dialog and launches nothing.
		server.conf.put("pay_to_update", "1");
		TestIab iab = open(false);
		button("2.99", R.string.chips_google_play).performClick();
		waitForDialogText(R.string.version_expired_title);
		assertTrue(iab.launched.isEmpty());
	}
}
