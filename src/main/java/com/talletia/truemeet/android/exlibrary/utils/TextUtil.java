/*
 * Text checks built on TextUtils, where null and "" both count as empty, plus a converter from
 * null to "".
 */
package com.talletia.truemeet.android.exlibrary.utils;

import android.text.TextUtils;

/**
 * Null-safe text checks.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * @return the text, or "" for null
     */
    public static String filterNull(String text) {
        return text == null ? "" : text;
    }
}
