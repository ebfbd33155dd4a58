/*
 * Provides the app-wide socket-backed singleton built on HoldemServerApi. Its constructor installs
 * a GameSocketMng bound to itself, a shutdown hook and image-loading hooks. Server switching, auto
 * login and connecting all go through chageServer, which drops the socket and hands off to
 * CMDManager before the success callback runs. WELCOME events set serverVersion, and that value
 * later decides whether pong is enabled and how a reconnect restores the session. Lost-connection,
 * server-stop and other-device dialogs lead to exit, which disconnects, clears the session and
 * ends the process. It also keeps a 20-line debug overlay and sends the slots config and spin
 * commands.
 */
package com.syderio.pokerking.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.CMDManager;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.api.GameListenerAdapter;
import com.syderio.casino.client.holdem.GameSocketMng;
import com.syderio.casino.client.holdem.HoldemMessageCenter;
import com.syderio.common.PKApplication;
import com.syderio.common.PKUtils;
import com.syderio.common.ThreadUtil;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.network.TXSocketManager;
import com.syderio.pokerking.HoldemApplication;
import com.syderio.pokerking.IGame;
import com.syderio.pokerking.PKActivity;
import com.syderio.pokerking.util.DataCenter;
import com.syderio.pokerking.util.SlotsStaticsUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.PkResouceMng;
import com.syderio.ui.utils.INetResLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoldemSocketApi extends HoldemServerApi implements GameListener {
	/**
	 * Flag read and written only through its two accessors; nothing else in this class uses it.
	 */
	private boolean isChangeServer = false;

	public boolean isChangeServer() {
		return isChangeServer;
	}

	public void setChangeServer(boolean isChangeServer) {
		this.isChangeServer = isChangeServer;
	}
	
	protected boolean enablePong(){
		// Turns pong on only when the version taken from the last WELCOME notification is above
		// 2000, so 2001 enables it and 2000 does not.
		return serverVersion > 2000;
	}

	/**
	 * Protected so that instances come from getInstance. The socket manager, shutdown hook and
	 * image hooks are registered before the screen size is computed.
	 */
	protected HoldemSocketApi() {
		super();
		setAppVersion(Utils.getAppVersionName(PKApplication.app));
		GameSocketMng mng = new GameSocketMng();
		mng.setApi(this);
		mng.setProfile(DataCenter.profile);
		TXSocketManager.setInstance(mng);
		// The hook goes through getInst rather than this, so it disconnects whichever instance is
		// the singleton when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {

			@Override
			public void run() {

				getInst().getGameSocket().disconnect();
			}
		}));

		// Routes head-image, gift-image and gift-URL requests from the UI layer back to this API's
		// own methods.
		INetResLoad.setInst(new INetResLoad() {

			@Override
			public void loadUserHeadImage(long userId, QAsyncHandler<Bitmap> handler) {
				getInst().loadUserHeadImage(userId, handler);

			}

			@Override
			public void loadGfitImage(int giftId, QAsyncHandler<Bitmap> handler) {
				getInst().loadGfitImage(giftId, handler);

			}

			@Override
			public String giftUrl(int giftId) {
				return getInst().giftUrl(giftId);
			}
		});

		updateScreenSize();
	}

	public void updateScreenSize() {
		int height = PkResouceMng.getInst().getScreenHeight();
		// fall back to the display metrics when the resource manager has no height yet
		if(height==0){
			// getHeight2 is used only if reading the display metrics throws.
			try {
				height = PKApplication.app.getResources().getDisplayMetrics().heightPixels;
			} catch (Exception e) {
				height = PKApplication.app.getHeight2();
			}
		}
		// The width always comes from getWidth2; only the height has fallbacks.
		setScreenSize(PKApplication.app.getWidth2(), height);
	}
	

	/**
	 * The order matters: the socket is disconnected and the session cleared before the current
	 * activity finishes. System.exit(0) then ends the process, so nothing after this call runs.
	 */
	public static void exit() {
		getInst().getGameSocket().disconnect();
		getInst().getUserData().clearSession();
		Activity a = Utils.getCurrentActivity();
		if (a != null) {
			a.finish();
		}
		System.exit(0);
	}

	/**
	 * Lazily creates the singleton. It is synchronized so that two threads calling at once cannot
	 * each build an instance and install two socket managers.
	 */
	public static synchronized HoldemServerApi getInstance() {
		if (inst == null) {
			inst = new HoldemSocketApi();
		}
		return inst;
	}

	/**
	 * Casts the shared instance, which getInstance creates as a HoldemSocketApi.
	 */
	public static HoldemSocketApi getInst() {
		return (HoldemSocketApi) getInstance();
	}

	@Override
	public void ifLoginedRun(final Runnable task) {
		// When not connected, a LOGIN command is queued and the task runs from its listener. When
		// connected, the task runs at once on the calling thread.
		if (!isConnected()) {
			getMessageCenter().pushcommand("LOGIN", null, new GameListener() {

				@Override
				public void on(GameEvent e) {
					// The listener removes itself first, so the task runs only once even if
					// another LOGIN event arrives.
					getInst().getGameSocket().removeListener("LOGIN", this);
					task.run();
				}
			});
		} else {
			task.run();
		}
	}

	
	@Override
	public void logout(Activity activity, Runnable success) {
		// The superclass logout runs first. Then the socket is closed, the session cleared, the
		// cache emptied and a garbage collection requested.
		super.logout(activity, success);
		getInst().getGameSocket().disconnect();
		getInst().getUserData().clearSession();
		CacheUtil.clear();
		System.gc();
	}

	@Override
	public void autoLogin(final PKActivity activity, final QAsyncHandler<String> handler) {
		final Runnable gotoLoginPage = Utils.postToUI(new Runnable() {
			@Override
			public void run() {
				HoldemSocketApi.this.autoLogin0(activity, handler);
			}
		});
		final Runnable error = Utils.postToUI(new Runnable() {
			@Override
			public void run() {
				handler.onThrowable(null, null);
			}
		});
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				chageServer(null, gotoLoginPage, error);
			}
		});
	}

	/**
	 * Runs checkAndConnect0 off the caller's thread, then autoLogin1 through Utils.postToUI, which
	 * chooses guest or normal login.
	 */
	public void autoLogin0(final PKActivity activity, final QAsyncHandler<String> handler) {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				checkAndConnect0(Utils.postToUI(new Runnable() {

					@Override
					public void run() {
						autoLogin1(activity, handler);
					}
				}));
			}
		});
	}

	@Override
	public void signUp(final String email, final String pwd, final String screenName, final QAsyncHandler<String> handler) {
		// If the current thread has a Looper, as the UI thread does, the superclass call is handed
		// to ThreadUtil.execute. Threads without a Looper call it directly.
		if (Looper.myLooper() != null) {
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					HoldemSocketApi.super.signUp(email, pwd, screenName, handler);
				}
			});
		} else {
			super.signUp(email, pwd, screenName, handler);
		}
	}

	@Override
	public void chageServer(final String id, final Runnable succ, final Runnable fail) {
		// Uses the same thread rule as signUp: a thread with a Looper hands the switch to
		// ThreadUtil.execute.
		if (Looper.myLooper() != null) {
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					HoldemSocketApi.super.chageServer(id, succ, fail);
				}
			});
		} else {
			super.chageServer(id, succ, fail);
		}
	}

	@Override
	public void chageServer(String id, String name, final Runnable succ, final Runnable fail) {
		getGameSocket().disconnect();
		CMDManager cmd = new CMDManager(this);
		cmd.MakeCMD(id, name, new Runnable() {

			@Override
			public void run() {
				succ.run();
			}
		}, fail);
	}

	@Override
	public void checkAndConnect(final Runnable task) {
		// If the server switch fails, a cannot-connect message is shown, and closing it exits the
		// app. On success, checkAndConnect0 runs the task.
		final Runnable cannotConnect = Utils.postToUI(new Runnable() {

			@Override
			public void run() {
				Utils.showMessage(
						null,
						Utils.getString(R.string.cannot_connect_server),
						null,
						null,
						Utils.postToUI(new Runnable() {

							@Override
							public void run() {
								exit();
							}
						}));
			}
		});
		chageServer(null, new Runnable() {

			@Override
			public void run() {
				checkAndConnect0(task);
			}
		}, cannotConnect);
	}

	private void autoLogin1(final PKActivity activity, final QAsyncHandler<String> handler) {
		// Guest sessions take the guest path; all others use the superclass auto login.
		if (getUserData().isGuestLogin()) {
			autoGuest(activity, handler);
		} else {
			super.autoLogin0(activity, handler);
		}
	}

	/**
	 * Synchronized so that WELCOME handling cannot interleave with another event on this instance.
	 * Once showSlots is false it stays false, because only a true value is rechecked. For example,
	 * slot "1" keeps it true, while slot "0" or a missing field clears it.
	 */
	public synchronized void on(GameEvent e) {
		super.on(e);
		if (e.isNotfiy() && "WELCOME".equals(e.getType())) {
			JSONObject json = e.getJsonObj();
			if (showSlots) {
				showSlots = false;
				if (json.containsKey("slot") && "1".equals(json.getString("slot"))) {
					showSlots = true;
				}
			}
			// fastjson's getIntValue yields 0 for a missing version, which leaves pong and
			// retrieve-based reconnect off.
			HoldemServerApi.serverVersion = json.getIntValue("version");
		}
	}

	@Override
	public void loginAnotherDevice() {
		// Confirming closes the socket system first and then exits.
		Utils.showMessage(null, Utils.getString(R.string.login_another_device_title),
				Utils.getString(R.string.login_another_device_content), Utils.getString(R.string.login_another_device_ok), null,
				Utils.postToUI(new Runnable() {

					@Override
					public void run() {
						TXSocketManager.getInstance().closeSystem();
						exit();
					}
				}), null, null);
	}

	@Override
	public void onServerStop() {
		// The only action given to this message is exit, posted to the UI thread.
		Utils.showMessage(null, Utils.getString(R.string.game_server_stop_title), Utils.getString(R.string.game_server_stop_content), Utils.getString(R.string.game_server_stop_ok), null, null,
				null, Utils.postToUI(new Runnable() {

					@Override
					public void run() {
						exit();
					}
				}));
	}

	public void netCloseNotify() {
		// Inside an activity that implements IGame, no dialog is shown here.
		if (Utils.currentActivity != null && IGame.class.isInstance(Utils.currentActivity)) {
			return;
		}
		Utils.showMessage(null,
				null,
				Utils.getString(R.string.lost_connection),
				Utils.getString(R.string.reconnect_server),
				Utils.getString(R.string.exit),

				Utils.postToUI(new Runnable() {

					@Override
					public void run() {
						// The progress dialog needs a live activity; with none, the reconnect is
						// abandoned.
						if (Utils.getCurrentActivity() == null) {
							return;
						}

						final ProgressDialog pd = new ProgressDialog(Utils.getCurrentActivity());
						pd.setTitle(Utils.getString(R.string.reconnecting_server));
						pd.show();

						getInst().getGameSocket().addTask(new Runnable() {

							@Override
							public void run() {

								// If the socket has reconnected by itself in the meantime, only
								// the dialog is closed.
								if (getInst().isConnected()) {
									if (pd.isShowing()) {
										pd.dismiss();
									}
									return;
								}

								final Runnable task = new Runnable() {

									@Override
									public void run() {
										// Any error from dismiss is ignored so the reconnect can
										// continue.
										if (pd.isShowing()) {
											try {
												pd.dismiss();
											} catch (Throwable ee) {
											}
										}

										HoldemMessageCenter messageCenter = getInst().getMessageCenter();
										// Applies the message center filter for these four command
										// names before the session is restored.
										messageCenter.filter("JOIN");
										messageCenter.filter("JOINSITANDGO");
										messageCenter.filter("JOINTABLE");
										messageCenter.filter("QUICK");

										GameListener finishRecon = new GameListener() {

											@Override
											public void on(GameEvent event) {
												// Any result other than 1 shows the lost-connection
												// message with exit as its action. In every case the
												// event is then passed to reLogin.
												if (event.getResult() != 1) {
													Utils.showMessage(null, null, Utils.getString(R.string.lost_connection), null, null, exitUIRun);
												}
												getInst().reLogin.on(event);

											}
										};
										// Servers above version 2000 resume with retrieve; older
										// ones log in again with the stored session id.
										if (serverVersion > 2000) {
											getInst().retrieve(finishRecon);
										} else {
											getInst().loginSessid(getInst().getUserData().getSessid(), finishRecon);
										}
									}
								};
								Runnable relogin = new Runnable() {

									@Override
									public void run() {
										getInst().checkAndConnect0(task);
									}
								};
								// relogin connects and then runs task, but only after
								// checkNetWorkAndRun finds a local IP address.
								checkNetWorkAndRun(relogin);

							}

						});

					}
				}),
				exitUIRun,
				null);
	}

	/**
	 * A single exit action, wrapped once by Utils.postToUI and shared by several dialogs.
	 */
	private static final Runnable exitUIRun = Utils.postToUI(new Runnable() {

		@Override
		public void run() {
			exit();
		}
	});

	public static void checkNetWorkAndRun(final Runnable task) {
		// A null local IP counts as no network. The dialog's retry calls this method again, so it
		// repeats until an address exists or the user exits. With an address, a main-thread caller
		// hands the task to ThreadUtil.run, while other threads run it directly.
		if (Utils.getLocalIpAddress() == null) {
			Utils.showMessage(null, null, Utils.getString(R.string.network_not_available), Utils.getString(R.string.reconnect_server), Utils.getString(R.string.exit),

			new Runnable() {

				@Override
				public void run() {
					checkNetWorkAndRun(task);
				}
			},

			exitUIRun,

			null);

		} else {
			if (ThreadUtil.isInMainThread()) {
				ThreadUtil.run(task);
			} else {
				task.run();
			}
		}
	}

	/**
	 * Holds the newest 20 debug lines and is guarded by synchronizing on the list itself.
	 */
	private static List<String> debug_log = new ArrayList<String>();

	/**
	 * Works only when DEBUG is set. It fills the debug_show overlay with the buffered lines and
	 * adds it over the decor view at 500x200, 20 pixels from the top. Scrolling to the text height
	 * plus 5 shows the newest line.
	 */
	public static void debugView(Activity activity) {
		if (!DEBUG)
			return;
		View view = LayoutInflater.from(activity).inflate(R.layout.debug_show, null);
		view.setClickable(false);
		debug_tx = (TextView) view.findViewById(R.id.debug_text);
		synchronized (debug_log) {
			for (String s : debug_log) {
				debug_tx.append(s + "\n");
			}
		}

		debug_tx.setBackgroundColor(Color.argb(0, 0, 0, 0));
		debug_tx.setClickable(true);
		LayoutParams params = new LayoutParams(500, 200);
		params.leftMargin = 0;
		params.topMargin = 20;
		params.gravity = Gravity.TOP;
		FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();
		content.addView(view, params);
		ScrollView parent = (ScrollView) debug_tx.getParent();
		if (parent != null) {
			parent.scrollTo(0, debug_tx.getHeight() + 5);
		}
	}

	/**
	 * Appends the line and trims from the front, so after 25 calls the list holds calls 6 to 25.
	 * The scroll is posted from inside the append post, so it runs after the new text has been
	 * added.
	 */
	public static void dLog(final String log) {
		if (!DEBUG)
			return;
		synchronized (debug_log) {
			debug_log.add(log);
			while (debug_log.size() > 20) {
				debug_log.remove(0);
			}
		}
		if (debug_tx != null) {
			Utils.post(new Runnable() {
				@Override
				public void run() {
					debug_tx.append(log + "\n");
					Utils.post(new Runnable() {

						@Override
						public void run() {
							ScrollView parent = (ScrollView) debug_tx.getParent();
							if (parent != null) {
								parent.scrollTo(0, debug_tx.getHeight() + 5);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Set by debugView and null until then, in which case dLog only buffers lines.
	 */
	private static TextView debug_tx;

	@Override
	public void onRecvStarterBonus(String type, String text, int bonus) {
		String n1 = "";
		String n2 = "";
		// Takes the first "N of M" or "N / M" in the text; the spaces are required. "Day 3 of 7"
		// gives n1 "3" and n2 "7", and with no match both stay empty.
		Pattern pattern = Pattern.compile("(\\d+) (of|/) (\\d+)");
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			n1 = matcher.group(1);
			n2 = matcher.group(3);
			break;
		}

		Log.e("n1+n2", n1 + " " + n2);

		Utils.showMessage(null, String.format(HoldemApplication.app.getResources().getString(R.string.recv_content), "" + bonus, n1, n2), null, null);
	} 

	@Override
	protected String getPackageName() {
		// Trims whitespace around the application's package name.
		return HoldemApplication.app.getPackageName().trim();
	}

	@Override
	public void onCmdServersIsEmpty() {
		// The cannot-connect message, which exits when closed, is shown only when ConfUtil reports
		// the configuration as ok.
		if (ConfUtil.isConfOk()) {
			Utils.showMessage(
					null,
					Utils.getString(R.string.cannot_connect_server),
					null,
					null,
					Utils.postToUI(new Runnable() {

						@Override
						public void run() {
							exit();
						}
					}));
		}
	}

	@Override
	public String getGameType() {
		return "Poker";
	}

	//*******for slots********

	public int[] betTypes = new int[] {};

	/**
	 * Sends GETSLOTSCONF. The bets array is copied into betTypes before hl is called, so hl sees
	 * the new values; for example {"bets":[100,500]} gives {100, 500}.
	 */
	public void getSlotsConfig(final QAsyncStringHandler hl) {

		QAsyncStringHandler handler = new QAsyncStringHandler() {

			@Override
			public void onThrowable(Throwable t, Object extra) {
				hl.onThrowable(t, extra);
			}

			@Override
			public void onCompleted(int status, String result, Object extra) {
				JSONObject o = JSON.parseObject(result);
				JSONArray array = o.getJSONArray("bets");
				int[] bet = new int[array.size()];
				for (int x = 0; x < array.size(); x++) {
					bet[x] = array.getIntValue(x);
				}
				betTypes = bet;
				hl.onCompleted(status, result, extra);
			}
		};
		getMessageCenter().pushcommand("GETSLOTSCONF", new GameListenerAdapter(handler));
	}

	/**
	 * Sends SPIN with b set to amt and l set to line. A result of 1 stores the new coin amount and
	 * records spin statistics. Every reply reaches hl as the parsed object, with line as the extra
	 * value.
	 */
	public void spin(final int amt, final int line, final QAsyncHandler<JSONObject> hl) {
		QAsyncStringHandler handler = new QAsyncStringHandler() {

			@Override
			public void onThrowable(Throwable t, Object extra) {
				hl.onThrowable(t, extra);
			}

			@Override
			public void onCompleted(int status, String result, Object extra) {
				JSONObject o = JSON.parseObject(result);
				if (o.getIntValue("result") == 1) {
					long coin = o.getLongValue("amount");
					getUserData().setCoin(coin);
					SlotsStaticsUtil.spin(amt, line, o.getIntValue("win"), o.getBooleanValue("jackpot"));
				}
				hl.onCompleted(status, o, line);
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("b", "" + amt);
		map.put("l", "" + line);
		getMessageCenter().pushcommand("SPIN", map, new GameListenerAdapter(handler));
	}

	@Override
	public void verifyGoogleInappHttp2(String data, String signature, QAsyncHandler handler) {
		// Throws IllegalStateException unless the user is logged in. When checkoutUrlAuto is set,
		// the API URL is prefixed to checkoutUrl; otherwise checkoutUrl is used as is.
		if (!getUserData().isLogin()) {
			throw new IllegalStateException();
		}
		String url = ConfUtil.checkoutUrlAuto ? getApiurl() + ConfUtil.checkoutUrl : ConfUtil.checkoutUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("d", data);
		map.put("s", signature);
		getHttpClient().httpPost(url, map, handler, null, 1);
	}

	@Override
	protected String getImei() {
		return PKUtils.getImei(PKApplication.app);
	}

	@Override
	protected void finishLogin(String response, String email, final String pwd) throws Exception {
		// Slots statistics start on ThreadUtil.backRun only after the superclass login completes;
		// an exception from super skips them.
		super.finishLogin(response, email, pwd);
		ThreadUtil.backRun(new Runnable() {

			@Override
			public void run() {
				SlotsStaticsUtil.initAndTestPushData();

			}
		});
	}

}
