/*
 * Holds string constants for the update library: its version label, default hosts and ports, and
 * the SharedPreferences file name, keys and stored values. The host and port values are the same
 * as the literals that UpdateServerConfig.getIp and getPort use. The keys "report_id",
 * "version_code" and "report_pre_id" are the same as literals written directly by
 * LatestVersionHttpResponseHandler. Editing a constant here therefore does not change those code
 * paths.
 */
package cn.com.talletia.android.appupdate.constant;

/**
 * 应用更新常量
 */
public class AppUpdateConstant {
    public static final String APP_LIB_VERSION = "v1.1.1";
    public static final String UPDATE_APP_FILE_NAME = "update_apps";
    public static final String UPDATE_IP_PRO = "mdm.vendor.example";
    public static final String UPDATE_IP_TEST = "mdmtest.vendor.example";
    /**
     * The four port constants pair environment with scheme; both HTTPS entries are 443.
     */
    public static final String UPDATE_PORT_PRO_HTTP = "80";
    public static final String UPDATE_PORT_PRO_HTTPS = "443";
    public static final String UPDATE_PORT_TEST_HTTP = "8888";
    public static final String UPDATE_PORT_TEST_HTTPS = "443";
    public static final String UPDATE_SP_FILENAME_DOMAIN = "SSODomain";
    public static final String UPDATE_SP_KEY_APPID = "ssoAppID";
    public static final String UPDATE_SP_KEY_DOMAIN_IP = "selectedDomainIP";
    public static final String UPDATE_SP_KEY_DOMAIN_IP_LIST = "selectedDomainIPList";
    public static final String UPDATE_SP_KEY_DOMAIN_LIST = "domainList";
    public static final String UPDATE_SP_KEY_DOMAIN_NAME = "selectedDomainName";
    public static final String UPDATE_SP_KEY_DOMAIN_VERSION = "domainVersion";
    public static final String UPDATE_SP_KEY_HTTPS = "ssoHttpsEnv";
    public static final String UPDATE_SP_KEY_LAN = "updateLan";
    /**
     * The "pre" keys sit beside report_id and version_code. The response handler writes
     * report_pre_id only when no newer version is found.
     */
    public static final String UPDATE_SP_KEY_PRE_REPORTID = "report_pre_id";
    public static final String UPDATE_SP_KEY_PRE_VERCODE = "pre_version_code";
    public static final String UPDATE_SP_KEY_REPORTID = "report_id";
    public static final String UPDATE_SP_KEY_TEST = "ssoTestEnv";
    public static final String UPDATE_SP_KEY_VERCODE = "version_code";
    public static final String UPDATE_SP_VALUE_APPID_DEF = "YOUR_APP_ID";
    public static final String UPDATE_SP_VALUE_HTTP = "http";
    public static final String UPDATE_SP_VALUE_HTTPS = "https";
    public static final String UPDATE_SP_VALUE_LAN_EN = "en";
    public static final String UPDATE_SP_VALUE_LAN_ZH = "zh";
    public static final String UPDATE_SP_VALUE_PRO = "pro";
    public static final String UPDATE_SP_VALUE_TEST = "test";
}
