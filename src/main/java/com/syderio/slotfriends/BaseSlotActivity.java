package com.syderio.slotfriends;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.PKRemoteImageManager;
import com.syderio.slotfriends.entity.ChipsLowPopWindow;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.slots.SlotDownloadUtil;

import java.io.File;

import org.andengine.engine.camera.Camera;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The slot screens on the engine: the lobby (mainScene, made by the subclass) and the slot room
 * that is joined from it. Slots are installed under the app's files, in "slots/".
 */
public abstract class BaseSlotActivity extends BaseGameActivity {
	protected BaseScene mainScene;
	protected BaseGameScene gameScene;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		if (PKRemoteImageManager.SLOTS_ROOT_PATH == null) {
			PKRemoteImageManager.SLOTS_ROOT_PATH = new File(getFilesDir(), "slots").getPath() + File.separator;
		}
		super.onCreate(pSavedInstanceState);
	}

	public Camera getCamera() {
		return mEngine.getCamera();
	}

	public BaseScene getMainScene() {
		return mainScene;
	}

	public BaseGameScene getGameScene() {
		return gameScene;
	}

	public void onChipsLow(BaseScene scene) {
		new ChipsLowPopWindow(scene).show(null);
	}

	/**
	 * The joined room takes the screen; join is the server's join reply.
	 */
	public void setGameScene(BaseGameScene scene, JSONObject join) {
		mainScene.clearChildScene();
		gameScene = scene;
		scene.onJoin(join);
		mEngine.setScene(scene);
	}

	/**
	 * Back to the lobby, with the lobby's pictures.
	 */
	public void backToMain() {
		gameScene = null;
		SlotResManager.RES_PATH = null;
		SlotResManager.changeManager(new SlotResManager(), null);
		mainScene.clearChildScene();
		mEngine.setScene(mainScene);
		onBackToMain();
	}

	protected void onBackToMain() {
	}

	@Override
	public void onBackPressed() {
		if (gameScene != null) {
			if (gameScene.getBackButton().isEnable()) {
				gameScene.leave();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		SlotDownloadUtil.pauseAll();
		if (gameScene != null) {
			gameScene.leave();
		}
		super.onDestroy();
	}
}
