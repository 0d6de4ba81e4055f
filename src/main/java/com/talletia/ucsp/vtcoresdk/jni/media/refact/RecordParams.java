package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 录音参数。Defaults: 16 kHz mono 16-bit PCM from the voice-communication source, read in 10 ms
 * blocks. Two params are equal when every field is equal, which is how the recorders tell whether
 * a reset needs a new AudioRecord.
 */
public class RecordParams {
    public int sampleRateInHz = 16000;
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int recordIntervalTimeMills = 10;

    private RecordParams() {
    }

    public static RecordParams obtain() {
        return new RecordParams();
    }

    /**
     * A new params object with the same values, so later changes to one do not reach the other.
     */
    public static RecordParams obtain(RecordParams recordParams) {
        RecordParams params = new RecordParams();
        params.sampleRateInHz = recordParams.sampleRateInHz;
        params.audioSource = recordParams.audioSource;
        params.channelConfig = recordParams.channelConfig;
        params.audioFormat = recordParams.audioFormat;
        params.recordIntervalTimeMills = recordParams.recordIntervalTimeMills;
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordParams)) {
            return false;
        }
        RecordParams that = (RecordParams) o;
        return sampleRateInHz == that.sampleRateInHz
                && audioSource == that.audioSource
                && channelConfig == that.channelConfig
                && audioFormat == that.audioFormat
                && recordIntervalTimeMills == that.recordIntervalTimeMills;
    }

    @Override
    public int hashCode() {
        int result = sampleRateInHz;
        result = 31 * result + audioSource;
        result = 31 * result + channelConfig;
        result = 31 * result + audioFormat;
        result = 31 * result + recordIntervalTimeMills;
        return result;
    }

    @Override
    public String toString() {
        return "RecordParams{" + "sampleRateInHz=" + sampleRateInHz + ", audioSource=" + audioSource + ", channelConfig=" + channelConfig
                + ", audioFormat=" + audioFormat + ", recordIntervalTimeMills=" + recordIntervalTimeMills + '}';
    }
}
