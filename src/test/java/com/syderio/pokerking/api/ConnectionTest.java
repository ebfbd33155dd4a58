/*
 * Exercises the client's link to the local server started by ServerTestBase: the config fetch,
 * login and sign-up errors, reconnecting after a dropped link, server pushes such as ping and
 * stop, and GameSocket framing. Most tests act through the HoldemSocketApi singleton. They then
 * wait with waitFor or waitForDialogText for a reply, a server-side count or a dialog, since
 * answers arrive asynchronously. Three tests drive GameSocket directly. One of them uses a
 * hand-made ServerSocket to control exactly how bytes arrive.
 */
package com.syderio.pokerking.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.CMDManager;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.api.GameSocket;
import com.syderio.casino.client.api.Packet;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.standin.StandinServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;

public class ConnectionTest extends ServerTestBase {

	/**
	 * Builds a fresh started PKActivity on each call, for APIs that need a screen.
	 */
	private PKActivity screen() {
		return Robolectric.buildActivity(PKActivity.class).setup().get();
	}

	/**
	 * Creates Ann on the server and logs her in; login fails the test if the reply carries an
	 * error.
	 */
	private Account loggedIn() {
		Account ann = server.newAccount("ann@example.com", "pw1", "Ann");
		login(ann);
		return ann;
	}

	@Test
	public void configPointsAtTheDispatcher() {
		// Keeps the dispatcher that ServerTestBase put in the list, then empties the list so that
		// only getConf can refill it.
		String dispatcher = CMDManager.cmdServers.get(0);
		CMDManager.cmdServers.clear();
		server.conf.put("maintenance", "1");
		assertTrue(ConfUtil.getConf() >= 0);
		// After the fetch the list must hold exactly that one dispatcher, and the maintenance flag
		// set in the server's conf must reach ConfUtil.
		assertEquals(Collections.singletonList(dispatcher), CMDManager.cmdServers);
		assertTrue(ConfUtil.maintenance);
	}

	@Test
	public void autoLoginWithWrongPassword() {
		server.newAccount("ann@example.com", "pw1", "Ann");
		// autoLogin takes no credentials, so the stored email and a wrong password are set on the
		// user data first.
		api().getUserData().setEmail("ann@example.com");
		api().getUserData().setPasswd("nope");
		Reply<String> r = new Reply<String>();
		api().autoLogin(screen(), r);
		waitFor(r);
		assertTrue(r.error instanceof LoginException);
		assertTrue(!api().getUserData().isLogin());
	}

	@Test
	public void signUpWithUsedEmail() {
		server.newAccount("ann@example.com", "pw1", "Ann");
		Reply<String> r = new Reply<String>();
		api().signUp("ann@example.com", "pw2", "Bob", r);
		waitFor(r);
		// The reply is a JSON string; a used email comes back with code 1 in errorMsg, and no
		// email is stored on the client.
		assertEquals(1, JSONObject.parseObject(r.result).getJSONObject("errorMsg").getIntValue("code"));
		assertNull(api().getUserData().getEmail());
	}

