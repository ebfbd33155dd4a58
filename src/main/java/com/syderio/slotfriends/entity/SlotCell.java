/*
 * A scroll-view cell that shows one texture stretched to the cell size, darkens it while pressed
 * and forwards taps to an optional click listener.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.util.IEventEmitter;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class SlotCell extends ScrollViewCell implements IEventEmitter{
	
	public interface OnClickListener
	{
		void onClick(SlotCell cell, float x, float y);
	}
	
	private Sprite sprite;
	private BaseScene scene;
	private OnClickListener mOnClickListener;
	
	public SlotCell(float w, float h, String info, ITextureRegion region, BaseScene scene) {
		super(w, h);
		this.scene = scene;
		
		// The sprite is centred in the cell and sized to fill it, whatever the texture's own size.
		sprite = new Sprite(w / 2, h / 2, region, scene.getVbom());
		sprite.setSize(w, h);
		attachChild(sprite);
	}
	
	public void setOnClickListener(OnClickListener l)
	{
		mOnClickListener = l; 
	}

	@Override
	public void onTouch(String action, float x, float y) {
		// "began" darkens the sprite to 35% brightness. Any action other than "moved", such as an
		// end or cancel, restores white, so a drag keeps the pressed tint.
		if ("began".equals(action))
		{
			sprite.setColor(0.35f, 0.35f, 0.35f);
		}					
		else if(!"moved".equals(action))
		{
			sprite.setColor(Color.WHITE);
		}
	}

	@Override
	public void onTap(float x, float y) {
		Debug.d("onTap");
		// With no listener set, a tap only writes the debug line.
		if (mOnClickListener != null)
		{
			mOnClickListener.onClick(this, x, y);
		}
	}
	
}
