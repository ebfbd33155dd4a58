package com.syderio.slotfriends.util;

import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.ConfigEnum;

/**
 * Layout values of the slot screens, from the camera of SlotFriendsActivity (y up, origin at the
 * bottom-left corner).
 */
public class ConfigHelper {
	private static final ConfigHelper instance = new ConfigHelper();

	public static ConfigHelper getInstance() {
		return instance;
	}

	public float getFloat(ConfigEnum key) {
		switch (key) {
		case Right:
		case CameraWidth:
			return SlotFriendsActivity.CAMERA_WIDTH;
		case Top:
		case CameraHeight:
			return SlotFriendsActivity.CAMERA_HEIGHT;
		case CameraCenterX:
			return SlotFriendsActivity.CAMERA_CENTER_X;
		default:
			return 0;
		}
	}

	public int getInt(ConfigEnum key) {
		return (int) getFloat(key);
	}
}
