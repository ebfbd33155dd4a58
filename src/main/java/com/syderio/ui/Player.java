package com.syderio.ui;

/**
 * A player at a seat of the table: the avatar box, the hole cards and the gift, at the positions
 * of its screen slot.
 */
public class Player extends PkSprite {
	public int seatId;
	public PkGroup privateCard;
	public int playerX;
	public int playerY;
	public float privateCardX;
	public float privateCardY;
	public float giftX;
	public float giftY;

	public Player(HoldemUi ui, int seatId) {
		super(ui);
		this.seatId = seatId;
		privateCard = new PkGroup(ui);
	}

	public HoldemUi getUi() {
		return (HoldemUi) gameUi;
	}

	public void fixPrivateCardPos() {
		privateCard.moveToPoint(privateCardX, privateCardY);
	}

	public void fixGiftPos() {
	}

	public void resetVipPos(PlayerPosUtil.PlayerPosData data) {
	}

	public void fixMyCards() {
	}

	public void afterOffsetShowChat() {
	}
}
