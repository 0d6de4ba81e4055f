/*
 * Hosts the in-meeting screen: a two-page ViewPager (meeting screen at index 0, subscribed-stream
 * list at index 1) under a control overlay, plus an audio-mode wave picture, a packet-loss overlay
 * and an end-of-meeting reminder banner. Conference events reach onConferenceEvent from two
 * sources, EventBus posts and the page view model's LiveData, and are dispatched by event id. User
 * actions from MeetingControlWidget enter onUserControlEvent and are forwarded to
 * MeetingBusinessManager, which reports audio/video switches back through onAudioChangedToVideo
 * and onVideoChangedToAudio. Whether the pager may swipe is shared state set by zoom
 * (canScrollViewPageOnMeeting), packet loss (enableScroll) and media mode. The view models are
 * assigned in initData, so the delayed callbacks posted in initFragments rely on initData having
 * run before they fire.
 */
package com.talletia.truemeet.refact.activity.meeting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.adapter.ExFragmentPagerAdapter;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.DispatchClickRelativeLayout;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.uilib.view.CustomViewPager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.AnimationUtil;
import com.talletia.truemeet.app.util.AppLogUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.FloatView;
import com.talletia.truemeet.app.zz_multi_stream.MultiFloatView;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.SimpleOnPageChangedListener;
import com.talletia.truemeet.refact.dialog.CommonDialog;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.fragment.meeting.MeetingScreenFragment;
import com.talletia.truemeet.refact.fragment.meeting.SubscribeScreenFragment;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.MeetingSecondaryHelper;
import com.talletia.truemeet.refact.viewmodels.IMeetingPage;
import com.talletia.truemeet.refact.viewmodels.MeetingBusinessManager;
import com.talletia.truemeet.refact.viewmodels.MeetingControlEvent;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingPageViewModel;
import com.talletia.truemeet.refact.viewmodels.OrientationInfo;
import com.talletia.truemeet.refact.viewmodels.VideoSource;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * @Desc: 会议总界面
 *
 */
