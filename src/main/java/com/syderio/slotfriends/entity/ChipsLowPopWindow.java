/*
 * Shows a modal notice that the player lacks chips: a dimming layer over the camera area and a 500
 * by 400 panel holding a "Chips low" title, a centred wrapped message and a single Ok button. The
 * constructor builds the entities once. show attaches the window as a child scene of the given
 * BaseScene. When Ok is released, the window is detached and then the optional callback runs.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.constant.ConfigEnum;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.res.SlotResManager;
import com.syderio.slotfriends.scene.BaseScene;
import com.syderio.slotfriends.util.ConfigHelper;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.ButtonEx;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.NineSliceSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class ChipsLowPopWindow extends Scene {

	private ButtonEx button;
	private Text title;
	private Text message;
	private BaseScene scene;

	public ChipsLowPopWindow(BaseScene scene) {
		super();
		this.scene = scene;
		ConfigHelper config = ConfigHelper.getInstance();
		float width = config.getInt(ConfigEnum.CameraWidth);
		float height = config.getInt(ConfigEnum.CameraHeight);
		float cx = width / 2;
		float cy = height / 2;
		// Full-screen black at half opacity dims the parent; with the scene background disabled
		// this layer is the only shading.
		Rectangle rect = new Rectangle(cx, cy, width, height, scene.getVbom());
		attachChild(rect);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		setBackgroundEnabled(false);

		NineSliceSprite bar = new NineSliceSprite(width / 2, height / 2,
				SlotResManager.getInst().getTextureRegion("message_bk.png"), 11, 11,
				18, 23, scene.getVbom());
		attachChild(bar);
		bar.setSize(500, 400);
		ITextureRegion btnRegion = SlotResManager.getInst().getTextureRegion("btn.png");
		button = new ButtonEx(200, 70, 200, 70, btnRegion, 11, 8, 18, 21, scene.getVbom());
		// An x of 250 is half the 500-wide panel, which centres the single button.
		button.setPosition(250, 49.7f);
		// The button is registered on this window, not on the parent, so Ok receives touches while
		// the window is the child scene.
		registerTouchArea(button);

		Font btnFont = ResourceManager.getInstance().getFont(FontEnum.Bold, 26);
		Text text = new Text(button.getWidth()/2-5, button.getHeight()/2+5, btnFont,
				"Ok", scene.getVbom());
		text.setColor(Color.WHITE);
		button.attachChild(text);

		bar.attachChild(button);

		Font titleFont = ResourceManager.getInstance().getFont(FontEnum.Bold, 30);
		title = new Text(bar.getWidth()/2-11, bar.getHeight()-30, titleFont,
				"Chips low", scene.getVbom());
		bar.attachChild(title);
		Font msgFont = ResourceManager.getInstance().getFont(FontEnum.Default, 30);
		message = new Text(bar.getWidth()/2-11, bar.getHeight()/2-11, msgFont,
				"You don't have enough chips!", scene.getVbom());
		// Wrapping at the full panel width keeps the message within the panel and centres each
		// wrapped line.
		message.setAutoWrap(AutoWrap.WORDS);
		message.setAutoWrapWidth(bar.getWidth());
		message.setHorizontalAlign(HorizontalAlign.CENTER);
		bar.attachChild(message);
	}

	public void show(final Runnable callBack) {
		// Touch is modal here, so the parent's controls do not react until Ok closes the window.
		scene.setChildScene(this, false, false, true);
		scene.registerTouchArea(this);
		button.setOnClickUpListener(new ButtonEx.OnClickListener() {

			@Override
			public void onClick(ButtonEx pButton, final float x, final float y) {
				// The window is removed from the parent before the callback runs, so a callback
				// that opens another child scene is not undone by this clear.
				scene.unregisterTouchArea(ChipsLowPopWindow.this);
				scene.clearChildScene();
				if(callBack!=null)
					callBack.run();
			}

		});

	}

}