	@Test
	public void reconnectsToTheSameAccountAfterADrop() {
		final Account ann = loggedIn();
		// Drops the server's side of Ann's link; the client must show the reconnect dialog, whose
		// text view is clicked.
		server.conn(ann.uid).drop();
		waitForDialogText(R.string.reconnect_server).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.conn(ann.uid) != null;
			}
		});
		// Exactly one connector.retrieve request means the reconnect reused the session rather
		// than logging in again.
		assertEquals(1, server.count("connector.retrieve"));
		assertTrue(api().isConnected());
		// Lets pending main-looper work run so that any late lost-connection dialog would be
		// showing before the check below.
		shadowOf(Looper.getMainLooper()).idle();
		String lost = RuntimeEnvironment.getApplication().getString(R.string.lost_connection);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(!d.isShowing() || findText(d.getWindow().getDecorView(), lost) == null);
		}
	}

	@Test
	public void pingIsAnsweredByPong() {
		loggedIn();
		// The client must answer the server's ping with exactly one PONG.
		server.ping();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.count("PONG") == 1;
			}
		});
	}

	@Test
	public void serverStopShowsItsMessage() {
		loggedIn();
		server.serverStop();
		waitForDialogText(R.string.game_server_stop_title);
	}

	@Test
	public void loginFromAnotherDeviceShowsItsMessage() {
		loggedIn();
		GameSocket other = new GameSocket();
		other.init();
		other.setAddress(StandinServer.HOST, server.gamePort());
		other.connect();
		Map<String, String> p = new HashMap<String, String>();
		p.put("u", "ann@example.com");
		p.put("p", "pw1");
		// Logs Ann in again from a second raw socket, sending u and p as the LOGIN parameters; the
		// first client must show the other-device dialog.
		other.sendEx("LOGIN", p, null);
		waitForDialogText(R.string.login_another_device_title);
		other.disconnect();
	}

	@Test
	public void aFrameWhoseLengthArrivesInPartsIsRead() throws Exception {
		// Port 0 takes any free port and backlog 1 allows the single client; the test plays the
		// server by hand.
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(StandinServer.HOST));
		final GameEvent[] got = new GameEvent[1];
		GameSocket s = new GameSocket();
		s.init();
		s.addListener("WELCOME", new GameListener() {
			@Override
			public void on(GameEvent e) {
				got[0] = e;
			}
		});
		s.setAddress(StandinServer.HOST, ss.getLocalPort());
		s.connect();
		Socket c = ss.accept();
		// The frame body is a header line followed by a JSON object carrying the salt.
		byte[] body = "WELCOME 0 1\n{\"salt\":\"abc\"}".getBytes("UTF-8");
		OutputStream out = c.getOutputStream();
		// Sends the first two bytes of the length prefix, flushes and pauses, so the client's read
		// sees only part of the length before the rest arrives.
		out.write(Packet.int2byte(body.length), 0, 2);
		out.flush();
		Thread.sleep(200);
		out.write(Packet.int2byte(body.length), 2, 2);
		out.write(body);
		out.flush();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return got[0] != null;
			}
		});
		assertEquals("abc", got[0].getJsonObj().getString("salt"));
		s.disconnect();
		c.close();
		ss.close();
	}

	@Test
	public void connectingRightAfterADisconnectStaysConnected() throws Exception {
		GameSocket s = new GameSocket();
		s.init();
		s.setAddress(StandinServer.HOST, server.gamePort());
		s.connect();
		// Ten quick disconnect and connect cycles, each allowed 50 ms, must each end connected.
		for (int i = 0; i < 10; i++) {
			s.disconnect();
			s.connect();
			Thread.sleep(50);
			assertTrue(s.isConnected());
		}
		s.disconnect();
	}

	@Test
	public void sessionLoginWithAnUnknownSessionIsAnswered() {
		loggedIn();
		final GameEvent[] got = new GameEvent[1];
		api().loginSessid("nope", new GameListener() {
			@Override
			public void on(GameEvent e) {
				got[0] = e;
			}
		});
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return got[0] != null;
			}
		});
		// An unknown session id still gets an answer, and its result must not be 1.
		assertTrue(got[0].getResult() != 1);
	}

	@Test
	public void userDataReadsAMissingUidAndTheLevelsFraction() {
		api().getUserData().setUser(JSONObject.parseObject("{\"uid\":7,\"level\":5.3}"));
		// With level 5.3, getUpLevel must give 3.
		assertEquals(3, api().getUserData().getUpLevel());
		api().getUserData().setUser(JSONObject.parseObject("{\"sessid\":\"s1\"}"));
		// Setting a user without a uid must reset the uid to 0 rather than keep the earlier 7.
		assertEquals(0, api().getUserData().getUid());
	}
}
