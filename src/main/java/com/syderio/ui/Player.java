package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PKUtils;
import com.syderio.common.PokerCard;
import com.syderio.common.http.QAsyncHandler;
import com.syderio.network.TXSocketManager;
import com.syderio.pokerengin.R;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.ui.event.TouchEvent;
import com.syderio.ui.utils.I18NUtil;

/**
 * A seat of the table as drawn: the avatar box with the player's name, stack and last action,
 * the hole cards, the time left while it is the player's turn, the player's last chat line and
 * gift; an empty seat offers "Sit" to a user who has no seat, a taken one the gifts (HoldemUi's
 * actions). Laid out at the screen slot of its seat (PlayerPosUtil).
 */
public class Player extends PkSprite {
	/** How long a chat line shows (ms). */
	public static final long CHAT_TIME = 5000;
	public int seatId;
	public PkGroup privateCard;
	public int playerX;
	public int playerY;
	public float privateCardX;
	public float privateCardY;
	public float giftX;
	public float giftY;
	/**
	 * The VIP mark goes on the left of the box (else on the right).
	 */
	public boolean vipLeft;

	/**
	 * The seat's data from the table (null for an empty seat) and what the player did last.
	 */
	private JSONObject data;
	private String status;
	private boolean canSit;
	private boolean mine;
	private long turnEnds;
	private long turnTime;
	private final Bitmap box;
	private final Bitmap empty;
	private final Paint text = new Paint();
	private String chat;
	private long chatEnds;
	/** The seat's gift (0: none) and its picture once loaded. */
	private int gift;
	private Bitmap giftImage;

	public Player(HoldemUi ui, int seatId) {
		super(ui);
		this.seatId = seatId;
		touchable = true;
		box = PkResouceMng.getInst().getResBitmap("player_bg", true);
		empty = PkResouceMng.getInst().getResBitmap("seat_empty", true);
		privateCard = new PkGroup(ui);
		for (int i = 0; i < 2; i++) {
			Card c = new Card(ui);
			c.setSize(c.rect.width * 0.8f, c.rect.height * 0.8f);
			privateCard.addChild(c);
		}
		Card c = (Card) privateCard.getChildAt(0);
		privateCard.setSize(c.rect.width * 1.6f, c.rect.height);
		int slot = PlayerPosUtil.getRealSeat(ui, seatId);
		PlayerPosUtil.PlayerPosData d = PlayerPosUtil.initPosition(this, slot);
		setSize(d.playerImageWidth, d.playerImageHeight);
		d = PlayerPosUtil.initPosition(this, slot);
		text.setAntiAlias(true);
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTypeface(PkResouceMng.getTypeface());
		text.setTextSize(d.textSize);
		playerX = d.playerX;
		playerY = d.playerY;
		privateCardX = d.privateCardX;
		privateCardY = d.privateCardY;
		giftX = d.giftX;
		giftY = d.giftY;
		moveToPoint(playerX, playerY);
		fixPrivateCardPos();
		fixGiftPos();
		resetVipPos(d);
	}

	public HoldemUi getUi() {
		return (HoldemUi) gameUi;
	}

	/**
	 * The seat as the table tells it; canSit when the user has no seat at a table where seats can
	 * be taken.
	 */
	public void setData(JSONObject data, boolean mine, boolean canSit) {
		this.data = data;
		this.mine = mine;
		this.canSit = canSit;
		JSONArray cards = data == null ? null : data.getJSONArray("cards");
		final int g = data == null ? 0 : data.getIntValue("gift");
		if (g != gift) {
			gift = g;
			giftImage = null;
			if (g > 0) {
				HoldemServerApi.getInstance().loadGfitImage(g, new QAsyncHandler<Bitmap>() {
					@Override
					public void onCompleted(int status, Bitmap bitmap, Object cookie) {
						if (gift == g) {
							giftImage = bitmap;
							gameUi.postInvalidate();
						}
					}

					@Override
					public void onThrowable(Throwable t, Object cookie) {
					}
				});
			}
		}
		privateCard.setVisible(cards != null && !"fold".equals(data.getString("state")));
		for (int i = 0; cards != null && i < 2; i++) {
			JSONObject c = cards.getJSONObject(i);
			((Card) privateCard.getChildAt(i)).setCard(c.getIntValue("pokerNum") == 0 ? PokerCard.NULL
					: new PokerCard(c.getIntValue("pokerNum"), c.getIntValue("pokerStyle")));
		}
		fixMyCards();
	}

