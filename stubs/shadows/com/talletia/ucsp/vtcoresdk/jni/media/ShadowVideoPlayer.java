// Stands in for the native SDK's video output (the VideoPlayer natives of libVTCoreSDK_JNI):
// which surfaces are attached and how they render is kept in StandInEngine; nothing is drawn.
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.view.Surface;

import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VideoPlayer.class)
public class ShadowVideoPlayer {

    @Implementation
    protected static void setSurface(Surface surface) {
        StandInEngine.put("surface.main", surface != null);
    }

    @Implementation
    protected static void setSurfaceByPosition(int position, Surface surface) {
        StandInEngine.put("surface." + position, surface != null);
    }

    @Implementation
    protected static void setBroadCastSurface(Surface surface) {
        StandInEngine.put("surface.broadcast", surface != null);
    }

    @Implementation
    protected static void setSecondarySurface(Surface surface) {
        StandInEngine.put("surface.secondary", surface != null);
    }

    @Implementation
    protected static void setSurfaceRenderType(int renderType) {
        StandInEngine.put("renderType.main", renderType);
    }

    @Implementation
    protected static void setSurfaceRenderTypeByPosition(int position, int renderType) {
        StandInEngine.put("renderType." + position, renderType);
    }

    @Implementation
    protected static void setBroadCastSurfaceRenderType(int renderType) {
        StandInEngine.put("renderType.broadcast", renderType);
    }

    @Implementation
    protected static void setSecondarySurfaceRenderType(int renderType) {
        StandInEngine.put("renderType.secondary", renderType);
    }
}
