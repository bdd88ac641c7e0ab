/*
 * Compares two values for equality when either may be null, and boxes primitive arrays into object
 * arrays.
 */
package com.wellatec.util;

/**
 * 数组查找用的比较与装箱
 */
public class ArrayHelper {

    /** 两者都为null, 或equals时相等 */
    public static boolean isEquals(Object actual, Object expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    /**
     * Boxes each element in order. An empty source gives an empty array, and a null source throws
     * NullPointerException.
     */
    public static Long[] transformLongArray(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}
