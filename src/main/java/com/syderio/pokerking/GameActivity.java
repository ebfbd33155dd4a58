package com.syderio.pokerking;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.holdem.GameSocketMng;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;
import com.syderio.ui.HoldemUi;
import com.syderio.ui.event.RequestBuyinData;

/**
 * The poker table screen: joins the table the intent names (game_type "normal" or a "tour" to
 * watch: tableID; "quick": a table with a free seat; "tour" with tour_type_value: a sit &amp; go
 * of that type) and shows it in a HoldemUi as GameSocketMng tells it. Back leaves the table (the
 * stack goes back to the coins), to the lobby when the game was opened from there.
 */
public class GameActivity extends PKActivity implements IGame, GameSocketMng.TableListener {
	protected HoldemUi holdemUi;
	private GameSocketMng mng;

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
		setContentView(holdemUi);
		mng = HoldemSocketApi.getInst().getManager();
		mng.setTableListener(this);
		String type = getIntent().getStringExtra("game_type");
		if ("quick".equals(type)) {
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
		String message = getString("coins".equals(error) ? R.string.table_no_coins : R.string.join_fail);
		if ("JOINTABLE".equals(command) || "QUICK".equals(command) || "JOINSITANDGO".equals(command)) {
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
