/*
 * Builds a modal purchase prompt for one gift. It shows a half-transparent black layer over the
 * whole camera area and a 500 by 400 nine-slice panel with the gift's image at the top, its name
 * in the middle, and Cancel and Buy buttons along the bottom. The constructor only lays out
 * entities; show attaches the window as a child scene of the owning BaseScene and wires the
 * buttons. Cancel detaches the window; Buy only hands giftData to the caller's callback and does
 * not detach the window itself.
 */
package com.syderio.slotfriends.entity;

import com.syderio.common.PKUtils;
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
import org.andengine.util.call.Callback;

public class BuyGiftWindow extends Scene{
	private GiftData giftData;
	private BaseScene scene;
	private ButtonEx buyBtn;
	private ButtonEx button;
	private Text title;
	private Text message;
	public BuyGiftWindow(BaseScene scene,GiftData giftData) {
		super();
		this.scene=scene;
		this.giftData=giftData;
		ConfigHelper config = ConfigHelper.getInstance();
		float width = config.getInt(ConfigEnum.CameraWidth);
		float height = config.getInt(ConfigEnum.CameraHeight);
		float cx = width / 2;
		float cy = height / 2;
		// Centred on the camera and as large as it, this rectangle dims everything behind the
		// panel; the scene background is disabled so this layer is the only shading over the
		// parent.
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
		// The x given here is replaced below: the image is anchored at its top centre and placed
		// 10 units under the panel's top edge, centred across its 500 width.
		GiftImage giftImage = new GiftImage(scene,getWidth()/2f,84.4f,200f,200f);
		bar.attachChild(giftImage);
		giftImage.setGiftId(giftData.id);
		giftImage.setAnchorCenter(0.5f, 1f);
		giftImage.setPosition(bar.getWidth()/2,bar.getHeight()-10);

		ITextureRegion btnRegion = SlotResManager.getInst().getTextureRegion("btn.png");
		// Both buttons share one texture region and size; with the panel 500 wide, Cancel sits at
		// x 125 and Buy at 375, a quarter in from each side.
		button = new ButtonEx(200, 70, 200, 70, btnRegion, 11, 8, 18, 21, scene.getVbom());
		button.setPosition(125f, 49.7f);
		registerTouchArea(button);
		buyBtn = new ButtonEx(200, 70, 200, 70, btnRegion, 11, 8, 18, 21, scene.getVbom());
	
		buyBtn.setPosition(bar.getWidth()/2+125f, 49.7f);
	
		registerTouchArea(buyBtn);

		Font btnFont = ResourceManager.getInstance().getFont(FontEnum.Bold, 26);
		Text btntext = new Text(button.getWidth()/2-5, button.getHeight()/2+5, btnFont,
				"Cancel", scene.getVbom());
		btntext.setColor(Color.WHITE);
		button.attachChild(btntext);
		// Buy's label takes its centre from the Cancel button's size, which matches because both
		// buttons are 200 by 70.
		Text buytext = new Text(button.getWidth()/2-5, button.getHeight()/2+5, btnFont,
				"Buy:$"+ PKUtils.formatCoinAll(giftData.price), scene.getVbom());
		buytext.setColor(Color.WHITE);
		buyBtn.attachChild(buytext);

		bar.attachChild(button);
		bar.attachChild(buyBtn);




		Font msgFont = ResourceManager.getInstance().getFont(FontEnum.Default, 24);
		message = new Text(bar.getWidth()/2-11, bar.getHeight()/2-20, msgFont,
				giftData.name, scene.getVbom());
		message.setAutoWrap(AutoWrap.WORDS);
		message.setAutoWrapWidth(bar.getWidth());
		message.setHorizontalAlign(HorizontalAlign.CENTER);
		bar.attachChild(message);
	}
	public void show(final Callback<GiftData> callback){
		// With the last argument true, touch is modal to this child scene, so the parent's
		// controls do not react while the prompt is up.
		scene.setChildScene(this, false, false, true);
		scene.registerTouchArea(this);
		// Listeners are set on each call, replacing those of an earlier show, so a repeated show
		// reports to the latest callback.
		button.setOnClickUpListener(new ButtonEx.OnClickListener() {

			@Override
			public void onClick(ButtonEx pButton, final float x, final float y) {
				scene.unregisterTouchArea(BuyGiftWindow.this);
				scene.clearChildScene();
			}

		});
		buyBtn.setOnClickUpListener(new ButtonEx.OnClickListener() {

			@Override
			public void onClick(ButtonEx pButton, final float x, final float y) {
				callback.onCallback(giftData);
			}

		});

	}
}
