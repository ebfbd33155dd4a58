/*
 * Classifies a set of poker cards and turns it into a numeric strength, so that hands can be
 * ordered by compareTo. Cards are added with setHandCards, and then compute must run.
 * calculateType sets type from face counts, suit counts and runs of faces. cal then reads that
 * type to build the score, and through priorFiveCards fills priorCards with the best five cards
 * and maxCards with the cards of the combination itself. Faces run from 2 to 14, with 14 as the
 * ace, and the flush tests read suits 1 to 4.
 */
package com.syderio.utils;

import com.syderio.common.PokerCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Hand implements Comparable<Hand>, Serializable {
	private HandType type;
	/**
	 * Cards under evaluation; setHandCards appends to this list, so calling it twice keeps the
	 * cards from both calls.
	 */
	private List<PokerCard> hand;
	/**
	 * Set by cal, with bands spaced so a higher type outscores a lower one; e.g. a pair of aces
	 * gives 14*15=210 plus kickers, the lowest two pair gives 3*225+2*15=705, and the highest
	 * flush, 265432, stays below the lowest full house, 2*1300000+3*100000.
	 */
	private double score;
	/**
	 * Best five cards chosen by the last priorFiveCards call, which clears this list first.
	 */
	private List<PokerCard> priorCards;
	/**
	 * Cards of the combination only, taken from priorCards in the order their faces were passed: 2
	 * for a pair, 3 for trips, 4 for two pair or quads, 1 for no hand, otherwise 5.
	 */
	private List<PokerCard> maxCards;
	
	public Hand(){
		hand = new ArrayList<PokerCard>();
		priorCards= new ArrayList<PokerCard>();
	}
	public HandType getType() {
		return type;
	}
	public void setType(HandType type){
		this.type =type;
	}
	public List<PokerCard> getHandCards(){
		return hand;
	}
	public void setHandCards(List<PokerCard> cards){
		this.hand.addAll(cards);
	}
	public double getScore(){
		return score;
	}
	public void setScore(double _score){
		score=_score;
	}
	
	/**
	 * Order matters: cal branches on type, so calculateType must run first, and compute should be
	 * called only after all cards are set.
	 */
	public void compute(){
		calculateType();
		score=cal();
	}
	
	private void calculateType() {
		List<Integer> cardNumbers = PokerHelper.newArrayList();
		List<Integer> cards = PokerHelper.newArrayList();
		List<Integer> cardSuits = PokerHelper.newArrayList();
		
		for (PokerCard card : hand) {
			cardNumbers.add(card.getCard());
			cards.add(card.getCard());
			cardSuits.add(card.getSuit());
		}
		
		java.util.Collections.sort(cards);
		
		//计算某个张牌出现次数
		Map<Object,Integer> cases = PokerHelper.arrayCountValues(PokerHelper.arrayCountValues(cardNumbers));
		
		HandType value = HandType.NONE;
		int suit = -1;
		
		// Checks run from weakest to strongest, so a later match overwrites an earlier one; cases
		// maps an occurrence count to the number of faces with it, e.g. faces 9,9,5,5,3 give {2:2,
		// 1:1} and so TWO_PAIR.
		if (cases.containsKey(2) && cases.get(2) == 1) value = HandType.PAIR;
		if (cases.containsKey(2) && cases.get(2) > 1) value = HandType.TWO_PAIR;
		if (cases.containsKey(3) && cases.get(3) > 0) value = HandType.THREE_KIND;
		if (cases.containsKey(4) && cases.get(4) > 0) value = HandType.FOUR_KIND;
		if ((cases.containsKey(3) && cases.get(3) > 0 && cases.containsKey(2) && cases.get(2) > 0) 
				|| (cases.containsKey(3) && cases.get(3) > 1)) value = HandType.FULL_HOUSE;
		
		//判断是否同花
		Map<Integer, Integer> flushNumber = PokerHelper.<Integer> arrayCountValues(cardSuits);
		// A suit holding five or more cards marks a flush; if two suits qualify, the later check
		// wins.
		if (PokerHelper.keyValue(flushNumber, 3) > 4) suit = 3;
		if (PokerHelper.keyValue(flushNumber, 4) > 4) suit = 4;
		if (PokerHelper.keyValue(flushNumber, 2) > 4) suit = 2;
		if (PokerHelper.keyValue(flushNumber, 1) > 4) suit = 1;
		
		
		if (suit !=-1) {
			// A flush replaces the count types except FOUR_KIND and FULL_HOUSE, which keep their
			// value.
			if((value != HandType.FOUR_KIND) && (value != HandType.FULL_HOUSE)) {
				value = HandType.FLUSH;
			}
			
			List<Integer> flush = PokerHelper.newArrayList();
			for (int idx = 0; idx < cardSuits.size(); idx ++) {
				if (cardSuits.get(idx) == suit) {
					flush.add(cardNumbers.get(idx));
				}
			}
			java.util.Collections.sort(flush);

			int lastFace = -1;
			int lastCount = 0;
			
			int size = flush.size();
			int idx = 0;
			// Wheel start: with both 2 and the ace present the run begins at one, so 2,3,4,5 plus
			// the ace reach the four links a straight needs.
			if (flush.get(size - 1) == 14 && flush.get(0) == 2) {
				lastFace = 5;
				lastCount = 1;
			}
			
			//顺子算法
			for (idx = 0; idx < size - 1; idx++) {
				// lastCount counts consecutive links, so five faces in a row give four; the loop
				// breaks once such a run ends, leaving idx where it stopped.
				if (flush.get(idx) == flush.get(idx + 1) - 1) {
					lastCount++;
					lastFace = flush.get(idx);
					continue;
				}
				
				if (lastCount > 3) break;
				
				lastCount = 0;
			}
			
			// A run never broken ends with idx at the last index; if that face is the ace the run
			// reaches 14, e.g. hearts 10,J,Q,K,A.
			if (lastCount > 3 && idx + 1 == size && flush.get(idx) == 14) {
				value = HandType.ROYAL_STRAIGHT_FLUSH;
			}

			if (lastCount > 3 && value != HandType.ROYAL_STRAIGHT_FLUSH) {
				value = HandType.STRAIGHT_FLUSH;
			}
		}
		
		// Without a flush, duplicate faces are skipped without resetting the run, so 5,6,6,7,8,9
		// still count five links; any run of four links sets STRAIGHT over the earlier value.
		if (suit == -1) {
			int lastFace = -1;
			int lastCount = 0;
			
			int size = cards.size();
			int idx = 0;
			if (cards.get(size - 1) == 14 && cards.get(0) == 2) {
				lastFace = 5;
				lastCount = 1;
			}
			
			//顺子算法
			for (idx = 0; idx < size - 1; idx++) {
				if (cards.get(idx) == cards.get(idx + 1) - 1) {
					lastCount++;
					if (lastCount > 3) {
						value = HandType.STRAIGHT;
						lastFace = cards.get(idx);
					}
				} else {
					if (cards.get(idx) == cards.get(idx + 1)) {
						continue;
					}
					lastCount = 0;
				}
			}
		}
		
		type = value;
	}
	
	private double cal(){
		List<Integer> cardNumbers = new ArrayList<Integer>();
		List<Integer> cards = new ArrayList<Integer>();
		List<Integer> cardSuits = new ArrayList<Integer>();
		
		for (PokerCard card : hand) {
			cardNumbers.add(card.getCard());
			cards.add(card.getCard());
			cardSuits.add(card.getSuit());
		}
		
		java.util.Collections.sort(cards);
		// Face counts, skipping entries identical to the NULL card's face.
		Map<Integer,Integer> counts = PokerHelper.arrayCountValues(cardNumbers, PokerCard.NULL.getCard());
		
		List<Integer> pairs = new ArrayList<Integer>();
		List<Integer> three = new ArrayList<Integer>();	
		int left[]=new int[5];
		Arrays.fill(left, 0);
		int last  = 0;
		int four = -1;
		//计算出4,3,2的个数
		for(int i=0;i<15;i++){
			// Faces scan upward, so last ends as the highest pair face and four as the highest
			// quad face.
			if(PokerHelper.keyValue(counts,i)==2){
				pairs.add(i);
				last=i;
			}
			else if(PokerHelper.keyValue(counts,i)==3){
				three.add(i);
			}
			else if(PokerHelper.keyValue(counts,i)==4){
				 four = i;
			}
		}
		
		int index=0;
		//计算5张剩余的牌
		for (int i=cards.size()-1;i<cards.size() && i>=0 && index <5;i--){
			if(pairs.contains(cards.get(i))==false && three.contains(cards.get(i))==false && four != cards.get(i)){
				left[index]=cards.get(i);
				index++;
			}
		}
		
		// Kickers: high is the top singleton, and twoKickers and threeKickers add the next
		// singletons at lower weights through Arith.div.
		double high = left[0];
		double twoKickers = high+Arith.div(left[1], 10);
		double threeKickers = twoKickers+Arith.div(left[2], 100);
		double score = 0;
		
		if(type==HandType.PAIR || type==HandType.TWO_PAIR || type==HandType.FULL_HOUSE){
			if(type==HandType.PAIR){
				// Base 15 keeps the pair face above any kicker sum: a pair of 9s scores 135 plus
				// kickers.
				score=last*15+threeKickers;
				priorFiveCards(new Integer[]{last,left[0],left[1],left[2]});
			}
			if(type==HandType.TWO_PAIR){
				Collections.sort(pairs);
				int first=0;
				int second=0;
				double kicker = high;
				// With three pairs the top two count, and the lowest pair's face becomes the
				// kicker if it beats the top singleton.
				if(pairs.size()==3){
					first=pairs.get(2);
					second=pairs.get(1);
					if(pairs.get(0)>high){
						left[0]=pairs.get(0);
						kicker=left[0];
					}
				}else{
					first=pairs.get(1);
					second=pairs.get(0);
				}
				// Positional base 15 (225=15*15): K,K,7,7 with a 10 kicker gives 2925+105+10=3040.
				score= first*225+second*15+kicker;
				priorFiveCards(new Integer[]{first,second,left[0]});
			}
			if(type==HandType.FULL_HOUSE){
				Collections.sort(pairs);
				Collections.sort(three);
				int pairSize = pairs.size();
				int threeSize = three.size();
				int first=0;
				int second=0;
				// first is the pair face and second the trips face; with two trips the higher is
				// used as trips and the lower stands as the pair when it beats the best pair.
				if(pairSize==1){
					first=pairs.get(0);
				}else if(pairSize>1){
					first=pairs.get(1);
				}
				
				if(threeSize==1){
					second=three.get(0);
				}else{
					second=three.get(1);
					if(three.get(0)>first){
						first=three.get(0);
					}
				}
				// Trips dominate because 1300000 exceeds any pair term of at most 14*100000: 8s
				// full of 3s give 10400000+300000=10700000.
				score= second*1300000+first*100000;
				priorFiveCards(new Integer[]{second, first});
			}
		}
		else if (type == HandType.STRAIGHT)	{
			int size = cards.size();
			int last_face = -1;
			int last_count = 0;
			int idx = 0;
			Set<Integer> maxCards = new HashSet<Integer>();
			
			// Same wheel start as in calculateType; the local maxCards set gathers the faces of
			// the current run and is cleared when the run breaks.
			if (cards.get(size - 1) == 14 && cards.get(0) == 2) {
				last_face = 5;
				last_count = 1;
				maxCards.add(14);
				maxCards.add(2);
			}		
			
			for (idx = 0; idx < size - 1; idx++) {
				if (cards.get(idx) == cards.get(idx + 1) - 1) 	{
					maxCards.add(cards.get(idx));
					maxCards.add(cards.get(idx) + 1);
					last_count++;
					// Each link past four moves last_face up, so the score ends as the top of the
					// last run times 10000, e.g. a 6-high straight scores 60000.
					if (last_count > 3) {
						last_face = cards.get(idx) + 1;
						score = last_face * 10000;
						priorFiveCards(maxCards.toArray(new Integer[maxCards.size()]));
					}
				}
				else{
					if(cards.get(idx)==cards.get(idx+1)) continue;
					last_count = 0;
					maxCards.clear();
				}
			}
		}else if(type==HandType.THREE_KIND){
			for (int face=2;face<15;face++) {
				if (PokerHelper.keyValue(counts, face) == 3) {
						// 3375 is 15 cubed, so the trips face outweighs the two kickers: 7s with K
						// and 9 give 23625 plus kicker terms.
						score= face*3375+twoKickers;
						priorFiveCards(new Integer[]{face,left[0],left[1]});
				}
			}
		}else if(type==HandType.FOUR_KIND){
			for (int face=2;face<15;face++) {
				if (PokerHelper.keyValue(counts, face) == 4) {
					// The fifth card is the top singleton, or a trips face when no singleton is
					// left, or the lowest pair face when it beats the singleton.
					if(left[0]==0 && three.size()>0){
						left[0]=three.get(0);
						score= face*10000*1000+left[0];
						}
					
					else if(pairs.size()>0 && pairs.get(0)>left[0]){
						left[0]=pairs.get(0);
						score= face*10000*1000+left[0];
						}
					else{
						score= face*10000*1000+left[0];
					}
					priorFiveCards(new Integer[]{face,left[0]});
				}
			}
		}else if(type==HandType.NONE){
			// No hand: five singletons at falling decimal weights, so the top card decides first.
			score = left[0]+Arith.div(left[1], 10)+Arith.div(left[2], 100)+Arith.div(left[3], 1000)+Arith.div(left[4], 10000);
			priorFiveCards(new Integer[]{left[0],left[1],left[2],left[3],left[4]});
		}
		if(type==HandType.FLUSH || type==HandType.ROYAL_STRAIGHT_FLUSH || type==HandType.STRAIGHT_FLUSH){
			
			//可以组成顺子的同花牌
			int suit = -1;
			Map<Integer, Integer> flushNumber = PokerHelper.<Integer> arrayCountValues(cardSuits);
			if (PokerHelper.keyValue(flushNumber, 3) > 4) suit = 3;
			if (PokerHelper.keyValue(flushNumber, 4) > 4) suit = 4;
			if (PokerHelper.keyValue(flushNumber, 2) > 4) suit = 2;
			if (PokerHelper.keyValue(flushNumber, 1) > 4) suit = 1;
			
			List<Integer> flush = new ArrayList<Integer>();
			int idx = 0;
			for (idx = 0; idx < cardSuits.size(); idx ++) {
				if (cardSuits.get(idx) == suit) {
					flush.add(cardNumbers.get(idx));
				}
			}
			java.util.Collections.sort(flush);
			// Five highest flush faces at weights 1000, 100, 10, 1 and 0.1 above 250000: A,Q,9,7,4
			// give 265297.4.
			score = 250000+flush.get(flush.size()-1)*1000+flush.get(flush.size()-2)*100+flush.get(flush.size()-3)*10+flush.get(flush.size()-4)+flush.get(flush.size()-5)/10.0;
			priorFiveCards(new Integer[]{flush.get(flush.size()-1),flush.get(flush.size()-2),flush.get(flush.size()-3),flush.get(flush.size()-4),flush.get(flush.size()-5)},suit);
			
			int lastFace = -1;
			int lastCount = 0;
			int size = flush.size();
			int i = 0;
			if (flush.get(size - 1) == 14 && flush.get(0) == 2) {
				lastFace = 5;
				lastCount = 1;
			}
			
			//顺子算法
			for (i = 0; i < size - 1; i++) {
				if (flush.get(i) == flush.get(i + 1) - 1) {
					lastCount++;
					lastFace = flush.get(i) + 1;
					continue;
				}
				
				if (lastCount > 3) break;
				
				lastCount = 0;
			}
			if(lastCount>3){
				// A straight flush replaces the flush score with its top face times 100000000;
				// lastFace is set on every link, so it is the run's high card, 5 for the wheel.
				score = 100000000*lastFace;
				// prevCard wraps 2 down to the ace, so the wheel lists 5,4,3,2,14.
				priorFiveCards(new Integer[]{lastFace,prevCard(lastFace),prevCard(lastFace-1),prevCard(lastFace-2),prevCard(lastFace-3)},suit);
			}
			if (lastCount > 3 && lastFace==14) {
				score =Arith.mul(lastFace, 1000000000);
			}
			
		}
		return score;
	}
	
	/**
	 * One face down; results below 2 wrap by 13, so prevCard(2) gives 14.
	 */
	private Integer prevCard(Integer card){
		Integer value = card-1;
		return value < 2? value + 13 : value; 
	}
	// <editor-fold defaultstate="collapsed" desc="prior five cards">
	private void priorFiveCards(Integer[] maxCards){
		priorFiveCards(maxCards,null);
	}
	
	/**
	 * Rebuilds priorCards from the hand cards whose faces are listed and, when suit is given,
	 * whose suit matches, then trims by type and fills maxCards.
	 */
	private void priorFiveCards(Integer[] maxCards,Integer suit){
		priorCards.clear();
		
		int length=maxCards.length;
		// The unsorted copy keeps the caller's priority order for filling maxCards at the end.
		Integer [] maxCardsCopy = new Integer[length];
		System.arraycopy(maxCards, 0, maxCardsCopy, 0, maxCards.length);
		// Only a straight's face set exceeds five here; sorted, it keeps the five highest, or when
		// 2 and the ace are both present drops the top face and keeps the five below it.
		if(maxCards.length > 5){
			java.util.Arrays.sort(maxCards);
			if(maxCards[0] == 2 && maxCards[maxCards.length - 1] == 14){
				maxCards = (Integer[]) PokerHelper.subarray(maxCards,maxCards.length -6, maxCards.length-1);
			}
			else {
				maxCards = (Integer[]) PokerHelper.subarray(maxCards,maxCards.length-5, maxCards.length);
			}
		}
		for(PokerCard card: hand){
			if(PokerHelper.contains(maxCards, card.getCard())){
				if(suit == null || card.getSuit() == suit){
					priorCards.add(card);
				} 
			}
		}
		
		// More than five cards means repeated faces; the removals below rely on the sort placing
		// equal faces together.
		if (priorCards.size()>5) {
			Collections.sort(priorCards);
			int maxSize = priorCards.size();
			
			List<PokerCard> non5 = new ArrayList<PokerCard>();
			if (type == HandType.STRAIGHT) {//顺子中去掉点数重复的牌
				for (int i = 0; i < maxSize -1; i++) {
					if (priorCards.get(i).getCard() == priorCards.get(i + 1).getCard()) {
						non5.add(priorCards.get(i + 1));
					}
				}
			} else if (type == HandType.FULL_HOUSE) {//一对和三张各两张，只取较大的一对
				non5.add(priorCards.get(0));
			} else if (type == HandType.FOUR_KIND) {//四炸下边的一张或者两张,不能拆三张
				int count = 0;
				// count ends as the length of the trailing run of equal faces minus one, so 3
				// means the last four share a face and the spares are dropped from the front,
				// otherwise from the back.
				for (int i = 0; i < maxSize -1; i++) {
					if (priorCards.get(i).getCard() == priorCards.get(i + 1).getCard()) {
						count ++;
					} else {
						count = 0;
					}
				}
				
				if (count == 3) {
					if (priorCards.size() == 6) {
						non5.add(priorCards.get(0));
					} else {
						non5.add(priorCards.get(0));
						non5.add(priorCards.get(1));
					}
				} else {
					if (priorCards.size() == 6) {
						non5.add(priorCards.get(maxSize - 1));
					} else {
						non5.add(priorCards.get(maxSize - 2));
						non5.add(priorCards.get(maxSize - 1));
					}
				}
			} else if (type == HandType.TWO_PAIR) {//去掉小的一对
				non5.add(priorCards.get(0));
			}
			
			priorCards.removeAll(non5);
		} 
		
		// Types not listed, such as STRAIGHT_FLUSH, keep 5.
		int resultSize = 5;
		switch (type) {
		case ROYAL_STRAIGHT_FLUSH:
		case STRAIGHT:
		case FLUSH:
		case FULL_HOUSE:
			resultSize = 5;
			break;
		case PAIR:
			resultSize = 2;
			break;
		case TWO_PAIR:
		case FOUR_KIND:
			resultSize = 4;
			break;
		case THREE_KIND:
			resultSize = 3;
			break;
		case NONE:
			resultSize = 1;
			break;
		}
		
		
		this.maxCards = new ArrayList<PokerCard>();
		int index =0;
		// Fills face by face in the order passed in, each card once, stopping at resultSize: a
		// pair call with {9,K,8,6} yields the two 9s.
		for (int face: maxCardsCopy) {
			for (PokerCard c : priorCards) {
				if (face == c.getCard() && !this.maxCards.contains(c)) {
					this.maxCards.add(c);
					index++;
					
					if (index == resultSize) return;
				}
			}
		}
	}

	public List<PokerCard> getMaxCards() {
		return maxCards;
	}
	// </editor-fold>
	
	public List<PokerCard> getPriorCards() {
		return priorCards;
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Hand other) {
		// Orders by score alone, so hands with equal scores compare as 0 even when their cards
		// differ.
		return score < other.score ? -1 : (score == other.score) ? 0 : 1;
	}
	
	@Override
	public String toString(){
		return String.format("%s:%s %s",type,priorCards,score);
	}
	
	/**
	 * Declared weakest to strongest, matching the score bands, though compareTo uses only the
	 * score.
	 */
	public enum HandType {
		NONE,
		PAIR,
		TWO_PAIR,
		THREE_KIND,
		STRAIGHT,
		FLUSH,
		FULL_HOUSE,
		FOUR_KIND,
		STRAIGHT_FLUSH,
		ROYAL_STRAIGHT_FLUSH,
	}
	
}
