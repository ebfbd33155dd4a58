package com.syderio.casino.client.holdem;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.network.TXSocketManager;
import com.syderio.ui.event.RequestBuyinData;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the holdem table over the game socket: the table commands through HoldemMessageCenter
 * and the GAME notifications. The table protocol (params are strings):
 * <pre>
 *   JOINTABLE t=tableId, QUICK (a table with a free seat), JOINSITANDGO t=type (seats, for its fee)
 *                      reply: table, coin
 *   JOIN s=seat        reply: seat, coins, minBuyin, maxBuyin (the seat waits for the buy-in)
 *   BUYIN b=chips      reply: coin (the coins left)
 *   STANDUP, LEAVE     reply: coin (the stack is back in the coins)
 *   ANTE (the blind the turn asks for), CHECK, CALL, FOLD, ALLIN, BET b=chips,
 *   RAISE b=the bet it raises to
 *   CHAT msg=the line  to the table: GAME code 105 with chat {seat (-1 for a watcher), uid, name, msg}
 *   BUYGIFT u=uid, g=gift id   reply: coin; a seated receiver's seat shows it: GAME code 106 with
 *                      gift {seat, id, from, price}
 *   RECONNECT t=tableId  reply: table, coin (back at the table after a lost connection)
 *   a refusal: result 2, errorMsg.error
 *   GAME notification {code, table, act, winners}: code tells what changed (CODE_*), table is
 *   the whole table as this user may see it: id, style (1 normal, 2 sit &amp; go), max, sb, bb,
 *   minBuyin, maxBuyin, hand, step (one per turn), phase (wait, blinds, bet, end, over), dealer,
 *   turn, time (seconds left), call and minRaise (of the seat on turn), cards (the board), pots,
 *   seats [null or {seat, uid, name, stack, bet, state (buyin, wait, play, fold, allin), cards,
 *   win, hand}]; a card is {pokerNum, pokerStyle}; act is the last action {seat, cmd, bet};
 *   winners [{seat, win, hand}] end a hand; a seat's gift is the id of the gift it was given.
 * </pre>
 */
public class GameSocketMng extends TXSocketManager implements GameListener {
	public static final int CODE_TABLE = 100;
	public static final int CODE_START = 101;
	public static final int CODE_ACTION = 102;
	public static final int CODE_STREET = 103;
	public static final int CODE_RESULT = 104;

	/**
	 * What the table screen gets, on the UI thread.
	 */
	public interface TableListener {
		/**
		 * The table joined (code 0, the reply) or a change of it (a GAME notification).
		 */
		void onTable(int code, JSONObject event);

		void onBuyin(RequestBuyinData data);

		/**
		 * A command was refused (errorMsg.error of the reply).
		 */
		void onFail(String command, String error);

		/**
		 * The connection was lost at the table and is back, with the session: the table can be
		 * joined again (RECONNECT).
		 */
		void onReconnect();
	}

