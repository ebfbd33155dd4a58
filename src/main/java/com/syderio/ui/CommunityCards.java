/*
 * Shows up to five community cards in a row centred on the table, at a height chosen by table size
 * and screen resolution. setCommunityCards places cards at once on its first call with data; after
 * that it deals newly added cards one by one. To deal, it starts a timer whose SCHEDULE events
 * call dealCommunityCards, and it marks the UI as animating until the last new card lands. Cards
 * not on the table wait far off-screen. setCommunityCards2 converts server cards and feeds the
 * same path.
 */
package com.syderio.ui;

import com.syderio.common.PokerCard;
import com.syderio.network.ITXSocketManager;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.utils.PokerSoundMng;
import com.syderio.utils.Timer;

import java.util.ArrayList;
import java.util.List;

public class CommunityCards extends PkGroup implements IEventListener {
	/**
	 * 牌的布局
	 */
	private static float[] commubityCardsXPos = null;
	private int COMMUNITY_CARD_X_SPACE;
	private int COMMUNITY_CARD_Y_POS;// 实际中计算赋值
	/**
	 * 公共牌
	 */
	private PokerCard[] cardsData;
	/**
	 * 当前拥有的牌数
	 */
	private int currentCardsNumber;
	/**
	 * 当前正在发牌的牌序号
	 */
	private int dealCardIndex;

	private Timer timer;

	/**
	 * Marks that no cards have been shown yet, so the next non-null setCommunityCards places cards
	 * without dealing.
	 */
	private static final int NO_DEAL_CARD_ANIMATION = Integer.MIN_VALUE;

	public CommunityCards(HoldemUi ui) {
		super(ui);

		// Only 5- and 9-seat tables set the spacing and height; any other seat count leaves both
		// at 0.
		switch (ui.getTableData().gameTable.supportMaxPlayer) {
		case 5:
			initPosition();
			break;
		case 9:
			initPosition9();
			break;
		}

		for (int i = 0; i < 5; i++) {
			Card communityCard = new Card(ui);
			addChild(communityCard);
		}

		// Example: a card width of 60 and spacing of 3 give a step of 63 and a row width of 5*63-3
		// = 312. On an 800-wide background the first slot is at 244, then 307, 370, 433 and 496.
		float width = getChildAt(0).rect.width + COMMUNITY_CARD_X_SPACE;
		float offset = numOfChildren() * width - COMMUNITY_CARD_X_SPACE;

		if (commubityCardsXPos == null)
			commubityCardsXPos = new float[numOfChildren()];
		offset = (ui.getBackgroundWidth() - offset) / 2f;
		for (int i = 0; i < commubityCardsXPos.length; i++) {
			commubityCardsXPos[i] = i * width + offset;
		}

		this.moveToPoint(commubityCardsXPos[0], COMMUNITY_CARD_Y_POS);
		this.setSize(numOfChildren() * width - COMMUNITY_CARD_X_SPACE, getChildAt(0).rect.height);

		initCardsPositioning();

		// Replaces the 0 set by initCardsPositioning so the first data arrives without animation.
		dealCardIndex = NO_DEAL_CARD_ANIMATION;

		// Each SCHEDULE event from this timer deals one card; only setCommunityCards starts it.
		timer = new Timer(true);
		timer.setTimer(50, 0);
		timer.addEventListener("SCHEDULE", this);
	}

	public List<Card> getCards() {

		List<Card> result = new ArrayList<Card>();
		for (int i = 0; i < this.numOfChildren(); i++) {
			result.add(this.getChildAt(i));
		}

		return result;
	}

	/**
	 * Parks every card far left and one card height above the top, and arms dealing from slot 0.
	 */
	private void initCardsPositioning() {
		for (int i = 0; i < this.numOfChildren(); i++)
			this.getChildAt(i).moveToPoint(-1e6f, -this.getChildAt(0).rect.height);

		dealCardIndex = 0;
	}

	@Override
	public Card getChildAt(int index) {
		return (Card) super.getChildAt(index);
	}

