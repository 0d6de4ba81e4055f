/*
 * Wraps the application's AudioManager to request and abandon audio focus and to route output to
 * Bluetooth SCO, the default earpiece or headset route, or the speaker. The instance itself is the
 * focus listener given to requestAudioFocus and abandonAudioFocus, so both calls must go through
 * the same object. Focus callbacks are fanned out to registered listeners under mListenerLock, and
 * they also start or pause the OboeManager thread. The AudioManager is looked up on first use and
 * cached.
 */
package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

public class AudioFocusUtil implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "ClientAudioFocusUtil, ";

    private Context mContext;
    private AudioManager mAudioManager;
    private AudioFocusRequest mAudioFocusRequest;
    /**
     * Guards listeners in add, remove and the callback loop, so registration may happen on any
     * thread.
     */
    private final Object mListenerLock = new Object();
    /**
     * Stays null until the first add; remove and onAudioFocusChange check for that.
     */
    private List<OnFocusChangedListener> listeners;

    /**
     * Keeps only the application context, so holding this object does not keep an Activity alive.
     */
    AudioFocusUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public void abandonAudioFocus() {
        getAudioManager().abandonAudioFocus(this);
    }

    public void addOnAudioFocusChangedListener(OnFocusChangedListener listener) {
        synchronized (mListenerLock) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
    }

    public void connectBlueTooth() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "connectBlueTooth() start, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
        // The SCO flag is set before SCO starts, and the speaker is turned off afterwards, so
        // voice goes to the Bluetooth headset rather than the loudspeaker.
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        LoggerNative.info(TAG + "connectBlueTooth() end, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
    }

    public void connectEarPiece() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "connectEarPiece() start, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
        // Stopping SCO and turning off the speaker leaves the system's default route.
        // connectHeader performs exactly the same steps.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        LoggerNative.info(TAG + "connectEarPiece() end, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
    }

    public void connectHeader() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "connectHeader() start, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        LoggerNative.info(TAG + "connectHeader() end, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
    }

    public void connectSpeaker() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "connectNone() start, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        // Each step changes only state that differs, so repeated calls alter nothing but the log.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        LoggerNative.info(TAG + "connectNone() end, isBluetoothScoOn = " + audioManager.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn());
    }

    public AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Listeners are called first for every focus value, including ones the switch ignores,
        // while the lock is held. A listener must not add or remove listeners from inside its
        // callback, because the list is being iterated.
        synchronized (mListenerLock) {
            if (listeners != null && listeners.size() > 0) {
                for (OnFocusChangedListener listener : listeners) {
                    listener.onAudioFocusChange(focusChange);
                }
            }
            String str = "";
            switch (focusChange) {
                // Only GAIN and LOSS_TRANSIENT change OboeManager's run flag; a permanent loss and
                // a ducking loss are only logged.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 获取焦点
                    OboeManager.getInstance().setThreadRun(true);
                    str = "获取焦点";

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    str = "彻底失去焦点";

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // 暂时失去焦点时停止线程运行
                    OboeManager.getInstance().setThreadRun(false);
                    str = "暂时失去焦点";

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    str = "特殊清空下暂时失去焦点";
                    break;
                // Unknown values return before logging, after the listeners have already been
                // told.
                default:
                    return;
            }
            Log.e("AudioFocusUtil", str);
        }
    }

    /**
     * Full teardown: stops SCO, turns the speaker off, restores MODE_NORMAL and gives up focus.
     */
    public void releaseAudioFocus() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "releaseAudioFocus(), isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        abandonAudioFocus();
    }

    public void removeOnAudioFocusChangedListener(OnFocusChangedListener listener) {
        synchronized (mListenerLock) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Returns AudioManager's request result, such as AUDIOFOCUS_REQUEST_GRANTED. Later changes
     * arrive in onAudioFocusChange.
     */
    public int requestAudioFocus(int streamType, int durationHint) {
        return getAudioManager().requestAudioFocus(this, streamType, durationHint);
    }

    /**
     * Same as releaseAudioFocus except that the speakerphone setting is left untouched.
     */
    public void tempRelease() {
        AudioManager audioManager = getAudioManager();
        LoggerNative.info(TAG + "tempRelease(), isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        abandonAudioFocus();
    }

    /**
     * Receives the raw AudioManager focus-change value.
     */
    public interface OnFocusChangedListener {
        void onAudioFocusChange(int focusChange);
    }
}
