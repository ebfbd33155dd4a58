package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseGameScene;

import org.andengine.entity.sprite.Sprite;

/**
 * The seat look of the slots that share slot 1007's art: the slot's "player_bg.png" behind the
 * name and chips.
 */
public class Player1007 extends PlayerAvatar {
	public Player1007(int seat, float pX, float pY, float pWidth, float pHeight, BaseGameScene scene) {
		super(seat, pX, pY, pWidth, pHeight, scene);
		Sprite bg = new Sprite(pWidth / 2, pHeight / 2, pWidth, pHeight,
				SlotResManager.getInst().getTextureRegion("player_bg.png"), scene.getVbom());
		bg.setZIndex(-1);
		attachChild(bg);
		sortChildren();
	}
}
