package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

/**
 * 播放参数。Defaults: 16 kHz mono 16-bit PCM on the voice-call stream, written every 20 ms to a
 * streaming AudioTrack. Two params are equal when every field is equal, which is how the players
 * tell whether a reset needs a new track.
 */
public class PlayerParams {
    public int sampleRateInHz = 16000;
    public int streamType = AudioManager.STREAM_VOICE_CALL;
    public int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int playIntervalTimeMills = 20;
    public int playerMode = AudioTrack.MODE_STREAM;

    private PlayerParams() {
    }

    public static PlayerParams obtain() {
        return new PlayerParams();
    }

    /**
     * A new params object with the same values, so later changes to one do not reach the other.
     */
    public static PlayerParams obtain(PlayerParams playerParams) {
        PlayerParams params = new PlayerParams();
        params.sampleRateInHz = playerParams.sampleRateInHz;
        params.streamType = playerParams.streamType;
        params.audioSource = playerParams.audioSource;
        params.channelConfig = playerParams.channelConfig;
        params.audioFormat = playerParams.audioFormat;
        params.playIntervalTimeMills = playerParams.playIntervalTimeMills;
        params.playerMode = playerParams.playerMode;
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayerParams)) {
            return false;
        }
        PlayerParams that = (PlayerParams) o;
        return sampleRateInHz == that.sampleRateInHz
                && streamType == that.streamType
                && audioSource == that.audioSource
                && channelConfig == that.channelConfig
                && audioFormat == that.audioFormat
                && playIntervalTimeMills == that.playIntervalTimeMills
                && playerMode == that.playerMode;
    }

    @Override
    public int hashCode() {
        int result = sampleRateInHz;
        result = 31 * result + streamType;
        result = 31 * result + audioSource;
        result = 31 * result + channelConfig;
        result = 31 * result + audioFormat;
        result = 31 * result + playIntervalTimeMills;
        result = 31 * result + playerMode;
        return result;
    }

    @Override
    public String toString() {
        return "PlayerParams{" + "sampleRateInHz=" + sampleRateInHz + ", streamType=" + streamType + ", audioSource=" + audioSource
                + ", channelConfig=" + channelConfig + ", audioFormat=" + audioFormat + ", playIntervalTimeMills=" + playIntervalTimeMills
                + ", playerMode=" + playerMode + '}';
    }
}
