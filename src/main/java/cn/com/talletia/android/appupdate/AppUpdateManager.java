/*
 * Entry point of an in-app update library: it asks an update server for the latest version of the
 * running app, installs a downloaded APK and reports finished downloads. Both constructors
 * immediately fire a global-access request, and the Builder constructor first stores language,
 * scheme and environment choices in preferences. The check sends an app record built from the
 * package manager, plus optional single-sign-on headers, through HttpManager to the caller's
 * response handler. The check stores "app_id" in shared preferences, and later access and report
 * requests read it back, so before the first check they send an empty id.
 */
package cn.com.talletia.android.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.com.talletia.android.appupdate.config.UpdateServerConfig;
import cn.com.talletia.android.appupdate.http.GlobalAccessHttpRequest;
import cn.com.talletia.android.appupdate.http.GlobalAccessHttpResponseHandler;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpRequest;
import cn.com.talletia.android.appupdate.http.LatestVersionHttpResponseHandler;
import cn.com.talletia.android.appupdate.http.ReportDownloadHttpRequest;
import cn.com.talletia.android.appupdate.http.ReportDownloadHttpResponseHandler;
import cn.com.talletia.android.appupdate.service.GlobalAccessService;
import cn.com.talletia.android.appupdate.service.ReportDownloadService;
import cn.com.talletia.android.appupdate.util.ApkInstallUtil;
import cn.com.talletia.android.appupdate.util.AppUpdateUtil;
import cn.com.talletia.android.appupdate.util.Logger;
import cn.com.talletia.android.appupdate.vo.AppVO;
import cn.com.talletia.android.common.http.IPPort;
import cn.com.talletia.android.common.util.DeviceUtil;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.model.BaseHeader;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.securityauth.manager.SSOAuthManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import java.io.File;
import java.util.Map;

public class AppUpdateManager {

    /**
     * Static and mutable, so setAppUpdateTestEnvironment on any instance changes the flag for
     * every instance in the process.
     */
    public static boolean IS_TEST_ENVIRONMENT = false;
    private static final String TAG = AppUpdateManager.class.getSimpleName();
    /**
     * Explicit override consulted first by getMoaPackageName; stays null unless setMoaPackageName
     * is called.
     */
    private String moaPackageName;
    private Activity context;
    private ResourceUtil resourceUtil;
    private UpdateServerConfig updateServerConfig;
    /**
     * Only the Builder constructor assigns this, so after the Activity-only constructor the
     * one-argument checkNewVersion returns without sending anything.
     */
    private LatestVersionHttpRequest objRequest;

    /**
     * Builds no request object, so callers using this constructor must pass their own request to
     * the two-argument checkNewVersion.
     */
    public AppUpdateManager(Activity context) {
        this.context = context;
        this.resourceUtil = new ResourceUtil(this.context);
        this.updateServerConfig = new UpdateServerConfig(this.context);
        globalAccessList(this.context);
    }

    /**
     * saveConfig runs before globalAccessList so the language, scheme and environment strings are
     * already stored when the first global-access request is created.
     */
    public AppUpdateManager(Builder builder) {
        this.context = builder.getContext();
        this.resourceUtil = new ResourceUtil(builder.getContext());
        this.updateServerConfig = new UpdateServerConfig(builder.getContext());
        objRequest = new LatestVersionHttpRequest(builder.getAppId(), builder.getContext());
        saveConfig(builder);
        globalAccessList(context);
    }

    /**
     * Turns each Builder flag into a stored string; with all flags left at their false default the
     * stored values are "zh", "http" and "pro".
     */
    private void saveConfig(Builder builder) {
        String language = builder.isEngEnv() ? "en" : "zh";
        AppUpdateUtil.saveLanguage(getContext(), language);
        String httpsEnv = builder.isHttpsEnv() ? "https" : "http";
        AppUpdateUtil.saveHttpsEnv(getContext(), httpsEnv);
        String testEnv = builder.isTestEnv() ? "test" : "pro";
        AppUpdateUtil.saveTestEnv(getContext(), testEnv);
    }

