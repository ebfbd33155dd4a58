/*
 * Sorts a list of poker cards into its strongest hand category and keeps the cards that make up
 * that hand. whatKind runs the is...Result checks from straight flush down to high card and
 * returns at the first match. The result is a Kind holding the category code and the matching
 * result object. The checks share a few helpers: sort orders cards by value with the highest
 * first, sortWithDelSameKind also drops repeated values, getSameNumPokerList groups equal values,
 * and getBigPokers picks kickers outside given values. Value 14 stands for the ace, the flush
 * check counts suits 1 to 4, and none of the helpers change the list passed in.
 */
package com.syderio.utils;

import com.syderio.common.PokerCard;

import java.util.ArrayList;

public class PokerResult {

    /**
     * Names the categories, with the royal flush listed on its own; whatKind reports its result
     * with the integer codes in Kind instead.
     */
    public enum HandType {
        NONE, PAIR, TWO_PAIR, THREE_KIND, STRAIGHT, FLUSH, FULL_HOUSE, FOUR_KIND, STRAIGHT_FLUSH, ROYAL_STRAIGHT_FLUSH
    }

    /**
     * The setters store the caller's list itself, not a copy, so later changes to that list show
     * through here.
     */
    private ArrayList<PokerCard> pcList1 = null;
    private ArrayList<PokerCard> pcList2 = null;
    private Kind kind1 = null;
    private Kind kind2 = null;


    public void setPoker1(ArrayList<PokerCard> pcList1) {
        this.pcList1 = pcList1;
    }

    public void setPoker2(ArrayList<PokerCard> pcList2) {
        this.pcList2 = pcList2;
    }

    /**
     * True as soon as any card has value 14, the ace; an empty list gives false.
     */
    private boolean findA(ArrayList<PokerCard> pcList) {
        for (PokerCard pc : pcList) {
            if (pc.getCard() == 14)
                return true;
        }
        return false;
    }

    private ArrayList<PokerCard> replaceAto1(ArrayList<PokerCard> pcList) {
        // Builds new PokerCard objects first, so turning 14 into 1 below changes only the copies
        // and leaves the caller's cards as they were.
        ArrayList<PokerCard> resultPcList = new ArrayList<PokerCard>();
        for (PokerCard pc : pcList) {
            resultPcList.add(new PokerCard(pc.getCard(), pc.getSuit()));
        }
        for (PokerCard pc : resultPcList) {
            if (pc.getCard() == 14) {
                pc.setCard(1);
            }
        }
        return resultPcList;
    }

    //按照从大到小排列(可能有相同的)
    private ArrayList<PokerCard> sort(ArrayList<PokerCard> pcList) {
        // Insertion sort into descending value order that keeps duplicates. Each card goes in
        // front of the first kept card whose value is less than or equal to its own, so among
        // equal values the later input card ends up first. For input 5a,9,5b the result is
        // 9,5b,5a. An empty input gives an empty list.
        ArrayList<PokerCard> resultPcList = new ArrayList<PokerCard>();
        for (PokerCard pc : pcList) {
            if (resultPcList.size() == 0) {
                resultPcList.add(pc);
                continue;
            }
            int i = 0;
            int size = resultPcList.size();
            for (PokerCard resultPc : resultPcList) {
                if (resultPc.getCard() <= pc.getCard()) {
                    // Inserting changes the list being iterated, so the break must come straight
                    // after; going on to the next iteration would throw
                    // ConcurrentModificationException.
                    resultPcList.add(i, pc);
                    break;
                } else {
                    i++;
                }
            }
            // An unchanged size means no kept card was less than or equal to this one, so it is
            // the smallest and goes last.
            if (size == resultPcList.size()) {
                resultPcList.add(pc);
            }
        }
        return resultPcList;
    }