public class MeetingActivity extends BaseUiActivity implements View.OnClickListener, AppLifecycleObserver.OnAppLifecycleListener,
        IMeetingControlListener, CommonDialog.OnDialogBtnClickListener, MeetingScreenFragment.OnScreenPageInfoChangedListener,
        MeetingSecondaryHelper.SecondaryCallback, MeetingBusinessManager.OnAvChangedListener, EventCenterNotifier.onNotifyNetQualityListener {

    /**
     * Page at index 1; setOperationOnLostPacket turns its up/down scrolling off while the screen
     * is frozen.
     */
    private SubscribeScreenFragment subscribeScreenFragment;

    /**
     * Page at index 0; audio/video switches and zoom locking are passed to it, and it reports
     * big-window scale changes back.
     */
    private MeetingScreenFragment meetingScreenFragment;

    /**
     * Control overlay; its events come back through onUserControlEvent and it also acts as the
     * page indicator for mViewPager.
     */
    private MeetingControlWidget mMeetingControl;

    /**
     * Holds the member and conference-info panels in flMemberContainer and gets the first say on a
     * back press.
     */
    private MeetingAssistWidget mFragmentAssistWidget;

    /**
     * Shown with the animated wave picture only while in audio mode, covering the video pages.
     */
    private RelativeLayout rlAudioPicContainer;
    private ImageView ivAudioGif;

    /**
     * Last orientation reported by EVENT_SCREEN_ORIENTATION_CHANGED; starts as portrait until the
     * first event.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Package-private; receives page selection, window contents, audio/video switches and leave
     * requests.
     */
    MeetingPageViewModel mMeetingPageViewModel;

    /**
     * Source of media mode, mic state, meeting time and the secondary-stream sending/receiving
     * flags read across this class.
     */
    private MeetingControlStatusViewModel mMeetingControlStatusViewModel;

    /**
     * Shown when the network quality callback reports ratio 1; its buttons route to
     * onDialogBtnClick.
     */
    private CommonDialog mLostPacketDialog;

    /**
     * Visible exactly while setOperationOnLostPacket(false) is in force.
     */
    private FrameLayout mPacketLostWindow;

    //获取ViewPager实例
    CustomViewPager mViewPager;

    //业务功能协调者哈
    private MeetingBusinessManager mMeetingBusiness;

    /**
     * While false, onBigWindowScaleChanged records the zoom state but leaves the pager frozen.
     */
    private boolean enableScroll = true;//是否在正常状态，无丢包

    /**
     * True only when the big window scale is exactly 1.0; the delayed re-enable after a page
     * change checks it so a zoomed view stays non-swipeable.
     */
    boolean canScrollViewPageOnMeeting;

    /**
     * Reminder banner shown by EVENT_ON_MEETING_END_REMINDING; hidden by a swipe up, a 15 second
     * timer or the prolong button.
     */
    private RelativeLayout rlEndNotifyProlongMeeting; //会议结束返回提示框
    private TextView mTvMeetingEndNotify;
    private TextView mTvProlongMeeting; //延长会议
    private LinearLayout llProlongMeetingMultiStream; //延长会议布局
    private LinearLayout llSplit;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the meeting screen is started in a new task when one is
     * needed.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MeetingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Public so that other classes holding this activity can reach the helper; it is null until
     * initData has run.
     */
    public MeetingSecondaryHelper getSecondaryHelper() {
        return mSecondaryHelper;
    }

    /**
     * Created in initData; onActivityResult forwards every result to it.
     */
    private MeetingSecondaryHelper mSecondaryHelper;
    /**
     * Created at the end of onCreate and used only to show the text carried by
     * EVENT_ON_PROLONG_MEETING.
     */
    private CommonPopUpWindow mProlongMeetingToast;

    /**
     * Builds the views; initFragments must run after mMeetingControl exists because it hands the
     * pager to the control widget.
     */
    @Override
    protected void initContentView() {
        getExDecorView().setBackgroundResource(R.color.black);
        //添加会议控制相关功能界面及相关事件监听
        mMeetingControl = new MeetingControlWidget(this);
        mMeetingControl.setMeetingControlListener(this);
        FrameLayout flControlContainer = findViewById(R.id.flControlContainer);
        flControlContainer.addView(mMeetingControl.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // A tap anywhere on this layout toggles the control overlay between shown and hidden.
        DispatchClickRelativeLayout clickRelativeLayout = findViewById(R.id.clickRelativeLayout);
        clickRelativeLayout.setOnTouchClickListener(new DispatchClickRelativeLayout.OnTouchClickListener() {
            @Override
            public void onTouchClick() {
                mMeetingControl.hideOrShowWidget();
            }
        });

        rlAudioPicContainer = findViewById(R.id.llAudioPicContainer);
        ivAudioGif = findViewById(R.id.ivAudioPic);
        // DiskCacheStrategy.RESOURCE makes Glide cache the decoded GIF resource on disk rather
        // than the raw source.
        Glide.with(this).asGif().load(R.drawable.wave).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAudioGif);
        // 拦截点击，避免穿透到下层
        rlAudioPicContainer.setOnClickListener((v) -> {

        });

        // The lost-packet dialog sends its button clicks to this activity's onDialogBtnClick.
        mPacketLostWindow = (FrameLayout) findViewById(R.id.lost_packet_set_window);
        mLostPacketDialog = new CommonDialog(this);
        mLostPacketDialog.setOnWidgetViewClickListener(this);

        //添加会议屏幕片段MeetingScreenFragment、SubscribeScreenFragment及自定义ViewPager
        initFragments();

        mFragmentAssistWidget = new MeetingAssistWidget(this, R.id.flMemberContainer);

        this.rlEndNotifyProlongMeeting = (RelativeLayout) findViewById(R.id.rlEndNotifyProlongMeeting);
        this.llSplit = (LinearLayout) findViewById(R.id.llSplit);
        this.mTvMeetingEndNotify = (TextView) findViewById(R.id.tvConferenceMessageMultiStream);
        this.mTvProlongMeeting = (TextView) findViewById(R.id.tvProlongMeetingMultiStream);
        this.llProlongMeetingMultiStream = (LinearLayout) findViewById(R.id.llProlongMeetingMultiStream);

        mTvProlongMeeting.setText(R.string.fragment_extend_conf);

        // fitsSystemWindows(false) lets content draw under the system bars; keyboardEnable adjusts
        // the layout when the soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(false).keyboardEnable(true).init();

        initListener();

        // Touch handling on the banner detects a swipe up to dismiss it early.
        rlEndNotifyProlongMeeting.setOnTouchListener(new myOnTouchListener());
    }

    /**
     * The order in which fragments are added fixes the page positions that onPageSelected and the
     * setCurrentItem(0) calls depend on.
     */
    private void initFragments() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        ExFragmentPagerAdapter adapter = new ExFragmentPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();

        meetingScreenFragment = MeetingScreenFragment.newInstance(this);
        meetingScreenFragment.setOnScreenPageInfoChangedListener(this);
        fragments.add(meetingScreenFragment);

        subscribeScreenFragment = SubscribeScreenFragment.newInstance(this);

        fragments.add(subscribeScreenFragment);

        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching pages does not recreate either
        // fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setScrollEnable(true);
        canScrollViewPageOnMeeting=true;

        mViewPager.addOnPageChangeListener(new SimpleOnPageChangedListener() {
            @Override
            public void onPageSelected(final int position) {
                // Swiping is locked briefly after each page change and re-enabled 10 ms later only
                // when the big window is not zoomed.
                mViewPager.setScrollEnable(false);
                mViewPager.postDelayed(() -> {
                    if (canScrollViewPageOnMeeting){
                        mViewPager.setScrollEnable(true);
                    }
                }, 10);
                // Position 0 maps to the meeting screen; any other position maps to the subscribe
                // list.
                int type = position != 0 ? IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN : IMeetingPage.TYPE_MEETING_SCREEN;
                mMeetingPageViewModel.onSelectedPageChanged(type);
            }
        });
        mMeetingControl.setIndicatorViewPager(mViewPager);

        // ViewPager does not call onPageSelected for its first page, so the initial page is
        // reported once after 200 ms, by which time initData has set the view model.
        mViewPager.postDelayed(() -> mMeetingPageViewModel.onSelectedPageChanged(IMeetingPage.TYPE_MEETING_SCREEN), 200);
    }

    private void initListener() {
        mTvProlongMeeting.setOnClickListener(this);
        rlEndNotifyProlongMeeting.setOnClickListener(this);
    }

    /**
     * Dismisses the banner when the finger lifts more than 90 px above where it went down: down at
     * y=400 and up at y=300 gives 100, so it hides; up at y=350 gives 50, so nothing happens.
     */
    private class myOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                y1 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                y2 = event.getY();
                if (y1 - y2 > 90) {
                    loadAnimationDismiss();
                }
            }
            // Returning true for ACTION_DOWN is what makes the view keep receiving the later
            // ACTION_UP for this gesture.
            return true;//注意这里要返回true.
        }

    }

    /**
     * Touch start and end Y positions written by myOnTouchListener and compared on ACTION_UP.
     */
    float y1 = 0;
    float y2 = 0;

    //详情收起动画
    private void loadAnimationDismiss() {
        // Plays the dismiss animation first and sets the view to GONE 500 ms later, so the view
        // stays visible while it animates out.
        AnimationUtil.loadAnimationDismiss(UCSClientApplication.getContext(), rlEndNotifyProlongMeeting);
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                ViewUtil.goneView(rlEndNotifyProlongMeeting);
            }
        }, 500, TimeUnit.MILLISECONDS);
    }


    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initData() {
        //业务功能协调者哈
        mMeetingBusiness = new MeetingBusinessManager(this);
        mMeetingBusiness.setOnAvChangedListener(this);
        //视图模型数据仓库
        mMeetingPageViewModel = ViewModelProviders.of(this).get(MeetingPageViewModel.class);
        // The LiveData observer is tied to this activity's lifecycle, so events are delivered only
        // while it is at least started.
        mMeetingPageViewModel.getEventMutableLiveData().observe(this, this::onConferenceEvent);

        //会议控制状态视图模型
        mMeetingControlStatusViewModel = ViewModelProviders.of(this).get(MeetingControlStatusViewModel.class);

        // Registration makes the @Subscribe method onConferenceEvent receive posted
        // ConferenceEvents on the main thread, the same handler the LiveData observer uses.
        EventBus.getDefault().register(this);
        mSecondaryHelper = new MeetingSecondaryHelper(this);
        mSecondaryHelper.setSecondaryCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSecondaryHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAppBackground() {
        // Without overlay permission nothing is shown when the app goes to the background; video
        // mode floats the current page, audio mode first passes the meeting time to the floating
        // window.
        if (FloatView.canDrawOverlays(this)){
            if (mMeetingControlStatusViewModel.getMediaMode() == MeetingControlStatusViewModel.MODE_VIDEO){
                MultiFloatView.getInstance().showVideoPopupWindow(this, mMeetingPageViewModel.getCurrentPage());
            }else {
                MultiFloatView.getInstance().setPopWindowStartTime(mMeetingControlStatusViewModel.getMeetingTime());
                MultiFloatView.getInstance().showAudioPopupWindow(this);
            }
        }
    }

    @Override
    public void onAppForeground() {
        MultiFloatView.getInstance().hidePopupWindow();
        // On releases before Android N (API 24), returning to the foreground also moves the pager
        // back to the meeting screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to the main thread so it runs after attachment completes; the muted-mic notice
        // appears only if the start flag was still false and the mic is off, and setting the flag
        // afterwards keeps it from appearing on a later attach.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (!ConferenceManager.getInstance().getConferenceStatus().isStartFlag()
                    && !mMeetingControlStatusViewModel.isMicEnable()) {
                mMeetingControl.showMicMuteNoticePopWindow();
            }

            ConferenceManager.getInstance().getConferenceStatus().setStartFlag(true);
        });
    }

    @Override
    public void onAudioChangedToVideo() {
        // Order: update the fragment, reveal the video page, report the secondary stream as 1
        // (receiving) or 0, return to page 0, then notify the view model.
        meetingScreenFragment.onAudioChangedToVideo();
        showVideoPage();
        getSecondaryHelper().onSecondaryVideoStatus(mMeetingControlStatusViewModel.isReceivingSecondary() ? 1 : 0);
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
        }
        mMeetingPageViewModel.onAudioToVideo();
    }

    @Override
    public void onBackPressed() {
        // When the assist widget returns false, the leave request is not made.
        boolean result = mFragmentAssistWidget.onBackPressed();
        if (!result) {
            return;
        }
        mMeetingPageViewModel.onRequestLeaveMeeting();
    }

    @Override
    public void onBigWindowScaleChanged(float scale) {
        // Scale 2.0 sets the flag false and locks swiping; going back to 1.0 sets it true and
        // unlocks it, unless packet loss has frozen the pager.
        canScrollViewPageOnMeeting = scale == 1.0F;//只有放大的时候才禁用ViewPager的滑动事件
        if (!enableScroll) {
            return;
        }
        mViewPager.setScrollEnable(canScrollViewPageOnMeeting);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the reminder banner before opening the prolong-meeting dialog.
            case R.id.tvProlongMeetingMultiStream://延长会议
                loadAnimationDismiss();
                MeetingAssistUtil.getProlongMeetingDialog(this).show(); //弹出延长会议对话框
                break;
        }
    }

    /**
     * Reached from both EventBus and the view model's LiveData; the payload cast in each case
     * depends on the event id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> event) {
        if (event == null) {
            return;
        }
        switch (event.getEventId()) {
            case ConferenceEvent.EVENT_CONFERENCE_STATUS_CHANGED:
                onConferenceStatusChanged((ConferenceStatusInfo) event.getData());
                break;
            case ConferenceEvent.EVENT_SCREEN_ORIENTATION_CHANGED:
                // The new orientation is pushed to both widgets, each guarded against not yet
                // existing.
                mOrientation = ((OrientationInfo) event.getData()).getScreenOrientation();
                if (mFragmentAssistWidget != null) {
                    mFragmentAssistWidget.OrientationChanged(mOrientation);
                }
                if (mMeetingControl != null) {
                    mMeetingControl.setScreenOrientation(mOrientation);
                }
                break;
            case ConferenceEvent.EVENT_REQUEST_LEAVE_MEETING: {
                // The end-meeting dialog gets the conference number and whether the local user is
                // the chair.
                MeetingAssistUtil.getEndMeetingDialog(this, ConferenceManager.getInstance().getConferenceNumber(), ConferenceAgentNative.isChair()).show();
            }
            break;
            // After a network-triggered rejoin, a received secondary stream is reset or an
            // outgoing desktop share is stopped, then the screen is unfrozen.
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET: {
                LoggerNative.info(simpleTag() + ", EVENT_NETWORK_CHANGE_RE_JOIN_MEET");
                if (mMeetingControlStatusViewModel.isReceivingSecondary()) {
                    mSecondaryHelper.resetReceiveSecondaryState();
                }else if (mMeetingControlStatusViewModel.isSendingSecondary()) {
                    mSecondaryHelper.stopDesktopShare();
                }
                setOperationOnLostPacket(true);
                break;
            }
            case ConferenceEvent.EVENT_REQUEST_BIG_SUBSCRIBE: {
                // While a secondary stream is being received, it moves to the small window (with
                // no stream info) so the big window can show the requested subscription; the pager
                // then returns to page 0.
                if (mMeetingControlStatusViewModel.isReceivingSecondary()) {
                    mMeetingPageViewModel.getSmallWindowInfo().setType(VideoSource.TYPE_SECONDARY);
                    mMeetingPageViewModel.getSmallWindowInfo().setStreamInfo(null);
                }
                mMeetingPageViewModel.getBigWindowInfo().setStreamInfo((ConferenceStreamInfo) event.getData());
                mMeetingPageViewModel.getBigWindowInfo().setType(VideoSource.TYPE_SUBSCRIBE);
                mViewPager.setCurrentItem(0, true);
                break;
            }
            case ConferenceEvent.EVENT_ON_MEETING_END_REMINDING: { //会议即将结束时
                // Non-chair users see only the notice text; the prolong button and its separator
                // are hidden.
                if (!ConferenceAgentNative.isChair()) { //会议即将结束，不是主持人，只显示“会议即将在**后结束”
                    ViewUtil.goneView(llProlongMeetingMultiStream);
                    ViewUtil.goneView(llSplit);
                }
                mTvMeetingEndNotify.setText((String) event.getData());
                ViewUtil.showView(rlEndNotifyProlongMeeting);

                AnimationUtil.loadAnimationShow(UCSClientApplication.getContext(), rlEndNotifyProlongMeeting);

                // The banner hides itself 15 seconds after it is shown unless it was dismissed
                // earlier.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.goneView(rlEndNotifyProlongMeeting);  //时间到后隐藏
                    }
                }, 15, TimeUnit.SECONDS);
                break;
            }
            case ConferenceEvent.EVENT_ON_PROLONG_MEETING: {
                mProlongMeetingToast.show(getWindow().getDecorView(), (String) event.getData()); //延长会议成功提示
                break;
            }
        }
    }

    /**
     * Registers for network quality callbacks and app lifecycle changes before deciding whether
     * the call can continue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting);

        //lost packet callback
        EventCenterNotifier.addListener(EventCenterNotifier.onNotifyNetQualityListener.class, this);

        AppLifecycleObserver.getInstance().addLifecycleListener(this);

        // onSaveInstanceState always writes reCreated=true, so any restore from saved state hangs
        // up the call with a rejoin message; otherwise the call is hung up when the manager
        // reports no active conference.
        if (savedInstanceState != null && savedInstanceState.getBoolean("reCreated")) {
            LoggerNative.info(simpleTag() + ", hangupCall because reCreated!");
            ToastUtil.showLong(R.string.rejoin_meeting);
            CallAgentNative.hangupCall(ConferenceManager.getInstance().getConferenceNumber());
        } else if (!ConferenceManager.getInstance().isOnConference()) {
            LoggerNative.info(simpleTag() + ", hangupCall because not on conference!");
            CallAgentNative.hangupCall(ConferenceManager.getInstance().getConferenceNumber());
        }
        mProlongMeetingToast = new CommonPopUpWindow(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initData and onCreate, removes any floating window, and
        // triggers the automatic log upload.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMeetingPageViewModel.getEventMutableLiveData().removeObserver(this::onConferenceEvent);
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        AppLogUtil.autoUploadLog();
        MultiFloatView.getInstance().hidePopupWindow();
        EventCenterNotifier.removeListener(EventCenterNotifier.onNotifyNetQualityListener.class, this);
    }

    @Override
    public void onDialogBtnClick(View v) {
        // Only tv_ok acts: it hides the toolbar and asks the business manager to convert the
        // meeting to audio; tv_cancel does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_ok:
                //收起工具条
                mMeetingControl.hideConfWidget();
                mMeetingBusiness.onMeetingControlEvent(new MeetingControlEvent<>(MeetingControlEvent.EVENT_CONVERT_TO_AUDIO, null));
                break;
        }
    }

    @Override
    public void onNotifyNetQuality(int ratio) {
        // The callback is switched to the main thread before touching views; ratio 1 shows the
        // dialog, 2 hides it and freezes the screen, 3 unfreezes it, and any other value is only
        // logged.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(simpleTag() + "onNotifyNetQuality level = " + ratio);
            if (ratio == 1) {
                mLostPacketDialog.show(R.string.dialog_tille,
                        R.string.lost_packet_dialog_content,
                        R.string.lost_packet_dialog_leftbtn,
                        R.string.lost_packet_dialog_rightbtn);
            } else if (ratio == 2) {
                mLostPacketDialog.hide();
                setOperationOnLostPacket(false);
            } else if (ratio == 3) {
                setOperationOnLostPacket(true);
            }
        });

    }

    @Override
    public void onReceivingSecondary(final boolean receiving) {
        // The receiving flag is always recorded, but in audio mode the toast, page and widget
        // updates are skipped.
        mMeetingControlStatusViewModel.setReceivingSecondary(receiving);

        if (ConferenceManager.getInstance().isAudioCurrentMediaType()) {
            return;
        }

        if (receiving) {
            ToastUtil.showLong(getResources().getString(R.string.sec_video_receving_start));
        }

        mMeetingPageViewModel.onReceivingSecondary(receiving);

        mFragmentAssistWidget.setReceivingSecondary(receiving);
        // Starting to receive moves the pager back to page 0 if the list page is showing.
        if (receiving && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The marker read in onCreate to tell a restored activity from a fresh start.
        outState.putBoolean("reCreated", true);
    }

    @Override
    public void onSendingSecondary(boolean sending) {
        // Only logs and records the flag; no view changes here.
        LoggerNative.info(simpleTag() + ", onSendingSecondary sending = " + sending);
        mMeetingControlStatusViewModel.setSendingSecondary(sending);
    }

    @Override
    public void onUserControlEvent(MeetingControlEvent<?> event) {
        // Member and meeting-info clicks open their panels locally; every event, including these
        // two, is then passed to the business manager.
        switch (event.getEventType()) {
            case MeetingControlEvent.EVENT_MEMBER_CLICK:
                mFragmentAssistWidget.showMemberControlFrag();
                break;
            case MeetingControlEvent.EVENT_SHOW_MEETING_INFO:
                mFragmentAssistWidget.showConferenceInfoFrag();
                break;
            default:
                break;
        }
        mMeetingBusiness.onMeetingControlEvent(event);
    }

    @Override
    public void onVideoChangedToAudio() {
        // Order mirrors onAudioChangedToVideo: fragment first, then the audio page, then the view
        // model.
        meetingScreenFragment.onVideoChangedToAudio();
        showAudioPage();
        mMeetingPageViewModel.onVideoToAudio();
    }

    public void showControlWidget() {
        mMeetingControl.showConfWidget();
    }

    /**
     * Status 3 is logged as connected and, outside a network change, posts a rejoin event; status
     * 5 is logged as disconnected and, outside a network change, resets the headphone status to 0
     * and closes the screen; status 70 shows a toast only in video mode.
     */
    private void onConferenceStatusChanged(ConferenceStatusInfo confInfo) {
        if (confInfo == null) {
            return;
        }
        int confStatus = confInfo.getStatus();
        switch (confStatus) {
            case 3: {
                LoggerNative.info(simpleTag() + ", STATUS_CONF_CONNECTED isInNetworkChangeProcess = " +
                                ConferenceManager.getInstance().isInNetworkChangeProcess());
                if (!ConferenceManager.getInstance().isInNetworkChangeProcess()) {
                    AndroidSchedulers.mainThread().scheduleDirect(() -> mMeetingBusiness.sendReJoinMeetEvent());
                }
                break;
            }
            case 5: {
                LoggerNative.info(simpleTag() + ", STATUS_CONF_DISCONNECTED isInNetworkChangeProcess = " +
                        ConferenceManager.getInstance().isInNetworkChangeProcess());
                if (!ConferenceManager.getInstance().isInNetworkChangeProcess()) {
                    ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
                    finish();
                }
                break;
            }
            case 70: {
                if (mMeetingControl.getMediaMode() == MeetingControlStatusViewModel.MODE_VIDEO) {
                    ToastUtil.show(R.string.net_is_pool_tip);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据丢包状态设置界面的可操作性
     * @param enable 是否处于正常状态（无丢包）
     */
    private void setOperationOnLostPacket(boolean enable) {
        // The overlay is visible whenever the screen is not in its normal state, in both media
        // modes.
        ViewUtil.setVisible(mPacketLostWindow, !enable);

        //音频方式下，不冻结MEET
        if (!ConferenceManager.getInstance().isAudioCurrentMediaType()){
            // In video mode this flag, the page indicator, pager swiping and list scrolling all
            // follow the enable argument.
            enableScroll = enable;
            mMeetingControl.showOrHidePageIndicator(enable);
            mViewPager.setScrollEnable(enable);
            subscribeScreenFragment.setUpOrDownScrollEnable(enable);
            //恢复放大时移动功能
            if (mMeetingControlStatusViewModel.isReceivingSecondary()) {
                // Zoom panning is toggled only while a secondary stream is being received.
                meetingScreenFragment.setZoomLayoutEnable(enable);
            }
        }
        //恢复点击开启功能
        ConferenceManager.getInstance().setEnableClickLostPacket(enable);
    }

    private void showAudioPage() {
        ViewUtil.showView(rlAudioPicContainer);
        mMeetingControl.switchToAudioMode();
        // Audio mode covers the pages with the wave picture and locks swiping between pages.
        mViewPager.setScrollEnable(false);
    }

    private void showVideoPage() {
        ViewUtil.goneView(rlAudioPicContainer);
        mMeetingControl.switchToVideoMode();
        // Video mode unlocks swiping regardless of the current zoom or packet-loss state.
        mViewPager.setScrollEnable(true);
    }
}
