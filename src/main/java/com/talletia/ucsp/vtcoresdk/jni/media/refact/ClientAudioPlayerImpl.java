/*
 * Wraps an AudioTrack behind IClientAudioPlayer, using two flags. isPlaying records whether play()
 * has been issued. pausePlaying is raised by every control method before it takes mPlayLock, so
 * writeAudioData can return -1 at once instead of waiting on the lock. Only a successful start, or
 * a reset that finds nothing to change, clears pausePlaying. After stop, release or a rebuilding
 * reset, writes are rejected until start runs.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.media.AudioTrack;
import android.os.Build;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * AudioTrack封装
 */
public class ClientAudioPlayerImpl implements IClientAudioPlayer {
    private static final String TAG = "ClientAudioPlayerImpl, ";
    private final Object mInitLock = new Object();
    private final Object mPlayLock = new Object();
    private PlayerParams mPlayerParams;
    private AudioTrack mAudioTrack;
    private volatile boolean isPlaying;//是否正在播放
    /**
     * True while a control method runs and after stop or release; the write path checks it without
     * locking.
     */
    private volatile boolean pausePlaying;

    public ClientAudioPlayerImpl(PlayerParams playerParams) {
        mPlayerParams = PlayerParams.obtain(playerParams);
        initPlayer(playerParams);
    }


    /**
     * The buffer is the larger of the platform minimum (times 4 below Android N) and one play
     * interval of data. For example, at 16000 Hz and 20 ms the interval is 16000*20/1000*2 = 640
     * bytes, so a 1280-byte minimum is kept as it is. Returns false, leaving the track unusable,
     * when either step fails.
     */
    private boolean initPlayer(PlayerParams playerParams) {
        synchronized (mInitLock) {
            LoggerNative.info(TAG + "initPlayer() start");
            int bufferSize = AudioTrack.getMinBufferSize(playerParams.sampleRateInHz,
                    playerParams.channelConfig,
                    playerParams.audioFormat);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                bufferSize *= 4;
            }
            if (bufferSize == AudioTrack.ERROR_BAD_VALUE || bufferSize == AudioTrack.ERROR) {
                LoggerNative.info(TAG + "initPlayer, getMinBufferSize error " + bufferSize);
                LoggerNative.info(TAG + "initPlayer, getMinBufferSize error playerParams = " + playerParams.toString());
                return false;
            }

            int expectPlayLength = playerParams.sampleRateInHz * playerParams.playIntervalTimeMills / 1000 * 2;
            LoggerNative.info(TAG + "initPlayer(), expectPlayLength = " + expectPlayLength + ", minBufferSize = " + bufferSize);
            bufferSize = bufferSize < expectPlayLength ? expectPlayLength : bufferSize;

            mAudioTrack = new AudioTrack(playerParams.streamType, playerParams.sampleRateInHz, playerParams.channelConfig, playerParams.audioFormat, bufferSize, playerParams.playerMode);
            // The constructor ignores this result; a failed track is picked up by start, which
            // sees the uninitialized state and calls initPlayer again.
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "initPlayer(), new AudioRecord error!");
                return false;
            }
            LoggerNative.info(TAG + "initPlayer() success");
            return true;
        }
    }

    @Override
    public boolean isPlaying() {
        return this.isPlaying;
    }

    @Override
    public void release() {
        pausePlaying = true;
        synchronized (mPlayLock) {
            LoggerNative.info(TAG + "release()");
            this.isPlaying = false;
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    @Override
    public boolean resetPlayerParams(PlayerParams playerParams) {
        pausePlaying = true;
        synchronized (mPlayLock) {
            // The track is kept only when the params are equal and the track is initialized. In
            // that case the play state is left untouched and writes are allowed again straight
            // away.
            if (mPlayerParams.equals(playerParams) && mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "resetPlayerParams(), do not need to resetPlayerParams");
                pausePlaying = false;
                return true;
            }

            LoggerNative.info(TAG + "resetPlayerParams(), need to resetPlayerParams");
            this.isPlaying = false;
            if (mAudioTrack != null) {
                mAudioTrack.release();
            }
            mPlayerParams = PlayerParams.obtain(playerParams);
            return initPlayer(playerParams);
        }
    }

    @Override
    public boolean start() {
        pausePlaying = true;
        synchronized (mPlayLock) {
            LoggerNative.info(TAG + "start()");
            // This check covers a track nulled by release and one that failed to initialize, so
            // start can follow release without an explicit reset.
            if (mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                LoggerNative.info(TAG + "start mAudioTrack == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
                boolean result = initPlayer(mPlayerParams);
                if (!result) {
                    LoggerNative.info(TAG + "start failed");
                    return false;
                }
            }

            // Calling start while already playing issues no second play(), but still clears
            // pausePlaying.
            if (!isPlaying) {
                mAudioTrack.play();
                this.isPlaying = true;
            }
            pausePlaying = false;
            return true;
        }
    }

    @Override
    public void stop() {
        pausePlaying = true;
        synchronized (mPlayLock) {
            LoggerNative.info(TAG + "stop()");
            this.isPlaying = false;
            if (mAudioTrack != null) {
                // A track that never initialized is released instead of stopped, and the field
                // keeps pointing at it; the next start then rebuilds it because its state is not
                // initialized.
                if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.release();
                } else {
                    mAudioTrack.stop();
                }
            }
        }
    }

    @Override
    public int writeAudioData(byte[] audioData, int size) {
        if (pausePlaying) {
            return -1;
        }

        synchronized (mPlayLock) {
            // Returns the number of bytes AudioTrack.write reports, or its negative error code, or
            // -1 when the track is not playing or is missing.
            if (isPlaying && mAudioTrack != null) {
                return mAudioTrack.write(audioData, 0, size);
            }
            return -1;
        }
    }
}