    //按照从大到小排列，去掉相同
    private ArrayList<PokerCard> sortWithDelSameKind(ArrayList<PokerCard> pcList) {
        // Same insertion into descending order, but a card whose value is already kept is dropped,
        // so the first card of each value in input order survives. Because the kept list is
        // descending, an equal value is always met before any smaller one. For input 9a,5,9b,7 the
        // result is 9a,7,5.
        ArrayList<PokerCard> resultPcList = new ArrayList<PokerCard>();
        for (PokerCard pc : pcList) {
            if (resultPcList.size() == 0) {
                resultPcList.add(pc);
                continue;
            }
            boolean sameCard = false;
            int size = resultPcList.size();
            int i = 0;
            for (PokerCard resultPc : resultPcList) {
                if (resultPc.getCard() < pc.getCard()) {
                    resultPcList.add(i, pc);
                    break;
                } else {
                    if (resultPc.getCard() == pc.getCard()) {
                        sameCard = true;
                        break;
                    }
                    i++;
                }
            }
            // Append only when nothing was inserted and no duplicate was found; a duplicate also
            // leaves the size unchanged, hence the extra flag.
            if (size == resultPcList.size() && !sameCard) {
                resultPcList.add(pc);
            }
        }
        return resultPcList;
    }

    /**
     * Because the first hit returns at once, a hand that is both a flush and a pair is reported
     * only as a flush. Only the sub-result for the chosen kind is filled in; every other result
     * field of the returned Kind stays null.
     */
    public Kind whatKind(ArrayList<PokerCard> pokers) {
        Kind resultKind = new Kind();

        StraightFlushResult straightFlushResult = isStraightFlush(pokers);
        if (straightFlushResult.result) {
            resultKind.straightFlushResult = straightFlushResult;
            resultKind.kind = Kind.KIND_STRAIGHT_FLUSH;
            return resultKind;
        }
        FourKindResult fourKindResult = isFourKindResult(pokers);
        if (fourKindResult.result) {
            resultKind.fourKindResult = fourKindResult;
            resultKind.kind = Kind.KIND_FOUR;
            return resultKind;
        }
        FullHouseResult fullHouseResult = isFullHouseResult(pokers);
        if (fullHouseResult.result) {
            resultKind.fullHouseResult = fullHouseResult;
            resultKind.kind = Kind.KIND_FULL_HOUSE;
            return resultKind;
        }
        FlushKindResult flushKindResult = isFlushKindResult(pokers);
        if (flushKindResult.result) {
            resultKind.flushKindResult = flushKindResult;
            resultKind.kind = Kind.KIND_FLUSH;
            return resultKind;
        }
        StraightResult straightResult = isStraightResult(pokers);
        if (straightResult.result) {
            resultKind.straightResult = straightResult;
            resultKind.kind = Kind.KIND_STRAIGHT;
            return resultKind;
        }
        ThreeKindResult threeKindResult = isThreeKindResult(pokers);
        if (threeKindResult.result) {
            resultKind.threeKindResult = threeKindResult;
            resultKind.kind = Kind.KIND_THREE;
            return resultKind;
        }
        TwoPairResult twoPairResult = isTwoPairResult(pokers);
        if (twoPairResult.result) {
            resultKind.twoPairResult = twoPairResult;
            resultKind.kind = Kind.KIND_TWO_PAIR;
            return resultKind;
        }
        PairResult pairResult = isPairResult(pokers);
        if (pairResult.result) {
            resultKind.pairResult = pairResult;
            resultKind.kind = Kind.KIND_PAIR;
            return resultKind;
        }
        // Nothing stronger matched, so high card is the fallback; HighResult has no result flag
        // because this case always succeeds.
        HighResult highResult = isHighResult(pokers);
        resultKind.highResult = highResult;
        resultKind.kind = Kind.KIND_HIGH;
        return resultKind;
    }

