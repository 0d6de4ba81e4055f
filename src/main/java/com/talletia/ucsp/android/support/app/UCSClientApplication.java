/*
 * Logs the app's lifecycle callbacks (creation, configuration change, low memory, termination)
 * under one tag, and otherwise leaves each callback to the framework superclass.
 */
package com.talletia.ucsp.android.support.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

public class UCSClientApplication extends Application
{

    private String TAG = "UCSClientApplication";


    @Override
    public void onCreate()
    {

        super.onCreate();

        Log.i(TAG, "UCSClientApplication,onCreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "[onConfigurationChanged]");
    }


    @Override
    public void onLowMemory()
    {
        Log.d(TAG, "[onLowMemory]");
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        // Android calls onTerminate only in emulated process environments, so on real devices this
        // line never logs.
        Log.d(TAG, "[onTerminate]");
        super.onTerminate();
    }

}
