/*
 * Chooses and tracks the audio output mode of a meeting screen, reports it to a listener and
 * follows the phone's call state. The constructor registers with the activity lifecycle, the
 * headset watcher and the telephony service. It derives the starting mode from the conference
 * status and pushes it once to the listener. Headset and Bluetooth events and user clicks all go
 * through onChangedVoiceMode, which refreshes the dialog and notifies the listener only when the
 * mode really changes. An optional background poller compares the actual audio routing with the
 * current mode and asks the listener to reset it; the poller and clicks are held back while a call
 * rings or is off hook, and ON_DESTROY undoes every registration.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.VoiceModeSelectDialog;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Observes its activity's lifecycle, receives mode picks from the selection dialog, and receives
 * wired and Bluetooth change events from the headset watcher.
 */
public class VoiceModeHandler implements LifecycleObserver,
        VoiceModeSelectDialog.VoiceModeChangedListener,
        HeadSetDeviceWatcher.HeaderSetChangedListener {

    private String TAG = "VoiceModeHandler, ";
    private VoiceModeSelectDialog mDialog;

    private OnVoiceModeHandlerListener mVoiceModeHandlerListener;

    private AppCompatActivity mActivity;
    private CommonPopUpWindow mPopUpWindow;
    /**
     * Holds one of the ClientAudioManager TYPE_ values; it is written on the calling thread and
     * also read by the poller thread.
     */
    private int mCurrentVoiceType;
    /**
     * Null or disposed whenever the poller is not running.
     */
    private Disposable mVoiceMonitorDisposable;

    private OnCallStateHandlerListener mCallStateHandlerListener;

    public VoiceModeHandler(AppCompatActivity activity,
                            OnVoiceModeHandlerListener voiceModeHandlerListener, boolean needStartVoiceMController) {
        this.mActivity = activity;
        activity.getLifecycle().addObserver(this);
        this.mVoiceModeHandlerListener = voiceModeHandlerListener;
        HeadSetDeviceWatcher.getInstance().addOnHeaderSetChangedListener(this);
        mPhoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // A non-zero conference voice type wins; otherwise a non-zero headphone status is used,
        // and when both are zero the watcher's initVoiceType supplies the start value.
        if (ConferenceManager.getInstance().getConferenceStatus().getVoiceType() != 0) {
            LoggerNative.info(TAG + "MediaTypeChange, getVoiceType is " + ConferenceManager.getInstance().getConferenceStatus().getVoiceType());
            mCurrentVoiceType = HeadSetDeviceWatcher.getInstance()
                    .getSuggestVoiceType(ConferenceManager.getInstance().getConferenceStatus().getVoiceType());
        } else {
            LoggerNative.info(TAG + "setting before conference, getCurrentHeadPhoneStatus is "
                    + ConferenceManager.getInstance().getCurrentHeadPhoneStatus());
            if (ConferenceManager.getInstance().getCurrentHeadPhoneStatus() == 0) {
                mCurrentVoiceType = HeadSetDeviceWatcher.getInstance().initVoiceType();
            } else {
                mCurrentVoiceType = HeadSetDeviceWatcher.getInstance()
                        .getSuggestVoiceType(ConferenceManager.getInstance().getCurrentHeadPhoneStatus());
            }
        }
        // The dialog is built only after mCurrentVoiceType is settled, so it opens with the
        // starting selection.
        mDialog = new VoiceModeSelectDialog(mActivity, getDialogShowType(), mCurrentVoiceType);
        mDialog.setVoiceModeChangedListener(this);
        mPopUpWindow = new CommonPopUpWindow(activity);
        LoggerNative.info(TAG + "init mCurrentVoiceType is " + mCurrentVoiceType);
        // The listener gets the starting mode here even though nothing changed, so it can apply it
        // once at setup.
        if (null != mVoiceModeHandlerListener) {
            mVoiceModeHandlerListener.onVoiceModeChanged(mCurrentVoiceType);
        }

        if (needStartVoiceMController) {
            startVoiceMonitor();
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) mActivity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns 2 when both a wired headset and Bluetooth are present, otherwise 1.
     */
    private int getDialogShowType() {
        return HeadSetDeviceWatcher.getInstance().isHeaderOn() && HeadSetDeviceWatcher.getInstance().isBluetoothOn()
                ? 2 : 1;
    }

    /**
     * Hides the dialog first so a selection made for the old device set is not left open.
     */
    private void handleOnBtAndHtChanged(int targetVoiceType) {
        mDialog.hide();
        onChangedVoiceMode(targetVoiceType);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        HeadSetDeviceWatcher.getInstance().removeOnHeaderSetChangedListener(this);
        // LISTEN_NONE stops all call-state callbacks to phoneStateListener.
        mPhoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        stopVoiceMonitor();
    }

    private void startVoiceMonitor() {
        // Stopping first means a repeated start never leaves two pollers running.
        stopVoiceMonitor();
        // First run after 3000 ms, then every 3000 ms, on its own thread.
        mVoiceMonitorDisposable = Schedulers.newThread().schedulePeriodicallyDirect(new Runnable() {
            @Override
            public void run() {
                // mCurrentCallState starts at 0, which is CALL_STATE_IDLE, so checks run until a
                // call is reported.
                if (mCurrentCallState != TelephonyManager.CALL_STATE_IDLE) {
                    return;
                }

                boolean isResetMode = false;
                boolean isSpeaker = getAudioManager().isSpeakerphoneOn();
                boolean isBluetooth = getAudioManager().isBluetoothScoOn();
                // The low-latency flag is read once and is not re-read after the pause below.
                boolean isAIUI = ClientAudioManager.getInstance(mActivity).isLowLatency();

                // 音频通路与当前模式不一致
                if ((isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_HEADER)
                        || (isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_BLUETOOTH)
                        || (!isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_SPEAKER)
                        || mCurrentVoiceType == ClientAudioManager.TYPE_BLUETOOTH && !isBluetooth) {
                    // 2s之后再检查一次
                    SystemClock.sleep(2000);
                    // Routing is read again after the pause, so a mismatch that settles within 2 s
                    // causes no reset. For example, in TYPE_BLUETOOTH mode with Bluetooth SCO off
                    // on both reads and the speakerphone off, the first three cases miss and case
                    // 4 sets isResetMode.
                    isSpeaker = getAudioManager().isSpeakerphoneOn();
                    isBluetooth = getAudioManager().isBluetoothScoOn();
                    // The call state is checked again because a call may have started during the
                    // pause.
                    if (mCurrentCallState == TelephonyManager.CALL_STATE_IDLE) {
                        if (isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_HEADER) {
                            LoggerNative.info(TAG + "VoiceMonitor status not right!, case 1");
                            isResetMode = true;
                        } else if (isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_BLUETOOTH) {
                            LoggerNative.info(TAG + "VoiceMonitor status not right!, case 2");
                            isResetMode = true;
                        } else if (!isSpeaker && mCurrentVoiceType == ClientAudioManager.TYPE_SPEAKER) {
                            LoggerNative.info(TAG + "VoiceMonitor status not right!, case 3");
                            // For speaker mode with the speakerphone off, a reset is asked for
                            // only when the SystemUtil device check passes and the SDK is below N;
                            // in low-latency mode the speaker type is applied again directly
                            // instead.
                            isResetMode = ((SystemUtil.isNuBiaPhone()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N);
                            if (isAIUI) {
                                ClientAudioManager.getInstance(mActivity).setScreenModeAndSpeakerType(false, mCurrentVoiceType);
                            }
                        } else if (!isBluetooth && mCurrentVoiceType == ClientAudioManager.TYPE_BLUETOOTH) {
                            LoggerNative.info(TAG + "VoiceMonitor status not right!, case 4");
                            isResetMode = true;
                        }
                    }
                }
                if (isResetMode && mCurrentCallState == TelephonyManager.CALL_STATE_IDLE) {
                    if (mVoiceModeHandlerListener != null) {
                        // Runs on the poller thread, not the main thread.
                        mVoiceModeHandlerListener.resetModeOnVoiceException(mCurrentVoiceType);
                    }
                }
            }
        }, 3000, 3000, TimeUnit.MILLISECONDS);
    }

    private void stopVoiceMonitor() {
        // Makes stopping a no-op when nothing runs, so it can be called from both start and
        // destroy.
        if (mVoiceMonitorDisposable == null || mVoiceMonitorDisposable.isDisposed()) {
            return;
        }
        mVoiceMonitorDisposable.dispose();
        mVoiceMonitorDisposable = null;
    }

    public void handleClick(View anchorView) {
        // During a ringing or active call the mode is not changed; only a hint is shown.
        if (mCurrentCallState != TelephonyManager.CALL_STATE_IDLE) {
            mPopUpWindow.show(anchorView, R.string.in_call_ringing_or_offhook);
            return;
        }
        // The whole test is true whenever Bluetooth is on, with or without a wired headset, and
        // the dialog is then shown.
        if ((HeadSetDeviceWatcher.getInstance().isHeaderOn() && HeadSetDeviceWatcher.getInstance().isBluetoothOn())
                || HeadSetDeviceWatcher.getInstance().isBluetoothOn()) {
            mDialog.show();
        } else if (HeadSetDeviceWatcher.getInstance().isHeaderOn()) {
            mPopUpWindow.show(anchorView, R.string.is_using_headset);
        } else {
            // no headset , just switch on the backgound
            int targetType = -1;
            // Toggles speaker and earpiece; for any other current type targetType stays -1 and is
            // passed on as is.
            if (mCurrentVoiceType == ClientAudioManager.TYPE_SPEAKER) {
                targetType = ClientAudioManager.TYPE_EARPIECE;
            } else if (mCurrentVoiceType == ClientAudioManager.TYPE_EARPIECE) {
                targetType = ClientAudioManager.TYPE_SPEAKER;
            }
            onChangedVoiceMode(targetType);
        }
    }

    @Override
    public void onBluetoothChanged(boolean isOpen) {
        LoggerNative.info(TAG + "onBluetoothChanged, isBluetoothOn = " + isOpen);
        // The watcher decides the new mode; the dialog is hidden and the change is applied through
        // the common path.
        int targetVoiceType = HeadSetDeviceWatcher.getInstance().getVoiceTypeOnBlueToothChanged(isOpen);
        handleOnBtAndHtChanged(targetVoiceType);
    }

    @Override
    public void onChangedVoiceMode(int targetType) {
        LoggerNative.info(TAG + "mCurrentVoiceType is " + mCurrentVoiceType + ", targetType = " + targetType);
        // The dialog is updated even when the mode is unchanged, so its layout follows the current
        // device set.
        mDialog.setVoiceMode(getDialogShowType(), targetType);
        if (mCurrentVoiceType == targetType) {
            return;
        }
        mCurrentVoiceType = targetType;
        // The cast requires the activity to be a BaseUiActivity, or a ClassCastException is
        // thrown.
        mPopUpWindow.show(((BaseUiActivity)mActivity).getContentView(), MeetingAssistUtil.getToastMsgByVoiceType(targetType));
        if (null != mVoiceModeHandlerListener) {
            mVoiceModeHandlerListener.onVoiceModeChanged(targetType);
        }
    }

    @Override
    public void onHeaderOnChanged(boolean isOpen) {
        LoggerNative.info(TAG + "onHeaderOnChanged, isHeaderOn = " + isOpen);
        // Follows the same path as a Bluetooth change.
        int targetVoiceType = HeadSetDeviceWatcher.getInstance().getVoiceTypeOnHeaderChanged(isOpen);
        // update Dialog
        handleOnBtAndHtChanged(targetVoiceType);

    }

    /**
     * Null is allowed; the listener is called only from phoneStateListener.
     */
    public void setCallStateHandlerListener(OnCallStateHandlerListener listener) {
        this.mCallStateHandlerListener = listener;
    }

    /**
     * onVoiceModeChanged runs on the caller's thread, while resetModeOnVoiceException runs on the
     * poller thread.
     */
    public interface OnVoiceModeHandlerListener {

        void onVoiceModeChanged(int voiceType);

        void resetModeOnVoiceException(int mCurrentVoiceType);
    }

    public interface OnCallStateHandlerListener {
        void onCallStateChanged(int callState);
    }

    private TelephonyManager mPhoneManager;
    /**
     * Defaults to 0, equal to CALL_STATE_IDLE, so the handler counts as idle until the first
     * callback.
     */
    private int mCurrentCallState;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // -1 marks states outside the three known ones; they change neither the field nor the
            // listener.
            int callStatus = -1;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callStatus = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callStatus = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callStatus = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                default:
                    break;

            }
            if (callStatus != -1) {
                // The state is always recorded, and the call-state listener is told only when one
                // is set.
                mCurrentCallState = callStatus;
                if (mCallStateHandlerListener != null) {
                    mCallStateHandlerListener.onCallStateChanged(mCurrentCallState);
                }
            }
        }
    };

}
