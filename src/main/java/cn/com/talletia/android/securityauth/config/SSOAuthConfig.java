/*
 * Loads single sign-on settings from an XML resource map into static fields and hands them to the
 * rest of the app, picking the inner-network or outer-network value on each read. The config
 * overloads funnel into the four-argument one. It stores the whole map, copies named keys into
 * fields and may persist the gesture-lock switch. Last, it builds the auth server IPPort through
 * configIpUrl. configToInnerNet, configToOuterNet and configConnectionType set one shared flag
 * that the URL, IP and port getters consult, so switching networks needs no reload.
 */
package cn.com.talletia.android.securityauth.config;

import android.content.Context;

import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import java.util.Map;

/**
 * 账号与认证参数配置类
 */
public class SSOAuthConfig {
    private static final String TAG = "SSOAuthConfig";
    // true为内网，false 为外网
    private static boolean isInnerNet;
    // 认证服务器IP地址与端口地址
    private static IPPort authServerIPPort;
    /**
     * The config run fills these from the map. Since the setters store whatever map.get returns, a
     * missing key sets its field to null.
     */
    private static String deviceUnregOuterNetUrl;
    private static String deviceUnregInnerNetUrl;
    private static String apiServerFullURLDeviceInner;
    private static String apiServerFullURLDeviceOuter;
    private static String apiServerFullURLLoginInner;
    private static String apiServerFullURLLoginOuter;
    private static String apiServerFullURLTokenInner;
    private static String apiServerFullURLTokenOuter;
    /**
     * In this class it is set only by the three-argument config overload. getMoaPackageName passes
     * it to SecurityAuthUtils when external-address login is on.
     */
    static protected Context mContext;
    /**
     * Starts true, but a config run overwrites it with Boolean.valueOf of the map entry, which
     * gives false when the key is missing.
     */
    private static boolean authServerHttpsFlag = true;
    /** SSO认证文件目录名称 */
    private static final String AUTH_DATA_FILE_DIR = ".cn.com.talletia.emm.sso.data";
    /** 推送配置文件目录名称 */
    public static final String PUSH_DATA_FILE_DIR = ".cn.com.talletia.emm.push.config";
    /**
     * These are used until something replaces them. config replaces moaPackageName with the map
     * value even when that value is null, while the launcher name changes only through
     * setMoaLauncherActvityName.
     */
    private static String moaLauncherActvityName = "com.talletia.softda.moa.StartActivity";
    private static String moaPackageName = "com.talletia.softda";
    /** 认证缓存文件名称 */
    private static final String AUTH_DATA_FILE_NAME = "sso.auth";
    /** 认证缓存文件存入时间格式一致格式 */
    private static final String AUTH_DATA_DATE_FORMART = "yyyyMMdd HH:mm:ss";
    /** 默认的MOA应用路径 */
    public static final String DEFAULT_MOA_PACKAGE_NAME = "com.talletia.softda";
    /** 默认的MOA 启动页 */
    public static final String DEFAULT_MOA_LAUNCHER_ACTIVITY_NAME = "com.talletia.softda.moa.StartActivity";
    /**
     * The SharedPreferences file that setUseGestureLock writes into.
     */
    private static final String SSO_SHARE_FILE_NAME = "zte_app_sso_share_file";
    /**
     * The whole resource map from the last load that got past the empty check, kept so getConfig
     * can serve keys this class does not copy into fields.
     */
    protected static Map<String, String> configMap;

