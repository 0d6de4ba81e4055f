/*
 * Gives Java static access to the native layer's server settings. Each method is declared native
 * with no Java body, so its behaviour lives entirely in the native library bound to this class.
 * Most values come in getter and setter pairs for SIP, BFCP, license, MS90 and conference-control
 * settings. save and load are separate calls that report success as a boolean. checkSipServer and
 * checkHttpServer return a NetCheckResult built on the native side, and getLogServerInfo returns a
 * LogServerInfo.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.NetCheckResult;
import com.talletia.ucsp.vtcoresdk.jni.customClass.LogServerInfo;

public class ServerInfoNative {
    /**
     * Every member is static and nothing uses instance state, so callers never need an instance.
     */
    public ServerInfoNative() {
    }

    /**
     * If no loaded native library supplies the symbol behind a native method, the first call to it
     * throws UnsatisfiedLinkError rather than returning false.
     */
    public static native boolean save();

    public static native boolean load();

    public static native String getVersionDownloadUrl();

    public static native int getSipTransferMode();

    public static native int getSipServerPort();

    public static native void setSipStackIp();

    public static native String getSipServerDomain();

    public static native String getSipServerAddress();

    public static native void setBfcpTransferMode(int nTransType);

    public static native void setSipTransferMode(int nTransType);

    public static native void setSipServerPort(int nSipPort);

    public static native void setSipServerDomain(String strDomain);

    public static native void setSipServerAddress(String strIp);

    public static native int getBfcpTransferMode();

    public static native int getServerType();

    public static native void setServerType(int nServerType);

    public static native boolean getFecEnable();

    public static native void setFecEnable(boolean bEnable);

    public static native String getLicenseServerAddress();

    public static native int getLicenseServerPort();

    public static native void setLicenseServerAddress(String strLicenseSeverAddress);

    public static native void setLicenseServerPort(int nLicenseServerPort);

    public static native int getConfCtrPort();

    public static native String getConfASURI();

    public static native boolean getSipEncryptEnable();

    public static native void setSipEncryptEnable(boolean bEnable);

    public static native int getMS90Port();

    public static native void setMS90Port(int nPort);

    public static native String getServerCurrentTime();

    public static native void setConfAsURI(String strConfASURI);

    public static native boolean getIsQueryBeforeSipRegister();

    public static native void setIsQueryBeforeSipRegister(boolean bEnable);

    public static native String getLocalIpAddress();

    public static native LogServerInfo getLogServerInfo();

    public static native NetCheckResult checkSipServer(int nServerType);

    public static native NetCheckResult checkHttpServer(int nServerType);
}
