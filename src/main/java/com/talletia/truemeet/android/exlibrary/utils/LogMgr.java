package com.talletia.truemeet.android.exlibrary.utils;

import android.util.Log;

/**
 * Log helper of the library. Info messages are printed only when DEBUG is set (ExApplication.init);
 * warnings and errors are always printed.
 */
public class LogMgr {

    private static final String TAG = "LogMgr";

    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
