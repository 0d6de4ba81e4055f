package com.talletia.softda.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps and time strings. SimpleDateFormat is not thread-safe, so each call makes its own.
 * The GMT0 form (yyyyMMddHHmmssSSS, in GMT) is the one the SDK exchanges with the server.
 */
public class TimeUtil {
    private static final String GMT0_PATTERN = "yyyyMMddHHmmssSSS";

    private TimeUtil() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The current time in GMT, e.g. "20240102030405678".
     */
    public static String getGMT0() {
        return getGMT0(getCurrentTime());
    }

    public static String getGMT0(long time) {
        return gmt0Format().format(new Date(time));
    }

    /**
     * The inverse of getGMT0: the milliseconds since the epoch of a GMT0 time string.
     */
    public static long gmtConvertLong(String gmtTime) throws ParseException {
        if (gmtTime == null) {
            throw new ParseException("null time", 0);
        }
        return gmt0Format().parse(gmtTime).getTime();
    }

    /**
     * Local time with milliseconds for log lines, e.g. "2024-01-02 11:04:05.678".
     */
    public static String getRecordDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Local time as one run of digits, e.g. "20240102110405678"; used as the prefix of unique ids.
     */
    public static String getCompleteTimeStr1() {
        return new SimpleDateFormat(GMT0_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Local time to the second, e.g. "2024-01-02 11:04:05".
     */
    public static String getCurrDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static SimpleDateFormat gmt0Format() {
        SimpleDateFormat format = new SimpleDateFormat(GMT0_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
