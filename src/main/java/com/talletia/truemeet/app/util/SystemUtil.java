package com.talletia.truemeet.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.truemeet.app.common.GlobalVarManager;

/**
 * Network state of the device for the old receivers.
 */
public class SystemUtil {

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) GlobalVarManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The device's IPv4 address on the active network, or "" when it has none.
     */
    public static String getLocalIp() {
        return com.talletia.softda.sdk.util.SystemUtil.getLocalIp();
    }
}
