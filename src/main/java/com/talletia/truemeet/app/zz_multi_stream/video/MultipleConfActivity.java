/*
 * Runs the video conference screen. onCreate registers the activity with EventBus, the app
 * lifecycle observer and the network change process, starts the conference service and reports
 * statistic 1. initData reads the intent extras and gets the shared controller, and
 * initContentView builds the widgets and starts the conference through that controller. Conference
 * events arrive at onConferenceEvent from both EventBus and the controller's LiveData, and they
 * drive finishing, rejoining and the switch to audio. onDestroy undoes the registrations and,
 * unless the audio screen takes over, stops the service and reports statistic 0.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.OnConfigurationListener;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.adapter.ExFragmentPagerAdapter;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.DispatchClickRelativeLayout;
import com.talletia.truemeet.android.exlibrary.widget.ExBaseWidget;
import com.talletia.truemeet.android.support.util.NotchScreenUtil;
import com.talletia.truemeet.android.uilib.view.CustomViewPager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.util.AppLogUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.FloatView;
import com.talletia.truemeet.app.zz_multi_stream.MultiConfBottomWidget;
import com.talletia.truemeet.app.zz_multi_stream.MultiConfLeftWidget;
import com.talletia.truemeet.app.zz_multi_stream.MultiConfTopWidget;
import com.talletia.truemeet.app.zz_multi_stream.MultiLocalScreenWidget;
import com.talletia.truemeet.app.zz_multi_stream.MultipleConfService;
import com.talletia.truemeet.app.zz_multi_stream.VoiceChangeHandler2;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.NetworkChangeProcess;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Video meeting screen of a meeting that is not multi-stream: the remote video (with the
 * subscribe page for a multiple conference), the local camera inset, the top, bottom and left
 * bars, the secondary stream, and the member, info and share panels. Its widgets and fragments
 * share one MultiConfController.
 */
