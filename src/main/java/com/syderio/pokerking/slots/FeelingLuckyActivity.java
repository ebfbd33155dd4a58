/*
 * Binds the bet and line spinners, the three text views and the spin button, then asks the shared
 * HoldemSocketApi singleton for the slot config; its callback passes the singleton's betTypes to
 * showBets on the UI thread. onSpin takes the stake from bets at the bet spinner's position and
 * the line count from the line spinner, disables the button, and hands the reply to showSpin. The
 * button is turned back on for both a reply and a failure, so it cannot start a second spin while
 * one is pending. The coin line is read again from the singleton's user data rather than from the
 * spin reply.
 */
package com.syderio.pokerking.slots;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.BaseMainActivity;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerkingprovip.R;

/**
 * The simple "feeling lucky" slot machine: the bets come from GETSLOTSCONF; a spin (SPIN) stakes
 * the chosen bet on each of the chosen lines and shows the reels, the win and the new coins.
 */
public class FeelingLuckyActivity extends BaseMainActivity {
	private static final Integer[] LINES = { 1, 2, 3, 4, 5 };
	/**
	 * Starts empty, so bets.length is 0 until the config arrives; showBets then replaces it with
	 * the singleton's array, in the same order as the bet spinner's items.
	 */
	private int[] bets = new int[] {};
	private Spinner betSp;
	private Spinner lineSp;
	private TextView coinTv;
	private TextView reelsTv;
	private TextView winTv;
	private View spinBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is already finishing, for example because finish() was called during
		// super.onCreate, the layout and the config request are skipped.
		if (isFinishing())
			return;
		setContentView(R.layout.feeling_lucky);
		betSp = (Spinner) findViewById(R.id.lucky_bet);
		lineSp = (Spinner) findViewById(R.id.lucky_lines);
		coinTv = (TextView) findViewById(R.id.lucky_coins);
		reelsTv = (TextView) findViewById(R.id.lucky_reels);
		winTv = (TextView) findViewById(R.id.lucky_win);
		spinBtn = findViewById(R.id.lucky_spin);
		lineSp.setAdapter(new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, LINES));
		showCoins();
		// The reply body is ignored: the callback reads betTypes from the singleton when
		// onCompleted runs. A failure leaves the bet spinner empty and the button state unchanged.
		HoldemSocketApi.getInst().getSlotsConfig(new QAsyncStringHandler() {
			@Override
			public void onThrowable(Throwable t, Object extra) {
			}

			@Override
			public void onCompleted(int status, String result, Object extra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showBets(HoldemSocketApi.getInst().betTypes);
					}
				});
			}
		});
	}

	private void showBets(int[] betTypes) {
		bets = betTypes;
		// The labels run parallel to bets, so a spinner position maps directly to bets[position].
		String[] items = new String[bets.length];
		for (int i = 0; i < bets.length; i++) {
			items[i] = Utils.formatCoinAll(bets[i]);
		}
		betSp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
		// An empty list keeps the button off, because onSpin indexes bets by the selected
		// position.
		spinBtn.setEnabled(bets.length > 0);
	}

	public void onSpin(View v) {
		spinBtn.setEnabled(false);
		// For example, with bets {100, 500, 1000} and the second item chosen, position 1 stakes
		// 500 on each line.
		int bet = bets[betSp.getSelectedItemPosition()];
		// The cast holds because the line adapter is built over the Integer array LINES.
		HoldemSocketApi.getInst().spin(bet, (Integer) lineSp.getSelectedItem(), new QAsyncHandler<JSONObject>() {
			@Override
			public void onThrowable(Throwable t, Object extra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						spinBtn.setEnabled(true);
					}
				});
			}

			@Override
			public void onCompleted(int status, final JSONObject result, Object extra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showSpin(result);
					}
				});
			}
		});
	}

	private void showSpin(JSONObject o) {
		spinBtn.setEnabled(true);
		// Any result other than 1 shows the refusal and leaves the previous reels and win text on
		// screen.
		if (o.getIntValue("result") != 1) {
			Utils.showMessage(this, getString(R.string.lucky_refused), null, null);
			return;
		}
		StringBuilder sb = new StringBuilder();
		JSONArray rows = o.getJSONArray("reels");
		for (int r = 0; r < rows.size(); r++) {
			JSONArray row = rows.getJSONArray(r);
			for (int i = 0; i < row.size(); i++) {
				// Spaces separate the symbols in a row and newlines separate the rows:
				// [["A","B"],["C","D"]] becomes "A B\nC D".
				sb.append(i == 0 ? (r == 0 ? "" : "\n") : " ").append(row.getString(i));
			}
		}
		reelsTv.setText(sb);
		winTv.setText(getString(R.string.lucky_win, Utils.formatCoinAll(o.getLongValue("win"))));
		showCoins();
	}

	private void showCoins() {
		coinTv.setText(getString(R.string.lucky_coins, Utils.formatCoinAll(HoldemSocketApi.getInst().getUserData().getCoin())));
	}
}
