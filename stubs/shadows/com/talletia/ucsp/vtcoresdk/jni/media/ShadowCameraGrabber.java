// Stands in for the native SDK's video input (the CameraGrabber natives of libVTCoreSDK_JNI): the
// frames handed to the engine are counted with their size in StandInEngine; no pixels are used.
package com.talletia.ucsp.vtcoresdk.jni.media;

import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(CameraGrabber.class)
public class ShadowCameraGrabber {

    private static void frame(String kind, int width, int height) {
        StandInEngine.put("frames." + kind, StandInEngine.intSetting("frames." + kind) + 1);
        StandInEngine.put("frameSize." + kind, width + "x" + height);
    }

    @Implementation
    protected static void onCameraGrabberCapture(byte[] data, int inSize, int outType, int width, int height, int degree) {
        frame("camera", width, height);
    }

    @Implementation
    protected static void onCameraGrabberCaptureMagicFilter(ByteBuffer data, int inSize, int outSize, int width,
                                                            int height, int degree) {
        frame("camera", width, height);
    }

    @Implementation
    protected static void onCaptureDefaultImage(byte[] data, int inSize, int outType, int width, int height, int degree) {
        frame("noCamera", width, height);
    }

    @Implementation
    protected static void onCameraGrabberShareImg(byte[] data, int outType, int width, int height, int degree) {
        frame("share", width, height);
    }

    @Implementation
    protected static void setDecodeRotationMode(int flip) {
        StandInEngine.put("decodeRotation", flip);
    }

    @Implementation
    protected static void setSupport1080P(boolean value) {
        StandInEngine.put("support1080P", value);
    }

    @Implementation
    protected static void setSupportFrameRate(int frameRate) {
        StandInEngine.put("supportFrameRate", frameRate);
    }
}