public class MultipleConfActivity extends BaseUiActivity implements ExBaseWidget.OnWidgetViewClickListener,
        OnSecondaryStatusListener, AppLifecycleObserver.OnAppLifecycleListener, VoiceChangeHandler2.VoiceState,
        VoiceModeHandler.OnVoiceModeHandlerListener, VoiceModeHandler.OnCallStateHandlerListener,
        NetworkChangeProcess.OnChangedListener, MultiConfMemberManager.OnMemberControlFragHideListener {

    /**
     * Intent extra keys shared by both startActivity overloads and initData.
     */
    private static final String KEY_CONF_NUMBER = "confNumber";
    private static final String KEY_VIDEO_COUNT = "videoCount";
    private static final String KEY_CONFERENCE_TYPE = "conferenceType";
    private static final String KEY_LIVE_DATA = "liveData";
    private static final String KEY_UNREAD = "unread";

    /**
     * The requested screen orientation and the screen size, read by MultiConfMemberManager.
     */
    public int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    public int mScreenWidth;
    public int mScreenHeight;

    private String mConfNumber;
    private int mVideoCount;
    private int mConferenceType;
    private LiveInfo mLiveInfo;
    private int mUnread;

    private MultiConfController mController;
    private MultiConfTopWidget mTopWidget;
    private MultiConfBottomWidget mBottomWidget;
    private MultiConfLeftWidget mLeftWidget;
    private MultiLocalScreenWidget mLocalScreenWidget;
    private MultiConfMemberManager mMemberManager;
    private SecondaryHelper mSecondaryHelper;
    private VoiceChangeHandler2 mVoiceChangeHandler;
    private VoiceModeHandler mVoiceModeHandler;
    private OnConfigurationListener mOnConfigurationListener;
    private FrameLayout mFlTopContainer;
    private FrameLayout mFlBottomContainer;
    /**
     * Created on the first toAudio call and reused afterwards. It stays up until a to-audio result
     * arrives or the screen is destroyed.
     */
    private ProgressDialog mToAudioDialog;
    /**
     * Starts true because the bars are visible when the screen opens; showOrHideWidget and
     * hideWidget keep it in step.
     */
    private boolean isWidgetShowing = true;
    /**
     * True while the big window shows the received secondary stream instead of the main video. It
     * is set by onReceiveSecondaryStart and flipped by the video_change button.
     */
    private boolean isShowingSecondary;
    /**
     * Set before finishing for the audio screen, which keeps the service and statistics running.
     */
    private boolean willGoToAudio;

    /**
     * With no live data, initData reads mLiveInfo back as null.
     */
    public static void startActivity(Activity activity, String confNumber, int videoCount, int conferenceType, int unread) {
        Intent intent = new Intent(activity, MultipleConfActivity.class);
        intent.putExtra(KEY_CONF_NUMBER, confNumber);
        intent.putExtra(KEY_VIDEO_COUNT, videoCount);
        intent.putExtra(KEY_CONFERENCE_TYPE, conferenceType);
        intent.putExtra(KEY_UNREAD, unread);
        activity.startActivity(intent);
    }

    /**
     * Joined from a live broadcast: liveInfo is kept for the way back to the live.
     */
    public static void startActivity(Activity activity, String confNumber, int videoCount, int conferenceType, LiveInfo liveInfo) {
        // This overload sets no unread count, so initData reads 0.
        Intent intent = new Intent(activity, MultipleConfActivity.class);
        intent.putExtra(KEY_CONF_NUMBER, confNumber);
        intent.putExtra(KEY_VIDEO_COUNT, videoCount);
        intent.putExtra(KEY_CONFERENCE_TYPE, conferenceType);
        intent.putExtra(KEY_LIVE_DATA, liveInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_act_multiple_conf);
        // These registrations are undone in onDestroy; the pairs must stay together, or the
        // destroyed activity keeps receiving events.
        EventBus.getDefault().register(this);
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        NetworkChangeProcess.getInstance().addOnChangedListener(this);
        ConferenceManager.getInstance().setMediaType(ConferenceManager.MEDIA_TYPE_VIDEO);
        // Paired with reportStatistic(0) in onDestroy. That call, like the service stop, is
        // skipped when the audio screen takes over.
        CallAgentNative.reportStatistic(1);
        MultipleConfService.startService(this, ConferenceManager.MEDIA_TYPE_VIDEO);
        ConferenceMemberTask.getInstance().start();
        // A screen opened after the conference ended hangs up; status 5 then closes it.
        if (!ConferenceManager.getInstance().isOnConference()) {
            LoggerNative.info(simpleTag() + ", hangupCall because not on conference!");
            CallAgentNative.hangupCall(ConferenceManager.getInstance().getConferenceNumber());
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mConfNumber = intent.getStringExtra(KEY_CONF_NUMBER);
        mVideoCount = intent.getIntExtra(KEY_VIDEO_COUNT, 0);
        // Missing extras default to 0 videos and a single conference.
        mConferenceType = intent.getIntExtra(KEY_CONFERENCE_TYPE, MultiConfController.TYPE_SINGLE_CONFERENCE);
        mLiveInfo = (LiveInfo) intent.getSerializableExtra(KEY_LIVE_DATA);
        mUnread = intent.getIntExtra(KEY_UNREAD, 0);
        mScreenWidth = DeviceUtil.getScreenWidth();
        mScreenHeight = DeviceUtil.getScreenHeight();

        // ViewModelProviders scopes the controller to this activity, so fragments that ask for it
        // from the same activity get this one instance. initContentView uses it, so initData must
        // run first.
        mController = ViewModelProviders.of(this).get(MultiConfController.class);
        mController.setConferenceType(mConferenceType);
        // The same handler also receives EventBus events, so an event may come from either source.
        mController.getConferenceEventLiveData().observe(this, this::onConferenceEvent);
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initContentView() {
        getExDecorView().setBackgroundResource(R.color.black);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        DispatchClickRelativeLayout clickLayout = findViewById(R.id.clickRelativeLayout);
        clickLayout.setOnTouchClickListener(this::showOrHideWidget);

        initFragments();

        mSecondaryHelper = new SecondaryHelper(this, findViewById(R.id.flMemberContainer), mConfNumber,
                NotchScreenUtil.getGrooveHeight(this));
        mSecondaryHelper.setOnSecondaryStatusListener(this);

        mFlTopContainer = findViewById(R.id.flTopContainer);
        // The top widget gets the live info, which is null when the meeting was not joined from a
        // live, for the way back.
        mTopWidget = new MultiConfTopWidget(this, mConfNumber, mLiveInfo, mSecondaryHelper);
        mTopWidget.setConfNumber(mConfNumber);
        mTopWidget.setOnWidgetViewClickListener(this);
        mTopWidget.setTextViewHD(getString(ConferenceManager.getInstance().getConferenceStatus().isHD()
                ? R.string.second_selection : R.string.first_selection));
        mFlTopContainer.addView(mTopWidget.getContentView());
        mTopWidget.startTimer();

        mFlBottomContainer = findViewById(R.id.flBottomContainer);
        mBottomWidget = new MultiConfBottomWidget(this, mConfNumber);
        mBottomWidget.setOnWidgetViewClickListener(this);
        mBottomWidget.setCameraEnable(ConferenceManager.getInstance().getConferenceStatus().isCameraEnable());
        // The unread count from the intent seeds the bottom badge; a join from a live starts at 0.
        mBottomWidget.updateUnreadNumber(mUnread);
        mFlBottomContainer.addView(mBottomWidget.getContentView());

        mLeftWidget = new MultiConfLeftWidget(this, findViewById(R.id.flLeftContainer));
        mLeftWidget.setOnWidgetViewClickListener(this);
        // Hidden until a secondary stream is received; onReceiveSecondaryStart shows it.
        mLeftWidget.gone();

        mLocalScreenWidget = new MultiLocalScreenWidget(this, new CameraWorker(0), findViewById(R.id.rlLocalScreen),
                ConferenceManager.getInstance().getConferenceStatus().isCameraEnable());

        // The member, info and share panels all open in flMemberContainer.
        mMemberManager = new MultiConfMemberManager(this, R.id.flMemberContainer);
        mMemberManager.setListener(this);

        mVoiceChangeHandler = new VoiceChangeHandler2(this, this);
        // The bottom widget's screen-mode action goes to the voice change handler, which also
        // receives call state and network events from this activity.
        mBottomWidget.setScreenModeActionImpl(mVoiceChangeHandler);
        mVoiceModeHandler = new VoiceModeHandler(this, this, true);
        mVoiceModeHandler.setCallStateHandlerListener(this);

        // The instance is not stored; it reports orientation changes through
        // onConfigurationChanged(int, int).
        new OrientationUtil(this, false);
        // Called last, once every widget and listener above has been set up.
        mController.onStartConference();
    }

    /**
     * The video page, and for a multiple conference the subscribe page below it.
     */
    private void initFragments() {
        CustomViewPager viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        // The video fragment gets the video count from the intent.
        fragments.add(MultiVideoConfFragment.newInstance(this, mConfNumber, mVideoCount));
        if (mController.isMultipleConference()) {
            fragments.add(MultiSubscribeFragment.newInstance(this));
        }
        ExFragmentPagerAdapter<Fragment> adapter = new ExFragmentPagerAdapter<>(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so neither page is destroyed when swiping. Swiping is
        // enabled only when the subscribe page exists.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScrollEnable(fragments.size() > 1);
        viewPager.addOnPageChangeListener(new SimpleOnPageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                // The controller keeps the selected page: 0 for the video page, 1 for the
                // subscribe page.
                mController.setConfPagePosition(position);
            }
        });
    }

    /**
     * Example: with the bars shown, they are hidden and their popups closed. With the bars hidden,
     * they are shown and the controller's hide timer is restarted.
     */
    private void showOrHideWidget() {
        if (isWidgetShowing) {
            hideWidget();
        } else {
            ViewUtil.showView(mFlTopContainer);
            ViewUtil.showView(mFlBottomContainer);
            isWidgetShowing = true;
            mController.startHideWidgetTimer();
        }
    }

    private void hideWidget() {
        // Popups are closed first so they don't stay on screen over bars that are gone.
        mTopWidget.hidePopupWindow();
        mBottomWidget.hidePopWindow();
        ViewUtil.goneView(mFlTopContainer);
        ViewUtil.goneView(mFlBottomContainer);
        isWidgetShowing = false;
    }

    /**
     * Secondary stream requests from the widgets go straight to the helper.
     */
    public void handleSecondary(int type) {
        mSecondaryHelper.handleSecondary(type);
    }

    public void showConferenceShareFragment() {
        mMemberManager.showConferenceShareFrag(mConfNumber);
    }

    public void showConferenceInfoFragment() {
        mMemberManager.showConferenceInfoFrag();
    }

    /**
     * Asks the SDK to turn the meeting into an audio meeting; the result comes back as
     * ConferenceEvent 12.
     */
    public void toAudio() {
        // A running desktop share is stopped before the switch.
        if (mSecondaryHelper.isSendSecondVideo()) {
            mSecondaryHelper.stopDesktopShare();
        }
        if (mToAudioDialog == null) {
            mToAudioDialog = new ProgressDialog(this);
            mToAudioDialog.setMessage(getString(R.string.bottom_more_toAudio));
            // Not cancelable, so the user waits for the result event.
            mToAudioDialog.setCancelable(false);
        }
        mToAudioDialog.show();
        CallAgentNative.video2Audio();
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null stops forwarding.
     */
    public void setOnConfigurationListener(OnConfigurationListener listener) {
        mOnConfigurationListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the system change to the one registered listener, after the framework has
        // handled it.
        super.onConfigurationChanged(newConfig);
        if (mOnConfigurationListener != null) {
            mOnConfigurationListener.onConfiguration(newConfig);
        }
    }

    /**
     * Called by OrientationUtil with the requested screen orientation and the camera rotation
     * index for it.
     */
    public void onConfigurationChanged(int orientation, int rotation) {
        // Width and height are read again because they swap between portrait and landscape.
        mOrientation = orientation;
        mScreenWidth = DeviceUtil.getScreenWidth();
        mScreenHeight = DeviceUtil.getScreenHeight();
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        mLocalScreenWidget.setOrientation(orientation, rotation);
        // Any orientation other than portrait, including undefined, is passed on as landscape.
        mLeftWidget.setOrientation(portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
        mBottomWidget.setBadgeOrientation(portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE, 0);
        mMemberManager.OrientationChanged(orientation);
        int grooveHeight = NotchScreenUtil.getGrooveHeight(this);
        // Example: a groove height of 80 gives ScreenGrooveInfo(true, orientation, 80), and a
        // height of 0 gives (false, orientation, 0).
        mController.onScreenOrientationChanged(new ScreenGrooveInfo(grooveHeight > 0, orientation, grooveHeight));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> event) {
        // Null events from either source are ignored.
        if (event == null) {
            return;
        }
        switch (event.getEventId()) {
            case ConferenceEvent.EVENT_CONFERENCE_STATUS_CHANGED:
                // Status changes are the only events here that can close the screen or start a
                // rejoin.
                onConferenceStatusChanged((ConferenceStatusInfo) event.getData());
                break;
            case ConferenceEvent.EVENT_CONFERENCE_HIDE_WIDGET:
                hideWidget();
                break;
            case ConferenceEvent.EVENT_CLOSE_OR_OPEN_LOCAL_PIC:
                mLocalScreenWidget.onChanged(event);
                break;
            case ConferenceEvent.EVENT_CONFERENCE_TO_AUDIO:
                onToAudioResult(event.getData());
                break;
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET:
                // The rejoin ends any secondary stream, received first, otherwise sent.
                if (mSecondaryHelper.ismIsReceivingSecondVideo()) {
                    mSecondaryHelper.resetReceiveSecondaryState();
                } else if (mSecondaryHelper.isSendSecondVideo()) {
                    mSecondaryHelper.stopDesktopShare();
                }
                // The voice handler is told only after the secondary state has been reset.
                mVoiceChangeHandler.onRejoinMeeting();
                break;
            case ConferenceEvent.EVENT_ON_MEETING_END_REMINDING:
                // Both reminder texts come as String data; the end reminder stays on screen
                // longer.
                ToastUtil.showLong((String) event.getData());
                break;
            case ConferenceEvent.EVENT_ON_PROLONG_MEETING:
                ToastUtil.show((String) event.getData());
                break;
            default:
                break;
        }
    }

    private void onConferenceStatusChanged(ConferenceStatusInfo info) {
        if (info == null) {
            return;
        }
        switch (info.getStatus()) {
            case 3:
                // While a network change runs, connect and disconnect are left to it.
                if (!ConferenceManager.getInstance().isInNetworkChangeProcess()) {
                    mController.sendReJoinMeetEvent();
                }
                break;
            case 5:
                if (!ConferenceManager.getInstance().isInNetworkChangeProcess()) {
                    ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
                    finish();
                }
                break;
            case 70:
                // Status 70 only shows a toast and leaves the meeting running.
                ToastUtil.show(R.string.net_is_pool_tip);
                break;
            default:
                break;
        }
    }

    /**
     * Result 5 means the meeting is now an audio meeting: the audio screen takes over.
     */
    private void onToAudioResult(Object result) {
        // The progress dialog is closed on any result, so a failed switch leaves the user on this
        // screen.
        if (mToAudioDialog != null && mToAudioDialog.isShowing()) {
            mToAudioDialog.dismiss();
        }
        if (result instanceof Integer && (Integer) result == 5) {
            willGoToAudio = true;
            // The audio manager listener is kept for the audio screen instead of being released.
            mVoiceChangeHandler.setNotReleaseAudioMgrListener(true);
            AudioActivity.startActivity(this, mConfNumber, ConferenceAgentNative.isConfCtrlMeeting(),
                    ConferenceAgentNative.isChair(), true, mUnread);
            finish();
        }
    }

    @Override
    public void onWidgetViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivSwitchCamera:
                // Switching is refused with a toast while the camera is off.
                if (ConferenceManager.getInstance().getConferenceStatus().isCameraEnable()) {
                    mLocalScreenWidget.switchCamera();
                } else {
                    ToastUtil.show(R.string.camera_has_been_closed);
                }
                break;
            case R.id.ivVoice:
                mVoiceModeHandler.handleClick(view);
                break;
            case R.id.btCamera:
                // The shared conference status, the local preview and the bottom button are
                // updated together so they stay in step.
                boolean cameraEnable = !ConferenceManager.getInstance().getConferenceStatus().isCameraEnable();
                ConferenceManager.getInstance().getConferenceStatus().setCameraEnable(cameraEnable);
                mLocalScreenWidget.setCameraEnable(cameraEnable);
                mBottomWidget.setCameraEnable(cameraEnable);
                break;
            case R.id.btMember:
                mMemberManager.showMemberControlFrag();
                break;
            case R.id.video_change:
                // The big window shows the secondary stream or the main video, never both.
                if (isShowingSecondary) {
                    mSecondaryHelper.openMainVideoChannel();
                    // The left button always offers the view that is not on screen: main while the
                    // secondary shows, and secondary while the main shows.
                    mLeftWidget.showSecondaryButton();
                } else {
                    mSecondaryHelper.openReceiveSecondaryChannel();
                    mLeftWidget.showMainButton();
                }
                isShowingSecondary = !isShowingSecondary;
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveSecondaryStart() {
        ToastUtil.showLong(getString(R.string.sec_video_receving_start));
        // A new secondary stream goes straight to the big window, so the flag is set and the left
        // widget offers the main video.
        isShowingSecondary = true;
        mLeftWidget.show();
        mLeftWidget.showMainButton();
        mMemberManager.setReceiveSec(true);
        // The controller gets false when receiving starts and true from onReceiveSecondaryStop.
        mController.receiveSecondaryStopEvent(false);
    }

    @Override
    public void onReceiveSecondaryStop() {
        // Cleared so a later video_change starts from the main-video state.
        isShowingSecondary = false;
        mLeftWidget.gone();
        mMemberManager.setReceiveSec(false);
        mController.receiveSecondaryStopEvent(true);
    }

    @Override
    public void onSendSecondaryStart() {
        // The bottom widget's share state follows the sent secondary stream.
        mBottomWidget.setShare(true);
    }

    @Override
    public void onSendSecondaryStop() {
        mBottomWidget.setShare(false);
    }

    @Override
    public void onMemberControlFragHide() {
        // Closing the member panel restarts the controller's hide timer for the bars.
        mController.startHideWidgetTimer();
    }

    @Override
    public void onAppForeground() {
        // Back in the foreground, the floating window is closed whether or not it was shown.
        FloatView.getInstance().hidePopupWindow();
    }

    @Override
    public void onAppBackground() {
        // The floating window is shown only with the overlay permission; without it, nothing
        // stands for the meeting while in the background.
        if (FloatView.canDrawOverlays(this)) {
            FloatView.getInstance().showPopupWindow(this, mConfNumber, mConferenceType, mLiveInfo);
        }
    }

    @Override
    public boolean isMicEnable() {
        // The voice change handler reads the microphone state from the bottom widget.
        return mBottomWidget.isMicEnable();
    }

    @Override
    public void onVoiceModeChanged(int voiceType) {
        mTopWidget.setVoiceImage(voiceType);
        // The top bar icon and the handler's speaker type change together.
        mVoiceChangeHandler.setCurrentSpeakerType(voiceType);
    }

    @Override
    public void resetModeOnVoiceException(int voiceType) {
        // Voice device errors are handed to the voice change handler to reconnect the given voice
        // type.
        mVoiceChangeHandler.resetVoiceDeviceConnection(voiceType);
    }

    @Override
    public void onCallStateChanged(int callState) {
        mVoiceChangeHandler.handleCallStateChanged(callState);
    }

    @Override
    public void onChangeStart() {
        mVoiceChangeHandler.onNetworkChangeStart();
    }

    @Override
    public void onRejoinConference() {
        // A rejoin from a network change sends the same rejoin event as status 3.
        mController.sendReJoinMeetEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the secondary helper and the member manager.
        mSecondaryHelper.onActivityResult(requestCode, resultCode, data);
        mMemberManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the screen directly. When the
        // member manager returns true, the top widget's leave flow runs with a null argument.
        if (mMemberManager.onBackPressed()) {
            mTopWidget.onLeaveConference(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local camera preview follows the activity's resume and pause.
        mLocalScreenWidget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalScreenWidget.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        NetworkChangeProcess.getInstance().removeOnChangedListener(this);
        // The floating window is closed here too, since it may have been shown when the app went
        // to the background.
        FloatView.getInstance().hidePopupWindow();
        mSecondaryHelper.onDestroy();
        mTopWidget.onDestroy();
        mBottomWidget.onDestroy();
        mLeftWidget.onDestroy();
        mLocalScreenWidget.onDestroy();
        // A to-audio dialog that is still up is closed so it does not outlive the activity.
        if (mToAudioDialog != null && mToAudioDialog.isShowing()) {
            mToAudioDialog.dismiss();
        }
        // Otherwise the meeting's background work is stopped, logs are uploaded and statistic 0 is
        // reported.
        if (!willGoToAudio) {
            MultipleConfService.stopService(this);
            MeetingMemberTask.getInstance().stop();
            AppLogUtil.autoUploadLog();
            CallAgentNative.reportStatistic(0);
        }
    }
}
