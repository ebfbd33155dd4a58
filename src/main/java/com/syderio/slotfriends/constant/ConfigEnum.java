package com.syderio.slotfriends.constant;

/**
 * Layout values that ConfigHelper gives: the camera's edges, centre and size.
 */
public enum ConfigEnum {
	Right, Top, Bottom, CameraCenterX, CameraWidth, CameraHeight
}
