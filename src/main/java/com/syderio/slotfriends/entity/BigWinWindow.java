/*
 * Shows a hidden 600 by 200 banner centred on the camera when a big win lands. The banner counts
 * the amount up on its own text and on the scene's win text. A 4 second delay on the banner then
 * hides it again.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.SlotFriendsActivity;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * The "BIG WIN" banner over the reels: for 4 s it counts the win up from 0, on itself and on the
 * scene's win text.
 */
public class BigWinWindow extends Entity {
	private final Text amount;

	public BigWinWindow(BaseScene scene) {
		super(SlotFriendsActivity.CAMERA_CENTER_X, SlotFriendsActivity.CAMERA_CENTER_Y, 600, 200);
		Text title = new Text(300, 150, ResourceManager.getInstance().getFont(FontEnum.Bold, 60), "BIG WIN", scene.getVbom());
		title.setColor(Color.RED);
		attachChild(title);
		// Room for 20 characters of the formatted amount.
		amount = new Text(300, 60, ResourceManager.getInstance().getFont(FontEnum.Bold, 48), "", 20, scene.getVbom());
		attachChild(amount);
		setVisible(false);
	}

	public void show(long win, Text winText) {
		// Clearing all three first stops an earlier show's counters and delay. Otherwise a second
		// big win within 4 s would be hidden early by the first win's timer.
		clearEntityModifiers();
		amount.clearEntityModifiers();
		winText.clearEntityModifiers();
		setVisible(true);
		// Both texts get identical counters, so they move in step.
		amount.registerEntityModifier(new ChipsTextEntityModifier(3, 0, win));
		winText.registerEntityModifier(new ChipsTextEntityModifier(3, 0, win));
		registerEntityModifier(new DelayModifier(4, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				setVisible(false);
			}
		}));
	}
}