    /**
     * Looks for a straight only among the cards of the flush suit, so a flush plus a straight that
     * uses off-suit cards does not count. maxNum and pcList come from that suited straight; for a
     * suited A-2-3-4-5, maxNum is 5.
     */
    private StraightFlushResult isStraightFlush(ArrayList<PokerCard> pokers) {
        StraightFlushResult result = new StraightFlushResult();
        result.result = false;
        FlushKindResult flushKindResult = isFlushKindResult(pokers);
        if (flushKindResult.result) {
            StraightResult straightResult = isStraightResult(flushKindResult.pcList);
            if (straightResult.result) {
                result.result = true;
                result.maxNum = straightResult.maxNum;
                result.pcList = straightResult.pcList;
            }
        }
        return result;
    }


    //把相同数字的扑克放到相同的组里面
    private SamePokerResult getSameNumPokerList(ArrayList<PokerCard> pokers) {
        // Puts each card into the first of seven buckets that is empty or already holds its value,
        // so buckets come out in order of first appearance. Callers that sort first therefore get
        // groups in descending value, with the highest group first. A card with an eighth distinct
        // value fits no bucket and is dropped.
        SamePokerResult result = new SamePokerResult();
        ArrayList<PokerCard> list1 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list2 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list3 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list4 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list5 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list6 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list7 = new ArrayList<PokerCard>();
        for (PokerCard poker : pokers) {
            if (list1.size() != 0 && list1.get(0).getCard() != poker.getCard()) {
                if (list2.size() != 0 && list2.get(0).getCard() != poker.getCard()) {
                    if (list3.size() != 0 && list3.get(0).getCard() != poker.getCard()) {
                        if (list4.size() != 0 && list4.get(0).getCard() != poker.getCard()) {
                            if (list5.size() != 0 && list5.get(0).getCard() != poker.getCard()) {
                                if (list6.size() != 0 && list6.get(0).getCard() != poker.getCard()) {
                                    if (list7.size() != 0 && list7.get(0).getCard() != poker.getCard()) {

                                    } else {
                                        list7.add(poker);
                                    }
                                } else {
                                    list6.add(poker);
                                }
                            } else {
                                list5.add(poker);
                            }
                        } else {
                            list4.add(poker);
                        }
                    } else {
                        list3.add(poker);
                    }
                } else {
                    list2.add(poker);
                }
            } else {
                list1.add(poker);
            }
        }
        // Only buckets with two or more cards are returned, so single cards never appear and a
        // group's size tells pair, three or four of a kind.
        if (list1.size() >= 2) {
            result.list.add(list1);
        }
        if (list2.size() >= 2) {
            result.list.add(list2);
        }
        if (list3.size() >= 2) {
            result.list.add(list3);
        }
        if (list4.size() >= 2) {
            result.list.add(list4);
        }
        if (list5.size() >= 2) {
            result.list.add(list5);
        }
        if (list6.size() >= 2) {
            result.list.add(list6);
        }
        if (list7.size() >= 2) {
            result.list.add(list7);
        }
        return result;

    }

    /**
     * Grouping runs on the unsorted input, which is enough because only the group size is tested;
     * if two groups of four were present, the later one wins. The kicker comes from getBigPokers,
     * which sorts on its own. For 9,9,9,9,K,2,3 fourList holds the four nines and oneList holds
     * the king.
     */
    private FourKindResult isFourKindResult(ArrayList<PokerCard> pokers) {
        FourKindResult result = new FourKindResult();
        result.result = false;
        SamePokerResult samePokerResult = getSameNumPokerList(pokers);
        for (ArrayList<PokerCard> pcList : samePokerResult.list) {
            if (pcList.size() == 4) {
                result.result = true;
                result.fourList = pcList;
            }
        }
        if (result.result) {
            result.oneList = getBigPokers(pokers, result.fourList.get(0).getCard(), 1);
        }
        return result;
    }

