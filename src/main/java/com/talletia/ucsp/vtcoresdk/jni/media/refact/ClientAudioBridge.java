/*
 * Static bridge between native audio code and ClientAudioManager. initContext must run before any
 * other call, because each call obtains ClientAudioManager.getInstance with the stored context.
 * The volatile flags playEnable and recordEnable gate the data path. The init methods set them
 * after configuring the sample rate, the close methods clear them, and the play and record
 * forwarding read them without locking. The remaining native methods are only declared here.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class ClientAudioBridge {
    private static Context mContext;
    /**
     * playWithdData reads these flags without synchronization, and volatile makes a close visible
     * to that thread at once.
     */
    private static volatile boolean playEnable;
    private static volatile boolean recordEnable;

    public static void initContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized void initPlayer(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, initPlayer() sampleRate = " + sampleRate);
        ClientAudioManager.getInstance(mContext).setPlayerSampleRate(sampleRate);
        playEnable = true;
    }

    public static synchronized void initRecord(int sampleRate) {
        LoggerNative.info("ClientAudioBridge, initRecord() sampleRate = " + sampleRate);
        ClientAudioManager.getInstance(mContext).setRecordSampleRate(sampleRate);
        recordEnable = true;

    }

    public static boolean isPlayStart() {
        return ClientAudioManager.getInstance(mContext).isPlaying();
    }

    public static boolean isRecordStart() {
        return ClientAudioManager.getInstance(mContext).isRecording();
    }

    /**
     * Drops captured data while recording is disabled; otherwise it hands the buffer and length to
     * native code.
     */
    public static void onClientProcessRecordData(byte data[], int len) {
        if (recordEnable) {
            onProcessRecordData(data, len);
        }
    }

    private static native void onProcessRecordData(byte data[], int len);

    /**
     * Returns -1 when playback was never initialised or has been closed; otherwise it returns the
     * manager's playWithData result.
     */
    public static int playWithdData(byte[] data, int length) {
        if (!playEnable) {
            return -1;
        }
        return ClientAudioManager.getInstance(mContext).playWithData(data, length);
    }

    /**
     * Restarts recording and playback through the manager and leaves both enable flags unchanged.
     */
    public static void reStartJava() {
        LoggerNative.info("ClientAudioBridge, reStartJava()");
        ClientAudioManager.getInstance(mContext).startRecordAndPlayer();
    }

    public static synchronized void closeCapture() {
        LoggerNative.info("ClientAudioBridge, closeCapture()");
        recordEnable = false;
    }

    public static synchronized void closePlay() {
        LoggerNative.info("ClientAudioBridge, closePlay()");
        playEnable = false;
    }


    public static native int getDeviceId(boolean input, int sampleRate);

    public static native int getStateNative(boolean input, int usageType);

    public static native void closeNative(boolean input, int sampleRate);

    public static native int openNative(int audioApi,
                                        int sampleRate,
                                        int channelCount,
                                        int format,
                                        int sharingMode,
                                        int performanceMode,
                                        boolean isInput,
                                        int deviceId);

    public static native int startNative(boolean input);

    public static native int stopNative(boolean input);
}
