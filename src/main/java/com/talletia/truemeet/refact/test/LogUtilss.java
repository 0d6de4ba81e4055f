/*
 * Debug logging helper that writes messages under a fixed tag only while debug mode is on.
 */
package com.talletia.truemeet.refact.test;

import android.util.Log;

public class LogUtilss {


    private static final String TAG ="SampleUser";

    /** 是否开启调试模式 */
    private static boolean isDebug = false;

    /**
     * Messages are dropped while isDebug is false, its default, until setDebug(true) is called.
     */
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

}
