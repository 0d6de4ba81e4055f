/*
 * Shows a floating test panel with two toggle buttons, one that starts or stops saving video data
 * and one that starts or stops PCM audio capture, through native media calls. The saving state
 * lives in the shared conference status, not in the widget: the buttons read it when they are
 * built and when clicked, and write it back after each native call. The widget observes its
 * activity's lifecycle, and on destroy it switches off both kinds of saving and clears both flags.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

/**
 * @function: 测试悬浮窗,内部实现了保存视频和保存语音
 */
public class TestLayoutWidget extends ExLayoutWidget implements View.OnClickListener, LifecycleObserver {
    /**
     * Prefix placed before every log message from this class.
     */
    private static final String TAG = "TestLayoutWidget, ";

    private TextView mTvSaveMainVideo; //保存远景视频
    private TextView mTvSaveVoice;     //保存语音

    /**
     * Registering as an observer here is what makes onFinish run when the activity is destroyed.
     */
    public TestLayoutWidget(AppCompatActivity activity) {
        super(activity);
        activity.getLifecycle().addObserver(this);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        // The panel's view is built here, so both button fields are null until this has run.
        View rootView = LayoutInflater.inflate(getActivity(), R.layout.view_test_save_video);
        //保存远景视频
        mTvSaveMainVideo = rootView.findViewById(R.id.tvSaveMainVideo);
        // 保存语音
        mTvSaveVoice = rootView.findViewById(R.id.tvTestSaveVoice);
        mTvSaveMainVideo.setOnClickListener(this);
        mTvSaveVoice.setOnClickListener(this);
        // The labels come from the stored flags, so a panel reopened while saving is still on
        // shows the "结束保存" (stop) label.
        mTvSaveMainVideo.setText(ConferenceManager.getInstance().getConferenceStatus().isSavingMainVideo() ? "结束保存" : "保存视频");
        mTvSaveVoice.setText(ConferenceManager.getInstance().getConferenceStatus().isSavingVoice() ? "结束保存" : "保存音频");

        return rootView;
    }

    /**
     * Runs on ON_DESTROY. It stops video saving on both channels and PCM so that saving does not
     * outlive the screen. The saving flags in the conference status are cleared to match.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onFinish() {
        // 停止保存视频和音频数据
        LoggerNative.info(TAG + "onFinish, stop save data");
        // Video saving is switched off on channels 0 and 1, the same two channels that the video
        // button switches on.
        MediaControlAgentNative.setMediaOpenCloseVideoDataSave(0, false);
        MediaControlAgentNative.setMediaOpenCloseVideoDataSave(1, false);
        MediaControlAgentNative.setEnablePCM(false);
        ConferenceManager.getInstance().getConferenceStatus().setSavingMainVideo(false);
        ConferenceManager.getInstance().getConferenceStatus().setSavingVoice(false);
    }

    @Override
    public void onClick(View view) {
        // Each click inverts the stored flag, and the label always shows the action the next click
        // will take.
        switch (view.getId()) {
            case R.id.tvSaveMainVideo:
                // The current state is read from the conference status rather than from the label,
                // which keeps it in step with onFinish.
                boolean isSaving = ConferenceManager.getInstance().getConferenceStatus().isSavingMainVideo();
                if (isSaving) {
                    LoggerNative.info(TAG + "onClick, stop save video");
                    MediaControlAgentNative.setMediaOpenCloseVideoDataSave(0, false);
                    MediaControlAgentNative.setMediaOpenCloseVideoDataSave(1, false);
                    mTvSaveMainVideo.setText("保存视频");
                } else {
                    LoggerNative.info(TAG + "onClick, begin save video");
                    MediaControlAgentNative.setMediaOpenCloseVideoDataSave(0, true);
                    MediaControlAgentNative.setMediaOpenCloseVideoDataSave(1, true);
                    mTvSaveMainVideo.setText("结束保存");
                }
                // The flag is written only after the native calls and the label change, and is set
                // to the opposite of the value read above.
                ConferenceManager.getInstance().getConferenceStatus().setSavingMainVideo(!isSaving);
                break;
            case R.id.tvTestSaveVoice:
                boolean isSavingVoice = ConferenceManager.getInstance().getConferenceStatus().isSavingVoice();
                if (isSavingVoice) {
                    LoggerNative.info(TAG + "onClick, stop save voice");
                    MediaControlAgentNative.setEnablePCM(false);
                    mTvSaveVoice.setText("保存音频");
                } else {
                    LoggerNative.info(TAG + "onClick, begin save voice");
                    MediaControlAgentNative.setEnablePCM(true);
                    mTvSaveVoice.setText("结束保存");
                }
                // Voice uses its own flag, so audio and video saving toggle independently.
                ConferenceManager.getInstance().getConferenceStatus().setSavingVoice(!isSavingVoice);
                break;
        }
    }
}
