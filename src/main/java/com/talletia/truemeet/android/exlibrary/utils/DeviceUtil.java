/*
 * Screen width, screen height and status bar height are passed straight through from
 * DeviceScreenUtil. Network state is read from the system ConnectivityManager through the
 * application context.
 */
package com.talletia.truemeet.android.exlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.app.util.DeviceScreenUtil;

/**
 * Screen and network facts of the device.
 */
public class DeviceUtil {

    public static int getScreenWidth() {
        return DeviceScreenUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceScreenUtil.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        return DeviceScreenUtil.getStatusBarHeight();
    }

    public static boolean isNetworkEnable() {
        ConnectivityManager manager = (ConnectivityManager) ExApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but is not yet connected, gives false.
        return info != null && info.isConnected();
    }
}
