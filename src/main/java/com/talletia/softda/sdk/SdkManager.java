/*
 * Starts the native SDK and reports device and network details to the monitor. initSdk is the
 * entry point: it checks the context and paths, loads the native libraries, starts the native
 * layer, stores the SettingInfo, and then sends a system-info trace and a network trace through
 * MonitorManager. SdkManager is a lazily created singleton. It holds the application context, the
 * stored SettingInfo and a finished-init flag, and other methods read these after init. Each
 * remaining public method forwards a single call to JniNative.
 */
package com.talletia.softda.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.bean.InitParam;
import com.talletia.softda.sdk.login.bean.SettingInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.EnvCheckInfo;
import com.talletia.softda.sdk.monitor.bean.SystemInfo;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.softda.sdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk管理类
 */
public class SdkManager {
    private static final String TAG = "SdkManager";

    /**
     * Set by initSdk only while it is still null, so the first context wins; setAppContext
     * replaces it without that check. setSystemInfo reads it for the phone-state permission check.
     */
    private Context appContext;
    /**
     * Becomes true only after every step of initSdk returns. No shown code sets it back to false,
     * so a later initSdk that fails still leaves an earlier true in place.
     */
    private boolean isSdkFinishInit = false;
    private static final String APP_NAME_ICENTER = "icenter";
    private static final String APP_NAME_UNKNOW = "unknow";
    /**
     * Holds the SettingInfo from settingInfo. getAppName reads it, so a system trace sent before
     * this is set reports "unknow".
     */
    private SettingInfo mInfo;

    private static volatile SdkManager instance;

