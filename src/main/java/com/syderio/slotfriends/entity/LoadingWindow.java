/*
 * Drives joining a slot from the lobby behind a dimmed "Loading..." overlay. It first asks for the
 * slot's config and stores it as the current slot, then asks for a seat. Once both replies
 * succeed, it builds the slot's scene by class name and hands it the join reply. Replies arrive on
 * the socket thread, so scene changes are passed to the engine's update thread. Every failure
 * returns to the lobby, and the lobby's scene change also removes this overlay.
 */
package com.syderio.slotfriends.entity;

import com.syderio.casino.client.api.GameEvent;
import com.syderio.casino.client.api.GameListener;
import com.syderio.slotfriends.BaseSlotActivity;
import com.syderio.slotfriends.SlotApi;
import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.util.LogUtils;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

/**
 * "Loading..." over the lobby while a slot is joined: the slot's config (getconfig), then a seat
 * (join); then the slot's scene, class GameScene<id>, takes the screen with the players seated.
 * Any failure goes back to the lobby.
 */
public class LoadingWindow extends Scene {
	private final BaseSlotActivity activity;

	public LoadingWindow(BaseSlotActivity activity) {
		this.activity = activity;
		setBackgroundEnabled(false);
		// A full-camera black rectangle at 70% alpha dims the lobby behind the text.
		Rectangle rect = new Rectangle(SlotFriendsActivity.CAMERA_CENTER_X, SlotFriendsActivity.CAMERA_CENTER_Y,
				SlotFriendsActivity.CAMERA_WIDTH, SlotFriendsActivity.CAMERA_HEIGHT, activity.getVertexBufferObjectManager());
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.7f);
		attachChild(rect);
		attachChild(new Text(SlotFriendsActivity.CAMERA_CENTER_X, SlotFriendsActivity.CAMERA_CENTER_Y,
				ResourceManager.getInstance().getFont(FontEnum.Bold, 36), "Loading...", activity.getVertexBufferObjectManager()));
	}

	public void join(final String id) {
		// The lobby keeps drawing under the overlay but stops updating and taking touches while
		// the slot loads.
		activity.getEngine().getScene().setChildScene(this, false, true, true);
		SlotApi.getApi().getConfig(id, new GameListener() {
			@Override
			public void on(GameEvent event) {
				// Result 1 is success; on failure no seat was taken, so no leave is sent.
				if (event.getResult() != 1) {
					backToMain();
					return;
				}
				// Stored before joining because spin, monitoring and getJackpot read the id from
				// the current slot.
				SlotApi.getApi().setCurrentSlot(SlotApi.toSlotConfig(event.getJsonObj()));
				SlotApi.getApi().join(id, new GameListener() {
					@Override
					public void on(final GameEvent joined) {
						activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								open(id, joined);
							}
						});
					}
				});
			}
		});
	}

	private void open(String id, GameEvent joined) {
		// Runs on the update thread, since it replaces the engine's scene.
		if (joined.getResult() != 1) {
			backToMain();
			return;
		}
		try {
			// The slot id names the scene class; id "1007" gives
			// com.syderio.slotfriends.slots.GameScene1007, which needs a public constructor taking
			// a BaseSlotActivity.
			BaseGameScene scene = (BaseGameScene) Class.forName("com.syderio.slotfriends.slots.GameScene" + id)
					.getConstructor(BaseSlotActivity.class).newInstance(activity);
			activity.setGameScene(scene, joined.getJsonObj());
		} catch (Throwable e) {
			LogUtils.e(e);
			// The seat was already granted, so it is given up before returning to the lobby.
			SlotApi.getApi().leave(null);
			backToMain();
		}
	}

	public void backToMain() {
		// Posted because it may be called on the socket thread, and the lobby switch changes the
		// engine's scene.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				activity.backToMain();
			}
		});
	}
}
