/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package com.meldarix.array;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /** null 与空集合同样视为空 */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
