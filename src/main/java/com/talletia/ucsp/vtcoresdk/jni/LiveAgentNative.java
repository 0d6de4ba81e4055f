/*
 * Declares static native calls with no Java bodies for live-stream setup. They cover the
 * conference URI, server address and account, logging, live status and the current user, plus two
 * request calls that return int results from native code.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class LiveAgentNative {

    public static native void setLiveConfUri(String uri);

    public static native void initServerInfo(String ipaddr, String port, int liveAccountId);

    public static native void initLogger(String filename, String path, boolean enablePrintToLibCB);

    public static native void SDKsetLiveStatus(boolean bLiveRequest);

    public static native void initCurrentUserInfo(String szPhoneNum, String szB164);

    public static native int live2ConfRequest(String szPasswd_, String szPhoneNum_, String szCookis_, String szUserId_);

    public static native int live2ConfResultRequest( String szCookis_, String szPwd);
}
