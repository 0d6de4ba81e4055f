package com.test.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Stands in for the ijkplayer wrapper's PlayerManager (local module over ijkplayer-java and its native
 * decoder, not served). No media is fetched or decoded and no pixels are shown: it keeps the player's
 * state (address, playing or paused, position as time played, volume, brightness) and reports each state
 * change to the listener on the main thread, as the player does.
 */
public class PlayerManager {

    /**
     * The player's state changes; both arguments are the player's (what, extra) codes, 0 here.
     */
    public interface PlayerStateListener {
        void onComplete(int what, int extra);

        void onError(int what, int extra);

        void onLoading(int what, int extra);

        void onLoaded(int what, int extra);

        void onPlay(int what, int extra);

        void onPausePlay(int what, int extra);

        void onIdle(int what, int extra);
    }

    /** A slide gesture ends when no slide call came for this long. */
    private static final long GESTURE_GAP_MS = 500;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AudioManager mAudioManager;
    private PlayerStateListener mListener;

    private String mUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mPausedByLifecycle;
    /** Position in ms when playing last started or stopped. */
    private long mPositionBase;
    /** SystemClock.elapsedRealtime() when playing last started. */
    private long mPlayingSince;

    private int mSlideVolume = -1;
    private float mSlideBrightness = -1f;
    private long mLastSlide;

    public PlayerManager(Activity activity, int videoViewId) {
        mActivity = activity;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        mListener = listener;
    }

    /**
     * Full screen only: the screen stays in landscape.
     */
    public void setFullScreenOnly(boolean fullScreenOnly) {
        if (fullScreenOnly) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Starts the given address from its beginning.
     */
    public void play(String url) {
        mUrl = url;
        mPositionBase = 0;
        mPlaying = false;
        mPaused = false;
        startPlaying();
    }

    public void playUrl(String url) {
        play(url);
    }

    /**
     * Plays the current address again after stop.
     */
    public void start() {
        if (mUrl != null && !mPlaying) {
            startPlaying();
        }
    }

    public void stop() {
        mPositionBase = 0;
        mPlaying = false;
        mPaused = false;
        notifyListener(State.IDLE);
    }

    public void startPlay() {
        if (mUrl != null && !mPlaying) {
            startPlaying();
        }
    }

    public void pausePlay() {
        if (mPlaying) {
            mPositionBase = getCurrentPosition();
            mPlaying = false;
            mPaused = true;
            notifyListener(State.PAUSED);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPause() {
        return mPaused;
    }

    public void onPause() {
        mPausedByLifecycle = mPlaying;
        pausePlay();
    }

    public void onResume() {
        if (mPausedByLifecycle) {
            mPausedByLifecycle = false;
            startPlay();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPaused = false;
        mUrl = null;
        mListener = null;
    }

    public long getCurrentPosition() {
        if (mPlaying) {
            return mPositionBase + SystemClock.elapsedRealtime() - mPlayingSince;
        }
        return mPositionBase;
    }

    /**
     * Unknown (0): nothing is loaded that would tell the length.
     */
    public long getDuration() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void seekTo(int position) {
        mPositionBase = Math.max(0, position);
        if (mPlaying) {
            mPlayingSince = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The position a horizontal slide over the given fraction of the width leads to (not applied yet).
     */
    public long onProgressSlide(float percent) {
        long position = getCurrentPosition();
        long duration = getDuration();
        long target = position + (long) (percent * duration);
        return Math.max(0, Math.min(target, duration));
    }

    /**
     * Changes the media volume by the given fraction of its range, counted from the volume when the slide
     * began; returns the new volume in percent.
     */
    public long onVolumeSlide(float percent) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (newGesture() || mSlideVolume < 0) {
            mSlideVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int index = Math.max(0, Math.min(max, mSlideVolume + (int) (percent * max)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        return max > 0 ? index * 100L / max : 0;
    }

    /**
     * Changes the window brightness by the given fraction, counted from the brightness when the slide
     * began; returns the new brightness in percent.
     */
    public long onBrightnessSlide(float percent) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        if (newGesture() || mSlideBrightness < 0) {
            mSlideBrightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
        }
        float brightness = Math.max(0.01f, Math.min(1f, mSlideBrightness + percent));
        params.screenBrightness = brightness;
        mActivity.getWindow().setAttributes(params);
        return (long) (brightness * 100);
    }

    /**
     * Formats a time in ms as mm:ss, or hh:mm:ss from one hour on.
     */
    public String generateTime(long time) {
        long totalSeconds = Math.max(0, time) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private boolean newGesture() {
        long now = SystemClock.elapsedRealtime();
        boolean isNew = now - mLastSlide > GESTURE_GAP_MS;
        mLastSlide = now;
        return isNew;
    }

    private void startPlaying() {
        mPlaying = true;
        mPaused = false;
        mPlayingSince = SystemClock.elapsedRealtime();
        notifyListener(State.PLAYING);
    }

    private enum State { IDLE, PLAYING, PAUSED }

    private void notifyListener(final State state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerStateListener listener = mListener;
                if (listener == null) {
                    return;
                }
                switch (state) {
                    case IDLE:
                        listener.onIdle(0, 0);
                        break;
                    case PLAYING:
                        listener.onPlay(0, 0);
                        break;
                    case PAUSED:
                        listener.onPausePlay(0, 0);
                        break;
                }
            }
        });
    }
}
