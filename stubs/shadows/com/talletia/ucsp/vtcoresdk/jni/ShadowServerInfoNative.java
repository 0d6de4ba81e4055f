// Stands in for the native SDK's server settings (the ServerInfoNative natives of
// libVTCoreSDK_JNI): the values live in StandInEngine, which keeps each one set in the app's
// directory; save/load write and read that file again.
package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.ucsp.vtcoresdk.jni.conference.NetCheckResult;
import com.talletia.ucsp.vtcoresdk.jni.customClass.LogServerInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

@Implements(ServerInfoNative.class)
public class ShadowServerInfoNative {

    @Implementation
    protected static boolean save() {
        return StandInEngine.saveSettings();
    }

    @Implementation
    protected static boolean load() {
        return StandInEngine.loadSettings();
    }

    /** The stand-in's servers publish no update package. */
    @Implementation
    protected static String getVersionDownloadUrl() {
        return StandInEngine.setting("versionDownloadUrl");
    }

    @Implementation
    protected static int getSipTransferMode() {
        return StandInEngine.intSetting("sipTransferMode");
    }

    @Implementation
    protected static void setSipTransferMode(int nTransType) {
        StandInEngine.keep("sipTransferMode", nTransType);
    }

    @Implementation
    protected static int getSipServerPort() {
        return StandInEngine.intSetting("sipServerPort");
    }

    @Implementation
    protected static void setSipServerPort(int nSipPort) {
        StandInEngine.keep("sipServerPort", nSipPort);
    }

    @Implementation
    protected static void setSipStackIp() {
        StandInEngine.put("sipStackIp", getLocalIpAddress());
    }

    @Implementation
    protected static String getSipServerDomain() {
        return StandInEngine.setting("sipServerDomain");
    }

    @Implementation
    protected static void setSipServerDomain(String strDomain) {
        StandInEngine.keep("sipServerDomain", strDomain);
    }

    @Implementation
    protected static String getSipServerAddress() {
        return StandInEngine.setting("sipServerAddress");
    }

    @Implementation
    protected static void setSipServerAddress(String strIp) {
        StandInEngine.keep("sipServerAddress", strIp);
    }

    @Implementation
    protected static int getBfcpTransferMode() {
        return StandInEngine.intSetting("bfcpTransferMode");
    }

    @Implementation
    protected static void setBfcpTransferMode(int nTransType) {
        StandInEngine.keep("bfcpTransferMode", nTransType);
    }

    @Implementation
    protected static int getServerType() {
        return StandInEngine.intSetting("serverType");
    }

    @Implementation
    protected static void setServerType(int nServerType) {
        StandInEngine.keep("serverType", nServerType);
    }

    @Implementation
    protected static boolean getFecEnable() {
        return StandInEngine.boolSetting("fecEnable");
    }

    @Implementation
    protected static void setFecEnable(boolean bEnable) {
        StandInEngine.keep("fecEnable", bEnable);
    }

    @Implementation
    protected static String getLicenseServerAddress() {
        return StandInEngine.setting("licenseServerAddress");
    }

    @Implementation
    protected static void setLicenseServerAddress(String strLicenseSeverAddress) {
        StandInEngine.keep("licenseServerAddress", strLicenseSeverAddress);
    }

    @Implementation
    protected static int getLicenseServerPort() {
        return StandInEngine.intSetting("licenseServerPort");
    }

    @Implementation
    protected static void setLicenseServerPort(int nLicenseServerPort) {
        StandInEngine.keep("licenseServerPort", nLicenseServerPort);
    }

    /** Handed out by the licence server with the SIP server (auto access); 0 before that. */
    @Implementation
    protected static int getConfCtrPort() {
        return StandInEngine.intSetting("confCtrPort");
    }

    @Implementation
    protected static String getConfASURI() {
        return StandInEngine.setting("confAsURI");
    }

    @Implementation
    protected static void setConfAsURI(String strConfASURI) {
        StandInEngine.keep("confAsURI", strConfASURI);
    }

    @Implementation
    protected static boolean getSipEncryptEnable() {
        return StandInEngine.boolSetting("sipEncryptEnable");
    }

    @Implementation
    protected static void setSipEncryptEnable(boolean bEnable) {
        StandInEngine.keep("sipEncryptEnable", bEnable);
    }

    @Implementation
    protected static int getMS90Port() {
        return StandInEngine.intSetting("ms90Port");
    }

    @Implementation
    protected static void setMS90Port(int nPort) {
        StandInEngine.keep("ms90Port", nPort);
    }

    @Implementation
    protected static boolean getIsQueryBeforeSipRegister() {
        return StandInEngine.boolSetting("queryBeforeSipRegister");
    }

    @Implementation
    protected static void setIsQueryBeforeSipRegister(boolean bEnable) {
        StandInEngine.keep("queryBeforeSipRegister", bEnable);
    }

    /** The stand-in server's clock is this machine's, as "yyyyMMddHHmmss". */
    @Implementation
    protected static String getServerCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(System.currentTimeMillis());
    }

    /** The first IPv4 address of this machine that is not a loopback one; 0.0.0.0 while the device has no network. */
    @Implementation
    protected static String getLocalIpAddress() {
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "0.0.0.0";
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /** The stand-in's servers have no log server, so logs go the HTTP way. */
    @Implementation
    protected static LogServerInfo getLogServerInfo() {
        return null;
    }

    /** 0 when a SIP server is set, with the time the check took. */
    @Implementation
    protected static NetCheckResult checkSipServer(int nServerType) {
        long start = System.currentTimeMillis();
        int result = getSipServerAddress().isEmpty() ? -1 : 0;
        return new NetCheckResult(result, (int) (System.currentTimeMillis() - start));
    }

    /** HTTP 200 when a SIP server (which also serves HTTP here) is set, with the time taken. */
    @Implementation
    protected static NetCheckResult checkHttpServer(int nServerType) {
        long start = System.currentTimeMillis();
        int result = getSipServerAddress().isEmpty() ? -1 : 200;
        return new NetCheckResult(result, (int) (System.currentTimeMillis() - start));
    }
}
