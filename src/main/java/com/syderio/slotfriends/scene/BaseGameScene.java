/*
 * Runs one slot room from the join reply to leaving. The constructor installs the resource manager
 * first, then builds layers and widgets in init, so an overridden initResManager decides which
 * manager every region in init comes from. Server notifications arrive on another thread and are
 * replayed on the engine's update thread through onNotify and handle; jackpot and gift replies are
 * posted there the same way. A spin spans that boundary: spin starts the reel animation and sends
 * bet and line, onSpin stores the result, and a one-second delay ends in showSpinResult.
 */
package com.syderio.slotfriends.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.common.PKUtils;
import com.syderio.pokerking.util.SlotsStaticsUtil;
import com.syderio.pokerkingprovip.R;
import com.syderio.slotfriends.BaseSlotActivity;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.entity.BigWinWindow;
import com.syderio.slotfriends.entity.BuyGiftWindow;
import com.syderio.slotfriends.entity.ChatLayer;
import com.syderio.slotfriends.entity.EmitterEntity;
import com.syderio.slotfriends.entity.GGButtonSprite;
import com.syderio.slotfriends.entity.GiftData;
import com.syderio.slotfriends.entity.PlayerAvatar;
import com.syderio.slotfriends.entity.SlotBottomPanel;
import com.syderio.slotfriends.entity.SlotJackpotWindow;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.util.DataMessage;
import com.syderio.slotfriends.util.ResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

/**
 * A slot room: five reels of three symbols (the slot's tiled "symbols.png") on slotBg, the
 * slot's own art on backFrame and frontFrame, four seats, the chat list, the jackpot, the bottom
 * panel and the back button. A spin is sent with the bet and lines the panel last emitted; the
 * player's own spin is counted in the slot statistics (SlotsStaticsUtil); the reels stop a
 * second after the server's onSpin, then the chips, the win and the win effect
 * that fits it (big from 10 times the whole bet, mid from 3 times) show, and the jackpot window
 * when the jackpot was won. Subclasses give the art: initResManager, init, createLight, the
 * show*Win effects and the seats' look.
 */
public abstract class BaseGameScene extends BaseScene implements EmitterEntity.OnEmitListener {
	public static final int SEATS = 4;
	/**
	 * Seat positions by seat number: seats 0 and 1 on the left at x 100, seats 2 and 3 on the
	 * right at x 1036, the even seats higher at y 420.
	 */
	private static final float[][] SEAT_POS = { { 100, 420 }, { 100, 270 }, { 1036, 420 }, { 1036, 270 } };

	protected IEntity backFrame;
	protected IEntity slotBg;
	protected IEntity frontFrame;
	protected SlotBottomPanel bottomPanel;
	protected BigWinWindow bigWinWindow;
	protected SlotJackpotWindow jackpotWindow;
	/**
	 * Last own spin, written by onSpin and read when its one-second delay ends.
	 */
	protected SpinResult spinResult;
	protected Text winText;
	protected Text jackpotText;
	protected AnimatedSprite lightLeftSprite;
	protected AnimatedSprite lightRightSprite;
	/**
	 * Subclass win effects are added here so clearWinAnimation can detach them all.
	 */
	protected List<AnimatedSprite> winAnimations;
	/**
	 * Indexed [column][row], five by three, with row 0 on top.
	 */
	protected AnimatedSprite[][] cells;
	protected PlayerAvatar[] avatars;
	protected ChatLayer chatLayer;
	protected GGButtonSprite backButton;
	/**
	 * Bet per line and line count sent with each spin; they start at the slot's minimum bet and
	 * line count, then follow the bottom panel's events.
	 */
	protected int bet;
	protected int line;
	/**
	 * Null until onJoin picks it by the seat index in the reply.
	 */
	private PlayerAvatar myAvatar;

	public BaseGameScene(BaseSlotActivity activity) throws IOException {
		super(activity);
		// Must precede init, which loads symbols.png and slot_back.png through whichever manager
		// this installs.
		initResManager();
		backFrame = new Entity();
		slotBg = new Entity();
		frontFrame = new Entity();
		// Attached in this order, so the reels in slotBg draw above the back art and below
		// frontFrame.
		attachChild(backFrame);
		attachChild(slotBg);
		attachChild(frontFrame);
		init();
		createLight();
	}

	protected void initResManager() {
		SlotResManager.changeManager(new SlotResManager(), this);
	}

