/*
 * Declares static native calls for hardware codec status, screen size and resolution, the
 * secondary video capture frame rate and a multi-meeting flag. All of the work happens in native
 * code.
 */
package com.talletia.ucsp.vtcoresdk.jni;

public class SDKManagerNative {

    public static native boolean getHardCodecStatus();

    public static native void setHardCodecStatus(boolean enable);

    public static native int getScreenWidth();

    public static native int getScreenHeight();

    public static native int getSecVideoCaptureFPS();

    public static native void setScreenResolution(int iWidth_, int iHeight_);

    public static native void setMultiMeeting(boolean isStartMeeting);
}
