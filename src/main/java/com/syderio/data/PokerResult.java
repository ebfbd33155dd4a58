/*
 * Classifies a poker hand by rank and suit into one of nine categories, scored 0 (high card) to 8
 * (straight flush), and keeps the cards that decide it. whatKind tests the categories from
 * strongest to weakest and returns the first match, wrapped in a Kind. The detectors build on
 * shared helpers: a descending sort, a sort that also drops repeated ranks, grouping by rank, and
 * a kicker picker. Rank 14 counts high everywhere, and the straight test also tries it as rank 1.
 * The fixed seven rank buckets and the straight window count are sized for hands of up to seven
 * cards, such as two hole cards plus five on the board.
 */
package com.syderio.data;

import com.syderio.common.PokerCard;

import java.util.ArrayList;

public class PokerResult {

    /**
     * Filled only through setPoker1 and setPoker2, which store the caller's list reference as
     * given.
     */
    private ArrayList<PokerCard> pcList1=null;

    private ArrayList<PokerCard> pcList2=null;

    public void setPoker1(ArrayList<PokerCard> pcList1){

        this.pcList1=pcList1;
    }
    public void setPoker2(ArrayList<PokerCard> pcList2){
        this.pcList2=pcList2;
    }

    private Kind kind1=null;

    private Kind kind2=null;

    /**
     * Returns true as soon as any card has rank 14; an empty list returns false.
     */
    private  boolean findA(ArrayList<PokerCard> pcList){
        for( PokerCard pc:pcList){
            if (pc.getCard()==14) return true;
        }
        return false;
    }

    /**
     * Builds new PokerCard objects before calling setCard, so lowering 14 to 1 changes only the
     * copies and leaves the caller's cards untouched.
     */
    private  ArrayList<PokerCard> replaceAto1(ArrayList<PokerCard> toReplace){
        ArrayList<PokerCard> pcList=new ArrayList<>();
        for( PokerCard pc:toReplace){
            pcList.add(new PokerCard(pc.getCard(),pc.getSuit()));
        }
        for( PokerCard pc:pcList){
            if (pc.getCard()==14) pc.setCard(1);
        }
        return pcList;
    }


    //倒序排序（从大到小）
    private  ArrayList<PokerCard> sort(ArrayList<PokerCard> toSort){
        // Insertion sort into a new list. Each card goes before the first card whose rank is less
        // than or equal to its own, so among equal ranks the card read later ends up first. For
        // example, 5a, 9, 5b gives [5a], then [9, 5a], then [9, 5b, 5a].
        ArrayList<PokerCard> pcList=new ArrayList<>();

        for (PokerCard pc:toSort) {
            if (pcList.size()==0){
                pcList.add(pc);
                continue;
            }
            int i=0;
            int nowsize=pcList.size();
            for( PokerCard pc_to:pcList) {
                if (pc_to.getCard() <= pc.getCard()) {
                    // The break right after add is required: going on with the for-each after
                    // changing the list would make the iterator throw
                    // ConcurrentModificationException.
                    pcList.add(i, pc);//前插法，所以相等的后面的会排到前面算大
                    break;
                }
                i++;
            }
            // An unchanged size means no card had a rank less than or equal to this one, so it is
            // the lowest so far and goes at the end.
            if (nowsize==pcList.size()){
                pcList.add(pc);
            }

        }
        return pcList;
    }

    //去除重复并倒序排序（从大到小）
    private  ArrayList<PokerCard> sortWithDelSameKind(ArrayList<PokerCard> toSort){

        // Same insertion as sort, but the test is strictly less-than and an equal rank drops the
        // card. Only the first card of each rank survives, giving distinct ranks in descending
        // order. For example, 9, 5, 9, 7 gives [9], then [9, 5], then the second 9 is skipped,
        // then [9, 7, 5].
        ArrayList<PokerCard> pcList=new ArrayList<>();
        for (PokerCard pc:toSort) {
            if (pcList.size()==0){
                pcList.add(pc);
                continue;
            }
            boolean isSame=false;
            int i=0;
            int nowsize=pcList.size();
            for( PokerCard pc_to:pcList) {
                if (pc_to.getCard() < pc.getCard()) {
                    pcList.add(i, pc);//前插法
                    break;
                } else if (pc_to.getCard() == pc.getCard()) {
                    isSame = true;
                    break;
                }
                i++;
            }
            // The isSame check keeps a dropped duplicate from being appended at the end.
            if (nowsize==pcList.size() && !isSame){
                pcList.add(pc);
            }

        }


        return pcList;
    }

