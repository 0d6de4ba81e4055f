// Stands in for the native SDK's live agent (the LiveAgentNative natives of libVTCoreSDK_JNI):
// asking to speak in a live meeting of the stand-in engine, which lets the viewer in.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LiveAgentNative.class)
public class ShadowLiveAgentNative {

    @Implementation
    protected static void setLiveConfUri(String uri) {
        StandInEngine.put("liveConfUri", uri);
    }

    @Implementation
    protected static void initServerInfo(String ipaddr, String port, int liveAccountId) {
        StandInEngine.put("liveServer", ipaddr + ":" + port);
    }

    @Implementation
    protected static void initLogger(String filename, String path, boolean enablePrintToLibCB) {
        StandInEngine.put("liveLogger", filename + "/" + path);
    }

    /** Whether the live picture is being watched. */
    @Implementation
    protected static void SDKsetLiveStatus(boolean bLiveRequest) {
        StandInEngine.put("liveWatching", bLiveRequest);
    }

    @Implementation
    protected static void initCurrentUserInfo(String szPhoneNum, String szB164) {
        StandInEngine.put("liveUser", szPhoneNum);
    }

    /** Called as (live meeting uri, password, account, server): 200 then onLiveRequest(200, 0, sid). */
    @Implementation
    protected static int live2ConfRequest(String liveUri, String password, String account, String server) {
        return StandInEngine.live2ConfRequest(liveUri);
    }

    /** Called as (live meeting uri, sid): onLiveRequestQryRes(200, 1), then the call connects. */
    @Implementation
    protected static int live2ConfResultRequest(String liveUri, String sid) {
        return StandInEngine.live2ConfResult(liveUri, sid);
    }
}
