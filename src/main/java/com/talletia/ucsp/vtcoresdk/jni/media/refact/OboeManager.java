package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * Drives the native low-latency (Oboe) playback and recording streams through the ClientAudioBridge
 * natives. Audio data does not pass through Java on this path. Scheduled every 3 s by
 * ClientAudioManager while both streams run: each run reopens a stream that is no longer started
 * (for example disconnected after a route change), unless setThreadRun(false) paused it.
 */
public class OboeManager implements Runnable {
    private static final String TAG = "OboeManager, ";

    // Values of the Oboe enums that the native open takes.
    private static final int AUDIO_API_UNSPECIFIED = 0;
    private static final int FORMAT_I16 = 1;
    private static final int FORMAT_FLOAT = 2;
    private static final int SHARING_MODE_EXCLUSIVE = 0;
    private static final int PERFORMANCE_MODE_LOW_LATENCY = 12;
    private static final int STREAM_STATE_STARTED = 4;

    private volatile static OboeManager instance;

    public static OboeManager getInstance() {
        if (instance == null) {
            synchronized (OboeManager.class) {
                if (instance == null) {
                    instance = new OboeManager();
                }
            }
        }
        return instance;
    }

    private Context mContext;
    /**
     * Set from the device's low-latency audio feature when the context is given; false before.
     */
    private volatile boolean low_Latency;
    private volatile boolean threadRun;
    private volatile boolean playing;
    private volatile boolean recording;
    private PlayerParams mPlayerParams = PlayerParams.obtain();
    private RecordParams mRecordParams = RecordParams.obtain();

    private OboeManager() {
    }

    public void setmContext(Context context) {
        mContext = context.getApplicationContext();
        low_Latency = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        LoggerNative.info(TAG + "setmContext(), low_Latency = " + low_Latency);
    }

    public boolean isLow_Latency() {
        return low_Latency;
    }

    /**
     * Takes effect at the next startPlay.
     */
    public synchronized void initPlayer(PlayerParams playerParams) {
        mPlayerParams = PlayerParams.obtain(playerParams);
    }

    /**
     * Takes effect at the next startRecord.
     */
    public synchronized void initRecord(RecordParams recordParams) {
        mRecordParams = RecordParams.obtain(recordParams);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setThreadRun(boolean threadRun) {
        this.threadRun = threadRun;
    }

    /**
     * Opens and starts the output stream; true when it is playing.
     */
    public synchronized boolean startPlay() {
        if (!playing) {
            playing = openStream(false, mPlayerParams.sampleRateInHz, mPlayerParams.channelConfig, mPlayerParams.audioFormat);
        }
        return playing;
    }

    /**
     * Opens and starts the input stream; true when it is recording.
     */
    public synchronized boolean startRecord() {
        if (!recording) {
            recording = openStream(true, mRecordParams.sampleRateInHz, mRecordParams.channelConfig, mRecordParams.audioFormat);
        }
        return recording;
    }

    public synchronized void stopPlay() {
        if (playing) {
            closeStream(false, mPlayerParams.sampleRateInHz);
            playing = false;
        }
    }

    public synchronized void stopRecord() {
        if (recording) {
            closeStream(true, mRecordParams.sampleRateInHz);
            recording = false;
        }
    }

    @Override
    public void run() {
        if (!threadRun) {
            return;
        }
        synchronized (this) {
            int usage = mPlayerParams.streamType == AudioManager.STREAM_VOICE_CALL ?
                    AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA;
            if (playing && ClientAudioBridge.getStateNative(false, usage) != STREAM_STATE_STARTED) {
                LoggerNative.info(TAG + "run(), output stream not started, reopen");
                closeStream(false, mPlayerParams.sampleRateInHz);
                playing = openStream(false, mPlayerParams.sampleRateInHz, mPlayerParams.channelConfig, mPlayerParams.audioFormat);
            }
            if (recording && ClientAudioBridge.getStateNative(true, usage) != STREAM_STATE_STARTED) {
                LoggerNative.info(TAG + "run(), input stream not started, reopen");
                closeStream(true, mRecordParams.sampleRateInHz);
                recording = openStream(true, mRecordParams.sampleRateInHz, mRecordParams.channelConfig, mRecordParams.audioFormat);
            }
        }
    }

    /**
     * Oboe results are 0 for success and negative for errors.
     */
    private boolean openStream(boolean input, int sampleRate, int channelConfig, int audioFormat) {
        int deviceId = ClientAudioBridge.getDeviceId(input, sampleRate);
        int result = ClientAudioBridge.openNative(AUDIO_API_UNSPECIFIED, sampleRate, Integer.bitCount(channelConfig),
                audioFormat == AudioFormat.ENCODING_PCM_FLOAT ? FORMAT_FLOAT : FORMAT_I16,
                SHARING_MODE_EXCLUSIVE, PERFORMANCE_MODE_LOW_LATENCY, input, deviceId);
        if (result < 0) {
            LoggerNative.info(TAG + "openStream(), input = " + input + ", openNative failed: " + result);
            return false;
        }
        result = ClientAudioBridge.startNative(input);
        if (result < 0) {
            LoggerNative.info(TAG + "openStream(), input = " + input + ", startNative failed: " + result);
            ClientAudioBridge.closeNative(input, sampleRate);
            return false;
        }
        LoggerNative.info(TAG + "openStream(), input = " + input + ", sampleRate = " + sampleRate + ", deviceId = " + deviceId);
        return true;
    }

    private void closeStream(boolean input, int sampleRate) {
        ClientAudioBridge.stopNative(input);
        ClientAudioBridge.closeNative(input, sampleRate);
        LoggerNative.info(TAG + "closeStream(), input = " + input);
    }
}