	protected void init() throws IOException {
		SlotConfig config = SlotApi.getApi().getCurrentSlot();
		bet = config.minBet;
		line = config.line;
		winAnimations = new ArrayList<AnimatedSprite>();
		ITiledTextureRegion symbols = SlotResManager.getInst().getTiledTextureRegion("symbols.png");
		cells = new AnimatedSprite[5][3];
		for (int c = 0; c < 5; c++) {
			for (int r = 0; r < 3; r++) {
				// Column 2 sits at the camera centre and each other column is a whole tile width
				// further out; with y pointing up, row 0 lands one tile above 390 and row 2 one
				// tile below.
				cells[c][r] = new AnimatedSprite(SlotFriendsActivity.CAMERA_CENTER_X + (c - 2) * symbols.getWidth(),
						390 + (1 - r) * symbols.getHeight(), symbols, vbom);
				// Faces before the first spin are (c + r) modulo the tile count, e.g. column 4,
				// row 2 with nine tiles shows tile 6.
				cells[c][r].setCurrentTileIndex((c + r) % symbols.getTileCount());
				slotBg.attachChild(cells[c][r]);
			}
		}
		Font font = ResourceManager.getInstance().getFont(FontEnum.Bold, 30);
		// Capacity of 30 characters: "JACKPOT " takes 8, leaving 22 for the formatted amount.
		jackpotText = new Text(SlotFriendsActivity.CAMERA_CENTER_X, SlotFriendsActivity.CAMERA_HEIGHT - 30, font, "", 30, vbom);
		frontFrame.attachChild(jackpotText);
		winText = new Text(SlotFriendsActivity.CAMERA_CENTER_X, 175, font, "", 20, vbom);
		frontFrame.attachChild(winText);
		avatars = new PlayerAvatar[SEATS];
		for (int p = 0; p < SEATS; p++) {
			avatars[p] = createPlayer(p, SEAT_POS[p][0], SEAT_POS[p][1], 160, 120);
			frontFrame.attachChild(avatars[p]);
			// The gift is registered even for empty seats; PlayerAvatar's contains override keeps
			// hidden ones from taking touches.
			registerTouchArea(avatars[p].getGiftImage());
		}
		chatLayer = new ChatLayer(this, 10, 150, 300, 0);
		// Anchored at its bottom-left corner, so (10, 150) places that corner.
		chatLayer.setAnchorCenter(0, 0);
		frontFrame.attachChild(chatLayer);
		backButton = new GGButtonSprite(60, SlotFriendsActivity.CAMERA_HEIGHT - 40,
				SlotResManager.getInst().getTextureRegion("slot_back.png"), vbom);
		backButton.setOnClickListener(new GGButtonSprite.GGOnClickListener() {
			@Override
			public void onClick(Sprite btn, float x, float y) {
				leave();
			}
		});
		attachChild(backButton);
		registerTouchArea(backButton);
		bottomPanel = new SlotBottomPanel(this);
		// The panel's spin, bet, line and chat events come back through onEmit.
		bottomPanel.setOnEmitListener(this);
		attachChild(bottomPanel);
		bigWinWindow = new BigWinWindow(this);
		attachChild(bigWinWindow);
		jackpotWindow = new SlotJackpotWindow(this);
	}

	/**
	 * Empty here for subclasses to override; clearWinAnimation calls showLight after removing the
	 * lights.
	 */
	protected void createLight() {
	}

	protected void hideLight() {
	}

	protected void showLight() {
	}

	protected PlayerAvatar createPlayer(int p, float x, float y, float width, float height) {
		return new PlayerAvatar(p, x, y, width, height, this);
	}

	protected abstract void showBigWin();

	protected abstract void showMidWin();

	protected abstract void showSmallWin();

	/**
	 * Called when the player leaves the room.
	 */
	public void leaveScene() {
	}

	/**
	 * Ends the win effect: the win fires and animations go, the slot's lights come back (the big
	 * win window runs on by itself).
	 */
	protected void clearWinAnimation() {
		// Each light is detached and its field nulled, so a second call skips it.
		if (lightLeftSprite != null) {
			lightLeftSprite.detachSelf();
			lightLeftSprite = null;
		}
		if (lightRightSprite != null) {
			lightRightSprite.detachSelf();
			lightRightSprite = null;
		}
		for (AnimatedSprite s : winAnimations) {
			s.detachSelf();
		}
		winAnimations.clear();
		showLight();
	}

	public GGButtonSprite getBackButton() {
		return backButton;
	}

	public PlayerAvatar getMyAvatar() {
		return myAvatar;
	}

