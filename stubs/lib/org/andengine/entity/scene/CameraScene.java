// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene the size of its camera (e.g. a pop-up over another scene). */
public class CameraScene extends Scene {
	public CameraScene(final Camera pCamera) {
		this.setSize(pCamera.getWidth(), pCamera.getHeight());
	}
}
