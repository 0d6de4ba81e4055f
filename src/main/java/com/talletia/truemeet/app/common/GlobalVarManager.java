/*
 * Keeps one application-wide Context in a static field; it is null until setAppContext runs, and
 * HandlerManager reads it through getAppContext.
 */
package com.talletia.truemeet.app.common;

import android.content.Context;

/**
 * APP全局变量Manager
 */
public class GlobalVarManager {

    private static final String TAG = GlobalVarManager.class.getSimpleName();

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        GlobalVarManager.appContext = appContext;
    }

}
