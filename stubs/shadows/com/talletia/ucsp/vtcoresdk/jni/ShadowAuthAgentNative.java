// Stands in for the native SDK's sign-in (the AuthAgentNative natives of libVTCoreSDK_JNI): the
// accounts are those of stubs/sdk-servers.txt; results come back through EventCenterNotifier.
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.customClass.ServerInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AuthAgentNative.class)
public class ShadowAuthAgentNative {

    /** onLoginResult from the engine thread: 0, 1 wrong password, 2 no such account, 7 no server. */
    @Implementation
    protected static void login(String username, String password, boolean ignoreCertificateError) {
        StandInEngine.login(username, password, ignoreCertificateError);
    }

    @Implementation
    protected static void goOnLogin() {
        StandInEngine.goOnLogin();
    }

    /** Drops the call (status 5) and reports onLogOutResult(0). */
    @Implementation
    protected static void logout(boolean clearPasswordEnabled) {
        StandInEngine.logout();
    }

    @Implementation
    protected static String getUsername() {
        return StandInEngine.account();
    }

    /** The MS90 address-book service of the SIP server. */
    @Implementation
    protected static String getServiceUrl() {
        return "http://" + StandInEngine.setting("sipServerAddress") + ":" + StandInEngine.intSetting("ms90Port") + "/";
    }

    @Implementation
    protected static int isLogined() {
        return StandInEngine.isLoggedIn() ? 1 : 0;
    }

    /** Called as (account, old password, new password): 0, 18001806 wrong old password, -1. */
    @Implementation
    protected static int ModifyUserPassword(String account, String oldPassword, String newPassword) {
        return StandInEngine.modifyPassword(account, oldPassword, newPassword);
    }

    @Implementation
    protected static void TR069Register(String acsUrl, String acsUser, String acsPass,
                                        String periodicInform, String connReqUser, String connReqPass,
                                        String serialNumber, String manufacturer, String productClass,
                                        String softwareVersion, String hardwareVersion) {
        StandInEngine.put("tr069AcsUrl", acsUrl);
        StandInEngine.put("tr069SerialNumber", serialNumber);
    }

    /**
     * The SIP server in use; the server check ends with onNetworkCheckResult (0 set, 1 none),
     * reported before the call returns (the settings screen clears its pending messages after it).
     */
    @Implementation
    protected static ServerInfo getServerInfo(boolean isClearDefaultServer) {
        ServerInfo info = new ServerInfo();
        info.setType(StandInEngine.intSetting("serverType"));
        info.setPort(StandInEngine.intSetting("sipServerPort"));
        info.setAddress(StandInEngine.setting("sipServerAddress"));
        info.setDomain(StandInEngine.setting("sipServerDomain"));
        int result = info.getAddress().isEmpty() ? 1 : 0;
        StandInEngine.post(() -> EventCenterNotifier.onNetworkCheckResult(result));
        StandInEngine.awaitIdle();
        return info;
    }

    @Implementation
    protected static void setSipDisplayName(String displayName) {
        StandInEngine.put("sipDisplayName", displayName);
    }
}