    /**
     * Fills the caller's request with this app's id, package name and installed version code, then
     * posts it asynchronously with the handler as callback.
     */
    public void checkNewVersion(LatestVersionHttpRequest request, LatestVersionHttpResponseHandler responseHandler) {
        Logger.w(TAG, "AppUpdate Lib Version is : v1.1.1");
        if (request == null || responseHandler == null) {
            return;
        }


        responseHandler.setLatestVersionHttpRequest(request);
        // A handler that already carries a manager keeps it; only an unbound handler is tied to
        // this instance.
        if (responseHandler.getAppUpdateManager() == null) {
            responseHandler.setAppUpdateManager(this);
        }

        AppVO appVO = new AppVO();
        appVO.setApp_id(request.getAppId());
        appVO.setPackage_name(getAppPackageName());
        appVO.setVersion_code(getVersionCode());

        request.setApp(appVO);
        request.setOs(request.getOs());
        request.setPatch_able(request.getPatch_able());
        request.setPlatform(request.getPlatform());
        request.setSdk_ver(request.getSdk_ver());

        // Persisted so that globalAccessList and reportDownload, which have no request at hand,
        // can recover the same app id later.
        SharedPreferencesUtil.getInstance(context).addOrModify("app_id", appVO.getApp_id());
        //考虑到app未必一定接入过统一登录,若用户信息不全,则不加入头部
        //x-emp-no
        String mUserId = getSSOUserID(appVO.getApp_id());
        // A null or empty id from the login library means no header, so apps without single
        // sign-on still get a plain request.
        if (null != mUserId && !"".equals(mUserId)) {
            BaseHeader mUserBaseHeader = new BaseHeader("X-Emp-No", mUserId);
            request.addHeader(mUserBaseHeader);

        }
        //X-Auth-Value
        String mToken = getSSOToken(appVO.getApp_id());
        if (null != mToken && !"".equals(mToken)) {
            BaseHeader mTokenBaseHeader = new BaseHeader("X-Auth-Value", mToken);
            request.addHeader(mTokenBaseHeader);
        }

        String mRequestBody = JsonUtil.toJson(request);
        Logger.w(TAG, "checkNewVersion request body = " + mRequestBody.toString());
        // Only the request object is posted; the JSON string above is built just for the log line.
        HttpManager.post(context, request, responseHandler);
    }

    /**
     * Same flow as the two-argument overload but reuses the request created from the Builder's app
     * id, so repeated calls mutate and resend that one object.
     */
    public void checkNewVersion(LatestVersionHttpResponseHandler responseHandler) {
        Logger.w(TAG, "AppUpdate Lib Version is : v1.1.1");
        if (objRequest == null || responseHandler == null) {
            return;
        }


        responseHandler.setLatestVersionHttpRequest(objRequest);
        if (responseHandler.getAppUpdateManager() == null) {
            responseHandler.setAppUpdateManager(this);
        }

        AppVO appVO = new AppVO();
        appVO.setApp_id(objRequest.getAppId());
        appVO.setPackage_name(getAppPackageName());
        appVO.setVersion_code(getVersionCode());

        objRequest.setApp(appVO);
        objRequest.setOs(objRequest.getOs());
        objRequest.setPatch_able(objRequest.getPatch_able());
        objRequest.setPlatform(objRequest.getPlatform());
        objRequest.setSdk_ver(objRequest.getSdk_ver());

        SharedPreferencesUtil.getInstance(context).addOrModify("app_id", appVO.getApp_id());
        //考虑到app未必一定接入过统一登录,若用户信息不全,则不加入头部
        //x-emp-no
        String mUserId = getSSOUserID(appVO.getApp_id());
        if (null != mUserId && !"".equals(mUserId)) {
            BaseHeader mUserBaseHeader = new BaseHeader("X-Emp-No", mUserId);
            objRequest.addHeader(mUserBaseHeader);
        }
        //X-Auth-Value
        String mToken = getSSOToken(appVO.getApp_id());
        if (null != mToken && !"".equals(mToken)) {
            BaseHeader mTokenBaseHeader = new BaseHeader("X-Auth-Value", mToken);
            objRequest.addHeader(mTokenBaseHeader);
        }


        String mRequestBody = JsonUtil.toJson(objRequest);
        Logger.w(TAG, "checkNewVersion request body = " + mRequestBody.toString());
        // genRequestUrl or serialisation failures are swallowed here so a logging problem never
        // stops the post below.
        try {
            Logger.i(TAG, "checkNewVersion request = " + objRequest.genRequestUrl() + " --- " + JsonUtil.toJson(objRequest));
        } catch (Exception e) {
            // request logging is best effort only
        }
        HttpManager.post(context, objRequest, responseHandler);
    }

