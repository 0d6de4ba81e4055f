package com.talletia.ucsp.vtcoresdk.jni.conference;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talletia.ucsp.android.support.hardware.network.DeviceNetworkInfo;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.customClass.TR069DeviceInfo;

/**
 * Collects the device details that are registered with the TR-069 management server. init must
 * run once (at start) before getDeviceInfo.
 */
public class TR069InfoUtil {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Read anew on each call, since the network (IP address, operator) may have changed. The SBC
     * address is the SIP server the client registers through.
     */
    public static TR069DeviceInfo getDeviceInfo() {
        TR069DeviceInfo info = new TR069DeviceInfo();
        info.setModel(Build.MODEL);
        info.setBrand(Build.BRAND);
        info.setOperatingSystem("Android");
        info.setOperatingVersion(Build.VERSION.RELEASE);
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            info.setOperators(telephonyManager.getNetworkOperatorName());
        }
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        info.setAppName(String.valueOf(packageManager.getApplicationLabel(applicationInfo)));
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            info.setAppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.setIPAddress(new DeviceNetworkInfo(mContext).getEthernetIpAddress());
        info.setSbcIP(ServerInfoNative.getSipServerAddress());
        return info;
    }
}
