/*
 * Static holder for the Application passed to init, from which getContext returns the application
 * context. init also sets the LogMgr debug flag. init must run before getContext, since
 * mApplication starts null.
 */
package com.talletia.truemeet.android.exlibrary;

import android.app.Application;
import android.content.Context;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;

public class ExApplication
{
    private static Application mApplication;

    public static Context getContext()
    {
        return mApplication.getApplicationContext();
    }

    public static void init(Application application, boolean debug)
    {
        mApplication = application;
        LogMgr.DEBUG = debug;
    }

    public static void release()
    {

    }
}
