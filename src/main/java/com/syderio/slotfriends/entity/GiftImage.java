/*
 * Shows a gift's picture fitted to the entity's box, loaded through the socket API's gift image
 * loader. The loader's reply is posted to the scene before the sprite is attached. A reply for a
 * gift id that has since been replaced is thrown away.
 */
package com.syderio.slotfriends.entity;

import android.graphics.Bitmap;

import com.syderio.common.http.QAsyncHandler;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.slotfriends.scene.BaseScene;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * The picture of a gift, from the gift image server, fitted into its box; no gift (id 0 or less)
 * shows nothing.
 */
public class GiftImage extends Entity {
	private final BaseScene scene;
	private int giftId;

	public GiftImage(BaseScene scene, float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
		this.scene = scene;
	}

	public void setGiftId(final int id) {
		giftId = id;
		// Clearing first means the old picture never stays up while the new one loads.
		detachChildren();
		setVisible(id > 0);
		// Zero or negative ids end here hidden and empty, with no request.
		if (id <= 0) {
			return;
		}
		HoldemSocketApi.getInst().loadGfitImage(id, new QAsyncHandler<Bitmap>() {
			@Override
			public void onCompleted(int status, final Bitmap bitmap, Object cookie) {
				// The reply is handed to the scene's posted runnables before the sprite is
				// attached.
				scene.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Ignores a late image when setGiftId was called again with another id
						// meanwhile.
						if (giftId == id) {
							detachChildren();
							attachChild(new Sprite(getWidth() / 2, getHeight() / 2, getWidth(), getHeight(),
									new TextureRegion(bitmap.getWidth(), bitmap.getHeight()), scene.getVbom()));
						}
					}
				});
			}

			// A failed load leaves the box empty.
			@Override
			public void onThrowable(Throwable t, Object cookie) {
			}
		});
	}
}