    /**
     * The order of the checks sets the precedence. A hand that is both a flush and a full house is
     * reported as 6, because the full-house test runs first. Only the result field for the matched
     * category is set on the returned Kind; every other field stays null.
     */
    public Kind whatKind(ArrayList<PokerCard> resource){
        Kind kind=new Kind();

        StraightFlushResult sfr=isStraightFlush(resource);
        if (sfr.result){
            kind.straightFlushResult=sfr;
            kind.kind=8;
            return kind;
        }

        FourKindResult fkr=isFourKindResult(resource);
        if (fkr.result){
            kind.fourKindResult=fkr;
            kind.kind=7;
            return kind;
        }

        FullHouseResult fhr=isFullHouseResult(resource);
        if (fhr.result){
            kind.fullHouseResult=fhr;
            kind.kind=6;
            return kind;
        }

        FlushKindResult flkr=isFlushKindResult(resource);
        if (flkr.result){
            kind.flushKindResult=flkr;
            kind.kind=5;
            return kind;
        }

        StraightResult sr=isStraightResult(resource);
        if (sr.result){
            kind.straightResult=sr;
            kind.kind=4;
            return kind;
        }

        ThreeKindResult tkr=isThreeKindResult(resource);
        if (tkr.result){
            kind.threeKindResult=tkr;
            kind.kind=3;
            return kind;
        }

        TwoPairResult tpr=isTwoPairResult(resource);
        if (tpr.result){
            kind.twoPairResult=tpr;
            kind.kind=2;
            return kind;
        }

        PairResult pr=isPairResult(resource);
        if (pr.result){
            kind.pairResult=pr;
            kind.kind=1;
            return kind;
        }

        HighResult hr=isHighResult(resource);
        kind.highResult=hr;
        kind.kind=0;
        return kind;

    }


    /**
     * The straight test runs only on the cards of the flush suit, so five connected ranks of mixed
     * suits next to an unrelated flush do not count. maxNum and pcList come from that suit-only
     * straight.
     */
    private StraightFlushResult isStraightFlush(ArrayList<PokerCard> resource){
        StraightFlushResult result= new StraightFlushResult();
        result.result=false;
        FlushKindResult flkr=isFlushKindResult(resource);
        if (flkr.result){
            StraightResult sr=isStraightResult(flkr.pcList);
            if (sr.result){
                result.result=true;
                result.maxNum=sr.maxNum;
                result.pcList=sr.pcList;
            }
        }
        return result;
    }

    /**
     * Holds one list per rank that appears at least twice, in the order each rank was first seen.
     */
    public static class SamePokerResult {
        public ArrayList<ArrayList<PokerCard>> list = new ArrayList<ArrayList<PokerCard>>();
    }

