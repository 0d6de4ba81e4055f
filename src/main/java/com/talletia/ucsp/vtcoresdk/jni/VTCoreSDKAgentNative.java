/*
 * Static native entry points for starting, stopping and versioning the core SDK, plus alarm and
 * log-upload reporting; init is the only method with a Java body and just forwards its path to
 * initNative.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class VTCoreSDKAgentNative {
    public static native void initNative(String strPath);

    public static native void start(String strUrl);

    public static native void stop();

    public static native String getVersion();

    public static native String getVersionVTCoreFramework();

    public static native void setLicenseServerAddress(String strIp);

    public static native void setLicenseServerPort(int nPort);

    public static native boolean onAlarmReport(int servicetype, String Acookie, int alarmSeverity, String alarmDataUrlEncoded, String strUserData);

    public static native void reportUploadLogResult(boolean bSuccess);

    /**
     * Initialize the core SDK wrapper layer
     *
     * @param strPath The absolute path of application
     */
    public static void init(String strPath) {
        // Java makes no checks here, so a null or relative path reaches the native side as given.
        initNative(strPath);
    }
}
