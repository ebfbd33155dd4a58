/*
 * Turns a list of PokerCard objects into a HandType, a numeric score and the cards that make up
 * the scored combination. Callers add cards with setHandCards and then call compute. compute sets
 * the type first, and the scoring step then branches on that stored type. Both steps turn the
 * cards into parallel rank and suit lists and lean on PokerHelper's counting maps. Scoring then
 * calls priorFiveCards, which rebuilds priorCards and maxCards. Hands are ordered by score alone
 * through compareTo.
 */
package com.syderio.data;

import com.syderio.common.PokerCard;
import com.syderio.utils.Arith;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Hand implements Comparable<Hand>, Serializable {

    /**
     * Listed from weakest to strongest; calculateScore gives each type its own score formula.
     */
    public enum HandType {
        NONE, PAIR, TWO_PAIR, THREE_KIND, STRAIGHT, FLUSH, FULL_HOUSE, FOUR_KIND, STRAIGHT_FLUSH, ROYAL_STRAIGHT_FLUSH
    }

    /**
     * Set by calculateType or setType; calculateScore and priorFiveCards both branch on it.
     */
    private HandType type;
    /**
     * Cards to evaluate; setHandCards appends to this list rather than replacing it.
     */
    private List<PokerCard> handCards = new ArrayList<PokerCard>();
    /**
     * Hand cards forming the scored combination, cleared and refilled by each priorFiveCards call.
     */
    private List<PokerCard> priorCards = new ArrayList<PokerCard>();
    /**
     * Result of calculateScore; compareTo orders hands by this value only.
     */
    private double score;
    /**
     * Cards from priorCards in order of importance, cut to the count the type needs; null until
     * priorFiveCards has run.
     */
    private List<PokerCard> maxCards;

    public HandType getType() {
        return type;
    }

    public void setType(HandType type) {
        this.type = type;
    }

    public List<PokerCard> getHandCards() {
        return handCards;
    }

    /**
     * Appends, so a second call or a call after compute mixes old and new cards; evaluating a
     * different set needs a new Hand.
     */
    public void setHandCards(List<PokerCard> cards) {
        this.handCards.addAll(cards);
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Order matters: calculateScore reads the type that calculateType stores.
     */
    public void compute() {
        calculateType();
        score = calculateScore();

    }

    /**
     * Decides the type in three passes. Multiples come first, where each later test overrides an
     * earlier match. Flushes and straight flushes come next. Plain straights are checked only when
     * no suit reaches five cards.
     */
    private void calculateType() {
        HandType hand_type = HandType.NONE;
        List<Integer> cards = PokerHelper.newArrayList();
        List<Integer> sorted_cards = PokerHelper.newArrayList();
        List<Integer> suits = PokerHelper.newArrayList();

        for (PokerCard card : handCards) {
            cards.add(card.getCard());
            sorted_cards.add(card.getCard());
            suits.add(card.getSuit());
        }
        Collections.sort(sorted_cards);
        // how many ranks occur once, twice, three or four times
        Map<Integer, Integer> card_counts = PokerHelper.arrayCountValues(cards);
        // Maps a multiplicity to how many ranks have it; ranks 9,9,4,4,4,2,13 give {1:2, 2:1,
        // 3:1}, which ends as a full house.
        Map<Object, Integer> count_map = PokerHelper.arrayCountValues(card_counts);

        // pair
        if (count_map.containsKey(2) && count_map.get(2) == 1) {
            hand_type = HandType.PAIR;
        }
        // two pair
        if (count_map.containsKey(2) && count_map.get(2) > 1) {
            hand_type = HandType.TWO_PAIR;
        }
        // three kind
        if (count_map.containsKey(3) && count_map.get(3) > 0) {
            hand_type = HandType.THREE_KIND;
        }
        // four kind
        if (count_map.containsKey(4) && count_map.get(4) > 0) {
            hand_type = HandType.FOUR_KIND;
        }
        // full house
        if ((count_map.containsKey(3) && count_map.get(3) > 0
                && count_map.containsKey(2) && count_map.get(2) > 0)
                || (count_map.containsKey(3) && count_map.get(3) > 1)) {
            // Reached with trips plus any pair or with two sets of trips; as the last multiple
            // test it replaces any type set above.
            hand_type = HandType.FULL_HOUSE;
        }


        // Suit holding five or more cards, or -1; only suits 1 to 4 are checked.
        int flush = -1;
        Map<Integer, Integer> suit_map = PokerHelper.arrayCountValues(suits);
        if (PokerHelper.keyValue(suit_map, 3) > 4) {
            flush = 3;
        }
        if (PokerHelper.keyValue(suit_map, 4) > 4) {
            flush = 4;
        }
        if (PokerHelper.keyValue(suit_map, 2) > 4) {
            flush = 2;
        }
        if (PokerHelper.keyValue(suit_map, 1) > 4) {
            flush = 1;
        }
        // check for straight flushes
        if (flush != -1) {
            // A plain flush does not replace four of a kind or a full house, but a straight flush
            // found below does.
            if (hand_type != HandType.FOUR_KIND && hand_type != HandType.FULL_HOUSE) {
                hand_type = HandType.FLUSH;
            }
            List<Integer> flush_suit = PokerHelper.newArrayList();
            // create array of cards belonging to the suit
            for (int i = 0; i < suits.size(); i++) {
                if (suits.get(i) == flush) {
                    flush_suit.add(cards.get(i));
                }
            }
            Collections.sort(flush_suit);
            int size = flush_suit.size();
            int max_straight = 0;
            // An ace together with a 2 counts as one step below the 2, so 2,3,4,5,14 still reaches
            // four steps.
            if (flush_suit.get(size - 1) == 14 && flush_suit.get(0) == 2) {
                max_straight = 1;
            }
            int i = 0;
            // max_straight counts consecutive steps, so four steps mean five cards in a row; the
            // loop breaks once a finished run already has four, leaving i where it broke.
            for (; i < size - 1; i++) {
                if (flush_suit.get(i) == (flush_suit.get(i + 1) - 1)) {
                    max_straight += 1;
                } else {
                    if (max_straight > 3) {
                        break;
                    }
                    max_straight = 0;
                }
            }
            // straight running up to the ace at the end of the suit
            if (max_straight > 3 && i + 1 == size) {
                // Royal only when the run reached the last flush card without a break and that
                // card is an ace: 10,11,12,13,14 gives four steps, i ends at 4 and
                // flush_suit.get(4) is 14.
                if (flush_suit.get(i) == 14) {
                    hand_type = HandType.ROYAL_STRAIGHT_FLUSH;
                }
            }
            if (max_straight > 3 && hand_type != HandType.ROYAL_STRAIGHT_FLUSH) {
                hand_type = HandType.STRAIGHT_FLUSH;
            }
        }

        // still not finished?
        if (flush == -1) {
            // straights
            int size = sorted_cards.size();
            int max_straight = 0;
            if (sorted_cards.get(size - 1) == 14 && sorted_cards.get(0) == 2) {
                max_straight = 1;
            }
            // Equal neighbouring ranks neither extend nor reset the run, so 5,6,6,7,8,9 still
            // counts four steps; a straight found here overwrites any pair or trips type set
            // above.
            for (int i = 0; i < size - 1; i++) {
                if (sorted_cards.get(i) == (sorted_cards.get(i + 1) - 1)) {
                    max_straight += 1;
                    if (max_straight > 3) {
                        hand_type = HandType.STRAIGHT;
                    }
                } else {
                    if (sorted_cards.get(i) != sorted_cards.get(i + 1)) {
                        max_straight = 0;
                    }
                }
            }
        }
        this.type = hand_type;
    }


    /**
     * Each type has its own formula, and each branch also fills priorCards and maxCards through
     * priorFiveCards.
     */
    private double calculateScore() {
        double score = 0;
        List<Integer> cards = new ArrayList<Integer>();
        List<Integer> sorted_cards = new ArrayList<Integer>();
        List<Integer> suits = new ArrayList<Integer>();
        for (PokerCard card : handCards) {
            cards.add(card.getCard());
            sorted_cards.add(card.getCard());
            suits.add(card.getSuit());
        }
        Collections.sort(sorted_cards);


        // Counts per rank, skipping entries that are the same object as the rank of
        // PokerCard.NULL.
        Map<Integer, Integer> count_map = PokerHelper.arrayCountValues(cards, PokerCard.NULL.getCard());
        List<Integer> pairs = new ArrayList<Integer>();
        List<Integer> three_kind = new ArrayList<Integer>();
        // Up to five kickers from high to low, taken from ranks held only once; unused slots stay
        // 0.
        int[] kickers = {0, 0, 0, 0, 0};
        Arrays.fill(kickers, 0);
        int high_pair = 0;
        int four_kind = -1;
        int kicker = 0;
        // Ranks are scanned upward, so pairs ends ascending, high_pair holds the highest pair and
        // four_kind the highest rank seen four times.
        for (int c = 0; c < 15; c++) {
            if (PokerHelper.keyValue(count_map, c) == 2) {
                pairs.add(c);
                high_pair = c;
            } else if (PokerHelper.keyValue(count_map, c) == 3) {
                three_kind.add(c);
            } else if (PokerHelper.keyValue(count_map, c) == 4) {
                four_kind = c;
            }
        }

        // Kickers are read downward from the top of the sorted hand, skipping ranks used in pairs,
        // trips or quads.
        int pos = sorted_cards.size() - 1;
        int slot = 0;
        // Example: ranks 2,5,5,9,11,13,14 with a pair of fives give kickers 14,13,11,9,2.
        while ((pos < sorted_cards.size()) && (pos >= 0) && (slot < 5)) {
            // if the kicker is not a pair_card and not trips
            if (!pairs.contains(sorted_cards.get(pos)) && !three_kind.contains(sorted_cards.get(pos)) && four_kind != sorted_cards.get(pos)) {
                kickers[slot] = sorted_cards.get(pos);
                slot += 1;
            }
            pos -= 1;
        }

        // Kickers are combined with weights falling tenfold per position through Arith.div;
        // kickerd01 sums the first two, kickerd012 three, and so on.
        double kickerd0 = kickers[0];
        double kickerd1 = Arith.div(kickers[1], 10.0);
        double kickerd2 = Arith.div(kickers[2], 100.0);
        double kickerd3 = Arith.div(kickers[3], 1000.0);
        double kickerd4 = Arith.div(kickers[4], 10000.0);
        double kickerd01 = kickerd0 + kickerd1;
        double kickerd012 = kickerd01 + kickerd2;
        double kickerd0123 = kickerd012 + kickerd3;
        double kickerd01234 = kickerd0123 + kickerd4;

        if (type == HandType.PAIR || type == HandType.TWO_PAIR ||
                type == HandType.FULL_HOUSE) {
            if (type == HandType.PAIR) {
                // Example: a pair of nines scores 9*15 = 135 plus the weighted top three kickers.
                score = high_pair * 15 + kickerd012;
                priorFiveCards(high_pair, kickers[0], kickers[1], kickers[2]);
            }

            if (type == HandType.TWO_PAIR) {
                int lower_hp = 0;
                int higher_hp = 0;
                Collections.sort(pairs);
                // With three pairs only the top two count, and the lowest pair replaces the first
                // kicker when it ranks higher.
                if (pairs.size() == 3) {
                    higher_hp = pairs.get(2);
                    lower_hp = pairs.get(1);
                    if (pairs.get(0) > kickerd0) {
                        kickerd0 = kickers[0] = pairs.get(0);
                    }
                } else {
                    higher_hp = pairs.get(1);
                    lower_hp = pairs.get(0);
                }
                // Example: kings and nines with a five kicker score 13*225 + 9*15 + 5 = 3065.
                score = (higher_hp * 15 * 15) + (lower_hp * 15) + kickerd0;
                this.priorFiveCards(higher_hp, lower_hp, kickers[0]);
            }
            if (type == HandType.FULL_HOUSE) {
                int prior = 0;
                int front = 0;
                int lower_three = 0;
                Collections.sort(pairs);
                Collections.sort(three_kind);
                int pair_size = pairs.size();
                int three_kind_size = three_kind.size();
                // Index 1 of the sorted pairs is used when there are two or more, which is the
                // higher pair when there are exactly two.
                if (pair_size == 1) {
                    prior = pairs.get(0);
                } else if (pair_size > 1) {
                    prior = pairs.get(1);
                }
                // front is the highest set of trips and lower_three the next set, or 0 when there
                // is only one.
                if (three_kind_size == 1) {
                    front = three_kind.get(0);
                    lower_three = 0;
                } else {
                    front = three_kind.get(1);
                    lower_three = three_kind.get(0);
                }
                // a second set of trips can serve as the pair
                if (lower_three > prior) {
                    prior = lower_three;
                }
                // Example: tens full of fours give 1300000*10 + 100000*4 = 13400000.
                score = 1300000 * front + 100000 * prior;
                priorFiveCards(front, prior);
            }
        }
        if (type == HandType.THREE_KIND) {
            // Two sets of trips would have made a full house, so one rank matches here. Example:
            // sevens score 7*3375 = 23625 plus the two weighted kickers.
            for (int n = 2; n < 15; n++) {
                if (PokerHelper.keyValue(count_map, n) == 3) {
                    score = n * 15 * 15 * 15 + kickerd01;
                    priorFiveCards(n, kickers[0], kickers[1]);
                }
            }
        }
        if (type == HandType.FOUR_KIND) {
            for (int n = 2; n < 15; n++) {
                if (PokerHelper.keyValue(count_map, n) == 4) {
                    kicker = kickers[0];
                    // With no single card left the kicker comes from a set of trips; otherwise a
                    // pair that outranks the first kicker takes its place.
                    if (kickers[0] == 0 && three_kind.size() > 0) {
                        kicker = kickers[0] = three_kind.get(0);
                    } else {
                        if (pairs.size() > 0 && pairs.get(0) > kickerd0) {
                            kickers[0] = pairs.get(0);
                            kicker = kickers[0];
                        }
                    }
                    // Example: four sevens with a queen kicker score 7*10000000 + 12 = 70000012.
                    score = n * 10000 * 1000 + kicker;
                    priorFiveCards(n, kickers[0]);
                }
            }
        }
        // No combination: the five kickers are simply the five highest ranks.
        if (type == HandType.NONE) {
            priorFiveCards(kickers[0], kickers[1], kickers[2], kickers[3], kickers[4]);
            score = kickerd01234;
        }

        if (type == HandType.FLUSH || type == HandType.ROYAL_STRAIGHT_FLUSH || type == HandType.STRAIGHT_FLUSH) {
            // The flush suit is found again the same way calculateType found it, because only the
            // type was stored.
            Map<Integer, Integer> suit_map = PokerHelper.arrayCountValues(suits);
            int flush = -1;
            if (PokerHelper.keyValue(suit_map, 3) > 4) {
                flush = 3;
            }
            if (PokerHelper.keyValue(suit_map, 4) > 4) {
                flush = 4;
            }
            if (PokerHelper.keyValue(suit_map, 2) > 4) {
                flush = 2;
            }
            if (PokerHelper.keyValue(suit_map, 1) > 4) {
                flush = 1;
            }
            int size = 0;
            List<Integer> flush_suit = new ArrayList<Integer>();
            // create array of cards belonging to the suit
            for (int i = 0; i < suits.size(); i++) {
                if (suits.get(i) == flush) {
                    flush_suit.add(cards.get(i));
                }
            }
            Collections.sort(flush_suit);
            size = flush_suit.size() - 1;
            // size is the last index, and the top five flush ranks are weighted 1000, 100, 10, 1
            // and 0.1 over a 250000 base. Example: 14,12,9,6,3 give 14000+250000+1200+90+6+0.3 =
            // 265296.3.
            score = flush_suit.get(size) * 1000 + 250000 + flush_suit.get(size - 1) * 100 +
                    flush_suit.get(size - 2) * 10 + flush_suit.get(size - 3) + (double) flush_suit.get(size - 4) / 10;
            this.priorFiveCards(new Integer[]{flush_suit.get(size), flush_suit.get(size - 1), flush_suit.get(size - 2),
                    flush_suit.get(size - 3), flush_suit.get(size - 4)}, flush);


            int max_straight = 0;
            if (flush_suit.get(size) == 14 && flush_suit.get(0) == 2) {
                max_straight = 1;
            }
            int stop = 0;
            // Same step counting as calculateType, but stop tracks the rank just above the last
            // counted step, which is the top of the run.
            for (int i = 0; i < size; i++) {
                if (flush_suit.get(i) == (flush_suit.get(i + 1) - 1)) {
                    max_straight += 1;
                    stop = flush_suit.get(i) + 1;
                } else {
                    if (max_straight > 3) {
                        break;
                    }
                    max_straight = 0;
                }
            }
            // A straight flush scores by its top rank: 5 to 9 gives 9*100000000 = 900000000. The
            // four ranks below come from prevCard, so a five-high run ends with the ace.
            if (max_straight > 3) {
                score = stop * 100000000;
                this.priorFiveCards(new Integer[]{stop, prevCard(stop), prevCard(stop - 1), prevCard(stop - 2),
                        prevCard(stop - 3)}, flush);
            }
            // Puts the ace-high run above every other straight flush, whose highest stop is 13.
            if (max_straight > 3 && stop == 14) {
                score = Arith.mul(stop, 1E09);
            }
        }
        if (type == HandType.STRAIGHT) {
            int size = sorted_cards.size();
            int max_straight = 0;
            int stop = 0;
            // Holds the ranks of the current run, seeded with ace and 2 for an ace-low start and
            // cleared when a gap breaks the run.
            Set<Integer> of_kind = new HashSet<Integer>();
            if (sorted_cards.get(size - 1) == 14 && sorted_cards.get(0) == 2) {
                max_straight = 1;
                of_kind.add(14);
                of_kind.add(2);
            }

            for (int i = 0; i < size - 1; i++) {
                if (sorted_cards.get(i) == (sorted_cards.get(i + 1) - 1)) {
                    of_kind.add(sorted_cards.get(i));
                    of_kind.add(sorted_cards.get(i) + 1);
                    max_straight += 1;
                    // Score and prior cards are rewritten each time the run has four or more
                    // steps, so the highest run wins. For 3 to 9, stop is 9, the score is 90000
                    // and of_kind holds seven ranks for priorFiveCards to trim.
                    if (max_straight > 3) {
                        stop = sorted_cards.get(i) + 1;
                        score = stop * 10000;
                        this.priorFiveCards(of_kind.toArray(new Integer[of_kind.size()]));
                    }
                } else {
                    if (sorted_cards.get(i) != sorted_cards.get(i + 1)) {
                        of_kind.clear();
                        max_straight = 0;
                    }
                }
            }
        }

        return score;
    }

    /**
     * Rank one below card, wrapping below 2 to the ace: prevCard(2) gives 14, prevCard(9) gives 8.
     */
    private Integer prevCard(Integer card) {
        return (card - 1) < 2 ? (card - 1) + 13 : (card - 1);
    }

    /**
     * Matches cards of any suit.
     */
    private void priorFiveCards(Integer... cards) {
        this.priorFiveCards(cards, null);
    }

    /**
     * cards lists ranks in order of importance; a non-null suit restricts matches to that suit.
     */
    private void priorFiveCards(Integer[] cards, Integer suit) {
        priorCards.clear();
        int num = -1;

        // Keeps the caller's order for building maxCards, since the sort below reorders cards.
        Integer[] old_cards = new Integer[cards.length];
        System.arraycopy(cards, 0, old_cards, 0, cards.length);

        // More than five ranks are cut to five. When both 2 and ace are present, the five just
        // below the ace are kept, so {2,3,4,5,6,14} gives 2 to 6. Otherwise the top five are kept.
        if (cards.length > 5) {
            Arrays.sort(cards);
            if ((cards[0] == 2) && (cards[cards.length - 1] == 14)) {
                cards = (Integer[]) PokerHelper.subarray(cards, cards.length - 6, cards.length - 1);
            } else {
                cards = (Integer[]) PokerHelper.subarray(cards, cards.length - 5, cards.length);
            }
        }
        // Every hand card of a listed rank is taken, so duplicate ranks can push priorCards above
        // five.
        for (PokerCard card : handCards) {
            if (PokerHelper.contains(cards, card.getCard())
                    && (suit == null || (card.getSuit() == suit))) {
                priorCards.add(card);
            }
        }
        // remove extra
        if (priorCards.size() > 5) {
            Collections.sort(priorCards);
            int size = priorCards.size();
            List<PokerCard> tempSet = new ArrayList<PokerCard>();
            // A straight keeps one card per rank by dropping the second of each equal neighbouring
            // pair.
            if (type == HandType.STRAIGHT) {
                for (int i = 0; i < size - 1; i++) {
                    if (priorCards.get(i).getCard() == priorCards.get(i + 1).getCard()) {
                        tempSet.add(priorCards.get(i + 1));
                    }
                }
            } else if (type == HandType.FULL_HOUSE) {
                //2 2 2, 2 2 3 3 3
                PokerCard orgPair = priorCards.get(0);
                tempSet.add(orgPair);
            } else if (type == HandType.FOUR_KIND) {
                // length of the run of equal cards at the top of the sorted list
                int cout = 0;
                // After the loop cout is one less than the length of the equal-rank run at the end
                // of the list. So 3 means the four of a kind sits on top and the lowest extras are
                // dropped; otherwise the highest are.
                for (int i = 0; i < size - 1; i++) {
                    if (priorCards.get(i).getCard() == priorCards.get(i + 1).getCard()) {
                        cout += 1;
                    } else {
                        cout = 0;
                    }
                }
                if (cout == 3) {
                    // Six cards lose one extra card; larger lists lose two.
                    if (priorCards.size() == 6) {
                        PokerCard small = priorCards.get(0);
                        tempSet.add(small);
                    } else {
                        tempSet.add(priorCards.get(0));
                        tempSet.add(priorCards.get(1));
                    }
                } else {
                    if (priorCards.size() == 6) {
                        PokerCard big = priorCards.get(size - 1);
                        tempSet.add(big);
                    } else {
                        tempSet.add(priorCards.get(size - 2));
                        tempSet.add(priorCards.get(size - 1));
                    }
                }
            } else if (type == HandType.TWO_PAIR) {
                //2 2 3 3 4 4
                tempSet.add(priorCards.get(0));

            }
            // Drops every element equal, by PokerCard's equals, to one in tempSet.
            priorCards.removeAll(tempSet);
        }
        // num is how many cards maxCards keeps: 1 for no combination, 2 for a pair, 5 for
        // straights, flushes and full houses.
        switch (type) {
            case NONE:
                num = 1;
                break;
            case PAIR:
                num = 2;
                break;
            case THREE_KIND:
                num = 3;
                break;
            case TWO_PAIR:
            case FOUR_KIND:
                num = 4;
                break;
            default:
                num = 5;
                break;
        }

        maxCards = new ArrayList<PokerCard>();
        int count = 0;
        // Walks ranks in the caller's order, adding each matching card not yet taken until num is
        // reached; if fewer match, maxCards ends shorter.
        for (int i = 0; i < old_cards.length; i++) {
            int oldCard = old_cards[i];
            for (PokerCard card : priorCards) {
                if (oldCard == card.getCard()) {
                    if (!maxCards.contains(card)) {
                        maxCards.add(card);
                        ++count;
                        if (count == num) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public List<PokerCard> getMaxCards() {
        return maxCards;
    }

    public List<PokerCard> getPriorCards() {
        return priorCards;
    }

    @Override
    public int compareTo(Hand hand) {
        // Score ranges of the types do not overlap, so type decides first. Example: the top full
        // house, aces over kings, scores 19500000, below the lowest four of a kind at 20000000.
        return score < hand.score ? -1 : (score == hand.score ? 0 : 1);
    }

    @Override
    public String toString() {
        return String.format("%s:%s %s", type, priorCards, score);
    }
}