    //按点数分组（最多7组），只返回至少有两张的组
    private SamePokerResult getSameNumPokerList(ArrayList<PokerCard> resource){

        // Each card goes into the first bucket that is empty or whose first card has the same
        // rank. Buckets fill in order, so each distinct rank gets its own bucket in order of first
        // appearance. When callers pass a descending sort, the groups come highest rank first.
        SamePokerResult result=new SamePokerResult();

        ArrayList<PokerCard> pcList1=new ArrayList<>();
        ArrayList<PokerCard> pcList2=new ArrayList<>();
        ArrayList<PokerCard> pcList3=new ArrayList<>();
        ArrayList<PokerCard> pcList4=new ArrayList<>();
        ArrayList<PokerCard> pcList5=new ArrayList<>();
        ArrayList<PokerCard> pcList6=new ArrayList<>();
        ArrayList<PokerCard> pcList7=new ArrayList<>();

        // A card of an eighth distinct rank finds no free bucket, passes every check and is not
        // counted.
        for (PokerCard pc : resource) {
            if (pcList1.size()==0 || pcList1.get(0).getCard()==pc.getCard()){
                pcList1.add(pc);
                continue;
            }
            if (pcList2.size()==0 || pcList2.get(0).getCard()==pc.getCard()){
                pcList2.add(pc);
                continue;
            }
            if (pcList3.size()==0 || pcList3.get(0).getCard()==pc.getCard()){
                pcList3.add(pc);
                continue;
            }
            if (pcList4.size()==0 || pcList4.get(0).getCard()==pc.getCard()){
                pcList4.add(pc);
                continue;
            }
            if (pcList5.size()==0 || pcList5.get(0).getCard()==pc.getCard()){
                pcList5.add(pc);
                continue;
            }
            if (pcList6.size()==0 || pcList6.get(0).getCard()==pc.getCard()){
                pcList6.add(pc);
                continue;
            }
            if (pcList7.size()==0 || pcList7.get(0).getCard()==pc.getCard()){
                pcList7.add(pc);
                continue;
            }

        }

        // Singletons are left out, so a hand with no repeated rank returns an empty list.
        if (pcList1.size()>=2)result.list.add(pcList1);
        if (pcList2.size()>=2)result.list.add(pcList2);
        if (pcList3.size()>=2)result.list.add(pcList3);
        if (pcList4.size()>=2)result.list.add(pcList4);
        if (pcList5.size()>=2)result.list.add(pcList5);
        if (pcList6.size()>=2)result.list.add(pcList6);
        if (pcList7.size()>=2)result.list.add(pcList7);

        return result;
    }


    public static class FourKindResult {
        public boolean result;
        public ArrayList<PokerCard> fourList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> oneList = new ArrayList<PokerCard>();
    }

    /**
     * The input is not sorted here. With at most seven cards only one rank can have four, so the
     * order of the groups does not matter.
     */
    private FourKindResult isFourKindResult(ArrayList<PokerCard> resource){
        FourKindResult result=new FourKindResult();
        result.result=false;
        SamePokerResult spr=getSameNumPokerList(resource);
        for( ArrayList<PokerCard> pkl:spr.list){
            if (pkl.size()==4){
                result.result=true;
                result.fourList=pkl;
            }
        }
        if (result.result){
            // The single kicker is the highest card whose rank differs from the four.
            result.oneList=getBigPokers(resource,result.fourList.get(0).getCard(),1);
        }
        return result;
    }

    public static class FullHouseResult {
        public boolean result;
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();
    }

    /**
     * Sorting first makes the groups run from the highest rank down, so the first triple found is
     * the best one.
     */
    private FullHouseResult isFullHouseResult(ArrayList<PokerCard> resource){
        FullHouseResult result=new FullHouseResult();
        result.result=false;
        ArrayList<PokerCard> sorted=sort(resource);
        SamePokerResult spr=getSameNumPokerList(sorted);
        for( ArrayList<PokerCard> pkl:spr.list){
            if (pkl.size()==3){
                // A second triple supplies the pair. Two of its cards replace any pair already
                // taken, and the search stops. For example, 9,9,9,5,5,5,2 gives three 9s and two
                // 5s.
                if (result.threeList.size()!=3) {
                    result.threeList = pkl;
                }else{
                    result.twoList.clear();
                    for (int i=0;i<2;i++) {
                        result.twoList.add(pkl.get(i));
                    }
                    break;
                }
            }else if (pkl.size()==2){
                // Only the first pair, the highest, is kept. For example, 8,8,8,6,6,3,3 gives
                // three 8s over two 6s.
                if (result.twoList.size()==0){
                    result.twoList=pkl;
                }
            }
        }
        if (result.threeList.size()==3 && result.twoList.size()==2){
            result.result=true;
        }
        return result;
    }

    public static class FlushKindResult {
        public boolean result;
        public ArrayList<PokerCard> pcList= new ArrayList<PokerCard>();
    }

