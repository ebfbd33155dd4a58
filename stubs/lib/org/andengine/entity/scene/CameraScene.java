// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene the size of its camera (e.g. a pop-up over another scene). */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(final Camera pCamera) {
		this.setCamera(pCamera);
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
		if (pCamera != null) {
			this.setSize(pCamera.getWidth(), pCamera.getHeight());
		}
	}
}
