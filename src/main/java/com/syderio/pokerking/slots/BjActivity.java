/*
 * Runs one blackjack session over the shared socket's message center. onCreate registers one
 * listener for every table notification, then asks for the table types and adds a button for each
 * type; joining through one swaps the type list for the bet panel. After that, commands report
 * only refusals through replies, while the notifications update coins, hands, dealer cards and
 * panels in onEvent. onDestroy drops the notification listener and leaves the table if one was
 * joined. Every reply and notification is handled on the main thread through UiListener.
 */
package com.syderio.pokerking.slots;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.holdem.HoldemMessageCenter;
import com.syderio.pokerking.BaseMainActivity;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerkingprovip.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The blackjack table: choose a table type, sit, bet, play the hand (hit, stand, double, split,
 * insurance) against the dealer, see the dealer's cards and the result, chat. Commands go through
 * HoldemMessageCenter's blackjack commands; the notifications (askBlackjackAllNotify) drive what
 * shows. A card comes as "rank/suit" (rank 2..14, ace 14); a hand as {cards, total, bet, state[, win]}.
 */
public class BjActivity extends BaseMainActivity {
	private LinearLayout types;
	private View betPanel, actionPanel;
	private TextView coinText, dealerText, handsText, statusText, chatLog;
	private EditText betInput, chatInput;
	private boolean joined;

