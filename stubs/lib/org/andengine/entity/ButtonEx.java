// Stand-in for the project's AndEngine fork class ButtonEx (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity;

import org.andengine.entity.sprite.NineSliceSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A nine-slice button. Registered as a touch area, it is pressed by a touch down on it and clicks
 * when the touch goes up on it while pressed; the click-up listener gets the local point.
 */
public class ButtonEx extends NineSliceSprite {
	public static interface OnClickListener {
		public void onClick(final ButtonEx pButton, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	private OnClickListener mOnClickUpListener;
	private boolean mPressed;

	public ButtonEx(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final float pInsetLeft, final float pInsetTop, final float pInsetRight, final float pInsetBottom, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pInsetLeft, pInsetTop, pInsetRight, pInsetBottom, pVertexBufferObjectManager);
	}

	public void setOnClickUpListener(final OnClickListener pOnClickListener) {
		this.mOnClickUpListener = pOnClickListener;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			this.mPressed = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			final boolean click = this.mPressed;
			this.mPressed = false;
			if (click && this.mOnClickUpListener != null) {
				this.mOnClickUpListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else if (!pSceneTouchEvent.isActionMove()) {
			this.mPressed = false;
		}
		return true;
	}
}
