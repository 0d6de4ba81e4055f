/*
 * Emptiness and size checks for collections and maps that accept null. Null counts as empty and as
 * size 0, so callers need no separate null check.
 */
package com.talletia.truemeet.android.exlibrary.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection and map checks.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * @return the size, 0 for null
     */
    public static int size(Collection<?> collection) {
        // For example, both null and an empty list give 0.
        return collection == null ? 0 : collection.size();
    }
}