    /**
     * Loads a key/value array resource as server settings; any missing entry or thrown exception
     * leaves the server address unchanged and only logs a warning.
     */
    public void config(int configArrayResId) {

        try {
            Map<String, String> map = this.resourceUtil.getResourceHashMap(configArrayResId);

            if (StringUtil.isEmptyObj(map)) {
                Logger.w(TAG, "config Map is  null");
                return;
            }

            // Stored before validation, so even a map lacking some server keys still replaces the
            // global config map.
            UpdateServerConfig.setConfigMap(map);

            String https_flag = map.get("update_server_server_https_flag");
            String ip_outer = map.get("update_server_server_ip_outer");
            String ip_inner = map.get("update_server_server_ip_inner");
            String port_outer = map.get("update_server_server_port_outer");
            String port_inner = map.get("update_server_server_port_inner");

            // Checks run in a fixed order and stop at the first empty value, so only one missing
            // key is reported per call.
            if (StringUtil.isEmpty(https_flag)) {
                Logger.w(TAG, "update_server_server_https_flag is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(ip_outer)) {
                Logger.w(TAG, "update_server_server_ip_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(ip_inner)) {
                Logger.w(TAG, "update_server_server_ip_inner is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(port_outer)) {
                Logger.w(TAG, "update_server_server_port_outer is  null  , please config it");
                return;
            }

            if (StringUtil.isEmpty(port_inner)) {
                Logger.w(TAG, "update_server_server_port_inner is  null  , please config it");
                return;
            }

            IPPort ipPort = new IPPort(ip_outer, ip_inner, port_outer, port_inner);

            // Boolean.valueOf is case-insensitive and yields true only for "true"; a flag such as
            // "1" or "yes" selects false.
            UpdateServerConfig.configIpPort(Boolean.valueOf(https_flag), ipPort);

        } catch (Exception e) {
            Logger.w(TAG, "config error", e);

        }
    }

    public void configConnectionType(boolean isInner) {
        UpdateServerConfig.configConnectionType(isInner);
    }

    public void configToInnerNet() {
        UpdateServerConfig.setInnerNet(true);
    }

    public void configToOuterNet() {
        UpdateServerConfig.setInnerNet(false);
    }

    /**
     * Returns the installed versionName, or null when the package lookup throws.
     */
    public String getAppCurrentVersion() {
        String currentVersion = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "getAppCurrentVersion error", null);
        }

        return currentVersion;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    /**
     * Creates "downloads" under the app-specific external files directory and returns it even when
     * mkdirs fails, so callers must not assume it exists. If getExternalFilesDir returns null,
     * java.io.File treats the null parent as absent and the path becomes the relative "downloads".
     */
    public File getAppStorage() {
        File storageFile = new File(context.getExternalFilesDir(null), "downloads");
        if (!storageFile.exists()) {
            if (!storageFile.mkdirs()) {
                IllegalStateException exception = new IllegalStateException("getAppStorage create dir failed.");
                Logger.e(TAG, "getAppStorage create dir failed.", exception);
            }
        }
        return storageFile;

    }

    public Activity getContext() {
        return context;
    }

    /**
     * Resolution order is the explicit setter value, then the name read from the SSO config XML,
     * then a fixed default, so the result is never empty.
     */
    public String getMoaPackageName() {
        if (StringUtil.isNotEmpty(moaPackageName)) {
            return moaPackageName;
        }

        String configMoaPackageName = SSOAuthManager.getMoaPackageNameFromSSOConfigXml(context);
        if (StringUtil.isNotEmpty(configMoaPackageName)) {
            return configMoaPackageName;
        }

        return "com.talletia.softda";
    }

    public String getResourceString(int resId) {
        return this.resourceUtil.getResourceString(resId);
    }

    public ResourceUtil getResourceUtil() {
        return resourceUtil;
    }

    /**
     * Creates a fresh SSOAuthManager on every call and sets the package name through a static
     * setter, which therefore affects every SSOAuthManager in the process.
     */
    public SSOAuthManager getSSOAuthManager(String appid) {
        SSOAuthManager ssoAuthManager = new SSOAuthManager(getContext(), appid, false);

        String moaPackageName = getMoaPackageName();
        if (StringUtil.isNotEmpty(moaPackageName)) {
            SSOAuthManager.setMoaPackageName(moaPackageName);
        }

        return ssoAuthManager;
    }

    /**
     * Any exception from the login library is logged and turned into null; callers treat null and
     * "" the same and skip the header.
     */
    public String getSSOToken(String appid) {

        String token = null;
        try {
            token = getSSOAuthManager(appid).getToken();
        } catch (Exception e) {
            Logger.w(TAG, "getSSOToken error", e);
        }
        
        return token;
    }

    /**
     * Null when no user info is available or reading it fails, for example in apps that never
     * integrated single sign-on.
     */
    public String getSSOUserID(String appid) {
        String userID = null;
        try {
            UserInfo userInfo = getSSOUserInfo(appid);
            if (null != userInfo) {
                userID = userInfo.getUID();
            }

        } catch (Exception e) {
            Logger.w(TAG, "getSSOUserID error", e);
        }

        return userID;
    }

    public UserInfo getSSOUserInfo(String appid) {
        UserInfo rtnUserInfo = null;
        try {
            rtnUserInfo = getSSOAuthManager(appid).getUserInfo();
        } catch (Exception e) {
            Logger.w(TAG, "getSSOUserInfo error", e);
        }

        return rtnUserInfo;
    }

    /**
     * Falls back to 0 when the package cannot be found, which compares lower than any real
     * installed version.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Uses the context argument rather than the stored Activity; the app id comes from preferences
     * written by checkNewVersion, so on a first launch it is "" and the headers are looked up with
     * an empty id.
     */
    public void globalAccessList(final Context context) {
        //获取ip接口
        GlobalAccessHttpRequest request = new GlobalAccessHttpRequest(context);
        String appId = SharedPreferencesUtil.getInstance(context).getString("app_id", "");
        //考虑到app未必一定接入过统一登录,若用户信息不全,则不加入头部
        //X-Emp-No
        String mUserId = getSSOUserID(appId);
        if (null != mUserId && !"".equals(mUserId)) {
            BaseHeader mUserBaseHeader = new BaseHeader("X-Emp-No", mUserId);
            request.addHeader(mUserBaseHeader);

        }
        //X-Auth-Value
        String mToken = getSSOToken(appId);
        if (null != mToken && !"".equals(mToken)) {
            BaseHeader mTokenBaseHeader = new BaseHeader("X-Auth-Value", mToken);
            request.addHeader(mTokenBaseHeader);
        }

        
        GlobalAccessHttpResponseHandler globalAccessHttpResponseHandler = new GlobalAccessHttpResponseHandler(context);
        GlobalAccessService globalAccessService = new GlobalAccessService(context);
        // A new handler and service are created per call; the result is handled entirely inside
        // GlobalAccessService and its handler, nothing is returned here.
        globalAccessService.globalAccessList(request, globalAccessHttpResponseHandler);

    }

    /**
     * The authority argument gets ".fileprovider" appended, e.g. "com.example.app" becomes
     * "com.example.app.fileprovider", which must match a FileProvider declared in the manifest
     * whose paths cover the APK. Otherwise FileProvider.getUriForFile throws
     * IllegalArgumentException.
     */
    public void installApk(Context context, File apk, String authority) {
        // 通过fromFile方法可以获得file的uri，但它的本质是一个file:///xxx的uri 7.0后此方式弃用
        // 它的本质是content://com.your.package.name.fileprovider/name的uri
        Uri fileUri = Uri.fromFile(apk);
        // From Android 7.0 (API 24), file URIs may not be exposed to other apps, so a content URI
        // is used; older versions keep the file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, authority + ".fileprovider", apk);
        }
        ApkInstallUtil.installApk(context, fileUri);
    }

    /**
     * Delegates with the stored Activity, so the provider authority is that Activity's package
     * name plus ".fileprovider".
     */
    public void installApk(File apk) {
        installApk(apk, context);
    }

    public void installApk(File apk, Activity activity) {
        // 通过fromFile方法可以获得file的uri，但它的本质是一个file:///xxx的uri 7.0后此方式弃用
        // 它的本质是content://com.your.package.name.fileprovider/name的uri
        Uri fileUri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        }
        ApkInstallUtil.installApk(activity, fileUri);
    }

