// Stands in for the native SDK's manager settings (the SDKManagerNative natives of
// libVTCoreSDK_JNI), kept in StandInEngine (the codec setting also in the app's directory).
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
        StandInEngine.keep("hardCodec", enable);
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

    /** The frame rate at which the engine takes the shared screen. */
    @Implementation
    protected static int getSecVideoCaptureFPS() {
        return StandInEngine.SECONDARY_FPS;
    }

    @Implementation
    protected static void setMultiMeeting(boolean isStartMeeting) {
        StandInEngine.put("multiMeeting", isStartMeeting);
    }
}
