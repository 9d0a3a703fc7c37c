/*
 * Copies between primitive int and long arrays and boxed arrays or lists, element by element in
 * order. A null input never throws: contains gives false and every conversion gives an empty
 * result.
 */
package com.mimeria.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between primitive arrays and lists of boxed values.
 */
public class ArrayUtils {

    public static boolean contains(int[] array, int value) {
        if (array == null) return false;
        for (int item : array) {
            if (item == value) return true;
        }
        return false;
    }

    public static Integer[] toBoxedArray(int[] array) {
        // A null array gives length 0, so the loop never reads it.
        Integer[] boxed = new Integer[array == null ? 0 : array.length];
        for (int i = 0; i < boxed.length; i++) boxed[i] = array[i];
        return boxed;
    }

    public static int[] toPrimitiveArray(List<Integer> list) {
        int[] array = new int[list == null ? 0 : list.size()];
        // Each list.get(i) is unboxed, so a null element throws NullPointerException.
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }

    /** A null array gives an empty list. */
    public static ArrayList<Long> toLongList(long[] array) {
        ArrayList<Long> list = new ArrayList<>();
        if (array != null) {
            for (long item : array) list.add(item);
        }
        return list;
    }

    public static long[] toLongArray(List<Long> list) {
        long[] array = new long[list == null ? 0 : list.size()];
        // Unboxed like toPrimitiveArray: a null element throws NullPointerException.
        for (int i = 0; i < array.length; i++) array[i] = list.get(i);
        return array;
    }
}
