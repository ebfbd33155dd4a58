/*
 * Checks that the evaluator in com.syderio.data and the one in com.syderio.utils give the same
 * answers. Each check parses a short card string into PokerCard objects, then scores the cards
 * through a fresh Hand and classifies them through a fresh PokerResult.whatKind. The tests cover
 * every kind in rising order, the ace-low straight, and kickers breaking ties.
 */
package com.syderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syderio.common.PokerCard;

import java.util.ArrayList;

import org.junit.Test;

/** Both copies of the hand evaluator (com.syderio.data and com.syderio.utils), Hand and PokerResult. */
public class HandEvaluatorTest {

	/** "Ah Td 2c" with ranks 2..9, T, J, Q, K, A and suits c, d, h, s as 1..4. */
	private static ArrayList<PokerCard> cards(String hand) {
		ArrayList<PokerCard> list = new ArrayList<PokerCard>();
		for (String c : hand.split(" ")) {
			// Worked example: "Ah" gives rank "23456789TJQKA".indexOf('A') + 2 = 14 and suit
			// "cdhs".indexOf('h') + 1 = 3; a character outside either string gives rank 1 or suit
			// 0 with no error.
			list.add(new PokerCard("23456789TJQKA".indexOf(c.charAt(0)) + 2, "cdhs".indexOf(c.charAt(1)) + 1));
		}
		return list;
	}

	private static com.syderio.data.Hand dataHand(String hand) {
		com.syderio.data.Hand h = new com.syderio.data.Hand();
		h.setHandCards(cards(hand));
		// compute runs after the cards are set, and getType and getScore are only read after it.
		h.compute();
		return h;
	}

	private static com.syderio.utils.Hand utilsHand(String hand) {
		com.syderio.utils.Hand h = new com.syderio.utils.Hand();
		h.setHandCards(cards(hand));
		h.compute();
		return h;
	}

	private static com.syderio.data.PokerResult.Kind dataKind(String hand) {
		return new com.syderio.data.PokerResult().whatKind(cards(hand));
	}

	private static com.syderio.utils.PokerResult.Kind utilsKind(String hand) {
		return new com.syderio.utils.PokerResult().whatKind(cards(hand));
	}

	/** Index = kind 0..8 = HandType ordinal; each hand beats the one before it. */
	private static final String[] KINDS = {
			"Ac Jd 9h 7s 4c 3d 2h", "Ac Ad 9h 7s 4c 3d 2h", "Ac Ad 9h 9s 4c 3d 2h",
			"Ac Ad Ah 9s 4c 3d 2h", "9c Td Jh Qs Kc 3d 2h", "Ah Jh 9h 7h 4h 3d 2c",
			"Ac Ad Ah 9s 9c 3d 2h", "Ac Ad Ah As 9c 3d 2h", "9h Th Jh Qh Kh 3d 2c"};

	@Test
	public void evaluatesEachKind() {
		// Starting at -1 lets the first, high-card hand pass with any non-negative score; after
		// that each kind must score strictly above the one before in both evaluators.
		double lastData = -1, lastUtils = -1;
		for (int kind = 0; kind < KINDS.length; kind++) {
			com.syderio.data.Hand d = dataHand(KINDS[kind]);
			com.syderio.utils.Hand u = utilsHand(KINDS[kind]);
			assertEquals(KINDS[kind], kind, d.getType().ordinal());
			assertEquals(KINDS[kind], kind, u.getType().ordinal());
			assertTrue(KINDS[kind], d.getScore() > lastData && u.getScore() > lastUtils);
			lastData = d.getScore();
			lastUtils = u.getScore();
			assertEquals(KINDS[kind], kind, dataKind(KINDS[kind]).kind);
			assertEquals(KINDS[kind], kind, utilsKind(KINDS[kind]).kind);
		}
		// The royal flush is checked by enum name outside the loop, which covers only ordinals 0
		// to 8.
		assertEquals("ROYAL_STRAIGHT_FLUSH", dataHand("Th Jh Qh Kh Ah 3d 2c").getType().name());
		assertEquals("ROYAL_STRAIGHT_FLUSH", utilsHand("Th Jh Qh Kh Ah 3d 2c").getType().name());
	}

	@Test
	public void aceLowStraightIsFound() {
		String wheel = "Ac 2d 3h 4s 5c Td Kh";
		String suited = "Ah 2h 3h 4h 5h Td Kc";
		assertEquals("STRAIGHT", dataHand(wheel).getType().name());
		assertEquals("STRAIGHT", utilsHand(wheel).getType().name());
		assertEquals("STRAIGHT_FLUSH", dataHand(suited).getType().name());
		assertEquals("STRAIGHT_FLUSH", utilsHand(suited).getType().name());
		assertEquals(4, dataKind(wheel).kind);
		// maxNum 5 shows the ace counted low, so A-2-3-4-5 tops out at five rather than fourteen.
		assertEquals(5, dataKind(wheel).straightResult.maxNum);
		assertEquals(4, utilsKind(wheel).kind);
		assertEquals(5, utilsKind(wheel).straightResult.maxNum);
		assertEquals(8, dataKind(suited).kind);
		assertEquals(5, dataKind(suited).straightFlushResult.maxNum);
		assertEquals(8, utilsKind(suited).kind);
		assertEquals(5, utilsKind(suited).straightFlushResult.maxNum);
	}

	@Test
	public void kickersCountWithFiveAndSixCards() {
		// Each pair puts the better hand first: ace high over king high with the rest equal, an
		// ace kicker over a queen beside the same kings, and, with six cards, A-Q-9 beside kings
		// over 7-6-4.
		String[][] better = {
				{"Ah Kd 9c 5s 2h", "Kh Qd 9c 5s 2h"},
				{"Kh Kd Ac 9s 5h", "Kh Kd Qc 9s 5h"},
				{"Kh Kd Ac Qs 9h 5c", "Kh Kd 7c 6s 4h 2c"}};
		// A plain high-card hand must still score above zero, so the comparisons below are not
		// between two zero scores.
		assertTrue(dataHand(better[0][0]).getScore() > 0);
		assertTrue(utilsHand(better[0][0]).getScore() > 0);
		for (String[] pair : better) {
			assertTrue(pair[0], dataHand(pair[0]).getScore() > dataHand(pair[1]).getScore());
			assertTrue(pair[0], utilsHand(pair[0]).getScore() > utilsHand(pair[1]).getScore());
		}
	}
}
