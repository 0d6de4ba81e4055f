// Stands in for the native SDK's audio streams (the ClientAudioBridge natives of libVTCoreSDK_JNI,
// an Oboe wrapper): each direction's stream state is kept in StandInEngine; no sound moves.
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ClientAudioBridge.class)
public class ShadowClientAudioBridge {
    // Oboe's stream states and its error for a call in the wrong state
    private static final int OPEN = 2, STARTED = 4, STOPPED = 10, CLOSED = 12, ERROR_INVALID_STATE = -895;

    private static String key(boolean input) {
        return input ? "audio.input" : "audio.output";
    }

    private static int state(boolean input) {
        return StandInEngine.intSetting(key(input));
    }

    /** Recorded blocks go to the engine, which only counts the bytes. */
    @Implementation
    protected static void onProcessRecordData(byte[] data, int len) {
        StandInEngine.put("audio.recordedBytes", StandInEngine.intSetting("audio.recordedBytes") + len);
    }

    /** The default device (0) for either direction. */
    @Implementation
    protected static int getDeviceId(boolean input, int sampleRate) {
        return 0;
    }

    @Implementation
    protected static int getStateNative(boolean input, int usageType) {
        return state(input);
    }

    @Implementation
    protected static int openNative(int audioApi, int sampleRate, int channelCount, int format, int sharingMode,
                                    int performanceMode, boolean isInput, int deviceId) {
        int state = state(isInput);
        if (state == OPEN || state == STARTED) {
            return ERROR_INVALID_STATE;
        }
        StandInEngine.put(key(isInput), OPEN);
        StandInEngine.put(key(isInput) + ".sampleRate", sampleRate);
        return 0;
    }

    @Implementation
    protected static int startNative(boolean input) {
        int state = state(input);
        if (state != OPEN && state != STOPPED) {
            return ERROR_INVALID_STATE;
        }
        StandInEngine.put(key(input), STARTED);
        return 0;
    }

    @Implementation
    protected static int stopNative(boolean input) {
        if (state(input) != STARTED) {
            return ERROR_INVALID_STATE;
        }
        StandInEngine.put(key(input), STOPPED);
        return 0;
    }

    @Implementation
    protected static void closeNative(boolean input, int sampleRate) {
        StandInEngine.put(key(input), CLOSED);
    }
}
