/*
 * Builds the lobby scene in two steps: onCreateScene creates mainScene with a title and a chips
 * label, then fills the label from SlotApi's user data, and onPopulateScene requests the slot
 * types. The types reply is handled on the update thread, where showTypes adds one touchable tile
 * per type, spread horizontally around the camera centre. Each tile gives its SlotConfig and scene
 * to the base EntitySlotItem, which acts on taps through tapBegan, tapEnd and onClick.
 */
package com.syderio.pokerking.slots;

import com.alibaba.fastjson.JSONArray;
import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.casino.client.holdem.SlotConfig;
import com.syderio.common.PKUtils;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.slots.EntitySlotItem;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

/**
 * The slots-with-friends lobby: the player's chips and a tile for each slot type of
 * slotfriends.gettypes. A tile downloads its slot when it is not installed and opens it when it
 * is.
 */
public class SlotsActivity extends SlotFriendsActivity {
	private Text chipsText;

	@Override
	public void onCreateScene(OnCreateSceneCallback callback) {
		mainScene = new BaseScene(this);
		mainScene.attachChild(new Text(CAMERA_CENTER_X, CAMERA_HEIGHT - 50, ResourceManager.getInstance().getFont(FontEnum.Bold, 40),
				"Slots with friends", getVertexBufferObjectManager()));
		// The 24 reserves room for 24 characters: the buffer of an AndEngine Text is sized when it
		// is built, and the later setText in onBackToMain must fit in it.
		chipsText = new Text(CAMERA_CENTER_X, CAMERA_HEIGHT - 110, ResourceManager.getInstance().getFont(FontEnum.Default, 30), "", 24,
				getVertexBufferObjectManager());
		mainScene.attachChild(chipsText);
		// This runs after chipsText is created and attached, because onBackToMain writes into it.
		onBackToMain();
		callback.onCreateSceneFinished(mainScene);
	}

	@Override
	public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) {
		SlotApi.getApi().getTypes(new GameListener() {
			@Override
			public void on(final GameEvent event) {
				// The listener's reply is passed to AndEngine's update thread, so tiles are
				// attached and touch areas registered there rather than on the callback's thread.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						showTypes(event.getJsonObj().getJSONArray("types"));
					}
				});
			}
		});
		// Population is reported as finished at once, without waiting for the reply; the tiles
		// appear later.
		callback.onPopulateSceneFinished();
	}

	@Override
	protected void onBackToMain() {
		chipsText.setText("Chips " + PKUtils.formatCoinAll(SlotApi.getApi().getUserData().getCoin()));
	}

	private void showTypes(JSONArray types) {
		// Without a types array, the lobby keeps only its title and chips line.
		if (types == null) {
			return;
		}
		for (int i = 0; i < types.size(); i++) {
			SlotItem item = new SlotItem(mainScene, SlotApi.toSlotConfig(types.getJSONObject(i)),
					CAMERA_CENTER_X + (i - (types.size() - 1) / 2f) * 280, CAMERA_CENTER_Y - 40);
			mainScene.attachChild(item);
			// Without registering the item as a touch area, the scene never calls its
			// onAreaTouched.
			mainScene.registerTouchArea(item);
		}
	}

	/**
	 * A lobby tile: the slot's id and bets on a coloured card; a tap opens (or downloads) it.
	 */
	static class SlotItem extends EntitySlotItem {
		private final BaseScene scene;
		private final SlotConfig slot;

		SlotItem(BaseScene scene, SlotConfig slot, float pX, float pY) {
			super(pX, pY, 240, 300);
			this.scene = scene;
			this.slot = slot;
			// (120,150) is half of the 240 by 300 tile, so the card's centre sits at the tile's
			// centre under AndEngine's centre-anchored positioning.
			Rectangle card = new Rectangle(120, 150, 240, 300, scene.getVbom());
			card.setColor(0.15f, 0.45f, 0.2f);
			attachChild(card);
			Text name = new Text(120, 250, ResourceManager.getInstance().getFont(FontEnum.Bold, 36), slot.id, scene.getVbom());
			name.setColor(Color.WHITE);
			attachChild(name);
			attachChild(new Text(120, 200, ResourceManager.getInstance().getFont(FontEnum.Default, 22),
					"Bet " + PKUtils.formatCoin(slot.minBet) + " - " + PKUtils.formatCoin(slot.maxBet), scene.getVbom()));
		}

		@Override
		public SlotConfig getSlot() {
			return slot;
		}

		@Override
		public BaseScene getScene() {
			return scene;
		}

		@Override
		public boolean onAreaTouched(TouchEvent event, float pLocalX, float pLocalY) {
			// A press starts the tap feedback and a release ends it and then fires onClick;
			// returning true consumes every touch event, moves included.
			if (event.isActionDown()) {
				tapBegan();
			} else if (event.isActionUp()) {
				tapEnd();
				onClick();
			}
			return true;
		}
	}
}
