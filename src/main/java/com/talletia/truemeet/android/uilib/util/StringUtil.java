package com.talletia.truemeet.android.uilib.util;

import java.util.regex.Pattern;

/**
 * String checks and cutting helpers of the UI library.
 */
public class StringUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final Pattern IPV6_STD = Pattern.compile("^([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");

    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,6})?)::(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,6})?)$");

    private static final Pattern DOMAIN = Pattern.compile(
            "^[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true for a non-empty string of decimal digits only
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if the string holds at least one Chinese character
     */
    public static boolean isChinese(String str) {
        return !isEmpty(str) && CHINESE.matcher(str).find();
    }

    /**
     * @return the string without any whitespace
     */
    public static String wipeBlank(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("\\s", "");
    }

    /**
     * @return the number of a SIP uri: "sip:123@domain" gives "123"
     */
    public static String getSimpleNumer(String uri) {
        if (isEmpty(uri)) {
            return uri;
        }
        String number = uri;
        if (number.startsWith("sip:")) {
            number = number.substring(4);
        }
        int at = number.indexOf("@");
        if (at >= 0) {
            number = number.substring(0, at);
        }
        return number;
    }

    public static boolean isValidIpv4(String str) {
        return !isEmpty(str) && IPV4.matcher(str).matches();
    }

    public static boolean isValidIpv6(String str) {
        if (isEmpty(str)) {
            return false;
        }
        if (IPV6_STD.matcher(str).matches()) {
            return true;
        }
        if (!IPV6_COMPRESSED.matcher(str).matches()) {
            return false;
        }
        // "::" stands for at least one group, so at most seven groups may be written.
        int groups = 0;
        for (String part : str.split(":")) {
            if (part.length() > 0) {
                groups++;
            }
        }
        return groups <= 7;
    }

    public static boolean isValidDomain(String str) {
        return !isEmpty(str) && str.length() <= 253 && DOMAIN.matcher(str).matches();
    }

    /**
     * @return the part before the first label, or the whole string when the label is absent
     */
    public static String subBefortOfLabel(String str, String label) {
        if (isEmpty(str) || isEmpty(label)) {
            return str;
        }
        int index = str.indexOf(label);
        return index >= 0 ? str.substring(0, index) : str;
    }

    /**
     * The part after the num-th occurrence of the label: "ftp://host:21/logs" with 2 and "/" gives
     * "host:21/logs". With fewer occurrences, the part after the last one; with none, the whole
     * string.
     */
    public static String subAfterNumOfLabel(String str, int num, String label) {
        if (isEmpty(str) || isEmpty(label)) {
            return str;
        }
        int index = -1;
        for (int i = 0; i < num; i++) {
            int next = str.indexOf(label, index < 0 ? 0 : index + label.length());
            if (next < 0) {
                break;
            }
            index = next;
        }
        return index >= 0 ? str.substring(index + label.length()) : str;
    }

    /**
     * @return true if the string ends with a slash
     */
    public static boolean endsContainsSlash(String str) {
        return str != null && (str.endsWith("/") || str.endsWith("\\"));
    }
}