    /**
     * Sorting first makes the groups arrive in descending value, so the first triple becomes
     * threeList. A later triple gives its first two cards as the pair and ends the scan, replacing
     * any pair taken earlier. Otherwise the first, and so highest, pair fills twoList. For
     * K,K,K,8,8,8,2 the result is three kings with two eights.
     */
    private FullHouseResult isFullHouseResult(ArrayList<PokerCard> pokers) {
        FullHouseResult result = new FullHouseResult();
        result.result = false;
        pokers = sort(pokers);
        SamePokerResult samePokerResult = getSameNumPokerList(pokers);
        for (ArrayList<PokerCard> pcList : samePokerResult.list) {
            if (pcList.size() == 3) {
                if (result.threeList.size() != 3) {
                    result.threeList = pcList;
                } else {
                    result.twoList.clear();
                    for (int i = 0; i < 2; i++) {
                        result.twoList.add(pcList.get(i));
                    }
                    break;

                }
            } else if (pcList.size() == 2) {
                if (result.twoList.size() == 0) {
                    result.twoList = pcList;
                }
            }
        }
        // Both lists must be full; a lone triple or a group of four leaves result false.
        if (result.threeList.size() == 3 && result.twoList.size() == 2) {
            result.result = true;
        }
        return result;
    }

    /**
     * A card with a suit value outside 1 to 4 is counted in no suit. At least five cards of one
     * suit make a flush, and pcList keeps all of that suit's cards in input order, possibly more
     * than five and unsorted. Suits are checked from 1 upward, so with two qualifying suits the
     * lower number wins.
     */
    private FlushKindResult isFlushKindResult(ArrayList<PokerCard> pokers) {
        FlushKindResult result = new FlushKindResult();
        result.result = false;
        ArrayList<PokerCard> list1 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list2 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list3 = new ArrayList<PokerCard>();
        ArrayList<PokerCard> list4 = new ArrayList<PokerCard>();
        for (PokerCard pc : pokers) {
            if (pc.getSuit() == 1) {
                list1.add(pc);
            } else if (pc.getSuit() == 2) {
                list2.add(pc);
            } else if (pc.getSuit() == 3) {
                list3.add(pc);
            } else if (pc.getSuit() == 4) {
                list4.add(pc);
            }
        }
        if (list1.size() > 4) {
            result.result = true;
            result.pcList = list1;
        } else if (list2.size() > 4) {
            result.result = true;
            result.pcList = list2;
        } else if (list3.size() > 4) {
            result.result = true;
            result.pcList = list3;
        } else if (list4.size() > 4) {
            result.result = true;
            result.pcList = list4;
        }
        return result;
    }

    /**
     * Works on distinct values in descending order, so repeated values inside a straight are
     * skipped and the first window that matches is the highest straight.
     */
    private StraightResult isStraightResult(ArrayList<PokerCard> pokers) {
        StraightResult result = new StraightResult();
        result.result = false;
        pokers = sortWithDelSameKind(pokers);
        // Fewer than five distinct values can never form a straight, even with the ace counted
        // low.
        if (pokers.size() < 5)
            return result;
        // try each run of five consecutive distinct cards, highest first
        for (int i = 0; i < 3 - (7 - pokers.size()); i++) {
            // The bound 3 - (7 - size) equals size - 4, which covers every start index of a full
            // window of five: for seven distinct values i runs from 0 to 2, and for five only 0 is
            // tried. Since the values are distinct and descending, the top value equals the value
            // at offset j plus j, for j from 1 to 4, only for five consecutive values, e.g.
            // 13,12,11,10,9.
            ArrayList<PokerCard> resultPc = new ArrayList<PokerCard>();
            resultPc.add(pokers.get(i));
            boolean f = true;
            for (int j = 1; j < 5; j++) {
                if (pokers.get(i).getCard() != pokers.get(i + j).getCard() + j) {
                    f = false;
                    break;
                }
                resultPc.add(pokers.get(i + j));
            }
            if (f) {
                result.result = true;
                result.maxNum = pokers.get(i).getCard();
                result.pcList = resultPc;
                return result;
            }
        }


        // A-2-3-4-5: the ace is tried again as rank 1.
        if (findA(pokers))
            return isStraightResult(replaceAto1(pokers));
        // Reached only when no window matched and no card has value 14. The retry above cannot
        // recurse again, since replaceAto1 leaves no 14. For example, 14,9,5,4,3,2 fails every
        // window, then 9,5,4,3,2,1 matches at i = 1 with maxNum 5, and pcList holds the copy with
        // value 1 rather than the original ace.
        return result;
    }


