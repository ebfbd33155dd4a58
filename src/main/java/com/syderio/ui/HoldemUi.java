/*
 * Turns each table message from the server into the sprite tree of the game view. update stores
 * the table and builds the seats and widgets once the background size is known. apply then syncs
 * players, bets, cards, pots, dealer chip and command bar. Several fields remember what is already
 * shown, so repeated messages only change what differs.
 */
package com.syderio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PKUtils;
import com.syderio.network.ITXSocketManager;
import com.syderio.network.TXSocketManager;
import com.syderio.pokerengin.R;
import com.syderio.pokerking.widget.TableStyleSelector;
import com.syderio.ui.animations.Animation;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.RequestBuyinData;
import com.syderio.ui.event.RequestCmdData;
import com.syderio.ui.utils.I18NUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The holdem table view: the seats and players, the bets before them, the community cards, the
 * pots, the dealer chip, the command bar and the assist bar (stand up, leave, chat, block chat),
 * laid out on the table background and scaled to the screen. It draws the table that the server tells
 * (GameSocketMng's table: {@link #update}); the user's seat is turned to the bottom centre.
 */
public class HoldemUi extends GameUi {
	/**
	 * Set by build and shared by every table: the x and y of the pots area, just under the
	 * community cards.
	 */
	public static float[] POTS_CENTER_POS = new float[2];
	/**
	 * Chooses the table background; with none set, build uses the table_bg resource.
	 */
	private static TableStyleSelector tableStyleSelector;

	/** GameSocketMng's GAME codes that change how the table moves. */
	private static final int CODE_START = 101;
	private static final int CODE_STREET = 103;
	private static final int CODE_RESULT = 104;

	/**
	 * Indexed by server seat number, one per seat up to the table's max; null when no table is
	 * built.
	 */
	public Player[] players;
	public Seat[] seats;
	public int offSetSeat;
	/**
	 * Server seat of the dealer, -1 while none is shown; the chip is hidden then.
	 */
	public int dealerChipIndex = -1;
	public PkSprite dealerChip;
	public AssistBar assistBar;
	public CommandBar commandBar;
	public CommunityCards communityCards;
	private Pot pots;
	private PkButton menu;

	private TableData tableData;
	private JSONObject table;
	/**
	 * Kept so onLayoutStage can replay the table after a rebuild.
	 */
	private JSONObject lastEvent;
	private Bitmap background;
	private long userId;
	private int mySeat = -1;
	/**
	 * The hand number and betting step last handled, -1 after a dispose. They limit start resets
	 * and turn-timer restarts to one per new hand or step.
	 */
	private int shownHand = -1;
	private int stepShown = -1;
	/**
	 * The command bar state now showing: select, wait, pre plus hand, turn plus step, or buyin. A
	 * refresh with the same key leaves the bar alone.
	 */
	private String barKey;
	private boolean vip;
	private final Paint title = new Paint();
	/** The last chat line of a watcher who has no seat, and when it stops showing. */
	private String watcherChat;
	/**
	 * Uptime in milliseconds when the watcher line stops drawing.
	 */
	private long watcherChatEnds;
	public Actions actions;

	/**
	 * What the table asks of its screen: the assist bar's chat and block chat, a tap on a seated
	 * player.
	 */
	public interface Actions {
		void chat();

		void blockChat();

		void onPlayer(JSONObject seat);
	}

	/**
	 * The table being played.
	 */
	public static class TableData {
		public GameTable gameTable = new GameTable();
	}

	public static class GameTable {
		public int supportMaxPlayer;
		public int id;
	}

	/**
	 * The bar of helper actions under the menu button: stand up and leave.
	 */
	public static class AssistBar extends PkGroup {

		public AssistBar(GameUi ui) {
			super(ui);
			touchable = true;
		}

		public void hide() {
			setVisible(false);
		}
	}

	public HoldemUi(Context context) {
		super(context);
		title.setColor(Color.WHITE);
		title.setAntiAlias(true);
		title.setTextAlign(Paint.Align.CENTER);
		title.setTypeface(PkResouceMng.getBoldTypeface());
	}

	public static void setTableStyleSelector(TableStyleSelector selector) {
		tableStyleSelector = selector;
	}

	public TableData getTableData() {
		return tableData;
	}

	/**
	 * The user's id: the seat with it is the user's.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	/**
	 * The player of this user, or null while the user does not sit.
	 */
	public Player getMyPlayerOnTable() {
		return mySeat >= 0 && players != null ? players[mySeat] : null;
	}

	public int getMySeat() {
		return mySeat;
	}

	/**
	 * The table as last told, or null.
	 */
	public JSONObject getTable() {
		return table;
	}

	/**
	 * A table joined or changed: code is GameSocketMng's GAME code (0 for the join), event holds
	 * the table and the last action or the winners.
	 */
	public void update(int code, JSONObject event) {
		JSONObject t = event.getJSONObject("table");
		lastEvent = event;
		// A first table or a change of max seats needs new arrays, so the old sprites go and build
		// runs again below.
		if (tableData == null || tableData.gameTable.supportMaxPlayer != t.getIntValue("max")) {
			tableData = new TableData();
			tableData.gameTable.supportMaxPlayer = t.getIntValue("max");
			tableData.gameTable.id = t.getIntValue("id");
			disposeTable();
		}
		table = t;
		// Before the first size change the background size is 0, so nothing is built yet;
		// onLayoutStage applies the stored table later.
		if (backgroundWidth == 0) {
			return;
		}
		if (players == null) {
			build();
		}
		apply(code, event);
	}

	@Override
	protected void onLayoutStage() {
		// A size change rebuilds for the new background size and replays the last message as code
		// 0, so no start, street or result steps run again.
		if (tableData != null) {
			disposeTable();
			build();
			apply(0, lastEvent);
		}
	}

	/**
	 * Children are added in draw order, so the command bar is drawn last and gets touches first.
	 * mySeat resets to -1 so the next apply repositions the seats when the user sits.
	 */
	private void build() {
		int max = tableData.gameTable.supportMaxPlayer;
		mySeat = -1;
		offSetSeat = 0;
		players = new Player[max];
		seats = new Seat[max];
		for (int i = 0; i < max; i++) {
			players[i] = new Player(this, i);
			stage.addChild(players[i]);
		}
		for (int i = 0; i < max; i++) {
			seats[i] = new Seat(this, null, i);
			stage.addChild(seats[i]);
		}
		communityCards = new CommunityCards(this);
		stage.addChild(communityCards);
		pots = new Pot(this);
		POTS_CENTER_POS[0] = backgroundWidth / 2 - pots.rect.height;
		// The pots sit 2% of the background height below the community cards.
		POTS_CENTER_POS[1] = communityCards.rect.y + communityCards.rect.height + backgroundHeight * 0.02f;
		stage.addChild(pots);
		dealerChip = new PkImage(this, PkResouceMng.getInst().getResBitmap("dealer", true), true) {
			@Override
			protected void doDraw(Canvas canvas) {
				super.doDraw(canvas);
				Paint d = new Paint(title);
				d.setColor(Color.BLACK);
				// The letter takes the chip's alpha, so it fades along with the chip whenever the
				// chip's alpha is lowered.
				d.setAlpha(paint.getAlpha());
				d.setTextSize(rect.height * 0.7f);
				canvas.drawText("D", rect.x + rect.width / 2, rect.y + rect.height * 0.75f, d);
			}
		};
		stage.addChild(dealerChip);

		Bitmap bg = PkResouceMng.getInst().getResBitmap(tableStyleSelector == null ? "table_bg" : tableStyleSelector.getBackground(), true);
		// The background and dealer places are baked once into a bitmap of background size, which
		// drawStage paints each frame.
		background = Bitmap.createBitmap((int) backgroundWidth, (int) backgroundHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(background);
		c.drawBitmap(bg, null, new RectF(0, 0, backgroundWidth, backgroundHeight), null);
		// every seat's dealer place shows as a dim hole; the chip itself moves over them
		dealerChip.paint.setAlpha(60);
		DearPosUtil.drawAllDealer(this, c);
		dealerChip.paint.setAlpha(255);

		// Top-left of the visible area in background units, plus 8. With an offset of -60 pixels
		// and scale 1.5, this is 40 + 8 = 48.
		float left = makeViewX(-getScreenHorizontalOffset()) + 8;
		float top = makeViewY(-getScreenVerticalOffset()) + 8;
		menu = new PkButton(this, I18NUtil.s(R.string.gametable_menu), false, backgroundWidth * 0.11f, backgroundHeight * 0.07f);
		menu.moveToPoint(left, top);
		menu.addEventListener("CLICK", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				assistBar.setVisible(!assistBar.isVisible);
				return true;
			}
		});
		stage.addChild(menu);
		assistBar = new AssistBar(this);
		assistBar.setVisible(false);
		// Room for four buttons spaced 1.2 menu heights apart: the last starts at 3.6 and ends at
		// 4.6 of the 4.8 heights.
		assistBar.setSize(menu.rect.width * 1.4f, menu.rect.height * 4.8f);
		assistBar.addChild(assistButton(R.string.gametable_standup, 0));
		assistBar.addChild(assistButton(R.string.gametable_leave, 1));
		assistBar.addChild(assistButton(R.string.gametable_chat, 2));
		assistBar.addChild(assistButton(R.string.gametable_block, 3));
		assistBar.moveToPoint(left, top + menu.rect.height * 1.2f);
		stage.addChild(assistBar);
		commandBar = new CommandBar(this);
		stage.addChild(commandBar);
		title.setTextSize(backgroundHeight * 0.035f);
	}

	/**
	 * Each button hides the bar first. Index 0 stands up, 2 and 3 call actions (which must be set
	 * by then), and 1 acts like the back key.
	 */
	private PkButton assistButton(int text, final int index) {
		PkButton b = new PkButton(this, I18NUtil.s(text), false, menu.rect.width * 1.4f, menu.rect.height);
		b.moveToPoint(0, index * menu.rect.height * 1.2f);
		b.addEventListener("CLICK", new IEventListener() {
			@Override
			public boolean onReceivingEvent(Event event) {
				assistBar.hide();
				if (index == 0) {
					TXSocketManager.getInstance().userLeaveSeat();
				} else if (index == 2) {
					actions.chat();
				} else if (index == 3) {
					actions.blockChat();
				} else {
					((Activity) getContext()).onBackPressed();
				}
				return true;
			}
		});
		return b;
	}

	private void apply(int code, JSONObject event) {
		JSONArray list = table.getJSONArray("seats");
		int turn = table.getIntValue("turn");
		int me = -1;
		for (int i = 0; i < list.size(); i++) {
			JSONObject s = list.getJSONObject(i);
			// Null entries are empty seats; if several seats carry the user's id, the last one
			// wins.
			me = s != null && s.getLongValue("uid") == userId ? i : me;
		}
		// The seats are turned only when the user's seat changes, including standing up to -1.
		if (me != mySeat) {
			mySeat = me;
			PlayerPosUtil.calculateOffsetSeat(this);
			for (int i = 0; i < players.length; i++) {
				PlayerPosUtil.moveToOffset(players[i]);
				SeatPosUtil.moveToOffset(seats[i]);
			}
			if (dealerChipIndex >= 0) {
				DearPosUtil.moveToOffset(this);
			}
		}
		int hand = table.getIntValue("hand");
		if (hand != shownHand) {
			// Start resets run only on the start code; a hand first seen through another code is
			// marked as shown without them.
			if (code == CODE_START) {
				communityCards.setCommunityCards(null);
				commandBar.reset();
				for (int i = 0; i < players.length; i++) {
					players[i].setStatus(null);
					seats[i].resetSeatPot();
				}
			}
			shownHand = hand;
		}
		// canSit is true only while the user has no seat and the table style is 1.
		boolean canSit = mySeat < 0 && table.getIntValue("style") == 1;
		for (int i = 0; i < players.length; i++) {
			JSONObject s = list.getJSONObject(i);
			players[i].setData(s, i == mySeat, canSit);
			if (s == null) {
				players[i].setStatus(null);
			}
			// The turn player's timer restarts only when the step changes, so repeated messages do
			// not reset a running countdown. time is kept at least 1, so a time of 0 gives
			// setTurn(1, 1).
			if (i != turn || table.getIntValue("step") != stepShown) {
				long time = table.getLongValue("time");
				players[i].setTurn(i == turn ? Math.max(time, 1) : 0, Math.max(time, 1));
			}
		}
		stepShown = table.getIntValue("step");
		JSONObject act = event.getJSONObject("act");
		if (act != null) {
			// An unknown command name gives a null status.
			players[act.getIntValue("seat")].setStatus(actionName(act.getString("cmd")));
		}
		if (code == CODE_STREET) {
			for (Seat s : seats) {
				s.collectSeatPot();
			}
		} else if (code == CODE_RESULT) {
			JSONArray winners = event.getJSONArray("winners");
			for (Seat s : seats) {
				s.resetSeatPot();
			}
			// Each winner's seat gets the won amount as its seat bet and plays its win animation.
			// The hand FULL_HOUSE shows as "Full house" after the win word.
			for (int k = 0; winners != null && k < winners.size(); k++) {
				JSONObject w = winners.getJSONObject(k);
				int seat = w.getIntValue("seat");
				seats[seat].setSeatBet(w.getLongValue("win"));
				Animation win = seats[seat].winSeatPotAnim();
				if (win != null) {
					win.play();
				}
				String handName = w.getString("hand");
				players[seat].setStatus(I18NUtil.s(R.string.gametable_win)
						+ (handName == null ? "" : " " + handName.charAt(0) + handName.substring(1).toLowerCase().replace('_', ' ')));
			}
		} else {
			// Outside streets and results, bets are set only where the shown amount differs from
			// the server's.
			for (int i = 0; i < seats.length; i++) {
				JSONObject s = list.getJSONObject(i);
				long bet = s == null ? 0 : s.getLongValue("bet");
				if (seats[i].seatPot.getPotAmount() != bet) {
					seats[i].setSeatBet(bet);
				}
			}
		}
		JSONArray cards = table.getJSONArray("cards");
		List<ITXSocketManager.Poker> board = new ArrayList<ITXSocketManager.Poker>();
		for (int i = 0; i < cards.size(); i++) {
			board.add(cards.getObject(i, ITXSocketManager.Poker.class));
		}
		int shown = 0;
		for (Card c : communityCards.getCards()) {
			// Cards with a value above 0 count as dealt; the board is redone only when that count
			// differs from the size of the server's list.
			shown += c.getCard() != null && c.getCard().getCard() > 0 ? 1 : 0;
		}
		if (board.size() != shown) {
			communityCards.setCommunityCards2(board);
		}
		long pot = 0;
		JSONArray potList = table.getJSONArray("pots");
		// All pots add into one shown amount, 0 when the list is missing.
		for (int i = 0; potList != null && i < potList.size(); i++) {
			pot += potList.getLongValue(i);
		}
		pots.setAmount(pot);
		pots.moveToPoint(backgroundWidth / 2 - pots.rect.width / 2, POTS_CENTER_POS[1]);
		int dealer = table.getIntValue("dealer");
		// The chip moves only when the dealer seat changes; a negative seat hides it.
		if (dealer != dealerChipIndex) {
			dealerChipIndex = dealer;
			if (dealer >= 0) {
				DearPosUtil.moveToOffset(this);
			}
		}
		dealerChip.setVisible(dealerChipIndex >= 0);
		refreshCommandBar();
		invalidate();
	}

	private static String actionName(String cmd) {
		String[] cmds = { "ANTE", "CHECK", "CALL", "FOLD", "ALLIN", "BET", "RAISE" };
		// Parallel to cmds: ANTE shows the blind text.
		int[] names = { R.string.gametable_blind, R.string.gametable_check, R.string.gametable_call, R.string.gametable_fold,
				R.string.gametable_allin, R.string.gametable_bet, R.string.gametable_raise };
		for (int i = 0; i < cmds.length; i++) {
			if (cmds[i].equals(cmd)) {
				return I18NUtil.s(names[i]);
			}
		}
		return null;
	}

	/**
	 * The command bar shows what the user can do now: pick a seat, wait, pre-actions, or the
	 * actions of the user's turn; each only once as it comes.
	 */
	private void refreshCommandBar() {
		JSONObject my = mySeat >= 0 ? table.getJSONArray("seats").getJSONObject(mySeat) : null;
		String state = my == null ? null : my.getString("state");
		String phase = table.getString("phase");
		String key;
		if (my == null) {
			// Without a seat, the user may pick one only if a seat is empty and the style is 1.
			key = table.getJSONArray("seats").contains(null) && table.getIntValue("style") == 1 ? "select" : "wait";
		} else if ("buyin".equals(state)) {
			// While the user buys in, the bar keeps what showBuyin put there.
			return;
		} else if ("play".equals(state) && "bet".equals(phase) && table.getIntValue("turn") == mySeat) {
			// The step in the key makes each new step of the user's turn ask again; the hand in
			// the pre key shows pre-actions once per hand.
			key = "turn" + table.getIntValue("step");
		} else if ("play".equals(state) && ("bet".equals(phase) || "blinds".equals(phase))) {
			key = "pre" + table.getIntValue("hand");
		} else {
			key = "wait";
		}
		if (key.equals(barKey)) {
			return;
		}
		barKey = key;
		if ("select".equals(key)) {
			commandBar.showSelect();
		} else if (key.startsWith("turn")) {
			RequestCmdData data = new RequestCmdData();
			data.call = table.getLongValue("call");
			data.minRaise = table.getLongValue("minRaise");
			data.stack = my.getLongValue("stack");
			data.bet = my.getLongValue("bet");
			// A call of 0 means check, and a call not below the stack means all in: a call of 500
			// with a stack of 300 gives CMD_ALLIN.
			data.cmdType = data.call == 0 ? RequestCmdData.CMD_CHECK
					: data.call >= data.stack ? RequestCmdData.CMD_ALLIN : RequestCmdData.CMD_CALL;
			commandBar.showRequestCMD(data);
		} else if (key.startsWith("pre")) {
			commandBar.showPreCMD();
		} else {
			commandBar.showWaiting();
		}
	}

	/**
	 * A chat line: at the seat of a seated player, else under the title.
	 */
	public void showChat(int seat, String name, String msg) {
		// A seat outside the table, such as -1, is treated as a watcher, and the line shows for
		// Player.CHAT_TIME.
		if (players != null && seat >= 0 && seat < players.length) {
			players[seat].showChat(msg);
		} else {
			watcherChat = name + ": " + msg;
			watcherChatEnds = SystemClock.uptimeMillis() + Player.CHAT_TIME;
		}
		invalidate();
	}

	/**
	 * The server holds the seat for the buy-in: the slider shows.
	 */
	public void showBuyin(RequestBuyinData data) {
		// Ignored until build has made the command bar. The buyin key makes the next refresh with
		// any other key replace the slider.
		if (commandBar != null) {
			barKey = "buyin";
			commandBar.showBuyin(data);
		}
	}

	@Override
	protected void drawStage(Canvas canvas) {
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, null);
		}
		if (table != null) {
			// The blinds line sits near the top of the visible area, 1.5 text sizes down; the
			// watcher line sits at 3.
			canvas.drawText((vip ? "VIP  " : "") + PKUtils.formatCoin(table.getLongValue("sb")) + "/"
					+ PKUtils.formatCoin(table.getLongValue("bb")), backgroundWidth / 2,
					makeViewY(-getScreenVerticalOffset()) + title.getTextSize() * 1.5f, title);
			if (watcherChatEnds > SystemClock.uptimeMillis()) {
				canvas.drawText(watcherChat, backgroundWidth / 2, makeViewY(-getScreenVerticalOffset()) + title.getTextSize() * 3f, title);
				// One more redraw at the expiry time clears the watcher line.
				postInvalidateDelayed(watcherChatEnds - SystemClock.uptimeMillis());
			}
		}
		super.drawStage(canvas);
		for (int i = 0; players != null && i < players.length; i++) {
			if (players[i].isOnTurn()) {
				// While any player is on turn, the view redraws every 250 ms so the countdown
				// moves.
				postInvalidateDelayed(250);
				break;
			}
		}
	}

	private void disposeTable() {
		// Only a built table has sprites and a background to free. The reset fields make the next
		// apply show the hand, dealer and bar anew.
		if (players != null) {
			stage.dispose();
			stage.children.clear();
			players = null;
			background.recycle();
			background = null;
		}
		barKey = null;
		dealerChipIndex = -1;
		shownHand = -1;
	}

	public void dispose() {
		disposeTable();
	}
}
