/*
 * Shows one seat's player and lets the gift on that seat be tapped. The scene calls setPlayer on
 * sit-down, leave and gift events; setPlayer fills the name, chips and gift, and hides the whole
 * entity when given null. The gift's touch override calls back into the owning scene's
 * onGiftClick, which reads this seat's player and gift.
 */
package com.syderio.slotfriends.entity;

import com.syderio.common.PKUtils;
import com.syderio.slotfriends.constant.FontEnum;
import com.syderio.slotfriends.scene.BaseGameScene;
import com.syderio.slotfriends.scene.SlotPlayer;
import com.syderio.slotfriends.util.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;

/**
 * A seat of the slot room: the player's name, chips and gift, hidden while the seat is empty.
 * Tapping the gift asks the scene to offer that gift.
 */
public class PlayerAvatar extends Entity {
	protected final BaseGameScene scene;
	protected SlotPlayer player;
	protected final Text nameText;
	protected final Text chipsText;
	protected final GiftImage giftImage;

	public PlayerAvatar(int seat, float pX, float pY, float pWidth, float pHeight, BaseGameScene scene) {
		super(pX, pY, pWidth, pHeight);
		this.scene = scene;
		Font font = ResourceManager.getInstance().getFont(FontEnum.Default, 22);
		nameText = new Text(pWidth / 2, pHeight - 16, font, "", 24, scene.getVbom());
		chipsText = new Text(pWidth / 2, 16, font, "", 20, scene.getVbom());
		giftImage = new GiftImage(scene, pWidth - 20, pHeight / 2, 40, 40) {
			@Override
			public boolean contains(float pX, float pY) {
				// The scene registers every seat's gift as a touch area, hidden or not, so a hit
				// is refused unless both the seat and the gift are visible.
				return PlayerAvatar.this.isVisible() && isVisible() && super.contains(pX, pY);
			}

			@Override
			public boolean onAreaTouched(TouchEvent event, float pLocalX, float pLocalY) {
				// Acts once, when the finger lifts, and only when the seat holds a player with a
				// gift; returning true still consumes every event on the gift.
				if (event.isActionUp() && player != null && player.gift != null) {
					PlayerAvatar.this.scene.onGiftClick(PlayerAvatar.this);
				}
				return true;
			}
		};
		attachChild(nameText);
		attachChild(chipsText);
		attachChild(giftImage);
		// Starts empty and hidden until the scene seats someone.
		setPlayer(null);
	}

	public SlotPlayer getPlayer() {
		return player;
	}

	public GiftImage getGiftImage() {
		return giftImage;
	}

	public void setPlayer(SlotPlayer p) {
		player = p;
		setVisible(p != null);
		if (p != null) {
			nameText.setText(p.name);
			updateChips();
			giftImage.setGiftId(p.gift == null ? 0 : p.gift.id);
		}
	}

	public void updateChips() {
		chipsText.setText(formatChips());
	}

	/**
	 * Needs a seated player; setPlayer calls it only with a non-null one.
	 */
	protected String formatChips() {
		return PKUtils.formatCoin(player.chips);
	}
}
