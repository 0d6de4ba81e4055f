/*
 * Keeps the update server settings in static fields shared by the whole process, and uses instance
 * methods to pick the update host and port from values stored through AppUpdateUtil. The static
 * config and set methods write those fields, and the get methods read them back.
 * getServerHttpsFlag reads the stored HTTPS environment each time and does not read
 * serverHttpsFlag. getIp and getPort decide only from readTestEnv, readHttpsEnv and the stored
 * selected domain IP. Each constructor call replaces the shared SSOAuthManager.
 */
package cn.com.talletia.android.appupdate.config;

import android.content.Context;

import cn.com.talletia.android.appupdate.util.AppUpdateUtil;
import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;

import java.util.Map;

/**
 * 服务器配置
 */
public class UpdateServerConfig {
    private static final String TAG = UpdateServerConfig.class.getSimpleName();

    /**
     * HTTP响应成功状态码
     */
    public static final String CODE_HTTP_SUCCESS = "0000";
    /**
     * Static, so each new UpdateServerConfig overwrites the single instance that every object and
     * static method sees.
     */
    private static SSOAuthManager ssoAuthManager;
    /**
     * 是否https请求
     */
    private static boolean serverHttpsFlag;
    /**
     * 是否是内网环境
     */
    protected static boolean isInnerNet;
    /**
     * 配置的IP和端口
     */
    protected static IPPort serverIPPort;
    /**
     * Stays null until setConfigMap runs, and setConfigMap keeps the caller's map object rather
     * than a copy of its entries.
     */
    protected static Map<String, String> configMap;
    private Context mContext;

    public UpdateServerConfig(Context context) {
        mContext = context;
        ssoAuthManager = new SSOAuthManager(context);
    }

    public static void configConnectionType(boolean isInnerNet) {
        setInnerNet(isInnerNet);
    }

    /**
     * 配置服务器IP和端口
     *
     * @param ipPort IP和端口信息
     */
    public static void configIpPort(boolean serverFlag, IPPort ipPort) {
        setServerHttpsFlag(serverFlag);
        setServerIPPort(ipPort);
    }

    /**
     * 配置当前网络环境为内网
     */
    public static void configToInnerNet() {
        setInnerNet(true);
    }

    /**
     * 配置当前网络环境为外网
     */
    public static void configToOuterNet() {
        setInnerNet(false);
    }

    /**
     * 获取配置项
     *
     * @param key 配置项key
     * @return 配置项
     */
    public static String getConfig(String key) {
        // A null or empty map, as judged by StringUtil.isEmptyObj, returns null. A present map
        // also returns null for a missing key, so callers cannot tell the two cases apart.
        if (StringUtil.isEmptyObj(configMap)) {
            return null;
        }
        return configMap.get(key);
    }

    public static Map<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * 是否https请求
     *
     * @return true:是
     */
    public static boolean getServerHttpsFlag(Context context) {
        // Reads the persisted HTTPS environment on every call, so a value given earlier to
        // configIpPort or setServerHttpsFlag has no effect here.
        boolean flag = AppUpdateUtil.readHttpsEnv(context);
        return flag;
    }

    /**
     * 获取配置的IP和端口
     *
     * @return IP和端口
     */
    public static IPPort getServerIPPort() {
        // Null until configIpPort or setServerIPPort has run, so callers must handle a null result
        // after the warning is logged.
        if (serverIPPort == null) {
            Logger.w(TAG, "please configIpPort");
            return null;
        }
        return serverIPPort;
    }

    /**
     * 是否是内网环境
     *
     * @return true:是
     */
    public static boolean isInnerNet() {
        return isInnerNet;
    }

    public static void setConfigMap(Map<String, String> ConfigMap) {
        configMap = ConfigMap;
    }

    /**
     * 设置当前网络环境
     */
    public static void setInnerNet(boolean isInnerNet) {
        UpdateServerConfig.isInnerNet = isInnerNet;
    }

    /**
     * 设置是否https请求
     *
     * @param serverHttpsFlag true:是
     */
    public static void setServerHttpsFlag(boolean serverHttpsFlag) {
        UpdateServerConfig.serverHttpsFlag = serverHttpsFlag;
    }

    /**
     * 设置IP和端口
     *
     * @param ipPort IP和端口信息
     */
    public static void setServerIPPort(IPPort ipPort) {
        UpdateServerConfig.serverIPPort = ipPort;
    }

    public String getIp(Context context) {
        String updateIP;
        // The test environment takes priority: when it is set, the stored selected domain IP is
        // never read.
        boolean testEnv = AppUpdateUtil.readTestEnv(context);
        if (testEnv) {
            // 更新服务器测试IP
            updateIP = "mdmtest.vendor.example";
            Logger.i(TAG, TAG + " update IP is test...");
        } else {
            // 更新服务器生产IP
            try {
                // In production the stored selected IP is used only when it is non-null and not
                // "". Otherwise the fixed production host is used.
                String readSelectedDomainIP = AppUpdateUtil.readSelectedDomainIP(context);
                if (readSelectedDomainIP != null && !"".equals(readSelectedDomainIP)) {
                    updateIP = readSelectedDomainIP;
                    Logger.i(TAG, TAG + " update IP is pro...");
                } else {
                    updateIP = "mdm.vendor.example";
                }
            } catch (Exception e1) {
                // Any exception from reading the stored IP falls back to the production host, so
                // getIp itself does not throw from this read.
                updateIP = "mdm.vendor.example";
                Logger.e(TAG, TAG + " update IP is pro，but read sp is error...", e1);
                e1.printStackTrace();
            }
        }
        Logger.i(TAG, TAG + " get update IP is " + updateIP);
        return updateIP;
    }


    public String getPort(Context context) {
        String updatePort;
        boolean testEnv = AppUpdateUtil.readTestEnv(context);
        // HTTPS gives 443 in both environments. HTTP gives 8888 in test and 80 in production. For
        // example, test=true and https=false returns "8888".
        boolean httpsEnv = AppUpdateUtil.readHttpsEnv(context);
        if (httpsEnv) {
            Logger.i(TAG, TAG + " get update Port is https...");
            if (testEnv) {
                updatePort = "443";
                Logger.i(TAG, TAG + " get update Port is https and test...");
            } else {
                updatePort = "443";
                Logger.i(TAG, TAG + " get update Port is https and pro...");
            }
        } else {
            Logger.i(TAG, TAG + " get update Port is http...");
            if (testEnv) {
                Logger.i(TAG, TAG + " get update Port is http and test...");
                updatePort = "8888";
            } else {
                Logger.i(TAG, TAG + " get update Port is http and pro...");
                updatePort = "80";
            }
        }
        Logger.i(TAG, TAG + " get update Port is " + updatePort);
        return updatePort;
    }

}
