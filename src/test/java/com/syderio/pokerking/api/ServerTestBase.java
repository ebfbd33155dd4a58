package com.syderio.pokerking.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syderio.casino.client.api.CMDManager;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerking.util.SlotsStaticsUtil;
import com.syderio.slotfriends.util.NetworkTool;
import com.syderio.standin.Account;
import com.syderio.standin.LuckySlots;
import com.syderio.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Starts a fresh stand-in server for each test, points the app's settings at it (ConfUtil's
 * URLs, CMDManager's dispatcher) and starts with a new HoldemSocketApi singleton; after the test
 * the client's socket is closed and the server stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected StandinServer server;

	public interface Condition {
		boolean ok();
	}

	/** A handler that keeps what it gets. */
	public static class Reply<T> implements QAsyncHandler<T> {
		public volatile boolean done;
		public volatile T result;
		public volatile Throwable error;

		@Override
		public void onCompleted(int status, T result, Object extra) {
			this.result = result;
			done = true;
		}

		@Override
		public void onThrowable(Throwable t, Object extra) {
			error = t;
			done = true;
		}
	}

	@Before
	public void startServer() throws IOException {
		if (HoldemServerApi.inst != null) {
			HoldemServerApi.inst.getGameSocket().disconnect();
			HoldemServerApi.inst = null;
		}
		server = StandinServer.start();
		ConfUtil.confUrlA = server.confUrl();
		ConfUtil.confUrlB = server.confUrl();
		ConfUtil.payConfiPrefix = server.apiUrl() + "/";
		SlotsStaticsUtil.postUrl = server.apiUrl() + LuckySlots.STAT_PATH;
		NetworkTool.HOST = server.apiUrl() + "/";
		String[] cmd = server.conf.get("cmd_servers").split(":");
		CMDManager.SERVER_HOST = cmd[0];
		CMDManager.SERVER_PORT = Integer.parseInt(cmd[1]);
		CMDManager.cmdServers.clear();
		CMDManager.cmdServers.add(server.conf.get("cmd_servers"));
	}

	@After
	public void stopServer() {
		if (HoldemServerApi.inst != null) {
			HoldemServerApi.inst.getGameSocket().disconnect();
		}
		server.stop();
	}

	/** The view under root that shows this text, or null. */
	public static View findText(View root, CharSequence text) {
		if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	public static View waitForDialogText(int stringId) {
		return waitForDialogText(RuntimeEnvironment.getApplication().getString(stringId));
	}

	/** Waits for the latest dialog to show this text, and returns the view that shows it. */
	public static View waitForDialogText(final String text) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
			}
		});
		return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	protected static HoldemSocketApi api() {
		return HoldemSocketApi.getInst();
	}

	/** Logs the account in, from a started screen. */
	protected static void login(Account a) {
		Robolectric.buildActivity(PKActivity.class).setup();
		Reply<String> r = new Reply<String>();
		api().login(a.email, a.password, r);
		waitFor(r);
		assertNull(r.error);
	}

	/** Opens the screen that the app starts next, as the host does. */
	public static ActivityController<? extends Activity> next() {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, with short sleeps, until the condition holds (10 s at most). */
	public static void waitFor(Condition c) {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static void waitFor(final Reply<?> r) {
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return r.done;
			}
		});
	}
}
