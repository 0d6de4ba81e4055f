/*
 * Drives one switch of a meeting between video and audio: beginChange blocks further clicks, shows
 * a progress dialog, records the target type in ConferenceManager and asks the native call agent
 * to convert. The result comes back through EventCenterNotifier and is handled on the main thread,
 * where it closes the dialog, reports success to the OnAvChangeListener or shows a failure toast,
 * and reopens clicks. The activity lifecycle ties the result listener to ON_CREATE and ON_DESTROY,
 * and the dialog is dropped on destroy.
 */
package com.talletia.truemeet.refact.viewmodels;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 *
 * 会议声音/视频切换流程
 */
public class MeetingChangeTypeProcess implements LifecycleObserver, EventCenterNotifier.OnSvcAVChangeResultListener {

    private static String TAG = MeetingChangeTypeProcess.class.getSimpleName() + ", ";
    /** 切换音频、视频 对话框 */
    private ProgressDialog mToAudioDialog;
    /** 是否响应点击切换媒体类型按钮 */
    private boolean enableClickChangeMediaType = true;
    /**
     * Optional; while null, a successful switch is simply not reported.
     */
    private OnAvChangeListener onAvChangeListener;
    private AppCompatActivity mActivity;

    public MeetingChangeTypeProcess(AppCompatActivity activity) {
        this.mActivity = activity;
        // A newly added lifecycle observer is brought up to the current state, so onCreate still
        // runs and registers the result listener even if the activity is already created.
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     *
     * @param direction 切换方向， 1：视频切音频， 0：音频切视频
     */
    private void showDialog(int direction) {
        // The dialog is built once and reused while it exists; hideDialog clears it, so the next
        // switch builds a new one with the message for its own direction.
        if (mToAudioDialog == null) {
            if (direction == 1) {
                mToAudioDialog = MeetingAssistUtil.getProgressDialog(mActivity, mActivity.getResources().getString(R.string.confrecence_video_to_audio));
            } else if (direction == 0) {
                mToAudioDialog = MeetingAssistUtil.getProgressDialog(mActivity, mActivity.getResources().getString(R.string.confrecence_audio_to_video));
            }
        }
        // A direction other than 0 or 1 leaves the dialog null, so nothing is shown.
        if (mToAudioDialog != null && !mToAudioDialog.isShowing()) {
            mToAudioDialog.show();
        }
    }

    /**
     *
     * @param direction:1 视频切音频. 0 音频切视频
     */
    public void beginChange(int direction) {

        // Repeated taps are ignored: the flag stays false from here until onSvcAVChangeResult runs
        // or setEnableClickChangeMediaType resets it. A direction other than 0 or 1 still clears
        // it but starts no switch.
        if (!enableClickChangeMediaType) {
            return;
        }

        LoggerNative.info(TAG + "beginChange direction = " + direction);

        enableClickChangeMediaType = false;
        showDialog(direction);
        if (direction == 1) {
            // The target media type is stored before the native request and the failure branch
            // does not change it back.
            ConferenceManager.getInstance().setAudioCurrentMediaType(true);
            CallAgentNative.video2Audio();
        } else if (direction == 0) {
            ConferenceManager.getInstance().setAudioCurrentMediaType(false);
            CallAgentNative.convertAudioToVideo();
        }

    }

    public void hideDialog() {
        if (mToAudioDialog != null && mToAudioDialog.isShowing()) {
            mToAudioDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showDialog builds a fresh one.
        mToAudioDialog = null;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        EventCenterNotifier.addListener(EventCenterNotifier.OnSvcAVChangeResultListener.class, this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestory() {
        EventCenterNotifier.removeListener(EventCenterNotifier.OnSvcAVChangeResultListener.class, this);
        // Dismissing here keeps the dialog from outliving its activity.
        hideDialog();
    }

    /**
     * 音、视频切换结果
     * @param svcType：1, 视频切音频, 0, 音频切视频
     * @param resultType：1, 切换成功
     */
    @Override
    public void onSvcAVChangeResult(int svcType, int resultType) {
        // The work is posted to the Android main thread because it touches the dialog, toasts and
        // listener.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(TAG + "svcType = " + svcType + ", result = " + resultType);
            hideDialog();
            // Any result other than 1 counts as failure; the toast is chosen by svcType, and an
            // svcType other than 0 or 1 shows none.
            if (resultType == 1) {
                if (onAvChangeListener != null) {
                    onAvChangeListener.onMeetingTypeChangeEnd(svcType);
                }
            } else {
                if (svcType == 0) {
                    ToastUtil.show(R.string.multiconference_audio_to_video_failed);
                } else if (svcType == 1) {
                    ToastUtil.show(R.string.multiconference_video_to_audio_failed);
                }
            }
            // Clicks are re-enabled after success and after failure alike.
            enableClickChangeMediaType = true;
        });
    }

    /**
     * Lets callers reopen or block switching outside the result callback.
     */
    public void setEnableClickChangeMediaType(boolean enableClickChangeMediaType) {
        this.enableClickChangeMediaType = enableClickChangeMediaType;
    }

    public void setOnAvChangeListener(OnAvChangeListener onAvChangeListener) {
        this.onAvChangeListener = onAvChangeListener;
    }

    /**
     * onMeetingTypeChangeEnd receives the svcType of a successful switch, 1 for video to audio and
     * 0 for audio to video.
     */
    public interface OnAvChangeListener {
        // 切换开始
        void onMeetingTypeChangeStart();
        // 切换完成
        void onMeetingTypeChangeEnd(int svcType);
    }
}