	@Override
	public boolean onReceivingEvent(Event event) {
		if ("SCHEDULE".equals(event.getType())) {
			dealCommunityCards();
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		timer.stop();
		super.dispose();
	}

	/**
	 * Deals the card at dealCardIndex to its slot and advances. After the last of
	 * currentCardsNumber it stops the timer and clears the UI's animation state. Example: a flop
	 * of 3 from empty deals slots 0, 1 and 2 on three events.
	 */
	private void dealCommunityCards() {
		getChildAt(dealCardIndex).dealCard(commubityCardsXPos[dealCardIndex], COMMUNITY_CARD_Y_POS);
		if (dealCardIndex < currentCardsNumber - 1)
			dealCardIndex++;
		else {
			timer.stop();
			gameUi.setAnimationState(false);
		}
		PokerSoundMng.playNewCard();
	}

	public void setCommunityCards(PokerCard[] cardsData) {

		// Length of the previous set, or 0 if there was none; dealing of new cards starts from
		// this index.
		int currentCards = this.cardsData != null ? this.cardsData.length : 0;
		this.cardsData = cardsData;
		// Null clears the table and re-arms dealing from slot 0, so later sets animate.
		if (cardsData == null) {
			timer.stop();
			for (int i = 0; i < numOfChildren(); i++) {
				getChildAt(i).setCard(PokerCard.NULL);
			}
			initCardsPositioning();

		} else {
			currentCardsNumber = cardsData.length;
			// 如果第一次初始化（或者遗留了问题），直接赋值，不要进行发牌动画
			if (this.dealCardIndex == NO_DEAL_CARD_ANIMATION) {
				initCardsPositioning();
				for (int i = 0; i < this.cardsData.length; i++) {
					getChildAt(i).setCard(this.cardsData[i]);
					getChildAt(i).moveToPoint(commubityCardsXPos[i], COMMUNITY_CARD_Y_POS);
				}
				dealCardIndex = currentCardsNumber;
			} else {
				for (int i = 0; i < this.cardsData.length; i++) {
					getChildAt(i).setCard(this.cardsData[i]);
					// Cards already on the table snap into their slots; new ones stay parked until
					// dealt.
					if (i < currentCards)
						getChildAt(i).moveToPoint(commubityCardsXPos[i], COMMUNITY_CARD_Y_POS);
				}
				// Cards past a shorter new set leave the table.
				for (int i = this.cardsData.length; i < numOfChildren(); i++) {
					getChildAt(i).setCard(PokerCard.NULL);
					getChildAt(i).moveToPoint(-1e6f, -getChildAt(0).rect.height);
				}

				// Example: with a flop of 3 shown, a set of 4 starts dealing at index 3 and stops
				// after that one card. A set of the same or shorter length starts no dealing.
				if (currentCards < currentCardsNumber) {
					dealCardIndex = currentCards;
					timer.start();
					gameUi.setAnimationState(true);
				}
			}
		}
	}

	public void setCommunityCards2(List<ITXSocketManager.Poker> pokers) {
		List<PokerCard> datas = new ArrayList<PokerCard>();
		for (ITXSocketManager.Poker poker : pokers) {
			datas.add(new PokerCard(poker.pokerNum, poker.pokerStyle));
		}
        // Capped at five so indexes stay within the five Card children and the slot positions.
        if (datas.size() > 5){
            datas=datas.subList(0, 5);
        }
		PokerCard[] cardsData = datas.toArray(new PokerCard[datas.size()]);
		setCommunityCards(cardsData);
	}

	/**
	 * 初始化坐标 5人
	 */
	private void initPosition() {
		// 中间卡牌资源相关的参数
		PkResouceMng.ScreenResolution res = PkResouceMng.getInst().getScreenRes();
		float backgroundHeight = gameUi.getBackgroundHeight();
		switch (res) {
		case SMALL:
			COMMUNITY_CARD_X_SPACE = 3;
            // The height is a fraction of the background height, truncated to int: 640 * 0.35625
            // gives 228.
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.35625);
			break;
		case MEDIUM:
			COMMUNITY_CARD_X_SPACE = 3;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.35625);
			break;
		case LARGE:
			COMMUNITY_CARD_X_SPACE = 3;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.34);
			break;
		case X_LARGE:
			COMMUNITY_CARD_X_SPACE = 5;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.33833333);
			break;
		case XXX_LARGE:
			COMMUNITY_CARD_X_SPACE = 8;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.33416667);
			break;
		case XX_LARGE:
			COMMUNITY_CARD_X_SPACE = 5;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.36375);
			break;

		}
	}

	/**
	 * 初始化坐标 9人
	 */
	private void initPosition9() {
		// 中间卡牌资源相关的参数
		PkResouceMng.ScreenResolution res = PkResouceMng.getInst().getScreenRes();
		float backgroundHeight = gameUi.getBackgroundHeight();
		switch (res) {
		case SMALL:
			COMMUNITY_CARD_X_SPACE = 2;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.29);
			break;
		case MEDIUM:
			COMMUNITY_CARD_X_SPACE = 2;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.35625);
			break;
		case LARGE:
			COMMUNITY_CARD_X_SPACE = 3;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.34);
			break;
		case X_LARGE:
			COMMUNITY_CARD_X_SPACE = 5;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.33833333);
			break;
		case XXX_LARGE:
			COMMUNITY_CARD_X_SPACE = 5;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.335);
			break;
		case XX_LARGE:
			COMMUNITY_CARD_X_SPACE = 5;
            COMMUNITY_CARD_Y_POS = (int) (backgroundHeight * 0.36375);
			break;

		}
	}

}