    /**
     * Cards are bucketed by suit values 1 to 4; any other suit value is ignored. The first suit
     * with at least five cards wins, and pcList holds every card of that suit in input order, so
     * it can hold six or seven cards.
     */
    private FlushKindResult isFlushKindResult(ArrayList<PokerCard> resource){
        FlushKindResult result=new FlushKindResult();
        result.result=false;
        ArrayList<PokerCard> suit1=new ArrayList<>();
        ArrayList<PokerCard> suit2=new ArrayList<>();
        ArrayList<PokerCard> suit3=new ArrayList<>();
        ArrayList<PokerCard> suit4=new ArrayList<>();

        for (PokerCard pc:resource){
            if (pc.getSuit()==1){
                suit1.add(pc);
            }else if (pc.getSuit()==2){
                suit2.add(pc);
            }else if (pc.getSuit()==3){
                suit3.add(pc);
            }else if (pc.getSuit()==4){
                suit4.add(pc);
            }
        }
        if (suit1.size()>4){
            result.result=true;
            result.pcList=suit1;
            return result;
        }
        if (suit2.size()>4){
            result.result=true;
            result.pcList=suit2;
            return result;
        }
        if (suit3.size()>4){
            result.result=true;
            result.pcList=suit3;
            return result;
        }
        if (suit4.size()>4){
            result.result=true;
            result.pcList=suit4;
            return result;
        }

        return result;
    }

    public static class StraightResult {
        public boolean result;
        public int maxNum;
        public ArrayList<PokerCard> pcList= new ArrayList<PokerCard>();
    }

    /**
     * The search works on distinct ranks, so paired cards cannot break a run, and it needs at
     * least five of them.
     */
    private StraightResult isStraightResult(ArrayList<PokerCard> resourec){
        StraightResult result=new StraightResult();
        result.result=false;
        ArrayList<PokerCard> sorted=sortWithDelSameKind(resourec);
        if (sorted.size()<5){
            return result;
        }
        boolean isStart;
        // This equals sorted.size() minus 4, the number of five-card windows: 1 window for five
        // ranks, 3 for seven.
        int howmanytime=3-(7-sorted.size());
        for (int i=0;i<howmanytime;i++){
            ArrayList<PokerCard> pcList=new ArrayList<PokerCard>();
            pcList.add(sorted.get(i));
            isStart=true;
            for( int j=1;j<5;j++){
                // A window is a straight when each card's rank plus its offset j equals the
                // window's top rank. Because windows are tried from the highest rank down, the
                // best straight wins. For example, ranks 10,9,8,7,6,3,2 match at i=0 with maxNum
                // 10.
                if (sorted.get(i).getCard()!=sorted.get(i+j).getCard()+j){
                    isStart=false;
                    break;
                }
                pcList.add(sorted.get(i+j));
            }
            if (isStart){
                result.result=true;
                result.maxNum=sorted.get(i).getCard();
                result.pcList=pcList;
                break;
            }

        }
        // A-2-3-4-5: the ace is tried again as rank 1.
        if (!result.result && findA(resourec)) return isStraightResult(replaceAto1(resourec));
        return result;
    }

    /**
     * Walks the descending sort and takes up to howmany cards whose rank is not except_num. It
     * returns fewer when not enough cards remain. Among equal ranks, the card read later comes
     * first, as sort orders them.
     */
    private ArrayList<PokerCard> getBigPokers(ArrayList<PokerCard> resource,int except_num,int howmany){
        ArrayList<PokerCard> result= new ArrayList<PokerCard>();
        int howmany_already=0;
        for( PokerCard pc:sort(resource)){
            if (pc.getCard()==except_num) continue;
            howmany_already++;
            result.add(pc);
            if (howmany_already==howmany){
                break;
            }
        }

        return result;
    }

    /**
     * Same as the three-argument version, but skips two ranks; two pair uses it to pick a kicker
     * from outside both pairs.
     */
    private ArrayList<PokerCard> getBigPokers(ArrayList<PokerCard> resource,int except_num, int except_num2,int howmany){
        ArrayList<PokerCard> result= new ArrayList<PokerCard>();
        int howmany_already=0;
        for( PokerCard pc:sort(resource)){
            if (pc.getCard()==except_num || pc.getCard()==except_num2) continue;
            howmany_already++;
            result.add(pc);
            if (howmany_already==howmany){
                break;
            }
        }
        return result;
    }

    public static class ThreeKindResult {
        public boolean result;
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();
    }

