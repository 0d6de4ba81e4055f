package com.talletia.ucsp.vtcoresdk.jni.terminalInsight;

import android.content.Context;

import com.talletia.ucsp.android.support.hardware.network.DeviceNetworkInfo;

/**
 * Reports what the terminal can tell about itself, such as its network connection. shareInstance
 * must run once (at start) before the static queries.
 */
public class TerminalInsightImpl {
    private static TerminalInsightImpl mInstance;
    private final DeviceNetworkInfo mNetworkInfo;

    private TerminalInsightImpl(Context context) {
        mNetworkInfo = new DeviceNetworkInfo(context.getApplicationContext());
    }

    public static synchronized TerminalInsightImpl shareInstance(Context context) {
        if (null == mInstance) {
            mInstance = new TerminalInsightImpl(context);
        }
        return mInstance;
    }

    /**
     * The type of the active network as ConnectivityManager gives it: 0 for mobile, 1 for Wi-Fi,
     * another type for other links, -1 when there is no active network.
     */
    public static int getNetConnectType() {
        return mInstance.mNetworkInfo.getActiveNetworkType();
    }
}
