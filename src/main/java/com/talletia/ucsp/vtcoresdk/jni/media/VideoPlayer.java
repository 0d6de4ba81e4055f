package com.talletia.ucsp.vtcoresdk.jni.media;

import android.view.Surface;

/**
 * Static JNI bindings that give the native video renderer the surfaces to draw on: the main
 * window, the windows by position (media channel), the broadcast and the secondary (shared
 * content) window. A null surface detaches the window.
 */
public class VideoPlayer {
    public static native void setSurface(Surface surface);

    public static native void setSurfaceByPosition(int position, Surface surface);

    public static native void setBroadCastSurface(Surface surface);

    public static native void setSecondarySurface(Surface surface);

    public static native void setSurfaceRenderType(int renderType);

    public static native void setSurfaceRenderTypeByPosition(int position, int renderType);

    public static native void setBroadCastSurfaceRenderType(int renderType);

    public static native void setSecondarySurfaceRenderType(int renderType);
}
