/*
 * Keeps the meeting's audio path in step with phone calls, audio focus, app foreground changes,
 * headset-unplug events and the user's speaker and screen-mode choices. The constructor registers
 * this object with four sources: the activity lifecycle, the headset watcher, the app lifecycle
 * observer and the ClientAudioManager focus listeners. onDestroy removes it from all four. Pausing
 * stops recording and playback, releases the audio manager, reports the mic as off and saves the
 * stream volume. Resuming reports the user's mic choice again and rebuilds the path on an io
 * thread, where the saved volume is written back. The volatile needResetAudio flag records a pause
 * so that several resume triggers rebuild the path only once.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.IScreenModeAction;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.AudioFocusUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoiceChangeHandler2 implements LifecycleObserver, IScreenModeAction, AppLifecycleObserver.OnAppLifecycleListener, HeadSetDeviceWatcher.NoisyReceivedListener, AudioFocusUtil.OnFocusChangedListener {
    private AppCompatActivity mActivity;
    private long lastScreenModeChangeTime;
    /**
     * Output route set through setCurrentSpeakerType and compared with the ClientAudioManager
     * TYPE_ constants. It picks the reconnect delay and decides whether screen mode may be
     * toggled.
     */
    private int mCurrentSpeakerType;
    /**
     * When true, onDestroy leaves ClientAudioManager unreleased and does not report the mic as
     * off.
     */
    private boolean notReleaseAudioMgrListener;
    /**
     * True once audio has been torn down or focus was lost; resumeVoice rebuilds only while it is
     * true and then clears it. It is volatile, so a write from one thread is seen by the others.
     */
    private volatile boolean needResetAudio;
    private VoiceState mVoiceStateImpl;
    /**
     * Previous state passed to handleCallStateChanged; the int default 0 equals CALL_STATE_IDLE.
     */
    private int mLastCallState;
    /**
     * -1 means no volume has been saved yet; setAudioVolume then reads the current volume before
     * writing it back.
     */
    private int mAudioVolume = -1;
    private String TAG = "VoiceChangeHandler2, ";

    public VoiceChangeHandler2(AppCompatActivity activity, VoiceState voiceStateImpl) {
        mActivity = activity;
        mActivity.getLifecycle().addObserver(this);
        mVoiceStateImpl = voiceStateImpl;
        HeadSetDeviceWatcher.getInstance().addOnNoisyReceivedListener(this);
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        ClientAudioManager.getInstance(mActivity).addOnAudioFocusChangedListener(this);
    }

    /**
     * Volume reads and writes, and the volume-key stream set in onScreenModeChanged, all follow
     * this choice. Toggling screen mode therefore changes which stream's volume is used.
     */
    private int getAudioStreamType() {
        return ConferenceManager.getInstance().getConferenceStatus().isScreenMode() ? AudioManager.STREAM_SYSTEM : AudioManager.STREAM_VOICE_CALL;
    }

    private int getCurrentAudioVolume() {
        AudioManager am = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(getAudioStreamType());
    }

    /**
     * Reports idle when no telephony service is returned; the result is used only in focus log
     * lines.
     */
    private int getSystemCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) UCSClientApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? TelephonyManager.CALL_STATE_IDLE : telephonyManager.getCallState();
    }

    private void logVoiceStatus(String tip) {
        AudioManager am = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        LoggerNative.info(TAG + tip + ", isBluetoothScoOn = " + am.isBluetoothScoOn()
                + ", isSpeakerphoneOn = " + am.isSpeakerphoneOn()
                + ", isHeaderOn = " + am.isWiredHeadsetOn());
    }

    /**
     * With force false, a second pause while the flag is already set does nothing. With force
     * true, the flag is cleared first, so teardown always runs. The volume is captured after
     * release so that a later setAudioVolume can restore it.
     */
    private void pauseVoice(boolean forceNeedResetVoice) {
        LoggerNative.info(TAG + "pauseVoice needResetAudio = " + needResetAudio);
        if (forceNeedResetVoice) {
            needResetAudio = false;
        }

        if (!needResetAudio) {
            ClientAudioManager.getInstance(mActivity).stopRecordAndPlayer();

            ClientAudioManager.getInstance(mActivity).releaseAll(false);

            ConferenceManager.getInstance().reportMicEnable(false);
            mAudioVolume = getCurrentAudioVolume();

            LoggerNative.info(TAG + "pauseVoice mAudioVolume = " + mAudioVolume);
            needResetAudio = true;
        }
    }

    /**
     * With force true, the path is rebuilt even if no pause was recorded. The flag is cleared
     * right away, although the rebuild itself runs later on the io scheduler.
     */
    private void resumeVoice(boolean forceNeedResetVoice) {
        LoggerNative.info(TAG + "resumeVoice needResetAudio = " + needResetAudio);
        if (forceNeedResetVoice) {
            needResetAudio = true;
        }
        if (needResetAudio) {
            // 强制重置一个音频回路
            ConferenceManager.getInstance().reportMicEnable(mVoiceStateImpl.isMicEnable());
            startVoiceDeviceConnection();
            needResetAudio = false;
        }
    }

    /**
     * Example: with nothing saved (-1), the current volume is read and written back unchanged. On
     * Android 6.0 and later without notification policy access, the method returns before writing,
     * but the value it read stays saved.
     */
    private void setAudioVolume() {
        if (mAudioVolume == -1) {
            mAudioVolume = getCurrentAudioVolume();
        }

        NotificationManager nmManager = (NotificationManager) mActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //6.0+ adjust audio stream type return if not get access permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !nmManager.isNotificationPolicyAccessGranted()) {
            LoggerNative.info(TAG + "no NotificationPolicyAccessGranted");
            return;
        }
        AudioManager am = (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        LoggerNative.info(TAG + "setAudioVolume mAudioVolume = " + mAudioVolume);
        am.setStreamVolume(getAudioStreamType(), mAudioVolume, 0);
    }

    /**
     * Runs on the io scheduler, so the caller returns before the route changes. Bluetooth waits
     * 1500 ms and other types wait 0. Screen mode and speaker type are read when the task runs,
     * not when it is scheduled.
     */
    private void startVoiceDeviceConnection() {
        Schedulers.io().scheduleDirect(() -> {
            // step 1. 切换音频回路
            ClientAudioManager.getInstance(mActivity).setScreenModeAndSpeakerType(ConferenceManager.getInstance().getConferenceStatus().isScreenMode(), mCurrentSpeakerType);
            ClientAudioManager.getInstance(mActivity).startRecordAndPlayer();
            setAudioVolume();
        }, mCurrentSpeakerType == ClientAudioManager.TYPE_BLUETOOTH ? 1500 : 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Gives the last state passed to handleCallStateChanged, not a fresh telephony query.
     */
    public int getCallState() {
        return mLastCallState;
    }

    /**
     * RINGING pauses with force. OFFHOOK pauses only when the previous state was not RINGING,
     * because the ringing step has already paused. IDLE after RINGING (a rejected call) resumes
     * after 2000 ms without force, so only if still flagged. IDLE after OFFHOOK (a finished call)
     * forces the resume after 2000 ms. IDLE after IDLE does nothing. The state is stored last so
     * that every branch compares against the previous one.
     */
    public void handleCallStateChanged(int state) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            LoggerNative.info(TAG + "TelephonyManager.CALL_STATE_IDLE");
            if (mLastCallState == TelephonyManager.CALL_STATE_RINGING) {
                LoggerNative.info(TAG + "TelephonyManager.CALL_STATE_IDLE : 来电拒接");
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    logVoiceStatus("来电拒接开始恢复音频");
                    resumeVoice(false);
                }, 2000, TimeUnit.MILLISECONDS);
            } else if (mLastCallState == TelephonyManager.CALL_STATE_OFFHOOK) {
                LoggerNative.info(TAG + "TelephonyManager.CALL_STATE_IDLE : 通话完成");
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    logVoiceStatus("通话完成开始恢复音频");
                    resumeVoice(true);
                }, 2000, TimeUnit.MILLISECONDS);
            }
        } else if (state == TelephonyManager.CALL_STATE_RINGING) {
            LoggerNative.info(TAG + "TelephonyManager.CALL_STATE_RINGING");
            pauseVoice(true);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            LoggerNative.info(TAG + "TelephonyManager.CALL_STATE_OFFHOOK");
            if (mLastCallState != TelephonyManager.CALL_STATE_RINGING) {
                pauseVoice(true);
            }
        }
        mLastCallState = state;
    }

    @Override
    public boolean isScreenMode() {
        return ConferenceManager.getInstance().getConferenceStatus().isScreenMode();
    }

    @Override
    public void onAppBackground() {
        LoggerNative.info(TAG + "onAppBackground");
    }

    @Override
    public void onAppForeground() {
        // 通话未结束时不恢复音频
        if (mLastCallState != TelephonyManager.CALL_STATE_IDLE) {
            Log.e(TAG, "onAppForeground returned");
            return;
        }

        LoggerNative.info(TAG + "onAppForeground");
        resumeVoice(false);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss and transient loss only set the flag without tearing anything down, and they save
        // no volume. The next GAIN then rebuilds through resumeVoice. Ducking is only logged.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LoggerNative.info(TAG + "AUDIOFOCUS_GAIN, needResetAudio = " + needResetAudio + ", mLastCallState = " + mLastCallState + ", getSystemCallState = " + getSystemCallState());
                resumeVoice(false);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                needResetAudio = true;
                LoggerNative.info(TAG + "AUDIOFOCUS_LOSS, mLastCallState = " + mLastCallState + ", getSystemCallState = " + getSystemCallState());
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                needResetAudio = true;
                LoggerNative.info(TAG + "AUDIOFOCUS_LOSS_TRANSIENT, mLastCallState = " + mLastCallState + ", getSystemCallState = " + getSystemCallState());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LoggerNative.info(TAG + "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, mLastCallState = " + mLastCallState + ", getSystemCallState = " + getSystemCallState());
                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mActivity.getLifecycle().removeObserver(this);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        HeadSetDeviceWatcher.getInstance().removeOnNoisyReceivedListener(this);
        ClientAudioManager.getInstance(mActivity).removeAudioFocusChangedListener(this);
        // Unless told otherwise, reports the mic as off and calls releaseAll with true, where
        // pauseVoice passes false.
        if (!notReleaseAudioMgrListener) {
            ConferenceManager.getInstance().reportMicEnable(false);
            ClientAudioManager.getInstance(mActivity).releaseAll(true);
        }
    }

    /**
     * Stops audio without setting needResetAudio, so focus gain or foreground will not rebuild it;
     * onRejoinMeeting restarts it.
     */
    public void onNetworkChangeStart() {
        ConferenceManager.getInstance().reportMicEnable(false);
        ClientAudioManager.getInstance(mActivity).stopRecordAndPlayer();
    }

    @Override
    public void onNoisyReceived() {
        LoggerNative.info(TAG + "onNoisyReceived");
        // Acts only while playing. It reports the mic as off, then on the main thread 1200 ms
        // later reports the VoiceState value again.
        if (ClientAudioManager.getInstance(mActivity).isPlaying()) {
            LoggerNative.info(TAG + "onNoisyReceived begin mute");
            ConferenceManager.getInstance().reportMicEnable(false);
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                LoggerNative.info(TAG + "onNoisyReceived finish mute");
                ConferenceManager.getInstance().reportMicEnable(mVoiceStateImpl.isMicEnable());
            }, 1200, TimeUnit.MILLISECONDS);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        logVoiceStatus("onPause");
    }

    /**
     * Rebuilds unconditionally and leaves needResetAudio as it is.
     */
    public void onRejoinMeeting() {
        ConferenceManager.getInstance().reportMicEnable(mVoiceStateImpl.isMicEnable());
        startVoiceDeviceConnection();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        logVoiceStatus("onResume");
    }

    @Override
    public boolean onScreenModeChanged(boolean currentMode) {
        int ret = R.string.change_voice_mode_now;
        do {
            if (mCurrentSpeakerType == ClientAudioManager.TYPE_EARPIECE) {
                ret = R.string.is_earpiece_mode;
                break;
            } else if (mCurrentSpeakerType == ClientAudioManager.TYPE_HEADER
                    || mCurrentSpeakerType == ClientAudioManager.TYPE_BLUETOOTH) {
                ret = R.string.has_connect_other_devices;
                break;
            } else if ((System.currentTimeMillis() - lastScreenModeChangeTime) < 2000) {
                // 防抖
                ret = R.string.change_voice_mode_now;
                break;
            }

            if (currentMode) {
                ToastUtil.showLong(R.string.activity_connect_the_projector);
            }

            lastScreenModeChangeTime = System.currentTimeMillis();
            // The conference status is updated before scheduling, so the io task reads the new
            // mode.
            ConferenceManager.getInstance().getConferenceStatus().setScreenMode(currentMode);

            // Restarts only the playback or recording that was already active, restores the volume
            // on the new mode's stream, then points the activity's volume keys at that stream.
            Schedulers.io().scheduleDirect(() -> {
                // step 1. 切换音频回路
                ClientAudioManager.getInstance(mActivity).setScreenModeAndSpeakerType(ConferenceManager.getInstance().getConferenceStatus().isScreenMode(), mCurrentSpeakerType);
                if (ClientAudioManager.getInstance(mActivity).isPlaying()) {
                    ClientAudioManager.getInstance(mActivity).startPlay();
                }
                if (ClientAudioManager.getInstance(mActivity).isRecording()) {
                    ClientAudioManager.getInstance(mActivity).startRecord();
                }

                setAudioVolume();

                // step 2. 设置AndroidKey
                mActivity.setVolumeControlStream(getAudioStreamType());
            });

            return true;
        } while (false);

        ToastUtil.show(ret);
        return false;
    }

    /**
     * Runs synchronously with the given type, without storing it in mCurrentSpeakerType. It adds
     * no Bluetooth delay and restores no volume.
     */
    public void resetVoiceDeviceConnection(int voiceType) {
        // step 1. 切换音频回路
        ClientAudioManager.getInstance(mActivity).setScreenModeAndSpeakerType(ConferenceManager.getInstance().getConferenceStatus().isScreenMode(), voiceType);
        ClientAudioManager.getInstance(mActivity).startRecordAndPlayer();
    }

    /**
     * Stores the type both here and in the conference status. Bluetooth, wired headset and
     * earpiece turn screen mode off before reconnecting, so the path is rebuilt for the new route
     * outside screen mode.
     */
    public void setCurrentSpeakerType(int currentSpeakerType) {
        LoggerNative.info(TAG + "mCurrentSpeakerType = " + currentSpeakerType);
        mCurrentSpeakerType = currentSpeakerType;
        ConferenceManager.getInstance().getConferenceStatus().setVoiceType(mCurrentSpeakerType);

        if (ConferenceManager.getInstance().getConferenceStatus().isScreenMode()) {
            if (mCurrentSpeakerType == ClientAudioManager.TYPE_BLUETOOTH
                    || mCurrentSpeakerType == ClientAudioManager.TYPE_HEADER
                    || mCurrentSpeakerType == ClientAudioManager.TYPE_EARPIECE) {
                ConferenceManager.getInstance().getConferenceStatus().setScreenMode(false);
            }
        }

        startVoiceDeviceConnection();
    }

    /**
     * Set this before destruction to control whether onDestroy releases the audio manager.
     */
    public void setNotReleaseAudioMgrListener(boolean notReleaseAudioMgrListener) {
        this.notReleaseAudioMgrListener = notReleaseAudioMgrListener;
    }

    /**
     * Supplies the user's mic choice, which resume, headset-unplug recovery and rejoin report back
     * to the conference.
     */
    public interface VoiceState {
        boolean isMicEnable();
    }
}
