package com.talletia.softda.sdk.util;

/**
 * Static-only logging utility whose private constructor blocks instances. The two c overloads
 * write straight to standard output with a time prefix from TimeUtil.getRecordDateStr(). The
 * one-argument form prints "date msg" and the two-argument form prints "date tag:msg". setILog
 * keeps an ILog in a static field that the whole process shares.
 */
public class SdkLog {

    private static ILog iLog;

    private SdkLog() {
    }

    // 带时间前缀输出到控制台
    public static void c(String msg) {
        String dateStr = TimeUtil.getRecordDateStr();
        System.out.println("" + dateStr + " " + msg);
    }

    public static void c(String tag, String msg) {
        String dateStr = TimeUtil.getRecordDateStr();
        System.out.println("" + dateStr + " " + tag + ":" + msg);
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void setILog(ILog iLog) {
        SdkLog.iLog = iLog;
    }


    public static void w(String tag, String msg) {
    }
}