    /**
     * Sends a report only when a non-empty "report_id" is stored in preferences; otherwise nothing
     * happens.
     */
    public void reportDownload() {
        String id = SharedPreferencesUtil.getInstance(context).getString("report_id", "");
        if (id != null && !"".equals(id)) {
            reportDownload(context, id);
        }
    }

    /**
     * Combines the given id with device data, stored preference values and the currently installed
     * version code, then hands the request to ReportDownloadService.
     */
    public void reportDownload(Context context, String id) {

        ReportDownloadHttpResponseHandler responseHandler = new ReportDownloadHttpResponseHandler();
        ReportDownloadHttpRequest reportDownloadHttpRequest = new ReportDownloadHttpRequest(context);

        reportDownloadHttpRequest.setId(id);

        reportDownloadHttpRequest.setOs(reportDownloadHttpRequest.getOs());
        reportDownloadHttpRequest.setDevice_brand(reportDownloadHttpRequest.getDevice_brand());
        reportDownloadHttpRequest.setDevice_mode(reportDownloadHttpRequest.getDevice_mode());
        reportDownloadHttpRequest.setDevice_uuid(DeviceUtil.getUDID(context));

        reportDownloadHttpRequest.setPre_id(SharedPreferencesUtil.getInstance(this.context).getString("report_pre_id", ""));
        reportDownloadHttpRequest.setSdk_ver(reportDownloadHttpRequest.getSdk_ver());
        reportDownloadHttpRequest.setApp_id(SharedPreferencesUtil.getInstance(this.context).getString("app_id", ""));
        // The target version is stored as a string; a missing key gives 0, but a non-numeric
        // stored value makes Long.valueOf throw NumberFormatException out of this method before
        // anything is sent.
        reportDownloadHttpRequest.setVersion_code(Long.valueOf(SharedPreferencesUtil.getInstance(this.context).getString("version_code", "0")));

        // The version still installed is sent as the previous version, so the report pairs it with
        // the stored target version_code.
        reportDownloadHttpRequest.setPre_version_code(getVersionCode());

        String appId = SharedPreferencesUtil.getInstance(context).getString("app_id", "");
        //考虑到app未必一定接入过统一登录,若用户信息不全,则不加入头部
        //X-Emp-No
        String mUserId = getSSOUserID(appId);
        if (null != mUserId && !"".equals(mUserId)) {
            BaseHeader mUserBaseHeader = new BaseHeader("X-Emp-No", mUserId);
            reportDownloadHttpRequest.addHeader(mUserBaseHeader);
        }
        //X-Auth-Value
        String mToken = getSSOToken(appId);
        if (null != mToken && !"".equals(mToken)) {
            BaseHeader mTokenBaseHeader = new BaseHeader("X-Auth-Value", mToken);
            reportDownloadHttpRequest.addHeader(mTokenBaseHeader);
        }
        
        // URL generation or serialisation failures here are swallowed so logging cannot block the
        // report.
        try {
            Logger.i(TAG, "reportDownload request = " + reportDownloadHttpRequest.genRequestUrl() + " --- " + JsonUtil.toJson(reportDownloadHttpRequest));
        } catch (Exception e) {
            // request logging is best effort only
        }
        ReportDownloadService reportDownloadService = new ReportDownloadService(context, id);
        reportDownloadService.reportDownload(reportDownloadHttpRequest, responseHandler);
    }

