/*
 * Receives a broadcast that carries a parcelable SSOAppToAppData under the "appToAppData" extra.
 * It forwards that data to onLogin only when the data's target package name equals this app's own
 * package name. A missing extra stops processing after a log line. The method string is checked
 * only to choose a log message and never affects dispatch.
 */
package cn.com.talletia.android.securityauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;

public class SSOAppToLoginReceiver extends BroadcastReceiver
{
    /**
     * 应用间通讯数据标志
     */
    public static final String APP_TO_APP_DATA_KEY = "appToAppData";
    
    private static final String TAG = SSOAppToLoginReceiver.class.getSimpleName();
    
    /**
     * The default body only logs, so a subclass must override this to act on a login request that
     * matched this package.
     */
    protected void onLogin(Context context, Intent intent, SSOAppToAppData appToAppData)
    {
        Log.i(TAG, "app need to implement onLogin");
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "onReceive");
        // Extract data included in the Intent  
        SSOAppToAppData appToAppData = intent.getParcelableExtra(APP_TO_APP_DATA_KEY);
        // A broadcast without the extra, or one whose value is not this type, yields null and is
        // dropped before any field is read.
        if (appToAppData == null)
        {
            Log.i(TAG, "appToAppData is null, skip call onLogin");
            return;
        }
        
        Log.i(TAG, "onReceive appToAppData" + JsonUtil.toJson(appToAppData ));
        // Both branches only log; a request with any other method string still reaches the package
        // check below.
        if ("startMOALoginActivity".equals(appToAppData.getMethodString()) || "backToApp".equals(appToAppData.getMethodString())) {
            Log.i(TAG, "the BroadcastReceiver comes from SecurityAuthLib... = " + appToAppData.getMethodString());
        } else {
            Log.i(TAG, "the BroadcastReceiver is not from SecurityAuthLib, please confirm it...");
        }
        
        String strTargetPackageName = appToAppData.getTargetPackageName();
        String packageName = context.getPackageName();
        // Called on the non-null package name, so a null target package never matches and is
        // logged as skipped.
        if (packageName.equals(strTargetPackageName))
        {
            onLogin(context, intent, appToAppData);
        }
        else
        {
            Log.i(TAG, "onReceive packageName not match, skip to call onLogin");
            Log.i(TAG, "onReceive packageName: " + packageName + " != strTargetPackageName: "
                + strTargetPackageName);
        }
        
    }
    
}