    //获取指定某个数字以外最大的几张
    private ArrayList<PokerCard> getBigPokers(ArrayList<PokerCard> pokers, int ExcludeNum, int num) {
        // Returns the num highest cards whose value differs from ExcludeNum, highest first, for
        // use as kickers; if fewer cards qualify, all of them come back. For K,9,9,9,5,2 with 9
        // excluded and num 2 the result is K,5. With num 0 the count never matches, so every
        // qualifying card is returned.
        ArrayList<PokerCard> resultPc = new ArrayList<PokerCard>();
        pokers = sort(pokers);
        int j = 0;
        for (PokerCard pc : pokers) {
            if (pc.getCard() != ExcludeNum) {
                j++;
                resultPc.add(pc);
                if (j == num)
                    break;
            }
        }
        return resultPc;

    }

    //获取指定两个数字以外的
    private ArrayList<PokerCard> getBigPokers(ArrayList<PokerCard> pokers, int ExcludeNum1, int ExcludeNum2, int num) {
        // Same kicker picking, but skipping two values; the two-pair check uses it to get the card
        // outside both pairs.
        ArrayList<PokerCard> resultPc = new ArrayList<PokerCard>();
        pokers = sort(pokers);
        int j = 0;
        for (PokerCard pc : pokers) {
            if (pc.getCard() != ExcludeNum1 && pc.getCard() != ExcludeNum2) {
                j++;
                resultPc.add(pc);
                if (j == num)
                    break;
            }
        }
        return resultPc;

    }

    /**
     * Sorted grouping makes the first triple the highest one. twoList is not a pair but the two
     * highest cards of other values; Q,Q,Q,A,7,4,2 gives A,7.
     */
    private ThreeKindResult isThreeKindResult(ArrayList<PokerCard> pokers) {
        ThreeKindResult result = new ThreeKindResult();
        result.result = false;
        SamePokerResult samePokerResult = getSameNumPokerList(sort(pokers));
        for (ArrayList<PokerCard> pcList : samePokerResult.list) {
            if (pcList.size() == 3) {
                result.threeList = pcList;
                break;
            }
        }
        if (result.threeList.size() == 3) {
            result.twoList = getBigPokers(pokers, result.threeList.get(0).getCard(), 2);
            result.result = true;
        }

        return result;
    }

    /**
     * Takes the first two groups of exactly two in descending order, which are the two highest
     * pairs; a third pair is ignored here and any triple is skipped. oneList is the highest card
     * of neither pair's value, so a third pair can supply it: K,K,7,7,4,4,2 gives kings, sevens
     * and a 4.
     */
    private TwoPairResult isTwoPairResult(ArrayList<PokerCard> pokers) {
        TwoPairResult result = new TwoPairResult();
        result.result = false;
        SamePokerResult samePokerResult = getSameNumPokerList(sort(pokers));
        for (ArrayList<PokerCard> pcList : samePokerResult.list) {
            if (pcList.size() == 2) {
                if (result.twoList1.size() == 0) {
                    result.twoList1 = pcList;
                } else if (result.twoList2.size() == 0) {
                    result.twoList2 = pcList;
                    break;
                }
            }
        }
        if (result.twoList1.size() == 2 && result.twoList2.size() == 2) {
            result.oneList = getBigPokers(pokers, result.twoList1.get(0).getCard(), result.twoList2.get(0).getCard(), 1);
            result.result = true;
        }

        return result;
    }

