package com.syderio.pokerking;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syderio.casino.client.api.CMDManager;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1, the start: PokerKingActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PokerKingActivityTest {
	private StandinServer server;

	@Before
	public void setUp() throws Exception {
		server = StandinServer.start();
		ConfUtil.confUrlA = server.confUrl();
		ConfUtil.confUrlB = server.confUrl();
		HoldemServerApi.lastVersionCode = -1;
		HoldemServerApi.availableVersionCode = -1;
		ConfUtil.notify = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void maintenanceShowsTheNotifyText() throws Exception {
		server.conf.put("maintenance", "1");
		server.conf.put("notify", "Back at <b>10:00</b>");
		PokerKingActivity a = Robolectric.buildActivity(PokerKingActivity.class).setup().get();
		String texts = dialogTexts();
		assertTrue(texts, texts.contains(a.getString(R.string.server_maintenance)));
		assertTrue(texts, texts.contains("Back at 10:00"));
		assertEquals(0, server.count("LOGIN"));
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aNewerVersionMustBeInstalledFirst() throws Exception {
		server.conf.put("android_last", "101");
		server.conf.put("android_available", "101");
		PokerKingActivity a = Robolectric.buildActivity(PokerKingActivity.class).setup().get();
		String texts = dialogTexts();
		assertTrue(texts, texts.contains(a.getString(R.string.version_expired_title_must)));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", server.log.toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noReachableServerCannotConnect() throws Exception {
		server.stop();
		PokerKingActivity a = Robolectric.buildActivity(PokerKingActivity.class).setup().get();
		String texts = dialogTexts();
		assertTrue(texts, texts.contains(a.getString(R.string.cannot_connect_server)));
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/** The texts of the first dialog that shows. */
	static String dialogTexts() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				return texts(d.getWindow().getDecorView());
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
