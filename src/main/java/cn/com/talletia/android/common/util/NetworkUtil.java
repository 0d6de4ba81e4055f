/*
 * Reports on the active network through ConnectivityManager. Both public checks go through
 * getActiveNetworkInfo, which gives null for a null context, a missing service or no active
 * network. Each check then treats null, or a network that isn't connected, as no network.
 */
package cn.com.talletia.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return the type of the connected network ("WIFI", "MOBILE", ...), or "" when none is connected
     */
    public static String getNetStateStr(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Only reached for a connected network, so "" always means no connection.
        return info.getTypeName();
    }
}