	public JSONObject getData() {
		return data;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void showChat(String line) {
		chat = line;
		chatEnds = SystemClock.uptimeMillis() + CHAT_TIME;
	}

	/**
	 * The chat line that shows now, or null.
	 */
	public String getChat() {
		return chatEnds > SystemClock.uptimeMillis() ? chat : null;
	}

	/**
	 * The player's turn runs out in the given seconds (0: not the player's turn).
	 */
	public void setTurn(long seconds, long total) {
		turnEnds = seconds > 0 ? SystemClock.uptimeMillis() + seconds * 1000 : 0;
		turnTime = total * 1000;
	}

	public boolean isOnTurn() {
		return turnEnds > 0;
	}

	public void fixPrivateCardPos() {
		privateCard.moveToPoint(privateCardX, privateCardY);
	}

	/**
	 * The gift shows centred on giftX, giftY, an edge of the box (drawn there, so nothing moves).
	 */
	public void fixGiftPos() {
	}

	public void resetVipPos(PlayerPosUtil.PlayerPosData data) {
		vipLeft = data.vipLeft;
	}

	/**
	 * The user's own cards lie side by side; other players' overlap.
	 */
	public void fixMyCards() {
		PkSprite first = privateCard.getChildAt(0);
		PkSprite second = privateCard.getChildAt(1);
		first.moveToPoint(privateCard.rect.x, privateCard.rect.y);
		second.moveToPoint(privateCard.rect.x + first.rect.width * (mine ? 1.05f : 0.6f), privateCard.rect.y);
	}

	/**
	 * The chat line is drawn over the box, so it follows the move by itself.
	 */
	public void afterOffsetShowChat() {
	}

	@Override
	public boolean onTouch(TouchEvent event) {
		if (data == null && canSit && event.action == android.view.MotionEvent.ACTION_UP) {
			TXSocketManager.getInstance().sitDown(seatId);
		} else if (data != null && event.action == android.view.MotionEvent.ACTION_UP && getUi().actions != null) {
			getUi().actions.onPlayer(data);
		}
		return true;
	}

	@Override
	protected void doDraw(Canvas canvas) {
		RectF r = new RectF(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
		float line = text.getTextSize() * 1.15f;
		if (data == null) {
			canvas.drawBitmap(empty, null, r, null);
			if (canSit) {
				canvas.drawText(I18NUtil.s(R.string.gametable_sit), r.centerX(), r.centerY() + line / 3, text);
			}
			return;
		}
		paint.setAlpha("fold".equals(data.getString("state")) ? 110 : 255);
		canvas.drawBitmap(box, null, r, paint);
		canvas.drawText(String.valueOf(data.getString("name")), r.centerX(), rect.y + line, text);
		if (status != null) {
			canvas.drawText(status, r.centerX(), r.centerY() + line / 3, text);
		}
		canvas.drawText(PKUtils.formatCoin(data.getLongValue("stack")), r.centerX(), r.bottom - line / 3, text);
		if (turnEnds > 0 && turnTime > 0) {
			float left = Math.max(0, Math.min(1, (turnEnds - SystemClock.uptimeMillis()) / (float) turnTime));
			Paint bar = new Paint();
			bar.setColor(left > 0.3f ? Color.GREEN : Color.RED);
			canvas.drawRect(rect.x, r.bottom + 2, rect.x + rect.width * left, r.bottom + 8, bar);
		}
		privateCard.onDraw(canvas);
		if (gift > 0) {
			float size = rect.height * 0.35f;
			RectF g = new RectF(giftX - size / 2, giftY - size / 2, giftX + size / 2, giftY + size / 2);
			if (giftImage != null) {
				canvas.drawBitmap(giftImage, null, g, null);
			} else {
				Paint placeholder = new Paint();
				placeholder.setColor(Color.rgb(230, 180, 40));
				canvas.drawRect(g, placeholder);
			}
		}
		if (getChat() != null) {
			Paint bubble = new Paint(text);
			bubble.setColor(Color.WHITE);
			float w = text.measureText(chat) + line;
			RectF b = new RectF(r.centerX() - w / 2, rect.y - line * 1.6f, r.centerX() + w / 2, rect.y - line * 0.2f);
			canvas.drawRoundRect(b, line / 2, line / 2, bubble);
			bubble.setColor(Color.BLACK);
			canvas.drawText(chat, r.centerX(), b.bottom - line * 0.4f, bubble);
			gameUi.postInvalidateDelayed(chatEnds - SystemClock.uptimeMillis());
		}
	}
}