    /**
     * Passes a null share key, so this path does not persist the gesture-lock switch. The map is
     * read with the ResourceUtil that the three-argument overload builds.
     */
    static public void config(Context context, int resourceObjId,ResourceUtil resourceUtil) {
        try {
            config(context, null, resourceObjId);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * @param context
     */
    static public void config(Context context,ResourceUtil resourceUtil) {
        try {
            // The caller's ResourceUtil only resolves the id of the XML resource named
            // map_sso_config. The map itself is read by the ResourceUtil the three-argument
            // overload creates.
            int resourceId =resourceUtil.getResourceIdResNameAndResType("map_sso_config", "xml");
            config(context, null, resourceId);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }
    }

    /**
     * @param context
     */
    static public void config(Context context, String shareFileKey, int resourceObjId) {
        // Built from the application context rather than the caller's context. mContext is stored
        // exactly as passed and is the value getMoaPackageName later hands to SecurityAuthUtils.
        ResourceUtil mResourceUtil = new ResourceUtil(context.getApplicationContext());
        mContext = context;
        config(context, shareFileKey, resourceObjId, mResourceUtil);
    }

    /**
     * Callers that enter here directly leave mContext as it was. Any exception from loading or
     * parsing is caught and logged, and fields set before the failure keep their new values.
     */
    static public void config(Context context, String shareFileKey, int resourceObjId, ResourceUtil mResourceUtil) {
        try {
            Map<String, String> map;
            map = mResourceUtil.getResourceHashMap(resourceObjId);
            // An empty or missing map stops here, before setConfigMap, so every earlier setting,
            // including the old configMap, stays in place.
            if (StringUtil.isEmptyObj(map)) {
                // load resurces error;
                Log.w(TAG, "config Map is  null");
                return;
            }
            // Stored before any key is read, so getConfig can answer even if a later step throws.
            setConfigMap(map);
            String moaPackageName = map.get("sso_moa_package_name");
            String openGustureLockFlag = map.get("sso_open_gusture_lock_flag");
            String apiServerHttpsFlag = map.get("sso_api_server_https_flag");
            String ssoApiServerIpOuter = map.get("sso_api_server_ip_outer");
            String ssoApiServerIpInner = map.get("sso_api_server_ip_inner");
            String ssoApiServerPortOuter = map.get("sso_api_server_port_outer");
            String ssoApiServerPortInner = map.get("sso_api_server_port_inner");

            String deviceUnregOuterUrl = map.get("sso_device_unreg_outer_url");
            String deviceUnregInnerUrl = map.get("sso_device_unreg_inner_url");

            String apiServerFullURLTokenOuter = map.get("sso_api_server_full_url_token_outer");
            String apiServerFullURLLoginOuter = map.get("sso_api_server_full_url_login_outer");
            String apiServerFullURLDeviceOuter = map.get("sso_api_server_full_url_device_outer");
            String apiServerFullURLTokenInner = map.get("sso_api_server_full_url_token_inner");
            String apiServerFullURLLoginInner = map.get("sso_api_server_full_url_login_inner");
            String apiServerFullURLDeviceInner = map.get("sso_api_server_full_url_device_inner");

            // Missing keys only produce a warning. Loading continues, and the null values still
            // reach the setters and the IPPort below. The six full-URL keys get no check at all.
            if (StringUtil.isEmpty(moaPackageName)) {
                Log.w(TAG, "sso_moa_package_name is  null");
            }
            if (StringUtil.isEmpty(openGustureLockFlag)) {
                Log.w(TAG, "sso_open_gusture_lock_flag is  null");
            }
             if (StringUtil.isEmpty(apiServerHttpsFlag)) {
             Log.w(TAG, "sso_api_server_https_flag is null");
             }
            if (StringUtil.isEmpty(ssoApiServerIpOuter)) {
                Log.w(TAG, "sso_api_server_ip_outer is null");
            }
            if (StringUtil.isEmpty(ssoApiServerIpInner)) {
                Log.w(TAG, "sso_api_server_ip_inner is null");
            }
            if (StringUtil.isEmpty(ssoApiServerPortOuter)) {
                Log.w(TAG, "sso_api_server_port_outer is null");
            }
            if (StringUtil.isEmpty(ssoApiServerPortInner)) {
                Log.w(TAG, "sso_api_server_port_inner is  null");
            }
            if (StringUtil.isEmpty(deviceUnregOuterUrl)) {
                Log.w(TAG, "sso_device_unreg_outer_url is  null");
            }
            if (StringUtil.isEmpty(deviceUnregInnerUrl)) {
                Log.w(TAG, "sso_device_unreg_inner_url is  null");
            }
            setApiServerFullURLDeviceOuter(apiServerFullURLDeviceOuter);
            setApiServerFullURLLoginOuter(apiServerFullURLLoginOuter);
            setApiServerFullURLTokenOuter(apiServerFullURLTokenOuter);
            setApiServerFullURLDeviceInner(apiServerFullURLDeviceInner);
            setApiServerFullURLLoginInner(apiServerFullURLLoginInner);
            setApiServerFullURLTokenInner(apiServerFullURLTokenInner);
            setMoaPackageName(moaPackageName);

            // Boolean.valueOf is true only for the text true in any letter case. For example,
            // "TRUE" gives true, while "yes", "1" or a missing key give false.
            Boolean useGestureLockFlag = Boolean.valueOf(openGustureLockFlag);
            // Only a non-empty share key persists the switch. The overloads that pass null skip
            // this step, and the parsed flag is not stored anywhere else in this class.
            if (StringUtil.isNotEmpty(shareFileKey)) {
                setUseGestureLock(context, useGestureLockFlag, shareFileKey);
            }
            // The argument order is outer IP, inner IP, outer port, inner port. getIp and getPort
            // later pick one pair by isInnerNet.
            IPPort ipPort = new IPPort(ssoApiServerIpOuter, ssoApiServerIpInner, ssoApiServerPortOuter, ssoApiServerPortInner);
            // Runs last, so the auth server address and the HTTPS flag are replaced only when
            // every step above completed without throwing.
            configIpUrl(Boolean.valueOf(apiServerHttpsFlag), ipPort, deviceUnregOuterUrl, deviceUnregInnerUrl);
        } catch (Exception e) {
            Log.w(TAG, "config error", e);
        }   
    }

    /**
     * @param isInnerNet
     */
    static public void configConnectionType(boolean isInnerNet) {
        // Has the same effect as configToInnerNet or configToOuterNet, but the choice comes from a
        // runtime value.
        setInnerNet(isInnerNet);
    }

    /**
     * @param httpsFlag 认证服务器是否使用https
     * @param ipPort 认证服务器IP地址与端口地址
     * @param deviceUnregOuterUrl 外网设备注销地址
     * @param deviceUnregInnerUrl 内网设备注销地址
     */
    static public void configIpUrl(boolean httpsFlag, IPPort ipPort, String deviceUnregOuterUrl, String deviceUnregInnerUrl) {
        // Each argument overwrites its field without checks. A null ipPort therefore makes getIp
        // and getPort throw later.
        setAuthServerHttpsFlag(httpsFlag);
        setAuthServerIPPort(ipPort);
        setDeviceUnregInnerNetUrl(deviceUnregInnerUrl);
        setDeviceUnregOuterNetUrl(deviceUnregOuterUrl);
    }

    /**
     * 配置为内网连接
     */
    static public void configToInnerNet() {
        setInnerNet(true);
    }

    /**
     * 配置为外网连接
     */
    static public void configToOuterNet() {
        setInnerNet(false);
    }


    /**
     * @return the ssoApiServerFullURLDevice
     */
    public static String getApiServerFullURLDevice() {
        // The flag is read at call time. With isInnerNet false, its default until set, this
        // returns the outer device URL.
        return isInnerNet() ? getApiServerFullURLDeviceInner() : getApiServerFullURLDeviceOuter();
    }

    /**
     * @return the ssoApiServerFullURLDevice InnerNet
     */
    public static String getApiServerFullURLDeviceInner() {
        return apiServerFullURLDeviceInner;
    }

    /**
     * @return the ssoApiServerFullURLDevice OuterNet
     */
    public static String getApiServerFullURLDeviceOuter() {
        return apiServerFullURLDeviceOuter;
    }

    /**
     * @return the ssoApiServerFullURLLogin
     */
    public static String getApiServerFullURLLogin() {
        return isInnerNet() ? getApiServerFullURLLoginInner() : getApiServerFullURLLoginOuter();
    }

    /**
     * @return the ssoApiServerFullURLLogin InnerNet
     */
    public static String getApiServerFullURLLoginInner() {
        return apiServerFullURLLoginInner;
    }

    /**
     * @return the ssoApiServerFullURLLogin OuterNet
     */
    public static String getApiServerFullURLLoginOuter() {
        return apiServerFullURLLoginOuter;
    }

    /**
     * @return the ssoApiServerFullURLToken
     */
    public static String getApiServerFullURLToken() {
        // As with the device and login getters, a network switch takes effect on the next call
        // with no reload.
        return isInnerNet() ? getApiServerFullURLTokenInner() : getApiServerFullURLTokenOuter();
    }

    /**
     * @return the ssoApiServerFullURLToken InnerNet
     */
    public static String getApiServerFullURLTokenInner() {
        return apiServerFullURLTokenInner;
    }

    /**
     * @return the ssoApiServerFullURLToken OuterNet
     */
    public static String getApiServerFullURLTokenOuter() {
        return apiServerFullURLTokenOuter;
    }

    /**
     * @return the authDataDateFormart
     */
    public static String getAuthDataDateFormart() {
        return AUTH_DATA_DATE_FORMART;
    }

    /**
     * @return the authDataFileDir
     */
    public static String getAuthDataFileDir() {
        return AUTH_DATA_FILE_DIR;
    }

    /**
     * @return the authDataFileName
     */
    public static String getAuthDataFileName() {
        // The name depends on getMoaPackageName. With the default package it is
        // "com.talletia.softda_sso.auth", and it changes when external-address login is on.
        return getMoaPackageName() + "_" + AUTH_DATA_FILE_NAME;
    }

    /**
     * @return the authServerHttpsFlag
     */
    public static boolean getAuthServerHttpsFlag() {
        return authServerHttpsFlag;
    }

    /**
     * @return the authServerIPPort
     */
    public static IPPort getAuthServerIPPort() {
        // Returns null, with a warning, until configIpUrl or config has stored an IPPort. getIp
        // and getPort do not check for that null.
        if (authServerIPPort == null) {
            Log.w(TAG, "please configIpUrl");
            return null;
        }
        return authServerIPPort;
    }

    public static String getConfig(String key) {
        // Returns null both when no map was loaded and when the key is absent, so callers cannot
        // tell the two cases apart.
        if (StringUtil.isEmptyObj(configMap)) {
            return null;
        }
        return configMap.get(key);
    }

    /**
     * @return the configMap
     */
    public static Map<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * @return the deviceUnregInnerNetUrl
     */
    public static String getDeviceUnregInnerNetUrl() {
        return deviceUnregInnerNetUrl;
    }

    /**
     * @return the deviceUnregOuterNetUrl
     */
    public static String getDeviceUnregOuterNetUrl() {
        return deviceUnregOuterNetUrl;
    }

    /**
     * @return the deviceUnregUrl
     */
    public static String getDeviceUnregUrl() {
        // Chooses between the unregister URLs that configIpUrl stored, not the full-URL fields.
        return isInnerNet() ? getDeviceUnregInnerNetUrl() : getDeviceUnregOuterNetUrl();
    }

    /**
     * @return the ip
     */
    public static String getIp() {
        // Throws NullPointerException when no IPPort is set, because getAuthServerIPPort returns
        // null rather than failing.
        return getAuthServerIPPort().getIp(isInnerNet);
    }

    /**
     * @return the moaLauncherActvityName
     */
    public static String getMoaLauncherActvityName() {
        return moaLauncherActvityName;
    }

    /**
     * 外部地址登录时取登录保存的MOA包名，否则取配置文件中的包名
     */
    public static String getMoaPackageName() {
        // Read on every call, so the result follows the login flag as it changes, and
        // getAuthDataFileName follows it too.
        boolean isSSOAuthLoginUsingExternalAddress = SSOAuthLoginManager.IS_EXTERNAL_ADDRESS_LOGIN;
        if (isSSOAuthLoginUsingExternalAddress) {
            // A new SecurityAuthUtils is made on each call from mContext, which in this class is
            // set only through the three-argument config overload.
            SecurityAuthUtils securityAuthUtils = new SecurityAuthUtils(mContext);
            Log.i(TAG, "getMoaPackageName external_login address ...");
            return securityAuthUtils.getSSOAuthLoginMoaPN();
        } else {
            Log.i(TAG, "getMoaPackageName configxml_login address ...");
            // Holds the default package until config runs, then whatever the sso_moa_package_name
            // entry held, null included.
            return moaPackageName;
        }
    }

    /**
     * @return the port
     */
    public static String getPort() {
        // Follows the same null rule as getIp: with no IPPort set, this throws a
        // NullPointerException.
        return getAuthServerIPPort().getPort(isInnerNet);
    }

    /**
     * @return SsoShareFileName
     */
    public static String getSsoShareFileName() {
        return SSO_SHARE_FILE_NAME;
    }

    /**
     * @return the isInnerNet
     */
    public static boolean isInnerNet() {
        return isInnerNet;
    }

    /**
     * @param ssoApiServerFullURLDeviceInner
     *            the InnerNet ssoApiServerFullURLDevice to set
     */
    public static void setApiServerFullURLDeviceInner(String ssoApiServerFullURLDeviceInner) {
        apiServerFullURLDeviceInner = ssoApiServerFullURLDeviceInner;
    }

    /**
     * @param ssoApiServerFullURLDeviceOuter
     *            the OuterNet ssoApiServerFullURLDevice to set
     */
    public static void setApiServerFullURLDeviceOuter(String ssoApiServerFullURLDeviceOuter) {
        apiServerFullURLDeviceOuter = ssoApiServerFullURLDeviceOuter;
    }


    /**
     * @param ssoApiServerFullURLLoginInner
     *            the InnerNet ssoApiServerFullURLLogin to set
     */
    public static void setApiServerFullURLLoginInner(String ssoApiServerFullURLLoginInner) {
        apiServerFullURLLoginInner = ssoApiServerFullURLLoginInner;
    }

    /**
     * @param ssoApiServerFullURLLoginOuter
     *            the OuterNet ssoApiServerFullURLLogin to set
     */
    public static void setApiServerFullURLLoginOuter(String ssoApiServerFullURLLoginOuter) {
        apiServerFullURLLoginOuter = ssoApiServerFullURLLoginOuter;
    }


    /**
     * @param ssoApiServerFullURLTokenInner
     *            the InnerNet ssoApiServerFullURLToken to set
     */
    public static void setApiServerFullURLTokenInner(String ssoApiServerFullURLTokenInner) {
        apiServerFullURLTokenInner = ssoApiServerFullURLTokenInner;
    }

    /**
     * @param ssoApiServerFullURLTokenOuter
     *            the OuterNet ssoApiServerFullURLToken to set
     */
    public static void setApiServerFullURLTokenOuter(String ssoApiServerFullURLTokenOuter) {
        apiServerFullURLTokenOuter = ssoApiServerFullURLTokenOuter;
    }

    /**
     * @param authServerHttpsFlag
     *            the authServerHttpsFlag to set
     */
    public static void setAuthServerHttpsFlag(boolean authServerHttpsFlag) {
        SSOAuthConfig.authServerHttpsFlag = authServerHttpsFlag;
    }

    /**
     * @param authServerIPPort
     *            the authServerIPPort to set
     */
    public static void setAuthServerIPPort(IPPort authServerIPPort) {
        SSOAuthConfig.authServerIPPort = authServerIPPort;
    }

    /**
     * @param configMap
     *            the configMap to set
     */
    public static void setConfigMap(Map<String, String> configMap) {
        // Stores the reference as given, and getConfigMap returns that same reference.
        SSOAuthConfig.configMap = configMap;
    }

    /**
     * @param deviceUnregInnerNetUrl
     *            the deviceUnregInnerNetUrl to set
     */
    public static void setDeviceUnregInnerNetUrl(String deviceUnregInnerNetUrl) {
        SSOAuthConfig.deviceUnregInnerNetUrl = deviceUnregInnerNetUrl;
    }

    /**
     * @param deviceUnregOuterNetUrl
     *            the deviceUnregOuterNetUrl to set
     */
    public static void setDeviceUnregOuterNetUrl(String deviceUnregOuterNetUrl) {
        SSOAuthConfig.deviceUnregOuterNetUrl = deviceUnregOuterNetUrl;
    }

    /**
     * @param isInnerNet
     *            the isInnerNet to set
     */
    public static void setInnerNet(boolean isInnerNet) {
        // The field is static, so every caller in the process shares one network choice. It
        // applies at once to all the inner/outer getters: device, login, token, unregister URL, IP
        // and port.
        SSOAuthConfig.isInnerNet = isInnerNet;
    }
    
    /**
     * @param moaLauncherActvityName
     *            the moaLauncherActvityName to set
     */
    public static void setMoaLauncherActvityName(String moaLauncherActvityName) {
        SSOAuthConfig.moaLauncherActvityName = moaLauncherActvityName;
    }

    /**
     * @param moaPackageName
     *            the moaPackageName to set
     */
    public static void setMoaPackageName(String moaPackageName) {
        // Accepts null. config passes the raw map value, so a missing key clears the default
        // package name.
        SSOAuthConfig.moaPackageName = moaPackageName;
    }

    /**
     * Stores 1 for on and 0 for off under the key UseGestureLock_ followed by shareFileKey. For
     * key abc and true, that writes UseGestureLock_abc = 1 into the SSO share file.
     */
    public static void setUseGestureLock(Context context, boolean useGestureLock, String shareFileKey) {
        // 通过轻量级数据存储，保存使用手势所选的开关按钮
        SharedPreferencesUtil.getInstance(context)
                .addOrModifyInt(getSsoShareFileName(), "UseGestureLock_" + shareFileKey, useGestureLock ? 1 : 0);
    }
}
