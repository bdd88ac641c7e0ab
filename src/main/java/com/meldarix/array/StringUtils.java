/*
 * Null and zero-length text both count as empty.
 */
package com.meldarix.array;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** null 与空字符串同样视为空 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