    /**
     * The groups come highest first, so this takes the highest triple.
     */
    private ThreeKindResult isThreeKindResult(ArrayList<PokerCard> resource){
        ThreeKindResult result=new ThreeKindResult();
        result.result=false;
        SamePokerResult spr=getSameNumPokerList(sort(resource));
        for( ArrayList<PokerCard> pkl:spr.list){
            if (pkl.size()==3){
                result.threeList=pkl;
                break;
            }
        }
        if (result.threeList.size()==3){
            // The two highest other cards are the kickers; twoList holds kickers here, not a pair.
            result.twoList=getBigPokers(resource,result.threeList.get(0).getCard(),2);
            result.result=true;
        }
        return result;
    }


    public static class TwoPairResult {
        public boolean result;
        public ArrayList<PokerCard> twoList1 = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> twoList2 = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> oneList = new ArrayList<PokerCard>();
    }

    /**
     * Triples are skipped, and the two highest pairs are taken. For example, 13,13,9,9,4,4,2 gives
     * kings and nines with a 4 as kicker, because only the two paired ranks are left out.
     */
    private TwoPairResult isTwoPairResult(ArrayList<PokerCard> resource){
        TwoPairResult result=new TwoPairResult();
        result.result=false;
        SamePokerResult spr=getSameNumPokerList(sort(resource));
        for( ArrayList<PokerCard> pkl:spr.list){
            if (pkl.size()==2){
                if (result.twoList1.size()==0) {
                    result.twoList1 = pkl;
                }else if (result.twoList2.size()==0) {
                    result.twoList2 = pkl;
                    break;
                }
            }
        }
        if (result.twoList1.size()==2 && result.twoList2.size()==2){
            result.oneList=getBigPokers(resource,result.twoList1.get(0).getCard(),result.twoList2.get(0).getCard(),1);
            result.result=true;
        }
        return result;
    }

    public static class PairResult {
        public boolean result;
        public ArrayList<PokerCard> twoList = new ArrayList<PokerCard>();
        public ArrayList<PokerCard> threeList = new ArrayList<PokerCard>();
    }

    /**
     * threeList holds the three highest cards outside the highest pair, not a set of three.
     */
    private PairResult isPairResult(ArrayList<PokerCard> resource){
        PairResult result=new PairResult();
        result.result=false;
        SamePokerResult spr=getSameNumPokerList(sort(resource));
        for( ArrayList<PokerCard> pkl:spr.list){
            if (pkl.size()==2){
                result.twoList=pkl;
                break;
            }
        }
        if (result.twoList.size()==2){
            result.threeList=getBigPokers(resource,result.twoList.get(0).getCard(),3);
            result.result=true;
        }
        return result;
    }


    /**
     * kind is the category score from 0 to 8, as set in whatKind; the one non-null result field
     * holds the cards behind that score.
     */
    public static class Kind {
        public StraightFlushResult straightFlushResult;
        public FourKindResult fourKindResult;
        public FullHouseResult fullHouseResult;
        public FlushKindResult flushKindResult;
        public StraightResult straightResult;
        public ThreeKindResult threeKindResult;
        public TwoPairResult twoPairResult;
        public PairResult pairResult;
        public HighResult highResult;
        public int kind;
    }

    private static class HighResult {
        public ArrayList<PokerCard> fiveList=new ArrayList<PokerCard>();
    }

    /**
     * fiveList gets the whole descending sort, so with seven cards it holds all seven, not just
     * five.
     */
    private HighResult isHighResult(ArrayList<PokerCard> resource){
        HighResult result=new HighResult();
        result.fiveList=sort(resource);
        return result;
    }

    /**
     * maxNum is the top rank of the straight within the flush suit. For an ace-low run, the cards
     * in pcList are the copies in which rank 14 became 1.
     */
    public static class StraightFlushResult {
        public boolean result;
        public int maxNum;
        public ArrayList<PokerCard> pcList= new ArrayList<PokerCard>();
    }

    /**
     * The ordinals of NONE through STRAIGHT_FLUSH, 0 to 8, match the kind scores set by whatKind,
     * which never produces the ninth value.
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
        ROYAL_STRAIGHT_FLUSH
    }

}
