/*
 * Sets up the engine for the slot screens as a 1136 by 640 landscape camera. RatioResolutionPolicy
 * keeps that aspect ratio on any screen. The shared fonts are prepared before the engine goes on
 * to its scenes.
 */
package com.syderio.slotfriends;

import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Slots with friends on a 1136 x 640 landscape camera; the fonts are made here.
 */
public abstract class SlotFriendsActivity extends BaseSlotActivity {
	public static final int CAMERA_WIDTH = 1136;
	public static final int CAMERA_HEIGHT = 640;
	/**
	 * 568 by 320, the point the banners and loading text centre on.
	 */
	public static final float CAMERA_CENTER_X = CAMERA_WIDTH / 2f;
	public static final float CAMERA_CENTER_Y = CAMERA_HEIGHT / 2f;

	@Override
	public EngineOptions onCreateEngineOptions() {
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback callback) {
		// Must come before the callback, since scenes built afterwards ask ResourceManager for
		// fonts.
		ResourceManager.getInstance().init(this);
		callback.onCreateResourcesFinished();
	}
}
