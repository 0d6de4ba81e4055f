/*
 * Callbacks a meeting page receives from the business layer. They cover audio and video media
 * switches, camera and secondary-stream state, leave requests, small-window visibility and screen
 * orientation. They also carry requests to subscribe streams and to switch between the meeting
 * screen and the subscription list. onSelectedPageChanged only takes one of the two ScreenType
 * constants declared here.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.IntDef;

import com.talletia.truemeet.app.zz_multi_stream.video.OrientationUtil;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @description: Meeting页面接口
 */
public interface IMeetingPage extends OrientationUtil.OnOrientationChangedListener {
    /**
     * The two screen values accepted where ScreenType is required.
     */
    int TYPE_MEETING_SCREEN = 0;
    int TYPE_SUBSCRIBE_LIST_SCREEN = 1;

    void onAudioToVideo();

    void onCameraEnableChanged(boolean enable);

    @Override
    void onConfigurationChanged(int orientation, int rotation);

    void onReceivingSecondary(boolean open);

    void onRequestBigSubscribe(ConferenceStreamInfo streamInfo);

    void onRequestLeaveMeeting();

    void onSelectedPageChanged(@ScreenType int screenType);

    void onSendingSecondary(boolean open);

    void onSmallWindowVisibilityChanged(boolean visibility);

    void onVideoToAudio();

    void setCameraSurface(SurfaceView surface);

    void setCameraSurfaceTexture(TextureView surfaceTexture);

    void svcRequestConferenceScreen(boolean targetMode);

    void svcRequestSecondary(boolean open);

    void svcRequestSubscribeScreen(List<ConferenceStreamInfo> streamInfoList,int interfaceid,boolean isShowQualityAdaptionTip);

    void svcSubscribeStream(List<ConferenceStreamInfo> result,int streamType);

    /**
     * The IntDef has source retention, so it exists only for lint checks: lint flags any other int
     * passed as ScreenType, and nothing is kept at runtime.
     */
    @IntDef({TYPE_MEETING_SCREEN, TYPE_SUBSCRIBE_LIST_SCREEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface ScreenType {
    }
}
