/*
 * Holds one process-wide MDMIPPort in a static field so other code can read the MDM server address
 * without passing it around. initMdmIPConfig or setMdmServerIPPort must run first. Until then
 * getMdmServerIPPort logs a warning and returns null, and getIp and getPort, which call methods on
 * that result, throw a NullPointerException.
 */
package cn.com.talletia.android.securityauth.config;

import android.content.Context;

import cn.com.talletia.android.common.http.MDMIPPort;
import cn.com.talletia.android.common.log.Log;

public class MDMIPPortConfig {
    private static MDMIPPort mdmServerIPPort;
    private static final String TAG = "MDMIPPortConfig";

    protected static Context mContext;

    /**
     * @return ip地址
     */
    public static String getIp() {
        return getMdmServerIPPort().getMdmServerIp();
    }

    /**
     * @return MDMIPPort
     */
    public static MDMIPPort getMdmServerIPPort() {
        if (mdmServerIPPort == null) {
            Log.w(TAG, "please configIpUrl");
            return null;
        }
        return mdmServerIPPort;
    }

    /**
     * @return 端口号
     */
    public static String getPort() {
        return getMdmServerIPPort().getMdmServerPort();
    }

    /**
     * @param mdmServerIPPort
     */
    public static void initMdmIPConfig(MDMIPPort mdmServerIPPort) {
        // Delegates to the setter, so both entry points leave the same state and a later call
        // replaces the earlier value.
        setMdmServerIPPort(mdmServerIPPort);
    }

    /**
     * @param mdmServerIPPort
     */
    public static void setMdmServerIPPort(MDMIPPort mdmServerIPPort) {
        MDMIPPortConfig.mdmServerIPPort = mdmServerIPPort;
    }

}
