package com.syderio.pokerking;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.holdem.GameSocketMng;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.DataCenter;
import com.syderio.pokerking.util.PositionUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.GiftListView;
import com.syderio.pokerkingprovip.R;
import com.syderio.test.BlockChatLayout;
import com.syderio.ui.HoldemUi;
import com.syderio.ui.PkResouceMng;
import com.syderio.ui.event.RequestBuyinData;

/**
 * The poker table screen: joins the table the intent names (game_type "normal" or a "tour" to
 * watch: tableID; "quick": a table with a free seat; "tour" with tour_type_value: a sit &amp; go
 * of that type; "reconnect": back at the table after a lost connection) and shows it in a
 * HoldemUi as GameSocketMng tells it. Back leaves the table (the stack goes back to the coins), to
 * the lobby when the game was opened from there. At the table: chat (the lines of blocked players,
 * or all with "block all", don't show), the block chat panel, gifts for seated players.
 */
public class GameActivity extends PKActivity implements IGame, GameSocketMng.TableListener, HoldemUi.Actions {
	protected HoldemUi holdemUi;
	private GameSocketMng mng;
	private RelativeLayout root;
	private BlockChatLayout block;
	/** The uids that the block panel's rows show (0: an empty row). */
	private long[] blockRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		holdemUi = new HoldemUi(this) {
			@Override
			protected void onLayoutStage() {
				Utils.initPosition();
				super.onLayoutStage();
			}
		};
		holdemUi.setUserId(HoldemServerApi.getInstance().getUserData().getUid());
		holdemUi.setVip(getIntent().getBooleanExtra("vip", false));
		holdemUi.actions = this;
		root = new RelativeLayout(this);
		root.addView(holdemUi, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		DataCenter.blockAllChat = HoldemServerApi.getInstance().getUserData().getBlockAllChat();
		DataCenter.blockSpecator = HoldemServerApi.getInstance().getUserData().getBlockSpecator();
		mng = HoldemSocketApi.getInst().getManager();
		mng.setTableListener(this);
		String type = getIntent().getStringExtra("game_type");
		if (getIntent().getBooleanExtra("reconnect", false)) {
			mng.reconnect(getIntent().getIntExtra("tableID", 0));
		} else if ("quick".equals(type)) {
			mng.quickJoin();
		} else if ("tour".equals(type) && getIntent().hasExtra("tour_type_value")) {
			mng.joinSitAndGo(getIntent().getIntExtra("tour_type_value", 0));
		} else {
			mng.joinTable(getIntent().getIntExtra("tableID", 0));
		}
	}

	public HoldemUi getHoldemUi() {
		return holdemUi;
	}

	@Override
	public void onTable(int code, JSONObject event) {
		holdemUi.update(code, event);
		JSONObject chat = event.getJSONObject("chat");
		if (chat != null && !DataCenter.blockAllChat && !DataCenter.blockList.contains(chat.getIntValue("uid"))
				&& !(DataCenter.blockSpecator && chat.getIntValue("seat") < 0)) {
			holdemUi.showChat(chat.getIntValue("seat"), chat.getString("name"), chat.getString("msg"));
		}
		if (block != null) {
			fillBlock();
			// the panel gives way while the user is to act
			if (holdemUi.getMySeat() >= 0 && holdemUi.getTable().getIntValue("turn") == holdemUi.getMySeat()) {
				block.checkIfNeedTempClose();
			} else {
				block.checkIfNeedTempOpen();
			}
		}
	}

	@Override
	public void chat() {
		final EditText input = new EditText(this);
		Utils.showMessage(this, getString(R.string.gametable_chat), input, getString(R.string.gametable_send), getString(R.string.gametable_cancel), new Runnable() {
			@Override
			public void run() {
				String msg = input.getText().toString().trim();
				if (msg.length() > 0) {
					mng.chat(msg);
				}
			}
		}, null);
	}

	/**
	 * The block chat panel slides down over the table, a row for each other seated player.
	 */
	@Override
	public void blockChat() {
		JSONObject table = holdemUi.getTable();
		if (block == null) {
			PositionUtil.setScreenSize(PkResouceMng.getInst().getScreenWidth(), PkResouceMng.getInst().getScreenHeight(), table.getIntValue("max"));
			DataCenter.profileImageServer = HoldemServerApi.getInstance().getUserData().getHeadImageServer();
			block = new BlockChatLayout(this);
			block.setVisible(false);
			root.addView(block);
			blockRows = new long[table.getIntValue("max")];
		}
		fillBlock();
		block.appearBlockChatTextLayout();
	}

	/**
	 * The panel's rows follow the seats; a row keeps its lock while the same player sits there.
	 */
	private void fillBlock() {
		JSONArray seats = holdemUi.getTable().getJSONArray("seats");
		for (int i = 0; i < blockRows.length && i < seats.size(); i++) {
			JSONObject s = seats.getJSONObject(i);
			long uid = s == null || i == holdemUi.getMySeat() ? 0 : s.getLongValue("uid");
			if (uid != blockRows[i]) {
				blockRows[i] = uid;
				if (uid == 0) {
					block.removeUser(i);
				} else {
					block.addUser(i, s.getString("name"), (int) uid);
				}
			}
		}
	}

	/**
	 * A seated player was tapped: a gift for the player, bought from the gift list.
	 */
	@Override
	public void onPlayer(JSONObject seat) {
		Utils.showGift(this, seat.getLongValue("uid"), new GiftListView.BuyGiftObserver() {
			@Override
			public void onBuyGift(long touid, int gfId) {
				mng.buyGift(touid, gfId);
			}

			@Override
			public void coinNotEnough() {
				Utils.showMessage(GameActivity.this, getString(R.string.table_no_coins), null, null);
			}
		});
	}

	/**
	 * The connection came back after a loss: the table opens again, with "reconnect".
	 */
	@Override
	public void onReconnect() {
		JSONObject t = holdemUi.getTable();
		if (t != null) {
			reconnectGame(t.getIntValue("id"), t.getIntValue("max"), t.getIntValue("style"), getIntent().getBooleanExtra("vip", false));
		}
		finish();
	}

	@Override
	public void onBuyin(RequestBuyinData data) {
		holdemUi.showBuyin(data);
	}

	/**
	 * A table that can't be joined closes the screen with a message; other refusals tell only a
	 * lack of coins.
	 */
	@Override
	public void onFail(String command, String error) {
		String message = getString("coins".equals(error) ? R.string.table_no_coins
				: "RECONNECT".equals(command) ? R.string.lost_connection : R.string.join_fail);
		if ("JOINTABLE".equals(command) || "QUICK".equals(command) || "JOINSITANDGO".equals(command) || "RECONNECT".equals(command)) {
			Utils.showMessage(this, message, null, null, new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		} else if ("coins".equals(error)) {
			Utils.showMessage(this, message, null, null);
		}
	}

	@Override
	public void onBackPressed() {
		if (block != null && block.isOpen()) {
			block.close();
			return;
		}
		mng.leaveTable();
		normalBack = HoldemServerApi.getInstance().isGameBackShowTable();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (mng.getTableListener() == this) {
			mng.setTableListener(null);
		}
		holdemUi.dispose();
		super.onDestroy();
	}
}