    private SdkManager() {

    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is built when threads race on the first call.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the native libraries in list order. System.loadLibrary throws UnsatisfiedLinkError
     * when a library can't be found, which ends the loop, so the libraries after it are never
     * loaded and initSdk fails too.
     */
    private void loadSdkLib() {
        SdkLog.i(TAG, "load sdk lib...");

        List<String> libs = new ArrayList<>();

        libs.add("zxinos");
        libs.add("avutilMOA");
        libs.add("swscaleMOA");
        libs.add("jpeg80");
        libs.add("BasicFunc");
        libs.add("http");
        libs.add("Sqlite5_AD");
        libs.add("rcscontroller");
        libs.add("USSDK");
        libs.add("ADUSSDK");

        System.getProperty("java.library.path");

        int totalLibSize = libs.size();

        for (int i = 0; i < totalLibSize; i++) {
            System.loadLibrary(libs.get(i));

            SdkLog.i(TAG, "==> load ocx library " + libs.get(i) + " success, progress: " + (i + 1) + "/" + totalLibSize);
        }
    }

    /**
     * appType comes from getAppName, so this must run after settingInfo. Without READ_PHONE_STATE,
     * or with no context, the five phone identifiers are sent as empty strings. The remaining
     * fields are read whatever the permission.
     */
    private void setSystemInfo() {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_SYSTEM_INFO;
        traceInfo.operateTime = TimeUtil.getGMT0();
        traceInfo.reqId = StringUtils.getUniqueStrId();

        SystemInfo systemInfo = new SystemInfo();
        systemInfo.appType = getAppName();
        systemInfo.terminateVersion = SystemUtil.getDeviceType();
        systemInfo.terminateOSVersion = SystemUtil.getDeviceOSVersion();

        if (appContext != null && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            systemInfo.deviceID = SystemUtil.getDeviceId();
            systemInfo.imsi = SystemUtil.getIMSI();
            systemInfo.simSeries = SystemUtil.getSimSerialNumber();
            systemInfo.seriesNumber = SystemUtil.getSeriaNumber();
            systemInfo.imei = SystemUtil.getIMEI();
        } else {
            systemInfo.deviceID = "";
            systemInfo.imsi = "";
            systemInfo.simSeries = "";
            systemInfo.seriesNumber = "";
            systemInfo.imei = "";
        }

        systemInfo.appVersion = SystemUtil.getAppVersionName();
        systemInfo.macAddress = SystemUtil.getMacAddress();
        systemInfo.androidId = SystemUtil.getAndroidId();
        systemInfo.uuid = SystemUtil.getUUID();

        // A failed trace is only printed, so initialisation goes on without the system report.
        try {
            MonitorManager.getInstance().trace(traceInfo, systemInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null info throws before anything is stored. In initSdk this happens after jniInitSdk has
     * already run, so the native layer is started while the finished flag stays false.
     */
    private void settingInfo(SettingInfo info) throws SdkException {
        if (info == null) {
            throw new SdkException("SettingInfo is null");
        }
        SdkLog.i(TAG, "settingInfo  info[" + info + "]");
        this.mInfo = info;
        JniNative.jniSettingInfo(info);
    }

    public void crashTest() {
        JniNative.jniTestCrash();
    }

    /**
     * Runs the same path checks as initSdk and also needs userUri, but it does not need a context
     * or any loaded libraries. The first empty field found throws an Exception whose message names
     * it.
     */
    public void debugCopyDB(InitParam initParam) throws Exception {
        SdkLog.i(TAG, "debugCopyDB  initParam[" + initParam + "]");

        if (initParam == null) {
            throw new Exception("init param is null");
        }

        if (StringUtils.isEmpty(initParam.appFilesPath)) {
            throw new Exception("app files path is null");
        }

        if (StringUtils.isEmpty(initParam.workPath)) {
            throw new Exception("app work path is null");
        }

        if (StringUtils.isEmpty(initParam.logPath)) {
            throw new Exception("log path is null");
        }

        if (StringUtils.isEmpty(initParam.dbPath)) {
            throw new Exception("app db path is null");
        }

        if (StringUtils.isEmpty(initParam.dbSecretKey)) {
            throw new Exception("db secret key is null");
        }

        if (StringUtils.isEmpty(initParam.userUri)) {
            throw new Exception("db userUri is null");
        }

        JniNative.jniDebugCopyDB(initParam.appFilesPath, initParam.workPath, initParam.logPath, initParam.dbPath, initParam.dbSecretKey, initParam.userUri);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Returns "icenter" only when mInfo is set and its appType equals
     * Const.APP_TYPE_ICENTER_MOBILE. A null mInfo or any other value gives "unknow".
     */
    public String getAppName() {
        // appType 为 1 时表示 icenter
        if ((null == mInfo) || (Const.APP_TYPE_ICENTER_MOBILE != mInfo.appType)) {
            return APP_NAME_UNKNOW;
        } else {
            return APP_NAME_ICENTER;
        }
    }

    /**
     * The checks run in a fixed order, so the first empty value decides the message. For example,
     * an empty logPath with an empty dbPath reports "log path is null". SettingInfo is not checked
     * here; settingInfo checks it later, after native init.
     */
    public void initSdk(Context appContext, InitParam initParam, SettingInfo settingInfo) throws Exception {
        SdkLog.i(TAG, "initSdk appContext[" + appContext + "] initParam[" + initParam + "]");

        if (appContext == null) {
            throw new Exception("app context is null");
        }

        if (initParam == null) {
            throw new Exception("init param is null");
        }

        if (StringUtils.isEmpty(initParam.appFilesPath)) {
            throw new Exception("app files path is null");
        }

        if (StringUtils.isEmpty(initParam.workPath)) {
            throw new Exception("app work path is null");
        }

        if (StringUtils.isEmpty(initParam.logPath)) {
            throw new Exception("log path is null");
        }

        if (StringUtils.isEmpty(initParam.dbPath)) {
            throw new Exception("app db path is null");
        }

        if (StringUtils.isEmpty(initParam.dbSecretKey)) {
            throw new Exception("db secret key is null");
        }


        // Keeps a context that was set earlier. A second initSdk with a different context does not
        // replace it.
        if (this.appContext == null) {
            SdkLog.i(TAG, "initSdk appContext[" + appContext + "]");
            this.appContext = appContext;
        }

        // The libraries must be loaded before any JniNative call. Otherwise the native methods
        // have no implementation to bind to.
        loadSdkLib();

        JniNative.jniInitSdk(initParam.appFilesPath, initParam.workPath, initParam.logPath, initParam.dbPath, initParam.dbSecretKey);

        // The order matters: settingInfo sets mInfo, which setSystemInfo then reads for appType.
        settingInfo(settingInfo);
        setSystemInfo();
        setNetInfo();

        // Reached only when no earlier step threw. Trace failures are swallowed, so they do not
        // block it.
        isSdkFinishInit = true;
        SdkLog.i(TAG, "init sdk finish");
    }

    public boolean isSdkFinishInit() {
        SdkLog.i(TAG, "isSdkFinishInit[" + isSdkFinishInit + "]");
        return isSdkFinishInit;
    }

    public void removeSDKCache() {
        JniNative.jniRemoveCache();
    }

    public void setAppContext(Context appContext) {
        SdkLog.i(TAG, "setAppContext appContext[" + appContext + "]");
        this.appContext = appContext;
    }

    /**
     * Sends the local IP and network type as an environment-check trace. Each call gets a fresh
     * request id and a GMT time, and a trace failure is only printed.
     */
    public void setNetInfo() {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.traceType = Const.TRACE_TYPE_ENV_CHECK;
        traceInfo.operateTime = TimeUtil.getGMT0();
        traceInfo.reqId = StringUtils.getUniqueStrId();

        EnvCheckInfo envCheckInfo = new EnvCheckInfo();
        envCheckInfo.localIp = SystemUtil.getLocalIp();
        envCheckInfo.networkType = SystemUtil.getNetworkType();

        try {
            MonitorManager.getInstance().trace(traceInfo, envCheckInfo);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
