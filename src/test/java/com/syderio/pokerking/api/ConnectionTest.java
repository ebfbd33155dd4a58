package com.syderio.pokerking.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.CMDManager;
import com.syderio.casino.client.api.GameSocket;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerkingprovip.R;
import com.syderio.standin.Account;
import com.syderio.standin.StandinServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;

public class ConnectionTest extends ServerTestBase {

	private PKActivity screen() {
		return Robolectric.buildActivity(PKActivity.class).setup().get();
	}

	private Account loggedIn() {
		Account ann = server.newAccount("ann@example.com", "pw1", "Ann");
		login(ann);
		return ann;
	}

	@Test
	public void configPointsAtTheDispatcher() {
		String dispatcher = CMDManager.cmdServers.get(0);
		CMDManager.cmdServers.clear();
		server.conf.put("maintenance", "1");
		assertTrue(ConfUtil.getConf() >= 0);
		assertEquals(Collections.singletonList(dispatcher), CMDManager.cmdServers);
		assertTrue(ConfUtil.maintenance);
	}

	@Test
	public void autoLoginWithWrongPassword() {
		server.newAccount("ann@example.com", "pw1", "Ann");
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
		assertEquals(1, JSONObject.parseObject(r.result).getJSONObject("errorMsg").getIntValue("code"));
		assertNull(api().getUserData().getEmail());
	}

	@Test
	public void reconnectsToTheSameAccountAfterADrop() {
		final Account ann = loggedIn();
		server.conn(ann.uid).drop();
		waitForDialogText(R.string.reconnect_server).performClick();
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return server.conn(ann.uid) != null;
			}
		});
		assertEquals(1, server.count("connector.retrieve"));
		assertTrue(api().isConnected());
		shadowOf(Looper.getMainLooper()).idle();
		String lost = RuntimeEnvironment.getApplication().getString(R.string.lost_connection);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(!d.isShowing() || findText(d.getWindow().getDecorView(), lost) == null);
		}
	}

	@Test
	public void pingIsAnsweredByPong() {
		loggedIn();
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
		other.sendEx("LOGIN", p, null);
		waitForDialogText(R.string.login_another_device_title);
		other.disconnect();
	}
}
