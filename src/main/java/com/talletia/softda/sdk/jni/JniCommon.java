/*
 * Answers small platform queries through static methods: network state as 0 or 1, app id, audio
 * duration, thread id, local address, storage and terminal type. Most delegate to SystemUtil or
 * SocketUtil. Domain lookup alone holds a fixed fallback map from domain name to IPv4 address.
 */
package com.talletia.softda.sdk.jni;

import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.SocketUtil;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class JniCommon {
    private static final String TAG = "JniCommon";

    // Fallback addresses used when domain resolution fails
    private static Map<String, String> ipCachePool = new HashMap<>();

    static {
        // Keys must match the requested domain exactly; a domain without an entry here falls back
        // to null in getIpByName.
        ipCachePool.put("gateway.example", "203.0.113.10");
        ipCachePool.put("hk.gateway.example", "203.0.113.11");
        ipCachePool.put("de.gateway.example", "203.0.113.12");
        ipCachePool.put("sa.gateway.example", "203.0.113.13");
        ipCachePool.put("br.gateway.example", "203.0.113.14");
        ipCachePool.put("us.gateway.example", "203.0.113.15");
    }

    public static void playRingSound(int soundType) {
    }

    /**
     * Connected gives 1 and anything else gives 0.
     */
    public static int checkCurrentNetStatus() {
        int status = 0;
        if (SystemUtil.isNetworkConnected()) {
            status = 1;
        }
        return status;
    }

    public static String getAppID() {
        return "YOUR_APP_ID";
    }

    public static String getAudioDuration(String path) {
        return SystemUtil.getAudioDuration(path);//NOSONAR
    }

    public static long getCurrentThreadId() {
        long id = Thread.currentThread().getId();
        SdkLog.i(TAG, "getCurrentThreadId id[" + id + "] name[" + Thread.currentThread().getName() + "]");
        return id;
    }

    /**
     * An empty domain returns null at once. A lookup exception is caught and printed, which leaves
     * strIp empty. An empty or non-IPv4 result is then swapped for the cached entry, or null when
     * the domain has none.
     */
    public static String getIpByName(String strDomainName) {
        SdkLog.i(TAG, "getIpByName:" + strDomainName + " --> start");
        if (StringUtils.isEmpty(strDomainName)) {
            return null;
        }

        String strIp = "";
        try {
            strIp = SocketUtil.getIpByDomain(strDomainName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: if the lookup throws for hk.gateway.example, strIp stays empty and the cached
        // address for that key is returned.
        if (StringUtils.isEmpty(strIp) || !StringUtils.isIpV4(strIp)) {
            SdkLog.e(TAG, "getIpByName fail strIp[" + strIp + "]");
            strIp = ipCachePool.get(strDomainName);
        }

        SdkLog.i(TAG, "getIpByName:" + strIp + " --> end");
        return strIp;
    }

    public static String getLocalIPAddress(String strDestIp, int nDestPort) {
        SdkLog.i(TAG, "Enter into getLocalIPAddress(strDestIp=" + strDestIp
                + ", nDestPort=" + nDestPort + ")");
        return SocketUtil.getLocalIp(strDestIp, nDestPort);
    }

    static long getSDCardFreeSize() {
        return SystemUtil.getSDFreeSize();
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getTerminalType() {
        return SystemUtil.getTerminalType();
    }
}
