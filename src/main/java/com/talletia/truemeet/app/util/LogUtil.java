package com.talletia.truemeet.app.util;

import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

@SuppressWarnings("SpellCheckingInspection")
public class LogUtil {

    private static final String TAG = LogUtil.class.getName();

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /**
     * File logging stays off until init() is called; console output does not depend on it.
     */
    private static boolean isLogInitOk = false;
    private static boolean isPrintToConsole = true;
    /**
     * Defaults to INFO, so v() and d() print nothing until the level is lowered.
     */
    private static int logLevel = Log.INFO;

    /**
     * Initialize VT100 log.
     */
    public static void init() {
        isLogInitOk = true;
    }

    public static boolean isPrintToConsole() {
        return isPrintToConsole;
    }

    public static void setIsPrintToConsole(boolean isPrintToConsole) {
        LogUtil.isPrintToConsole = isPrintToConsole;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the minimum level of messages that are printed.
     *
     * @param logLevel the minimum log level, in [VERBOSE, ERROR].
     */
    public static void setLogLevel(int logLevel) {
        // This is logged at the old level, so it is dropped when the current level is above INFO.
        i(TAG, "setLogLevel logLevel=" + logLevel);
        // Out-of-range values leave the current level unchanged. VERBOSE is 2 and ERROR is 6, so 7
        // is rejected.
        if ((logLevel >= VERBOSE) && (logLevel <= ERROR)) {
            LogUtil.logLevel = logLevel;
        } else {
            e(TAG, "setLogLevel logLevel=" + logLevel + " failed, logLevel must be in [" + Log.VERBOSE + ", "
                    + Log.ERROR
                    + "]");
        }
    }

    /**
     * TAG for Log.
     * <p>
     * if the parameter "object" is null, TAG is "".
     * if the parameter "object" is not null, TAG is the last part of the parameter "object".
     * E.g.:
     * object.toString() is "java.lang.String", then the TAG is "String".
     * object.toString() is "String", then the TAG is "String".
     * </P>
     *
     * @param object object.
     * @return TAG for Log.
     */
    public static String getTag(Object object) {
        String tag;

        if (null == object) {
            return "";
        }

        tag = object.toString();

        // A dot at index 0 is ignored, so ".Foo" stays ".Foo". A trailing dot gives "", e.g. "a."
        // becomes "".
        if (tag.lastIndexOf(".") > 0) {
            tag = tag.substring(tag.lastIndexOf(".") + 1);
        }

        return tag;
    }

    /**
     * Wrapper API for Log.v(String tag, String msg).
     *
     * @param tag the tag.
     * @param msg the message.
     */
    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    /**
     * Wrapper API for Log.d(String tag, String msg).
     *
     * @param tag the tag.
     * @param msg the message.
     */
    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    /**
     * Wrapper API for Log.i(String tag, String msg).
     *
     * @param tag the tag.
     * @param msg the message.
     */
    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    /**
     * Wrapper API for Log.w(String tag, String msg).
     *
     * @param tag the tag.
     * @param msg the message.
     */
    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    /**
     * Wrapper API for Log.e(String tag, String msg).
     *
     * @param tag the tag.
     * @param msg the message.
     */
    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void printToConsole(int priority, String tag, String msg) {
        // Unknown priorities fall back to info, the same as the file path.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }

    private static void printToVT100File(int priority, String tag, String msg) {
        // The tag goes into the message text because the native logger takes a single string. For
        // example, tag "Main" and msg "hi" give "[Main] hi".
        String vt100msg = "[" + tag + "] " + msg;
        switch (priority) {
            case Log.VERBOSE:
                LoggerNative.trace(vt100msg);
                break;
            case Log.DEBUG:
                LoggerNative.debug(vt100msg);
                break;
            case Log.INFO:
                LoggerNative.info(vt100msg);
                break;
            case Log.WARN:
                LoggerNative.warn(vt100msg);
                break;
            case Log.ERROR:
                LoggerNative.error(vt100msg);
                break;
            default:
                LoggerNative.info(vt100msg);
                break;
        }
    }

    private static void println(int priority, String tag, String msg) {
        // Messages below the level are dropped. For example, at WARN (5) an INFO (4) message is
        // skipped.
        if (priority < logLevel) {
            return;
        }

        // Console and file outputs are independent, and either, both or neither may run.
        if (isPrintToConsole) {
            printToConsole(priority, tag, msg);
        }

        if (isLogInitOk) {
            printToVT100File(priority, tag, msg);
        }
    }
}
