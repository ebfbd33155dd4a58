/*
 * Base of the slot activity's scenes; it keeps the activity and its vertex buffer manager for
 * subclasses that create entities.
 */
package com.syderio.slotfriends.scene;

import com.syderio.slotfriends.BaseSlotActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A scene of the slot activity.
 */
public class BaseScene extends Scene {
	protected final BaseSlotActivity activity;
	/**
	 * Read once, at construction.
	 */
	protected final VertexBufferObjectManager vbom;

	public BaseScene(BaseSlotActivity activity) {
		this.activity = activity;
		this.vbom = activity.getVertexBufferObjectManager();
	}

	public BaseSlotActivity getActivity() {
		return activity;
	}

	public VertexBufferObjectManager getVbom() {
		return vbom;
	}
}
