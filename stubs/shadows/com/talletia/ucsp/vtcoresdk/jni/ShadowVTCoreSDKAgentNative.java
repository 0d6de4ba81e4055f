// Stands in for the native SDK's life cycle (the VTCoreSDKAgentNative natives of
// libVTCoreSDK_JNI): init with the app's directory (where the settings are kept), start, the licence
// server and alarm reports.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VTCoreSDKAgentNative.class)
public class ShadowVTCoreSDKAgentNative {

    /** The application's directory, where the engine keeps its settings and reads them back. */
    @Implementation
    protected static void initNative(String strPath) {
        StandInEngine.init(strPath);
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
        StandInEngine.keep("sdkLicenseServerAddress", strIp);
        StandInEngine.keep("licenseServerAddress", strIp);
    }

    @Implementation
    protected static void setLicenseServerPort(int nPort) {
        StandInEngine.keep("sdkLicenseServerPort", nPort);
        StandInEngine.keep("licenseServerPort", nPort);
    }

    @Implementation
    protected static boolean onAlarmReport(int servicetype, String Acookie, int alarmSeverity,
                                           String alarmDataUrlEncoded, String strUserData) {
        StandInEngine.put("lastAlarm", servicetype + "/" + alarmSeverity + ": " + alarmDataUrlEncoded);
        return true;
    }
}
