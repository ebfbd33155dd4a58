/*
 * Static helpers for hand evaluation: frequency maps over lists and over map values, a
 * zero-default map lookup, array slicing and linear search, and a bitmask of which pocket and
 * public cards appear in a given set. Hand chains two arrayCountValues calls to turn faces into a
 * histogram of counts.
 */
package com.syderio.utils;

import com.syderio.common.PokerCard;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PokerHelper {
	
	public static <E> E getListValue(List<E> list, int index) {
	    // An index equal to the size wraps to the first element; any other out-of-range index
	    // still throws from List.get.
	    return list.get(index == list.size() ? 0 : index);
	}

    /**
     * Counts occurrences by equals and hashCode; an empty list gives an empty map.
     */
    public static <E> Map<E,Integer> arrayCountValues(List<E> inputStack) {
    	Map<E,Integer> cards = new HashMap<E,Integer>();
        
        for (E card : inputStack) {
            if(cards.containsKey(card)){              
                Integer qty = cards.get(card);
                cards.put(card, (qty + 1));
                continue;
            }else{
                cards.put(card, 1);
            }
        }
        
        return cards;
    }
    
    /**
     * Same count, but skips items identical (==) to the given value rather than merely equal.
     */
    public static <E> Map<E,Integer> arrayCountValues(List<E> inputStack,E 除去值) {
    	Map<E,Integer> cards = new HashMap<E,Integer>();
        
        for (E card : inputStack) {
        	if(card == 除去值) continue;
        	
            if(cards.containsKey(card)){              
                Integer qty = cards.get(card);
                cards.put(card, (qty + 1));
                continue;
            }else{
                cards.put(card, 1);
            }
        }
        
        return cards;
    }
    
    /**
     * Counts the map's values, turning face-to-count into count-to-number-of-faces: {9:2, 5:2,
     * 3:1} gives {2:2, 1:1}.
     */
    public static Map<Object,Integer> arrayCountValues(Map<? extends Object,Integer> inputStack) {
    	Map<Object,Integer> cards = new HashMap<Object,Integer>();
        
        for (Object card:inputStack.values()) {
            if(cards.containsKey(card)){              
                Integer qty = cards.get(card);
                cards.put(card, (qty + 1));
                continue;
            }else{
                cards.put(card, 1);
            }
        }
        
        return cards;
    }
    
    /**
     * Returns 0 for absent keys, so callers compare counts without null checks.
     */
    public static <E> int keyValue(Map<E,Integer> inputStack,E key) {
    	if(inputStack.containsKey(key)){
    	    return inputStack.get(key);
    	}else return 0;
    }
    
    /**
     * Half-open range clamped to the array; the copy keeps the input's component type, so callers
     * can cast it to Integer[]. With five items, 3 to 10 gives the last two, and an empty range
     * gives an empty array.
     */
    public static Object[] subarray(Object[] array, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex > array.length) {
            endIndex = array.length;
        }
        
        int newSize = endIndex - startIndex;
        Class type = array.getClass().getComponentType();
        if (newSize <= 0) {
            return (Object[]) Array.newInstance(type, 0);
        }
        
        Object[] subarray = (Object[]) Array.newInstance(type, newSize);
        System.arraycopy(array, startIndex, subarray, 0, newSize);
        return subarray;
    }
    
    public static boolean contains(Object[] array, Object objectToFind) {
        return indexOf(array, objectToFind) != INDEX_NOT_FOUND;
    }
    
    public static int indexOf(int[] array, int valueToFind) {
        return indexOf(array, valueToFind, 0);
    }
    
    public static int indexOf(int[] array, int valueToFind, int startIndex) {
        if (array == null) {
            return INDEX_NOT_FOUND;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i < array.length; i++) {
            if (valueToFind == array[i]) {
                return i;
            }
        }
        return INDEX_NOT_FOUND;
    }
    
    public static int indexOf(Object[] array, Object objectToFind) {
        return indexOf(array, objectToFind, 0);
    }
    
    /**
     * Null is matched by identity, other values by equals; gives -1 when absent or when the array
     * is null.
     */
    public static int indexOf(Object[] array, Object objectToFind, int startIndex) {
        if (array == null) {
            return INDEX_NOT_FOUND;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (objectToFind == null) {
            for (int i = startIndex; i < array.length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = startIndex; i < array.length; i++) {
                if (objectToFind.equals(array[i])) {
                    return i;
                }
            }
        }
        return INDEX_NOT_FOUND;
    }
    
/**
 * Sets bit 0 for pocketCard1, bit 1 for pocketCard2 and bit 2 onward for each public card in turn
 * that appears in input; pocket1 with public cards one and three gives 1+4+16=21, and bits past 7
 * are lost in the byte cast.
 */
public static byte showBits(PokerCard[] input,PokerCard[] inputPublicCards,PokerCard pocketCard1,PokerCard pocketCard2){
    	
    	byte v = 0; // BINARY: 00000000
    	int i = 1 << 0;
    	
    	if(contains(input,pocketCard1)){
    		v = (byte) (v | (1 << 0)) ;
    	}
    	if(contains(input,pocketCard2)){
    		v = (byte) (v | i << 1);
    	}
    	int index = 2;
    	for(PokerCard p:inputPublicCards){
    		if(contains(input,p)){
    			v = (byte) (v | i << index);
    		}
    		index++;
    	}
    	return v;
    }
    
    
    /**
     * Element type is inferred from the target, as in Hand's typed declarations.
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
    public static final int INDEX_NOT_FOUND = -1;
}
