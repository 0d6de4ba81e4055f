// Stands in for the native SDK's life cycle (the VTCoreSDKAgentNative natives of
// libVTCoreSDK_JNI): start, the licence server of this session and alarm reports.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VTCoreSDKAgentNative.class)
public class ShadowVTCoreSDKAgentNative {

    /** The application's directory, where ServerInfoNative.save keeps the settings. */
    @Implementation
    protected static void initNative(String strPath) {
        StandInEngine.put("appDir", strPath);
    }

    @Implementation
    protected static void start(String strUrl) {
        StandInEngine.put("started", true);
    }

    @Implementation
    protected static void stop() {
        StandInEngine.put("started", false);
    }

    /**
     * The licence server that the next sign-in asks for the servers (auto access). It is the
     * same setting that ServerInfoNative reads back (the server settings screen writes it here).
     */
    @Implementation
    protected static void setLicenseServerAddress(String strIp) {
        StandInEngine.put("sdkLicenseServerAddress", strIp);
        StandInEngine.put("licenseServerAddress", strIp);
    }

    @Implementation
    protected static void setLicenseServerPort(int nPort) {
        StandInEngine.put("sdkLicenseServerPort", nPort);
        StandInEngine.put("licenseServerPort", nPort);
    }

    @Implementation
    protected static boolean onAlarmReport(int servicetype, String Acookie, int alarmSeverity,
                                           String alarmDataUrlEncoded, String strUserData) {
        StandInEngine.put("lastAlarm", servicetype + "/" + alarmSeverity + ": " + alarmDataUrlEncoded);
        return true;
    }
}