	private PKHoldemSocketApi api;
	private TableListener listener;
	private final Handler ui = new Handler(Looper.getMainLooper());
	private int anteStep = -1;
	/**
	 * HoldemSocketApi.netCloseNotify leaves a lost connection to the table: connect again on the
	 * socket's thread and resume the session (RECONNECT when it is back, onFail when not).
	 */
	private final GameListener lost = new GameListener() {
		@Override
		public void on(final GameEvent event) {
			ui.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null && "IO_ERROR".equals(event.getType())) {
						listener.onFail("RECONNECT", null);
					} else if (listener != null) {
						api.getGameSocket().addTask(resume);
					}
				}
			});
		}
	};
	private final Runnable resume = new Runnable() {
		@Override
		public void run() {
			api.checkAndConnect0(new Runnable() {
				@Override
				public void run() {
					api.retrieve(new GameListener() {
						@Override
						public void on(final GameEvent event) {
							ui.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null && event.getResult() == 1) {
										listener.onReconnect();
									} else if (listener != null) {
										listener.onFail("RECONNECT", null);
									}
								}
							});
						}
					});
				}
			});
		}
	};

	public void setApi(PKHoldemSocketApi api) {
		this.api = api;
		api.setManager(this);
	}

	/**
	 * The table tells each seat's data itself, so the player's profile is not needed here.
	 */
	public void setProfile(JSONObject profile) {
	}

	public void setTableListener(TableListener listener) {
		this.listener = listener;
	}

	public TableListener getTableListener() {
		return listener;
	}

	private HoldemMessageCenter center() {
		return api.getMessageCenter();
	}

	private static Map<String, String> param(String key, Object value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, String.valueOf(value));
		return map;
	}

	private void watchTable() {
		center().dropNotify(this);
		center().askTableNotify(this);
		api.getGameSocket().addListener("CLOSE", lost);
		api.getGameSocket().addListener("IO_ERROR", lost);
	}

	private void unwatch() {
		center().dropNotify(this);
		api.getGameSocket().removeListener("CLOSE", lost);
		api.getGameSocket().removeListener("IO_ERROR", lost);
	}

	public void joinTable(int tableId) {
		watchTable();
		center().askJoinTable(param("t", tableId), reply("JOINTABLE"));
	}

	public void quickJoin() {
		watchTable();
		center().askQuickJoin(new HashMap<String, String>(), reply("QUICK"));
	}

	public void joinSitAndGo(int type) {
		watchTable();
		center().askJoinSitAndGo(param("t", type), reply("JOINSITANDGO"));
	}

	/**
	 * Back at the table after a lost connection, in the seat it had.
	 */
	public void reconnect(int tableId) {
		watchTable();
		center().askReConnect(param("t", tableId), reply("RECONNECT"));
	}

	public void chat(String msg) {
		center().askChat(param("msg", msg), reply("CHAT"));
	}

	public void buyGift(long toUid, int giftId) {
		Map<String, String> map = param("u", toUid);
		map.put("g", String.valueOf(giftId));
		center().askBuyGift(map, reply("BUYGIFT"));
	}

	@Override
	public void sitDown(int seat) {
		center().askJoinSeat(param("s", seat), reply("JOIN"));
	}

	@Override
	public void requestBuyin(int amount) {
		center().askBuyin(param("b", amount), reply("BUYIN"));
	}

	@Override
	public void userLeaveSeat() {
		center().askStandUp(new HashMap<String, String>(), reply("STANDUP"));
	}

	@Override
	public void leaveTable() {
		unwatch();
		center().askLeave(new HashMap<String, String>(), reply("LEAVE"));
	}

	@Override
	public void check() {
		center().askPlayerCheck(new HashMap<String, String>(), reply("CHECK"));
	}

	@Override
	public void call() {
		center().askPlayerCall(new HashMap<String, String>(), reply("CALL"));
	}

	@Override
	public void fold() {
		center().askPlayerFold(new HashMap<String, String>(), reply("FOLD"));
	}

	@Override
	public void allIn() {
		center().askPlayerAllIn(new HashMap<String, String>(), reply("ALLIN"));
	}

	@Override
	public void bet(long amount) {
		center().askPlayerBet(param("b", amount), reply("BET"));
	}

	@Override
	public void raise(long amount) {
		center().askPlayerRaise(param("b", amount), reply("RAISE"));
	}

	/**
	 * The blind that the turn asks for is posted at once.
	 */
	private void ante() {
		center().askAnte(new HashMap<String, String>(), reply("ANTE"));
	}

	/**
	 * The user is gone from this device: no more table events.
	 */
	@Override
	public void closeSystem() {
		unwatch();
		listener = null;
	}

	/**
	 * The user's seat at the table, or -1.
	 */
	public int mySeat(JSONObject table) {
		JSONArray seats = table == null ? null : table.getJSONArray("seats");
		for (int i = 0; seats != null && i < seats.size(); i++) {
			JSONObject s = seats.getJSONObject(i);
			if (s != null && s.getLongValue("uid") == api.getUserData().getUid()) {
				return i;
			}
		}
		return -1;
	}

	private GameListener reply(final String command) {
		return new GameListener() {
			@Override
			public void on(GameEvent event) {
				final JSONObject o = event.getJsonObj();
				ui.post(new Runnable() {
					@Override
					public void run() {
						onReply(command, o);
					}
				});
			}
		};
	}

	private void onReply(String command, JSONObject o) {
		if (o.containsKey("coin")) {
			api.getUserData().setCoin(o.getLongValue("coin"));
		}
		if (o.getIntValue("result") != 1) {
			JSONObject error = o.getJSONObject("errorMsg");
			if (listener != null) {
				listener.onFail(command, error == null ? null : error.getString("error"));
			}
		} else if (o.containsKey("table")) {
			onTable(0, o);
		} else if ("JOIN".equals(command) && listener != null) {
			RequestBuyinData data = new RequestBuyinData();
			data.coins = o.getLongValue("coins");
			data.minBuyin = o.getLongValue("minBuyin");
			data.maxBuyin = o.getLongValue("maxBuyin");
			listener.onBuyin(data);
		}
	}

	/**
	 * A GAME notification: a change of the table.
	 */
	@Override
	public void on(GameEvent event) {
		if (!event.isNotfiy() || !event.getJsonObj().containsKey("table")) {
			return;
		}
		final JSONObject o = event.getJsonObj();
		ui.post(new Runnable() {
			@Override
			public void run() {
				onTable(o.getIntValue("code"), o);
			}
		});
	}

	private void onTable(int code, JSONObject event) {
		JSONObject table = event.getJSONObject("table");
		int seat = mySeat(table);
		int step = table.getIntValue("step");
		if (seat >= 0 && seat == table.getIntValue("turn") && "blinds".equals(table.getString("phase")) && step != anteStep) {
			anteStep = step;
			ante();
		}
		if (code == CODE_START && seat >= 0) {
			api.getUserData().addPlayCount();
		}
		if (listener != null) {
			listener.onTable(code, event);
		}
	}
}
