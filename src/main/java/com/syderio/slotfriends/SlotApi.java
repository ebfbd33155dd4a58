package com.syderio.slotfriends;

import com.alibaba.fastjson.JSONObject;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.holdem.HoldemMessageCenter;
import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.api.HoldemUserData;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.util.NetworkTool;

import java.util.HashMap;
import java.util.Map;

/**
 * The slotfriends.* commands of the game socket, and the room's notifications handed to the
 * scene that joined it. Replies and notifications come on the socket's thread.
 */
public class SlotApi implements GameListener {
	private static final SlotApi api = new SlotApi();

	private SlotConfig currentSlot;
	private BaseGameScene scene;

	public static SlotApi getApi() {
		return api;
	}

	public static SlotApi getInst() {
		return api;
	}

	/**
	 * A slot type of gettypes or getconfig: {id, zip, md5, url, minBet, maxBet, line}. A url
	 * without a scheme is on NetworkTool's download host.
	 */
	public static SlotConfig toSlotConfig(JSONObject o) {
		SlotConfig sc = o.toJavaObject(SlotConfig.class);
		if (sc.url != null && !sc.url.startsWith("http")) {
			sc.url = NetworkTool.HOST + sc.url;
		}
		return sc;
	}

	private HoldemMessageCenter center() {
		return HoldemSocketApi.getInst().getMessageCenter();
	}

	private static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	public boolean isConnected() {
		return HoldemSocketApi.getInst().isConnected();
	}

	public HoldemUserData getUserData() {
		return HoldemSocketApi.getInst().getUserData();
	}

	public SlotConfig getCurrentSlot() {
		return currentSlot;
	}

	public void setCurrentSlot(SlotConfig slot) {
		currentSlot = slot;
	}

	/**
	 * The room's notifications go to this scene, none when null.
	 */
	public synchronized void setScene(BaseGameScene s) {
		center().dropSlotFriendsAllNotify();
		if (s != null) {
			center().askSlotFriendsAllNotify(this);
		}
		scene = s;
	}

	@Override
	public void on(GameEvent event) {
		BaseGameScene s = scene;
		if (s != null) {
			s.onNotify(event);
		}
	}

	/** {types [slot type]} */
	public void getTypes(GameListener l) {
		center().askSlotGetTypes(params(), l);
	}

	/** a slot type */
	public void getConfig(String id, GameListener l) {
		center().askSlotGetConfig(params("id", id), l);
	}

	/** {seat, players}; the others get onSitDown. */
	public void join(String id, GameListener l) {
		center().askSlotJoin(params("id", id), l);
	}

	/** The result comes to the room as onSpin, or to the player as onSpinError. */
	public void spin(int bet, int line, GameListener l) {
		center().askSlotSpin(params("id", currentSlot.id, "bet", "" + bet, "line", "" + line), l);
	}

	/** The room's state comes as onMonitor, now and after each spin. */
	public void monitoring(GameListener l) {
		center().askSlotMonitoring(params("id", currentSlot.id), l);
	}

	/** {jackpot} */
	public void getJackpot(GameListener l) {
		center().askSlotGetJackpot(params("id", currentSlot.id), l);
	}

	public void leave(GameListener l) {
		center().askSlotLeave(params(), l);
	}

	/** {coin}; the room gets onBuyGift. */
	public void buyGift(int gift, long to, GameListener l) {
		center().askSlotBuyGift(params("gift", "" + gift, "to", "" + to), l);
	}

	/** The room gets onChat. */
	public void chat(String content, GameListener l) {
		center().askSlotChat(params("content", content), l);
	}
}
