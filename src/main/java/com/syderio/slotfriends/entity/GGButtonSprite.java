package com.syderio.slotfriends.entity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * A sprite button: as ClickEntity, grey while pressed, darker while disabled, and it clicks when a
 * press that began on it is released on it. A disabled button still takes its touches.
 */
public class GGButtonSprite extends Sprite {
	public static interface GGOnClickListener {
		public void onClick(Sprite btn, float x, float y);
	}

	private GGOnClickListener mOnClickListener;
	private boolean enabled = true;
	private boolean pressed;

	public GGButtonSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbom) {
		super(pX, pY, pTextureRegion, vbom);
	}

	public void setOnClickListener(GGOnClickListener l) {
		mOnClickListener = l;
	}

	public void setEnable(boolean b) {
		enabled = b;
		pressed = false;
		if (b) {
			setColor(Color.WHITE);
		} else {
			setColor(0.5f, 0.5f, 0.5f);
		}
	}

	public boolean isEnable() {
		return enabled;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float pLocalX, float pLocalY) {
		if (!enabled) {
			return true;
		}
		if (event.isActionDown()) {
			pressed = true;
			setColor(0.35f, 0.35f, 0.35f);
		} else if (event.isActionUp() && pressed) {
			pressed = false;
			setColor(Color.WHITE);
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, pLocalX, pLocalY);
			}
		} else if (!event.isActionMove()) {
			pressed = false;
			setColor(Color.WHITE);
		}
		return true;
	}
}
