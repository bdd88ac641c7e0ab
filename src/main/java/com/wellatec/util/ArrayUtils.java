/*
 * Generic array helpers that look up the neighbour before or after a given element, optionally
 * wrapping around the ends. The object versions find the first index where ArrayHelper.isEquals
 * matches and step one place back or forward. The shorter overloads pass null as the default. The
 * long and int overloads convert the primitive array through ArrayHelper and delegate to the
 * object versions.
 */
package com.wellatec.util;

/**
 * 数组工具类
 */
public class ArrayUtils {
    /**
     * Treats null and zero-length arrays alike, so the object lookups below return their default
     * for both.
     */
    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }

    /**
     * 获取数组元素的前一个元素,如果没找到则返回{@code defaultValue}
     *
     * @param source       原始数组
     * @param value        目标元素
     * @param defaultValue 默认值
     * @param rotate       是否环绕查找,
     *                     例如source = new []{2, 1, 5}; value = 2; 当{@code rotate = true}时返回5,否则返回{@code default}
     * @return 查找到元素返回前一个元素, 没查找到返回{@code default}
     */
    public static <V> V getLast(final V[] source, final V value, final V defaultValue, boolean rotate) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        // -1 marks not found. The break keeps the first match, so for {2, 2, 5} with value 2 the
        // index is 0.
        int i = -1;
        for (int l = 0; l < source.length; l++) {
            if (ArrayHelper.isEquals(value, source[l])) {
                i = l;
                break;
            }
        }

        if (i == -1) {
            return defaultValue;
        }

        // Example: for source {2, 1, 5}, value 2 gives i = 0, so the result is 5 with rotate and
        // defaultValue without; value 5 gives i = 2 and returns 1.
        if (i == 0) {
            return rotate ? source[source.length - 1] : defaultValue;
        } else {
            return source[i - 1];
        }
    }

    /**
     * 获取数组元素的后一个元素,如果没找到则返回{@code defaultValue}
     *
     * @param source       原始数组
     * @param value        目标元素
     * @param defaultValue 默认值
     * @param rotate       是否环绕查找,
     *                     例如source = new []{2, 1, 5}; value = 5; 当{@code rotate = true}时返回2,否则返回{@code default}
     * @return 查找到元素返回后一个元素, 没查找到返回{@code default}
     */
    public static <V> V getNext(final V[] source, final V value, final V defaultValue, boolean rotate) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        int i = -1;
        for (int l = 0; l < source.length; l++) {
            if (ArrayHelper.isEquals(value, source[l])) {
                i = l;
                break;
            }
        }

        if (i == -1) {
            return defaultValue;
        }

        // Example: for source {2, 1, 5}, value 5 gives i = 2, the last index, so the result is 2
        // with rotate; value 2 gives i = 0 and returns 1.
        if (i == source.length - 1) {
            return rotate ? source[0] : defaultValue;
        } else {
            return source[i + 1];
        }
    }

    /**
     * 循环查找值
     */
    public static <V> V getLast(final V[] source, final V value, boolean rotate) {
        return getLast(source, value, null, rotate);
    }

    /**
     * 循环查找值
     */
    public static <V> V getNext(final V[] source, final V value, boolean rotate) {
        return getNext(source, value, null, rotate);
    }

    /**
     * @see ArrayUtils#getLast(Object[], Object, Object, boolean)
     */
    public static long getLast(final long[] source, final long value, long defaultValue, boolean rotate) {
        // Unlike the object version, an empty array throws instead of yielding defaultValue, and a
        // null array fails when length is read.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ArrayHelper.transformLongArray(source), value, defaultValue, rotate);
    }

    /**
     * @see ArrayUtils#getNext(Object[], Object, Object, boolean)
     */
    public static long getNext(final long[] source, final long value, long defaultValue, boolean rotate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ArrayHelper.transformLongArray(source), value, defaultValue, rotate);
    }

    /**
     * @see ArrayUtils#getLast(Object[], Object, Object, boolean)
     */
    public static int getLast(final int[] source, final int value, int defaultValue, boolean rotate) {
        // Same rule as the long overload: empty arrays throw rather than returning defaultValue.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ArrayHelper.transformIntArray(source), value, defaultValue, rotate);
    }

    /**
     * @see ArrayUtils#getNext(Object[], Object, Object, boolean)
     */
    public static int getNext(final int[] source, final int value, int defaultValue, boolean rotate) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ArrayHelper.transformIntArray(source), value, defaultValue, rotate);
    }
}
