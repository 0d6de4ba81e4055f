package com.talletia.truemeet.android.support.util;

import java.util.regex.Pattern;

/**
 * Text helpers for the address book.
 */
public class CustomeUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * @return true if the text holds at least one Chinese character
     */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Keeps the digits of a phone number and a leading "+"; separators such as spaces, dashes and
     * brackets are dropped. "+86 (10) 123-45" gives "+861012345".
     */
    public static String filterSpecialCharForPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String trimmed = phoneNumber.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
