/*
 * Ties a meeting activity's lifecycle to its view models, camera, voice handlers, orientation
 * listener, network listener and app-lifecycle listener. The constructor only registers the
 * lifecycle observer, and ON_CREATE builds every collaborator, so none of the callbacks here can
 * run before that event. Control events come in through onMeetingControlEvent. Conference events
 * come through both EventBus and the page view model's LiveData, and both are routed to the
 * camera, the media-type change process and the voice handler. On a media switch,
 * onMeetingTypeChangeEnd saves the camera state when going to audio and restores it on the way
 * back to video. It then replays the camera-enable event so the camera and the page follow the
 * flag.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.support.util.FixMemLeak;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.MultipleConfService;
import com.talletia.truemeet.app.zz_multi_stream.VoiceChangeHandler2;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.dialog.ShareBottomDialog;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.MultistreamCameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.video.OrientationUtil;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.NetworkChangeProcess;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 会议业务管理器
 */
public class MeetingBusinessManager implements LifecycleObserver,
        VoiceChangeHandler2.VoiceState,
        VoiceModeHandler.OnCallStateHandlerListener,
        VoiceModeHandler.OnVoiceModeHandlerListener,
        AppLifecycleObserver.OnAppLifecycleListener,
        OrientationUtil.OnOrientationChangedListener,
        NetworkChangeProcess.OnChangedListener,
        MeetingChangeTypeProcess.OnAvChangeListener {
    private static final String TAG = "MeetingBusinessManager, ";
    private AppCompatActivity mActivity;
    private MeetingControlStatusViewModel mControlStatusViewModel;
    private MeetingUcspViewModel mUcspViewModel;
    private MeetingPageViewModel mPageViewModel;
    private MeetingChangeTypeProcess mChangeTypeProcess;
    private VoiceChangeHandler2 mVoiceChangeHandler;
    private VoiceModeHandler mVoiceModeHandler;
    private OrientationUtil mOrientationUtil;
    private IMeetingCamera mMeetingCamera;
    private ShareBottomDialog shareBottomDialog;

    /**
     * Camera-enabled state captured on the last switch to audio and restored on the switch back to
     * video. It starts false, so a switch to video with no earlier switch to audio never turns the
     * camera on.
     */
    private boolean lastCameraStatus = false;

    /**
     * Only registers as a lifecycle observer; the view models, handlers and camera stay null until
     * onCreate runs on ON_CREATE.
     */
    public MeetingBusinessManager(AppCompatActivity activity) {
        this.mActivity = activity;
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * Answers VoiceChangeHandler2's mic query from the control-status view model.
     */
    @Override
    public boolean isMicEnable() {
        return mControlStatusViewModel.isMicEnable();
    }

    @Override
    public void onAppBackground() {
        // Only logs the camera state; going to the background changes nothing here.
        LoggerNative.info(TAG + ", onAppBackground, " + "cameraEnable = " + mControlStatusViewModel.isCameraEnable());
    }

    @Override
    public void onAppForeground() {
        LoggerNative.info(TAG + ", onAppForeground, " + "cameraEnable = " + mControlStatusViewModel.isCameraEnable());
    }

    @Override
    public void onCallStateChanged(int state) {
        // Call-state changes reported by VoiceModeHandler are passed on to the voice change
        // handler.
        mVoiceChangeHandler.handleCallStateChanged(state);
    }

    @Override
    public void onChangeStart() {
        // When a network change starts, any open media-switch dialog is closed before the voice
        // handler is told.
        mChangeTypeProcess.hideDialog();
        mVoiceChangeHandler.onNetworkChangeStart();
    }

    /**
     * Receives events from EventBus on the main thread and also from the page view model's
     * LiveData, which onCreate wires up, so the same event types can arrive from either source. A
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> event) {
        if (event == null) {
            return;
        }
        switch (event.getEventId()) {
            case ConferenceEvent.EVENT_SCREEN_ORIENTATION_CHANGED:
                // For this event the payload is expected to be an OrientationInfo.
                OrientationInfo orientationInfo = (OrientationInfo) event.getData();
                mMeetingCamera.setCameraRotation(orientationInfo.getCameraRotation());
                break;
            case ConferenceEvent.EVENT_REQUEST_SET_CAMERA_SURFACE:
                // The payload type picks the binding: a SurfaceView or a TextureView is bound, and
                // any other payload, null included, clears the texture binding.
                if (event.getData() instanceof SurfaceView) {
                    SurfaceView surface = (SurfaceView) event.getData();
                    mMeetingCamera.setSurface(surface);
                } else if (event.getData() instanceof TextureView) {
                    TextureView surfaceTexture = (TextureView) event.getData();
                    mMeetingCamera.setSurfaceTexture(surfaceTexture);
                } else {
                    mMeetingCamera.setSurfaceTexture(null);
                }
                break;
            // After a network-driven rejoin, a meeting whose current media type is audio runs the
            // switch to audio (1) again. Then the dialog is hidden, media-type toggling is
            // re-enabled, the voice handler is told and the default nickname is reset.
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET:
                if (ConferenceManager.getInstance().isAudioCurrentMediaType()) {
                    LoggerNative.info(TAG + "EVENT_NETWORK_CHANGE_RE_JOIN_MEET" + " need video to audio");
                    mChangeTypeProcess.beginChange(1);
                }
                mChangeTypeProcess.hideDialog();
                mChangeTypeProcess.setEnableClickChangeMediaType(true);
                mVoiceChangeHandler.onRejoinMeeting();
                UserInformation.setDefaultNickName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(int orientation, int rotation) {
        // Orientation changes go to the page view model, which owns the page layout.
        mPageViewModel.onConfigurationChanged(orientation, rotation);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        EventBus.getDefault().register(this);
        mControlStatusViewModel = ViewModelProviders.of(mActivity).get(MeetingControlStatusViewModel.class);
        mUcspViewModel = ViewModelProviders.of(mActivity).get(MeetingUcspViewModel.class);
        mPageViewModel = ViewModelProviders.of(mActivity).get(MeetingPageViewModel.class);
        mPageViewModel.getEventMutableLiveData().observe(mActivity, this::onConferenceEvent);

        mOrientationUtil = new OrientationUtil(mActivity, true);
        mOrientationUtil.setOrientationChangedListener(MeetingBusinessManager.this);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ConferenceManager.getInstance().setOrientation(Surface.ROTATION_0);
        onConfigurationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        // Passes this object as the VoiceState, so the handler reads mic state through
        // isMicEnable.
        mVoiceChangeHandler = new VoiceChangeHandler2(mActivity, this);
        mVoiceModeHandler = new VoiceModeHandler(mActivity, this, true);
        mVoiceModeHandler.setCallStateHandlerListener(this);
        mChangeTypeProcess = new MeetingChangeTypeProcess(mActivity);
        mChangeTypeProcess.setOnAvChangeListener(MeetingBusinessManager.this);
        mMeetingCamera = new MeetingCameraImpl(mActivity, new MultistreamCameraWorker(1));
        if (mControlStatusViewModel.isCameraEnable()) {
            mMeetingCamera.openCamera();
        } else {
            mMeetingCamera.closeCamera();
        }
        NetworkChangeProcess.getInstance().addOnChangedListener(this);
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        MultipleConfService.startService(mActivity, ConferenceManager.getInstance().getMediaType());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Undoes the registrations made in onCreate and stops the service started there.
        EventBus.getDefault().unregister(this);
        NetworkChangeProcess.getInstance().removeOnChangedListener(this);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        FixMemLeak.fixLeak(mActivity);
        MultipleConfService.stopService(mActivity);
        mPageViewModel.getEventMutableLiveData().removeObserver(this::onConferenceEvent);
    }

    /**
     * Dispatches on the event type and reads the current state from the control-status view model,
     * not from the event payload. For that reason the view model must already hold the new value
     * when the event is sent.
     */
    public void onMeetingControlEvent(MeetingControlEvent<?> event) {

        switch (event.getEventType()) {
            case MeetingControlEvent.EVENT_SWITCH_CAMERA:
                // A camera switch is refused with a toast while the camera is disabled.
                if (!mControlStatusViewModel.isCameraEnable()) {
                    ToastUtil.show(R.string.camera_has_been_closed);

                } else {
                    mMeetingCamera.switchCamera();
                }
                break;
            case MeetingControlEvent.EVENT_LEAVE_MEETING:
                mPageViewModel.onRequestLeaveMeeting();
                break;
            case MeetingControlEvent.EVENT_CAMERA_ENABLE_CHANGED:
                // The camera follows the enable flag first, and only then is the page told about
                // the new state.
                if (mControlStatusViewModel.isCameraEnable()) {
                    mMeetingCamera.openCamera();
                } else {
                    mMeetingCamera.closeCamera();
                }
                mPageViewModel.onCameraEnableChanged(mControlStatusViewModel.isCameraEnable());
                break;
            case MeetingControlEvent.EVENT_SECONDARY_CLICK:
                // The secondary stream is only handled when the host is a MeetingActivity; its
                // helper is called with 0.
                if (mActivity instanceof MeetingActivity) {
                    ((MeetingActivity) mActivity).getSecondaryHelper().handleSecondary(0);
                }
                break;
            case MeetingControlEvent.EVENT_MIC_ENABLE_CHANGED:
                ConferenceManager.getInstance().reportMicEnable(mControlStatusViewModel.isMicEnable());
                break;
            case MeetingControlEvent.EVENT_SPEAKER_TYPE_CHANGED:
                // Hands the activity's content view to VoiceModeHandler, which handles the
                // speaker-type click.
                mVoiceModeHandler.handleClick(((MeetingActivity) mActivity).getContentView());
                break;
            case MeetingControlEvent.EVENT_SMALL_PIC_VISIBILITY_CHANGED:
                mPageViewModel.onSmallWindowVisibilityChanged(mControlStatusViewModel.isSmallPicVisible());
                break;
            case MeetingControlEvent.EVENT_SCREEN_MODE_CHANGED:
                // Asks for the opposite of the current mode, and the flag flips only if the voice
                // handler accepts. For example, with mode false it asks for true, and it sets true
                // only if onScreenModeChanged returns true.
                boolean toFullScreenModeOnce = !mControlStatusViewModel.isScreenMode();
                if (mVoiceChangeHandler.onScreenModeChanged(toFullScreenModeOnce)) {
                    mControlStatusViewModel.setScreenMode(!mControlStatusViewModel.isScreenMode());
                }
                break;
            case MeetingControlEvent.EVENT_CONVERT_TO_AUDIO:
                ((MeetingActivity) mActivity).getSecondaryHelper().stopDesktopShare();
                mChangeTypeProcess.beginChange(1);
                break;
            case MeetingControlEvent.EVENT_CONVERT_TO_VIDEO:
                // 0 starts the switch to video, the counterpart of 1 used for audio.
                mChangeTypeProcess.beginChange(0);
                break;
            case MeetingControlEvent.EVENT_SHARE_CLICK:
                // 会议管理
                if (ConferenceAgentNative.isConfCtrlMeeting() && ConferenceAgentNative.isChair()) {
                    if (shareBottomDialog == null) {
                        shareBottomDialog = new ShareBottomDialog();
                    }
                    shareBottomDialog.show(mActivity.getSupportFragmentManager(), "ShareBottomDialog");
                } else {
                    ToastUtil.show("分享暂未实现");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onMeetingTypeChangeEnd(int currentMediaType) {
        // 结束时，切换到语音模式，关闭摄像头，切为视频模式则打开摄像头
        if (currentMediaType == 1) {
            lastCameraStatus = mControlStatusViewModel.isCameraEnable();
            if (lastCameraStatus) {
                mControlStatusViewModel.setCameraEnable(false);
            }
            if (onAvChangedListener != null) {
                onAvChangedListener.onVideoChangedToAudio();
            }
        } else if (currentMediaType == 0) {
            if (lastCameraStatus) {
                mControlStatusViewModel.setCameraEnable(true);
            }
            if (onAvChangedListener != null) {
                onAvChangedListener.onAudioChangedToVideo();
            }
        }
        onMeetingControlEvent(new MeetingControlEvent<>(MeetingControlEvent.EVENT_CAMERA_ENABLE_CHANGED, mControlStatusViewModel.isCameraEnable()));
    }

    @Override
    public void onMeetingTypeChangeStart() {
        // The mic is reported disabled when a media-type switch starts.
        ConferenceManager.getInstance().reportMicEnable(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mControlStatusViewModel.isCameraEnable()) {
            mMeetingCamera.closeCamera();
        }
    }

    @Override
    public void onRejoinConference() {
        // The network change process asks for a rejoin, and the request is delegated to the UCSP
        // view model.
        mUcspViewModel.sendReJoinMeetEvent();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mControlStatusViewModel.isCameraEnable()) {
            mMeetingCamera.openCamera();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {

    }

    @Override
    public void onVoiceModeChanged(int voiceType) {
        mControlStatusViewModel.setVoiceType(voiceType);
        mVoiceChangeHandler.setCurrentSpeakerType(voiceType);
    }

    @Override
    public void resetModeOnVoiceException(int voiceType) {
        // The voice handler resets the device connection for the given voice type.
        mVoiceChangeHandler.resetVoiceDeviceConnection(voiceType);
    }

    public void sendReJoinMeetEvent() {
        // Public entry point for the same rejoin request that onRejoinConference sends.
        mUcspViewModel.sendReJoinMeetEvent();
    }

    /**
     * Holds at most one optional listener; setting a new one replaces the old. It is checked for
     * null before each call in onMeetingTypeChangeEnd.
     */
    private OnAvChangedListener onAvChangedListener;

    public interface OnAvChangedListener {
        void onVideoChangedToAudio();

        void onAudioChangedToVideo();
    }

    public void setOnAvChangedListener(OnAvChangedListener onAvChangedListener) {
        this.onAvChangedListener = onAvChangedListener;
    }


}