	/** Runs on the main thread what the socket's thread hands in. */
	private abstract class UiListener implements GameListener {
		@Override
		public void on(final GameEvent e) {
			// The socket delivers events on its own thread, and views may only be touched on the
			// main one.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onUi(e);
				}
			});
		}

		abstract void onUi(GameEvent e);
	}

	private final GameListener events = new UiListener() {
		@Override
		void onUi(GameEvent e) {
			// Event types carry a "blackjack." prefix, which is cut here so onEvent compares bare
			// names: "blackjack.onStart" becomes "onStart".
			onEvent(e.getType().substring("blackjack.".length()), e.getJsonObj());
		}
	};

	/** A refused command shows why; one that is done shows through its notifications. */
	private final GameListener replies = new UiListener() {
		@Override
		void onUi(GameEvent e) {
			showError(e);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.blackjack);
		types = (LinearLayout) findViewById(R.id.bj_types);
		betPanel = findViewById(R.id.bj_bet_panel);
		actionPanel = findViewById(R.id.bj_action_panel);
		coinText = (TextView) findViewById(R.id.bj_coin);
		dealerText = (TextView) findViewById(R.id.bj_dealer);
		handsText = (TextView) findViewById(R.id.bj_hands);
		statusText = (TextView) findViewById(R.id.bj_status);
		chatLog = (TextView) findViewById(R.id.bj_chat_log);
		betInput = (EditText) findViewById(R.id.bj_bet_input);
		chatInput = (EditText) findViewById(R.id.bj_chat_input);
		showCoin(HoldemSocketApi.getInst().getUserData().getCoin());
		// The notification listener is registered before any command goes out.
		center().askBlackjackAllNotify(events);
		center().askBlackjackGetTypes(new HashMap<String, String>(), new UiListener() {
			@Override
			void onUi(GameEvent e) {
				JSONArray list = e.getJsonObj().getJSONArray("types");
				for (int i = 0; list != null && i < list.size(); i++) {
					addType(list.getJSONObject(i));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// types is set only when onCreate got past the early return, so only then was the listener
		// registered and can be dropped.
		if (types != null) {
			center().dropBlackjackAllNotify();
			// Leaves only a table that was joined successfully; a null listener means the reply is
			// not handled.
			if (joined) {
				center().askBlackjackLeave(new HashMap<String, String>(), null);
			}
		}
		super.onDestroy();
	}

	private HoldemMessageCenter center() {
		return HoldemSocketApi.getInst().getMessageCenter();
	}

	private void addType(final JSONObject t) {
		Button b = new Button(this);
		b.setText(getString(R.string.bj_type, t.getIntValue("type"), t.getLongValue("minBet"), t.getLongValue("maxBet")));
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("type", t.getString("type"));
				center().askBlackjackJoin(m, new UiListener() {
					@Override
					void onUi(GameEvent e) {
						// A refused join leaves the type buttons in place, with the reason in the
						// status line.
						if (showError(e)) {
							return;
						}
						joined = true;
						types.setVisibility(View.GONE);
						betPanel.setVisibility(View.VISIBLE);
						// The bet field starts at the type's minimum bet.
						betInput.setText(t.getString("minBet"));
						statusText.setText(R.string.bj_place_bet);
					}
				});
			}
		});
		types.addView(b);
	}

	public void onBjBet(View v) {
		Map<String, String> m = new HashMap<String, String>();
		// The text goes as typed; an empty or out-of-range bet comes back refused, and showError
		// names the reason.
		m.put("bet", betInput.getText().toString());
		center().askBlackjackSetBet(m, replies);
	}

	public void onBjAction(View v) {
		Map<String, String> m = new HashMap<String, String>();
		int id = v.getId();
		if (id == R.id.bj_hit) {
			center().askBlackjackHit(m, replies);
		} else if (id == R.id.bj_stand) {
			center().askBlackjackStand(m, replies);
		} else if (id == R.id.bj_double) {
			center().askBlackjackDouble(m, replies);
		} else if (id == R.id.bj_split) {
			center().askBlackjackSplit(m, replies);
		} else {
			// Any other button, the insurance one, asks for insurance.
			center().askBlackjackInsurance(m, replies);
		}
	}

	public void onBjChat(View v) {
		String msg = chatInput.getText().toString().trim();
		if (msg.length() > 0) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("msg", msg);
			center().askBlackjackChat(m, replies);
			chatInput.setText("");
		}
	}

	private void onEvent(String name, JSONObject o) {
		// Coins and hands are shown from any event that carries them, before that event's own case
		// below.
		if (o.containsKey("coin")) {
			showCoin(o.getLongValue("coin"));
		}
		if (o.containsKey("hands")) {
			showHands(o.getJSONArray("hands"));
		}
		if (name.equals("onStart")) {
			dealerText.setText(getString(R.string.bj_dealer_up, cards(o.getJSONArray("dealer"))));
			statusText.setText("");
			betPanel.setVisibility(View.GONE);
			actionPanel.setVisibility(View.VISIBLE);
		} else if (name.equals("onRequestAction")) {
			// The hand index comes 0-based, so the first hand shows as hand 1.
			statusText.setText(getString(R.string.bj_your_turn, o.getIntValue("hand") + 1));
		} else if (name.equals("onInsurance")) {
			statusText.setText(getString(R.string.bj_insured, o.getLongValue("insurance")));
		} else if (name.equals("onDealerHit") || name.equals("onResult")) {
			// onResult carries the dealer's cards and total under "dealer" and "dealerTotal",
			// while onDealerHit carries them under "cards" and "total".
			JSONArray d = o.getJSONArray(name.equals("onResult") ? "dealer" : "cards");
			int total = o.getIntValue(name.equals("onResult") ? "dealerTotal" : "total");
			dealerText.setText(getString(R.string.bj_dealer, cards(d), total));
			if (name.equals("onResult")) {
				statusText.setText(getString(R.string.bj_result, o.getLongValue("win")));
			}
		} else if (name.equals("onOver")) {
			// A hand is over: the actions hide and the bet panel shows again for the next bet.
			actionPanel.setVisibility(View.GONE);
			betPanel.setVisibility(View.VISIBLE);
		} else if (name.equals("onShuffling")) {
			log(getString(R.string.bj_shuffling));
		} else if (name.equals("onSitDown")) {
			log(getString(R.string.bj_sat, o.getString("name")));
		} else if (name.equals("onChat")) {
			log(getString(R.string.bj_chat_line, o.getString("name"), o.getString("msg")));
		}
	}

	/** Shows the reason of a refused reply; true when refused. */
	private boolean showError(GameEvent e) {
		// Result 1 means the command was done.
		if (e.getResult() == 1) {
			return false;
		}
		JSONObject err = e.getJsonObj().getJSONObject("errorMsg");
		String why = err == null ? null : err.getString("error");
		// "coin" and "bet" have their own messages; any other reason, or none, shows the general
		// action refusal.
		statusText.setText("coin".equals(why) ? R.string.bj_err_coin : "bet".equals(why) ? R.string.bj_err_bet
				: R.string.bj_err_action);
		return true;
	}

	private void showCoin(long coin) {
		// Stores the coin in the shared user data, so other screens see the balance after a hand.
		HoldemSocketApi.getInst().getUserData().setCoin(coin);
		coinText.setText(getString(R.string.bj_coin, coin));
	}

	private void showHands(JSONArray hands) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hands.size(); i++) {
			JSONObject h = hands.getJSONObject(i);
			sb.append(i > 0 ? "\n" : "").append(getString(R.string.bj_hand, i + 1, cards(h.getJSONArray("cards")),
					h.getIntValue("total"), h.getLongValue("bet")));
			if ("bust".equals(h.getString("state"))) {
				sb.append(getString(R.string.bj_bust));
			}
			if (h.containsKey("win")) {
				sb.append(getString(R.string.bj_paid, h.getLongValue("win")));
			}
		}
		handsText.setText(sb);
	}

	private void log(String line) {
		// A newline goes only between lines, never before the first.
		chatLog.append(chatLog.length() > 0 ? "\n" + line : line);
	}

	/** "14/1 10/2" → "A♣ 10♦", the suits in the table's order (PokerCardMngImpl). */
	static String cards(JSONArray cards) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cards.size(); i++) {
			String[] c = cards.getString(i).split("/");
			int rank = Integer.parseInt(c[0]);
			// Ranks 11 to 14 index "JQKA" from 11, so 13 gives 'K'; ranks up to 10 keep their
			// digits as sent. Suits 1 to 4 pick the four symbols in order.
			sb.append(i > 0 ? " " : "").append(rank > 10 ? String.valueOf("JQKA".charAt(rank - 11)) : c[0])
					.append("\u2663\u2666\u2665\u2660".charAt(Integer.parseInt(c[1]) - 1));
		}
		return sb.toString();
	}
}