    /**
     * Writes the static flag, so the setting is shared across instances rather than held by this
     * one.
     */
    public void setAppUpdateTestEnvironment(boolean isTestEnvironment) {
        IS_TEST_ENVIRONMENT = isTestEnvironment;
    }

    /**
     * Replaces only this field; resourceUtil and updateServerConfig keep the context they were
     * created with.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setMoaPackageName(String moaPackageName) {
        this.moaPackageName = moaPackageName;
    }

    public void setResourceUtil(ResourceUtil resourceUtil) {
        this.resourceUtil = resourceUtil;
    }

    /**
     * All boolean options default to false, and build only requires a context and a non-empty app
     * id.
     */
    public static class Builder {

        private String appId;
        private Activity context;
        private boolean isEngEnv;
        private boolean isHttpsEnv;
        private boolean isTestEnv;
        private Logger.UpdateLogPrinter logPrinter;

        /**
         * Validation happens before the log printer is installed, so a failed build leaves the
         * Logger untouched; on success the printer is set before the constructor logs or sends
         * anything.
         */
        public AppUpdateManager build() {
            if (getContext() == null) {
                throw new NullPointerException("AppUpdateManager context is null ...");
            }

            // TextUtils.isEmpty treats both null and "" as missing, and each case throws
            // NullPointerException rather than IllegalArgumentException.
            if (TextUtils.isEmpty(getAppId())) {
                throw new NullPointerException("AppUpdateManager appid is null ...");
            }

            Logger.setPrinter(logPrinter);

            return new AppUpdateManager(this);
        }

        public String getAppId() {
            return appId;
        }

        public Activity getContext() {
            return context;
        }

        public Logger.UpdateLogPrinter getLogPrinter() {
            return logPrinter;
        }

        public boolean isEngEnv() {
            return isEngEnv;
        }

        public boolean isHttpsEnv() {
            return isHttpsEnv;
        }

        public boolean isTestEnv() {
            return isTestEnv;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setEngEnv(boolean engEnv) {
            isEngEnv = engEnv;
            return this;
        }

        public Builder setHttpsEnv(boolean httpsEnv) {
            isHttpsEnv = httpsEnv;
            return this;
        }

        public Builder setLogPrinter(Logger.UpdateLogPrinter logPrinter) {
            this.logPrinter = logPrinter;
            return this;
        }

        public Builder setTestEnv(boolean testEnv) {
            isTestEnv = testEnv;
            return this;
        }
    }

}
