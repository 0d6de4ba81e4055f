package com.talletia.truemeet.android.exlibrary.utils;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * @return the size, 0 for null
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