	/**
	 * The join reply: {seat, players [...]}. Seats the players and starts listening to the room.
	 */
	public void onJoin(JSONObject joined) {
		// Every listed player is seated, one's own seat included, before myAvatar is taken by seat
		// index.
		JSONArray players = joined.getJSONArray("players");
		for (int i = 0; i < players.size(); i++) {
			seat(SlotPlayer.from(players.getJSONObject(i)));
		}
		myAvatar = avatars[joined.getIntValue("seat")];
		// Hands this scene to the api only after the seats are filled, then asks for the jackpot.
		SlotApi.getApi().setScene(this);
		SlotApi.getApi().monitoring(null);
		askJackpot();
	}

	private void askJackpot() {
		SlotApi.getApi().getJackpot(new GameListener() {
			@Override
			public void on(final GameEvent event) {
				// The reply comes on the listener's thread, so the jackpot text is changed on the
				// update thread.
				activity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						showJackpot(event.getJsonObj().getLongValue("jackpot"));
					}
				});
			}
		});
	}

	private void showJackpot(long jackpot) {
		jackpotText.setText("JACKPOT " + PKUtils.formatCoinAll(jackpot));
	}

	private void seat(SlotPlayer p) {
		// p.seat must be 0 to 3; the new player replaces whoever that seat showed.
		avatars[p.seat].setPlayer(p);
	}

	private PlayerAvatar find(long uid) {
		// Linear scan over the four seats; returns null when the uid is not seated, and callers
		// then skip.
		for (PlayerAvatar a : avatars) {
			if (a.getPlayer() != null && a.getPlayer().uid == uid) {
				return a;
			}
		}
		return null;
	}

	private long myUid() {
		return SlotApi.getApi().getUserData().getUserId().longValue();
	}

	@Override
	public void onEmit(EmitterEntity source, String event, DataMessage message) {
		if ("onSpinClick".equals(event)) {
			spin();
		} else if ("onBetChange".equals(event)) {
			bet = message.value;
		} else if ("onLineChange".equals(event)) {
			line = message.value;
		} else if ("onChatClick".equals(event)) {
			showChatInput();
		}
	}

	protected void spin() {
		for (AnimatedSprite[] reel : cells) {
			for (AnimatedSprite cell : reel) {
				// Each cell cycles its tiles at 60 ms a frame until stopReels, which gives the
				// spinning look.
				cell.animate(60);
			}
		}
		// Sends the current bet and line; the reels keep spinning until onSpin or onSpinError
		// arrives.
		SlotApi.getApi().spin(bet, line, null);
	}

	/**
	 * A notification of the room, from the socket's thread: handled on the next update.
	 */
	public void onNotify(final GameEvent event) {
		// Deferred so the handlers change entities only on the engine's update thread.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				handle(event);
			}
		});
	}

	protected void handle(GameEvent event) {
		String type = event.getType();
		JSONObject o = event.getJsonObj();
		if ("slotfriends.onSitDown".equals(type)) {
			seat(SlotPlayer.from(o));
		} else if ("slotfriends.onLeave".equals(type)) {
			PlayerAvatar a = find(o.getLongValue("uid"));
			if (a != null) {
				a.setPlayer(null);
			}
		} else if ("slotfriends.onSpin".equals(type)) {
			onSpin(SpinResult.from(o));
		} else if ("slotfriends.onSpinError".equals(type)) {
			// A failed spin stops the reels and frees the panel; code 1 also asks the activity to
			// deal with low chips.
			stopReels();
			bottomPanel.onSpinEnd();
			if (o.getIntValue("code") == 1) {
				activity.onChipsLow(this);
			}
		} else if ("slotfriends.onChat".equals(type)) {
			ChatMessage m = new ChatMessage();
			m.userId = o.getLongValue("uid");
			m.name = o.getString("name");
			m.content = o.getString("content");
			chatLayer.addMessage(m);
			chatLayer.sortMessage();
		} else if ("slotfriends.onBuyGift".equals(type)) {
			onBuyGift(o);
		} else if ("slotfriends.onMonitor".equals(type)) {
			onMonitor(event);
		}
	}

	/**
	 * The room's state {jackpot, players}: the pool and the others' seats (one's own chips show
	 * when one's reels stop).
	 */
	protected void onMonitor(GameEvent event) {
		JSONObject o = event.getJsonObj();
		showJackpot(o.getLongValue("jackpot"));
		JSONArray players = o.getJSONArray("players");
		for (int i = 0; i < players.size(); i++) {
			SlotPlayer p = SlotPlayer.from(players.getJSONObject(i));
			if (p.uid != myUid()) {
				seat(p);
			}
		}
	}

	/**
	 * Updates the player's model and label, and for one's own seat the user data's coin as well;
	 * the seat must hold a player.
	 */
	private void setChips(PlayerAvatar a, long chips) {
		a.getPlayer().chips = chips;
		a.updateChips();
		if (a == myAvatar) {
			SlotApi.getApi().getUserData().setCoin(chips);
		}
	}

	private void onSpin(SpinResult result) {
		// Another player's spin only updates that seat's chips, with no reels or effects; an
		// unseated uid is ignored.
		if (result.uid != myUid()) {
			PlayerAvatar a = find(result.uid);
			if (a != null) {
				setChips(a, result.coin);
			}
			return;
		}
		// Only one's own spins are counted, with win and jackpot added together.
		SlotsStaticsUtil.spin(result.bet, result.line, (int) (result.win + result.jackpot), result.jackpot > 0);
		spinResult = result;
		// The reels keep spinning for one more second on slotBg before the result shows.
		slotBg.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				showSpinResult();
			}
		}));
	}

	private void stopReels() {
		for (AnimatedSprite[] reel : cells) {
			for (AnimatedSprite cell : reel) {
				cell.stopAnimation();
			}
		}
	}

	private void showSpinResult() {
		stopReels();
		for (int c = 0; c < 5; c++) {
			for (int r = 0; r < 3; r++) {
				// reels must be five by three and hold tile indices of symbols.png.
				cells[c][r].setCurrentTileIndex(spinResult.reels[c][r]);
			}
		}
		setChips(myAvatar, spinResult.coin);
		winText.setText(spinResult.win > 0 ? PKUtils.formatCoin(spinResult.win) : "");
		// The whole bet is computed as a long, so bet times lines cannot overflow int. Example: a
		// bet of 100 on 9 lines gives 900; a win of 9000 is big, 2700 is mid, 100 is small and 0
		// shows nothing.
		long whole = (long) spinResult.bet * spinResult.line;
		if (spinResult.win >= whole * 10) {
			showBigWin();
		} else if (spinResult.win >= whole * 3) {
			showMidWin();
		} else if (spinResult.win > 0) {
			showSmallWin();
		}
		// Shown in addition to any line-win effect.
		if (spinResult.jackpot > 0) {
			jackpotWindow.show(spinResult.jackpot);
		}
		bottomPanel.onSpinEnd();
		askJackpot();
	}

	/**
	 * {uid, to, gift {id, name, price}, coin}: the buyer's chips and the receiver's gift.
	 */
	private void onBuyGift(JSONObject o) {
		PlayerAvatar buyer = find(o.getLongValue("uid"));
		if (buyer != null) {
			setChips(buyer, o.getLongValue("coin"));
		}
		PlayerAvatar to = find(o.getLongValue("to"));
		if (to != null) {
			SlotPlayer p = to.getPlayer();
			// Reads the gift from the same object through SlotPlayer's mapping; setPlayer then
			// redraws the receiver's seat with it.
			p.gift = SlotPlayer.from(o).gift;
			to.setPlayer(p);
		}
	}

	/**
	 * Offers the gift that a seat shows, to buy for oneself.
	 */
	public void onGiftClick(PlayerAvatar avatar) {
		// Only reached from a seat whose player has a gift, because PlayerAvatar checks that
		// before calling.
		final BuyGiftWindow window = new BuyGiftWindow(this, avatar.getPlayer().gift);
		window.show(new Callback<GiftData>() {
			@Override
			public void onCallback(GiftData gift) {
				// Buys the chosen gift with oneself as the receiver.
				SlotApi.getApi().buyGift(gift.id, myUid(), new GameListener() {
					@Override
					public void on(final GameEvent event) {
						activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// The window is closed whatever the reply; any result other than 1
								// is handled as chips too low.
								unregisterTouchArea(window);
								clearChildScene();
								if (event.getResult() != 1) {
									activity.onChipsLow(BaseGameScene.this);
								}
							}
						});
					}
				});
			}
		});
	}

	protected void showChatInput() {
		// An Android dialog needs the UI thread, not the engine's update thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText input = new EditText(activity);
				new AlertDialog.Builder(activity).setView(input)
						.setPositiveButton(R.string.slot_chat_send, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String text = input.getText().toString().trim();
								if (text.length() > 0) {
									SlotApi.getApi().chat(text, null);
								}
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	/**
	 * Leaves the room and goes back to the lobby.
	 */
	public void leave() {
		// Order: the subclass hook runs, then this scene is unset in the api, then the server is
		// told and the lobby is shown.
		leaveScene();
		SlotApi.getApi().setScene(null);
		SlotApi.getApi().leave(null);
		activity.backToMain();
	}
}
