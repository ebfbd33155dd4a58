// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.engine.camera;

/** The visible rectangle of scene space: only its size is kept. */
public class Camera {
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