    /**
     * The first group of two after sorting is the highest pair. threeList holds the three highest
     * cards of other values as kickers; 8,8,A,J,6,3,2 gives A,J,6.
     */
    private PairResult isPairResult(ArrayList<PokerCard> pokers) {
        PairResult result = new PairResult();
        result.result = false;
        SamePokerResult samePokerResult = getSameNumPokerList(sort(pokers));
        for (ArrayList<PokerCard> pcList : samePokerResult.list) {
            if (pcList.size() == 2) {
                result.twoList = pcList;
                break;
            }
        }
        if (result.twoList.size() == 2) {
            result.threeList = getBigPokers(pokers, result.twoList.get(0).getCard(), 3);
            result.result = true;
        }

        return result;
    }

    /**
     * fiveList holds every input card sorted descending, not just five, so a seven-card input
     * gives seven entries.
     */
    private HighResult isHighResult(ArrayList<PokerCard> pokers) {
        HighResult result = new HighResult();
        pokers = sort(pokers);
        result.fiveList = pokers;
        return result;
    }


    /**
     * Category codes rise with hand strength, in the reverse of the order whatKind tests them.
     * There is no separate royal code: a royal flush comes out as a straight flush with maxNum 14.
     */
    public static class Kind {

        public static final int KIND_HIGH = 0;
        public static final int KIND_PAIR = 1;
        public static final int KIND_TWO_PAIR = 2;
        public static final int KIND_THREE = 3;
        public static final int KIND_STRAIGHT = 4;
        public static final int KIND_FLUSH = 5;
        public static final int KIND_FULL_HOUSE = 6;
        public static final int KIND_FOUR = 7;
        public static final int KIND_STRAIGHT_FLUSH = 8;

        public int kind;
        public StraightFlushResult straightFlushResult;
        public FourKindResult fourKindResult;
        public FullHouseResult fullHouseResult;
        public FlushKindResult flushKindResult;
        public StraightResult straightResult;
        public ThreeKindResult threeKindResult;
        public TwoPairResult twoPairResult;
        public PairResult pairResult;
        public HighResult highResult;
    }

    private static class HighResult {
        public ArrayList<PokerCard> fiveList = new ArrayList<PokerCard>();
    }

    public static class PairResult {
        public boolean result;
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();//对子
        /**
         * The three kickers, not a triple.
         */
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
    }

    public static class TwoPairResult {
        public boolean result;
        public ArrayList<PokerCard> twoList1 = new ArrayList<PokerCard>();//按照数字大小排序，前
        public ArrayList<PokerCard> twoList2 = new ArrayList<PokerCard>();
        /**
         * The single kicker, whose value matches neither pair.
         */
        public ArrayList<PokerCard> oneList = new ArrayList<PokerCard>();
    }

    public static class ThreeKindResult {
        public boolean result;
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
        /**
         * The two kickers, not a pair.
         */
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();
    }

    public static class StraightResult {
        public boolean result;
        /**
         * Value of the straight's top card; 5 for an ace-low straight.
         */
        public int maxNum;
        public ArrayList<PokerCard> pcList = new ArrayList<PokerCard>();
    }

    public static class FlushKindResult {
        public boolean result;
        /**
         * Every card of the flush suit, possibly more than five.
         */
        public ArrayList<PokerCard> pcList = new ArrayList<PokerCard>();
    }

    public static class FullHouseResult {
        public boolean result;
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();
    }

    public static class FourKindResult {
        public boolean result;
        public ArrayList<PokerCard> fourList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> oneList = new ArrayList<PokerCard>();
    }

    public static class StraightFlushResult {
        public boolean result;
        public int maxNum;
        public ArrayList<PokerCard> pcList = new ArrayList<PokerCard>();
    }

    public static class SamePokerResult {
        /**
         * Groups of two or more cards with equal values, in bucket order.
         */
        public ArrayList<ArrayList<PokerCard>> list = new ArrayList<ArrayList<PokerCard>>();
    }
}
