/*
 * Static helpers for hand evaluation: counting occurrences into maps, lookups with a default,
 * array slicing and search, and a bitmask of which known cards appear in an array. The list
 * overloads of arrayCountValues produce rank or suit counts, and the map overload turns such
 * counts into a histogram of counts. subarray keeps the component type, so callers can cast its
 * result back to Integer[].
 */
package com.syderio.data;

import com.syderio.common.PokerCard;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PokerHelper {
    public static final int INDEX_NOT_FOUND = -1;
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    /**
     * An index equal to the size wraps to 0; other out-of-range indexes throw from List.get.
     */
    public static <E> E getListValue(List<E> arr, int index) {
        return arr.get((index == arr.size()) ? 0 : index);
    }

    public static <E> Map<E, Integer> arrayCountValues(List<E> arr) {
        Map<E, Integer> new_arr = new HashMap<E, Integer>();
        for (E e : arr) {
            if (new_arr.containsKey(e)) {
                new_arr.put(e, new_arr.get(e) + 1);
            } else {
                new_arr.put(e, 1);
            }
        }
        return new_arr;
    }

    /**
     * Skips elements that are the same object as test_var, compared with == rather than equals.
     */
    public static <E> Map<E, Integer> arrayCountValues(List<E> arr, E test_var) {
        Map<E, Integer> new_arr = new HashMap<E, Integer>();
        for (E e : arr) {
            if (e == test_var) {
                continue;
            } else if (new_arr.containsKey(e)) {
                new_arr.put(e, new_arr.get(e) + 1);
            } else {
                new_arr.put(e, 1);
            }
        }
        return new_arr;
    }

    /**
     * Counts the map's values, not its keys: {9:2, 4:3, 2:1, 13:1} gives {2:1, 3:1, 1:2}.
     */
    public static Map<Object, Integer> arrayCountValues(Map<? extends Object, Integer> arr) {
        Map<Object, Integer> new_arr = new HashMap<Object, Integer>();
        for (Object val : arr.values()) {
            if (new_arr.containsKey(val)) {
                new_arr.put(val, new_arr.get(val) + 1);
            } else {
                new_arr.put(val, 1);
            }
        }
        return new_arr;
    }


    /**
     * Returns 0 for absent keys so callers can compare counts without null checks.
     */
    public static <E> int keyValue(Map<E, Integer> arr, E key) {
        if (arr.containsKey(key)) {
            return arr.get(key);
        }
        return 0;
    }

    /**
     * Indexes are clamped to the array bounds; an empty range yields an empty array of the same
     * component type, and a null array yields null.
     */
    public static Object[] subarray(Object[] array, int startIndexInclusive, int endIndexExclusive) {
        if (array == null) {
            return null;
        }
        if (startIndexInclusive < 0) {
            startIndexInclusive = 0;
        }

        if (endIndexExclusive > array.length) {
            endIndexExclusive = array.length;
        }
        int newSize = endIndexExclusive - startIndexInclusive;
        Class<?> type = array.getClass().getComponentType();

        if (newSize <= 0) {
            return (Object[]) Array.newInstance(type, 0);
        }

        Object[] subarray = (Object[]) Array.newInstance(type, newSize);
        System.arraycopy(array, startIndexInclusive, subarray, 0, newSize);
        return subarray;
    }

    public static boolean contains(Object[] array, Object objectToFind) {
        return indexOf(array, objectToFind) != INDEX_NOT_FOUND;
    }

    public static int indexOf(Object[] array, Object objectToFind) {
        return indexOf(array, objectToFind, 0);
    }

    /**
     * Null is matched with ==, anything else with equals; a null array gives INDEX_NOT_FOUND.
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
     * Bit 0 marks pocket0 and bit 1 pocket1, and each board card in order takes the next bit from
     * 2 up. Example: pocket1 plus the first board card give 0x2 | 0x4 = 6.
     */
    public static byte showBits(PokerCard[] arr, PokerCard[] boardCards, PokerCard pocket0, PokerCard pocket1) {
        byte result = 0;
        int shift = 0;
        if (contains(arr, pocket0)) {
            result |= 0x1;
        }
        if (contains(arr, pocket1)) {
            result |= 0x2;
        }
        shift += 2;
        for (PokerCard boardCard : boardCards) {
            if (contains(arr, boardCard)) {
                result |= (0x1 << shift);
            }
            shift++;
        }
        return result;
    }
}
