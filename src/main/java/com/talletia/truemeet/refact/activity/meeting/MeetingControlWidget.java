/*
 * Drives the in-meeting control overlay: top and bottom bars, a floating mic button, a call timer,
 * a page indicator and a More menu. All of them are bound through data binding to a status view
 * model scoped to the activity. Button clicks and menu picks update that view model where needed
 * and become MeetingControlEvent objects passed to the registered IMeetingControlListener. A
 * DisappearTimer hides the bars after a pause in interaction and is restarted on every click or
 * show. The activity lifecycle drives pause, resume and destroy of the statistics source, whose
 * callbacks format loss and speed text into the view model. The view model field is set only in
 * onCreateView, so calls that read it need the view created first.
 */
package com.talletia.truemeet.refact.activity.meeting;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.rd.PageIndicatorView;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.databinding.MeetingControl;
import com.talletia.truemeet.app.util.FastClickChecker;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.dialog.MicStateNoticePopWindow;
import com.talletia.truemeet.app.zz_multi_stream.video.DisappearTimer;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.dialog.MeetingListPopWindow;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;
import com.talletia.truemeet.refact.viewmodels.MeetingControlEvent;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingStatisticsInfo;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MeetingControlWidget
        extends ExLayoutWidget
        implements LifecycleObserver,
        OnItemClickListener<MeetingListPopWindow.ListPopWindowItem>,
        DisappearTimer.OnTimerListener,
        CommonClickListener,
        MeetingStatisticsInfo.ISecondaryStatus,
        MeetingStatisticsInfo.OnInfoReadyListener {
    /**
     * 上方的控制布局
     */
    private View mTopView;
    /**
     * 下方的会议控制视图
     */
    private View mBottomView;
    /**
     * 分享按钮
     */
    private View mBtShare;
    /**
     * 静音按钮
     */
    private View mBtMic;
    /**
     * 浮动静音按钮
     */
    private View mIvFloatMic;
    /**
     * 更多按钮
     */
    private View mBtMore;
    /**
     * 当前页面指示器
     */
    private PageIndicatorView mPageIndicator;
    /**
     * 会议时间显示控件
     */
    private Chronometer mTvTimer;
    /**
     * 控制视图是否显示
     */
    private boolean isWidgetShowing = true;
    /**
     * 控制视图显示消失时间控制器
     */
    private DisappearTimer mDisappearTimer;
    /**
     * 会议控制监听
     */
    private IMeetingControlListener mControlListener;
    /**
     * Statistics source; this widget serves as both its secondary status provider and its ready
     * listener.
     */
    private MeetingStatisticsInfo mVideoInfo;
    private MeetingControlStatusViewModel mStatusViewModel;
    /**
     * 快速点击判断器
     */
    private FastClickChecker mFastClick;
    /**
     * 更多菜单弹出窗口
     */
    private MeetingListPopWindow mMorePopWindow;
    /**
     * 会议丢包时按钮点击无响应弹窗
     */
    private CommonPopUpWindow mLostPacketClickBtnToast;

    /**
     * Set by every button click and cleared by the next hideOrShowWidget call, which then returns
     * without toggling, so a hideOrShowWidget call that follows a button click leaves the bars as
     * they are.
     */
    private boolean skipTouchClick;

    public MeetingControlWidget(AppCompatActivity activity) {
        super(activity);
        mDisappearTimer = new DisappearTimer(this);
        // The auto-hide countdown starts at construction, matching isWidgetShowing starting as
        // true.
        mDisappearTimer.startTimer();
        // Registering as a lifecycle observer makes the annotated onPause, onResume and onDestroy
        // run with the activity's lifecycle.
        activity.getLifecycle().addObserver(this);
        mVideoInfo = new MeetingStatisticsInfo(this);
        mVideoInfo.setOnInfoReadyListener(this);
        mFastClick = new FastClickChecker(activity);
        mLostPacketClickBtnToast = new CommonPopUpWindow(activity);
    }

    /**
     * Reads strings from the application context; onItemClick uses them to match menu item text.
     */
    private String getText(int id) {
        return UCSClientApplication.getContext().getResources().getString(id);
    }

    private void hideMorePopWindow() {
        if ((mMorePopWindow != null) && (mMorePopWindow.isShowing())) {
            mMorePopWindow.dismiss();
        }
    }

    private void showMorePopWindow(View anchor) {
        // The menu list is rebuilt on each open, so its entries reflect chair rights, screen mode
        // and small picture visibility at that moment.
        hideMorePopWindow();
        if (mMorePopWindow == null) {
            mMorePopWindow = new MeetingListPopWindow(getActivity());
        }
        List<MeetingListPopWindow.ListPopWindowItem> items = new ArrayList<>();
        // The extend entry is offered only when the native conference agent reports this user as
        // chair at the moment the menu opens.
        if (ConferenceAgentNative.isChair()) {
            items.add(new MeetingListPopWindow.ListPopWindowItem().setText(R.string.fragment_extend_conf_more));
        }
        // Each toggle entry shows the action opposite to the current state, and onItemClick maps
        // both texts of a pair to the same handling.
        if (mStatusViewModel.isScreenMode()) {
            items.add(new MeetingListPopWindow.ListPopWindowItem().setText(R.string.bottom_stop_screen_voice));
        } else {
            items.add(new MeetingListPopWindow.ListPopWindowItem()
                    .setText(R.string.bottom_start_screen_voice));
        }
        MeetingListPopWindow.ListPopWindowItem item = new MeetingListPopWindow.ListPopWindowItem();
        items.add(new MeetingListPopWindow.ListPopWindowItem()
                .setText(R.string.bottom_more_information));
        items.add(new MeetingListPopWindow.ListPopWindowItem()
                .setText(R.string.bottom_more_toAudio));
        items.add(new MeetingListPopWindow.ListPopWindowItem()
                .setText(mStatusViewModel.isSmallPicVisible() ? R.string.bottom_close_local : R.string.bottom_open_local));
        mMorePopWindow.setData(items);
        mMorePopWindow.setOnItemClickListener(this);
        int[] pos = new int[2];
        anchor.getLocationInWindow(pos);
        // The drop-down is shifted 35 pixels up from the anchor's bottom edge.
        mMorePopWindow.showAsDropDown(anchor, 0, -35);
    }

    private void startTimer() {
        if (mTvTimer == null) {
            return;
        }
        // The start moment is stored in the static SystemUtil.firstCallTimeBase and also used as
        // the chronometer base, so the displayed time counts from the moment the view is created.
        SystemUtil.firstCallTimeBase = SystemClock.elapsedRealtime();
        mTvTimer.setBase(SystemUtil.firstCallTimeBase);
        mTvTimer.start();
        mTvTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                // The view model receives the fixed base on each tick, not the elapsed time.
                mStatusViewModel.setMeetingTime(ch.getBase());
                // Elapsed milliseconds are formatted as a UTC date, so zero maps to 00:00:00; for
                // example 3,725,000 ms shows 01:02:05. The HH field counts within one day, so 25
                // hours shows 01:00:00.
                long time = SystemClock.elapsedRealtime() - ch.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                mTvTimer.setText(formatter.format(date));
            }
        });
    }

    public int getMediaMode() {
        return mStatusViewModel.getMediaMode();
    }

    public void hideConfWidget() {
        ViewUtil.goneView(mTopView);
        ViewUtil.goneView(mBottomView);
        hideMorePopWindow();
        // Ending the countdown while the bars are hidden keeps onTimer from firing again until
        // showConfWidget restarts it.
        mDisappearTimer.endTimer();
        isWidgetShowing = false;
        // Here setGone gets the negated floating mic setting, while showConfWidget always passes
        // true.
        ViewUtil.setGone(mIvFloatMic, !ConferenceManager.getInstance().isMicFloatingEnable());
        mStatusViewModel.setControlWidgetVisible(false);
        // Hiding the bars also hides the status bar; showConfWidget brings both back.
        ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    public void hideOrShowWidget() {
        // The flag set by onClick consumes exactly one call here.
        if (skipTouchClick) {
            skipTouchClick = false;
            return;
        }
        if (isWidgetShowing) {
            hideConfWidget();
        } else {
            showConfWidget();
        }
    }

    /**
     * 是否正在接收辅流
     */
    @Override
    public boolean isReceivingSecondary() {
        return false;
    }

    /**
     * 是否正在发送辅流
     */
    @Override
    public boolean isSendSecondary() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Every click, including the ones rejected below, restarts the auto-hide countdown and
        // sets skipTouchClick.
        skipTouchClick = true;
        mDisappearTimer.startTimer();
        MeetingControlEvent event = null;
        switch (view.getId()) {
            case R.id.ivSwitchCamera:
                // A repeat of the same id within 1500 ms shows a toast and sends nothing. btMute
                // and ivFloatMic are checked under their own ids, so each has its own window.
                if (mFastClick.isFastClick(R.id.ivSwitchCamera, 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_SWITCH_CAMERA, null);
                break;
            case R.id.btCamera:
                if (mFastClick.isFastClick(R.id.btCamera, 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                // Camera and mic are flipped in the view model first, so the event carries the new
                // state; for example, a mic that was on sends false.
                mStatusViewModel.setCameraEnable(!mStatusViewModel.isCameraEnable());
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_CAMERA_ENABLE_CHANGED, mStatusViewModel.isCameraEnable());
                break;
            case R.id.btShare:
                if (mFastClick.isFastClick(R.id.btShare, 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                // When isEnableClickLostPacket is false, a locked packet loss notice is shown at
                // the clicked button and no event is sent. The same check guards btToVideo and
                // three menu entries.
                if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                    mLostPacketClickBtnToast.showLocked(view, R.string.lost_packet_click_btn_toast);
                    return;
                }
                event =
                        new MeetingControlEvent(
                                MeetingControlEvent.EVENT_SECONDARY_CLICK,
                                mBtShare);
                break;
            case R.id.btMore:
                // More only opens the menu; event stays null, so the listener is not called.
                showMorePopWindow(mBtMore);
                break;
            case R.id.ivVoice:
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_SPEAKER_TYPE_CHANGED, null);
                break;
            case R.id.btMute:
            case R.id.ivFloatMic:
                if (mFastClick.isFastClick(view.getId(), 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                mStatusViewModel.setMicEnable(!mStatusViewModel.isMicEnable());
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_MIC_ENABLE_CHANGED, mStatusViewModel.isMicEnable());
                break;
            case R.id.btMember:
                // The bars are hidden before the listener is asked to show members.
                hideConfWidget();
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_MEMBER_CLICK, null);
                break;
            case R.id.ivQuit:
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_LEAVE_MEETING, null);
                break;
            case R.id.btProjection:
                // Screen mode is not flipped here; the event carries the opposite of the current
                // mode, and the view model is left unchanged.
                event =
                        new MeetingControlEvent(
                                MeetingControlEvent.EVENT_SCREEN_MODE_CHANGED,
                                !mStatusViewModel.isScreenMode());
                break;
            case R.id.btToVideo:
                if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                    mLostPacketClickBtnToast.showLocked(view, R.string.lost_packet_click_btn_toast);
                    return;
                }
                event = new MeetingControlEvent(MeetingControlEvent.EVENT_CONVERT_TO_VIDEO, null);
                break;
            default:
                break;
        }
        // Events are dropped when no listener is registered.
        if (event != null && mControlListener != null) {
            mControlListener.onUserControlEvent(event);
        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {

        View view = LayoutInflater.inflate(activity, R.layout.view_multi_conf_control);
        // ViewModelProviders scopes the view model to the activity, so other components of that
        // activity that obtain it share the same instance.
        mStatusViewModel = ViewModelProviders.of((FragmentActivity) activity).get(MeetingControlStatusViewModel.class);
        MeetingControl binding = MeetingControl.bind(view);
        binding.setLifecycleOwner((FragmentActivity) activity);
        binding.setViewModel(mStatusViewModel);
        binding.setClickListener(this);
        mBtShare = binding.btShare;
        mBtMic = binding.btMute;
        mBtMore = binding.btMore;
        mTopView = binding.controlViewTop;
        mTvTimer = binding.tvConfTimeCounter;
        mBottomView = binding.controlViewBottom;
        mPageIndicator = binding.pageIndicator;
        mIvFloatMic = binding.ivFloatMic;
        mTvTimer.setText("00:00:00");
        // The timer starts only here because mTvTimer is assigned by the binding just above;
        // startTimer returns early while it is null.
        startTimer();
        // The initial mic state from the view model is reported once the view exists.
        ConferenceManager.getInstance().reportMicEnable(mStatusViewModel.isMicEnable());
        // The top bar grows by the status bar height and gets the same top padding, so its content
        // keeps its original height below the added space.
        mTopView.getLayoutParams().height = mTopView.getLayoutParams().height + ImmersionBar.getStatusBarHeight(getActivity());
        mTopView.setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
        ((ConstraintLayout.LayoutParams) mIvFloatMic.getLayoutParams()).bottomMargin = DensityUtil.dip2px(50f);
        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Statistics reporting, the chronometer and the auto-hide countdown all stop when the
        // activity is destroyed.
        mVideoInfo.VideoInfoEnd();
        if (mTvTimer != null) {
            mTvTimer.stop();
        }
        mDisappearTimer.endTimer();
    }

    @Override
    public void onItemClick(int position, View view, MeetingListPopWindow.ListPopWindowItem item) {
        // A null item is ignored without closing the menu.
        if (item == null) {
            return;
        }
        MeetingControlEvent event = null;
        String text = item.getText();
        // Entries are identified by comparing their text with resource strings, so the menu text
        // and these resources must match in the current locale.
        if (text.equals(getText(R.string.bottom_stop_screen_voice))
                || text.equals(getText(R.string.bottom_start_screen_voice))) {
            event =
                    new MeetingControlEvent(
                            MeetingControlEvent.EVENT_SCREEN_MODE_CHANGED,
                            !mStatusViewModel.isScreenMode());
        } else if (text.equals(getText(R.string.bottom_open_local))
                || text.equals(getText(R.string.bottom_close_local))) {
            // Entries behind this check show the packet loss notice on the content view, close the
            // menu and return before any event is built.
            if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                mLostPacketClickBtnToast.showLocked(getContentView(), R.string.lost_packet_click_btn_toast);
                hideMorePopWindow();
                return;
            }
            // Small picture visibility is flipped first, so the event carries the new value.
            mStatusViewModel.setSmallPicVisible(!mStatusViewModel.isSmallPicVisible());
            event = new MeetingControlEvent(
                    MeetingControlEvent.EVENT_SMALL_PIC_VISIBILITY_CHANGED,
                    mStatusViewModel.isSmallPicVisible());
        } else if (text.equals(getText(R.string.bottom_more_information))) {
            hideConfWidget();
            event = new MeetingControlEvent(
                    MeetingControlEvent.EVENT_SHOW_MEETING_INFO, null);
        } else if (text.equals(getText(R.string.more_dialog_invite_text))) {
            hideConfWidget();
            event = new MeetingControlEvent<>(MeetingControlEvent.EVENT_SHARE_CLICK, null);
        } else if (text.equals(getText(R.string.bottom_more_toAudio))) {
            if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                mLostPacketClickBtnToast.showLocked(getContentView(), R.string.lost_packet_click_btn_toast);
                hideMorePopWindow();
                return;
            }
            hideConfWidget();
            event = new MeetingControlEvent(MeetingControlEvent.EVENT_CONVERT_TO_AUDIO, null);
        } else if (text.equals(getText(R.string.fragment_extend_conf_more))) {
            if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                mLostPacketClickBtnToast.showLocked(getContentView(), R.string.lost_packet_click_btn_toast);
                hideMorePopWindow();
                return;
            }
            // Extending the meeting opens a dialog directly and sends no event.
            MeetingAssistUtil.getProlongMeetingDialog(getActivity()).show();
            hideConfWidget();
        } else {
            LogMgr.w("no pop item matched!");
        }
        if (event != null && mControlListener != null) {
            mControlListener.onUserControlEvent(event);
        }
        // Every path that reaches this point closes the menu, including text that matched no
        // entry.
        hideMorePopWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void onPause() {
        super.onPause();
        mVideoInfo.pause();
    }

    @Override
    public void onReceiveLostReady(int lost) {
        // Builds the loss label followed by the number and a percent sign; for example, lost = 3
        // gives the label then 3%.
        mStatusViewModel.setReceiveLost(getActivity().getResources().getString(R.string.loss_data) + String.valueOf(lost) + "%");
    }

    @Override
    public void onReceiveSpeedReady(int speed) {
        // Builds the label, a space, the speed and "Kbps, "; for example, speed = 512 gives the
        // label then 512Kbps, with a trailing comma.
        mStatusViewModel.setReceiveSpeed(getActivity().getResources().getString(R.string.accept_data) + " " + String.valueOf(speed) + "Kbps, ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        super.onResume();
        mVideoInfo.resume();
    }

    @Override
    public void onSendLostReady(int lost) {
        mStatusViewModel.setSendLost(getActivity().getResources().getString(R.string.loss_data) + String.valueOf(lost) + "%");
    }

    @Override
    public void onSendSpeedReady(int speed) {
        mStatusViewModel.setSendSpeed(getActivity().getResources().getString(R.string.send_data) + " " + String.valueOf(speed) + "Kbps, ");
    }

    @Override
    public void onTimer() {
        hideConfWidget();
    }

    public void setIndicatorViewPager(ViewPager viewPager) {
        mPageIndicator.setViewPager(viewPager);
    }

    public void setMeetingControlListener(IMeetingControlListener controlListener) {
        mControlListener = controlListener;
    }

    public void setScreenOrientation(int orientation) {

        ConstraintLayout.LayoutParams parm = (ConstraintLayout.LayoutParams) mIvFloatMic.getLayoutParams();
        // Portrait centres the floating mic by constraining both of its sides to the parent.
        // Landscape drops the left constraint and pins the button 30 dp from the right edge.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            parm.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            parm.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            parm.rightMargin = 0;
        } else {
            parm.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            parm.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            parm.rightMargin = DensityUtil.dip2px(30f);
        }
        mIvFloatMic.setLayoutParams(parm);
        // Below API 24, the content view is also asked to lay out again after the parameters
        // change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            getContentView().requestLayout();
        }
    }

    public void showConfWidget() {
        ViewUtil.showView(mTopView);
        ViewUtil.showView(mBottomView);
        mDisappearTimer.startTimer();
        isWidgetShowing = true;
        ViewUtil.setGone(mIvFloatMic, true);
        mStatusViewModel.setControlWidgetVisible(true);
        ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    /**
     * 显示静音通知提示框
     */
    public void showMicMuteNoticePopWindow() {
        MicStateNoticePopWindow popWindow = new MicStateNoticePopWindow(getActivity());

        int[] location = new int[2];
        mBtMic.getLocationInWindow(location);
        // The x offset centres a 125 dp wide pop-up on the button, and y places it 65 dp above the
        // button's top. At density 2, a 100 px button at x = 400 gives 400 - (250 - 100) / 2 =
        // 325. The pop-up then spans 325 to 575, centred at 450 like the button, with its top 130
        // px above the button.
        int x = location[0];
        int y = location[1];
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, x = " + x);
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, y = " + y);
        //在静音按钮上方水平居中显示
        popWindow.showAtLocation(mBtMic, Gravity.NO_GRAVITY, x - ((DensityUtil.dip2px(125f) - mBtMic.getWidth()) / 2),
                y - DensityUtil.dip2px(5f) - DensityUtil.dip2px(60f));
    }

    public void showOrHidePageIndicator(boolean visibility) {
        ViewUtil.setVisible(mPageIndicator, visibility);
    }

    public void switchToAudioMode() {
        // Audio mode hides the page indicator; switchToVideoMode shows it again.
        mStatusViewModel.setMediaMode(MeetingControlStatusViewModel.MODE_AUDIO);
        showOrHidePageIndicator(false);
    }

    public void switchToVideoMode() {
        mStatusViewModel.setMediaMode(MeetingControlStatusViewModel.MODE_VIDEO);
        showOrHidePageIndicator(true);
    }
}
