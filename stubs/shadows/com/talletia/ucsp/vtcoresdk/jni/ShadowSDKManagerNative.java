// Stands in for the native SDK's manager settings (the SDKManagerNative natives of
// libVTCoreSDK_JNI), kept in StandInEngine.
package com.talletia.ucsp.vtcoresdk.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDKManagerNative.class)
public class ShadowSDKManagerNative {

    @Implementation
    protected static boolean getHardCodecStatus() {
        return StandInEngine.boolSetting("hardCodec");
    }

    @Implementation
    protected static void setHardCodecStatus(boolean enable) {
        StandInEngine.put("hardCodec", enable);
    }

    @Implementation
    protected static void setScreenResolution(int iWidth_, int iHeight_) {
        StandInEngine.put("screenWidth", iWidth_);
        StandInEngine.put("screenHeight", iHeight_);
    }

    @Implementation
    protected static int getScreenWidth() {
        return StandInEngine.intSetting("screenWidth");
    }

    @Implementation
    protected static int getScreenHeight() {
        return StandInEngine.intSetting("screenHeight");
    }

    /** The frame rate of the shared screen: the engine's default of 5 until set otherwise. */
    @Implementation
    protected static int getSecVideoCaptureFPS() {
        int fps = StandInEngine.intSetting("secVideoCaptureFps");
        return fps > 0 ? fps : 5;
    }

    @Implementation
    protected static void setMultiMeeting(boolean isStartMeeting) {
        StandInEngine.put("multiMeeting", isStartMeeting);
    }
}
