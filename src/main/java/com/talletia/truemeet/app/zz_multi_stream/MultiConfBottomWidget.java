/*
 * Builds and drives the bottom control bar of a conference screen, with mute, camera, share,
 * member and more buttons. onClick first restarts the controller's auto-hide timer. It then
 * handles some buttons here (mute toggle, share choices, the more menu) and passes the rest to
 * callbackWidgetViewClickListener. The mic flag lives in this widget and is copied into
 * ConferenceManager's conference status and reported on every change, while share state is pushed
 * in from outside through setShare. The more menu is rebuilt on each open, and its item clicks
 * come back through onItemClick, which matches each item's text against string resources. The
 * button fields are assigned only in onCreateView, so the setters that touch them depend on it
 * having run.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.IScreenModeAction;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.util.FastClickChecker;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.dialog.MicStateNoticePopWindow;
import com.talletia.truemeet.app.zz_multi_stream.dialog.SelectionPopWindow;
import com.talletia.truemeet.app.zz_multi_stream.dialog.ShareBottomDialog;
import com.talletia.truemeet.app.zz_multi_stream.dialog.TwoSelectionPopWindow;
import com.talletia.truemeet.app.zz_multi_stream.video.MultiConfController;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.dialog.MeetingListPopWindow;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.view.Badge;
import com.talletia.truemeet.refact.view.MeetingControlButton;
import com.talletia.truemeet.refact.view.QBadgeView;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the item listener of the more menu, so menu clicks land in onItemClick.
 */
public class MultiConfBottomWidget extends ExLayoutWidget implements View.OnClickListener, OnItemClickListener<MeetingListPopWindow.ListPopWindowItem> {

    /**
     * Local mic state that the mute button toggles; seeded from the conference status in
     * onCreateView.
     */
    private boolean isMicEnable;
    private MeetingControlButton btMute;
    private MeetingControlButton btCamera;
    private MeetingControlButton btMore;
    private MeetingControlButton btShare;
    private MeetingControlButton btMember;
    private MultiConfController mController;
    /**
     * Set only through setShare; when true a share click stops sharing directly instead of
     * offering the two choices.
     */
    private boolean mIsShare = false;
    private ShareBottomDialog shareBottomDialog;
    private String mConfNumber;
    /**
     * Read from the "sip_server_type" config entry with default 0; the share menu item only opens
     * the share page when this equals ServerConstant.MMC.
     */
    private int mIntServerType;
    private FragmentActivity mActivity;
    /**
     * Created lazily on the first open and reused; its item list is replaced on every open.
     */
    private MeetingListPopWindow mMorePopWindow2;
    /**
     * Kept so a second share click while the choice popup is showing closes it instead of opening
     * another.
     */
    private TwoSelectionPopWindow mSharePopWindow;
    private CommonPopUpWindow mLostPacketClickBtnToast;
    /**
     * Throttles the camera and mute buttons separately, keyed by view id with a 1500 ms window.
     */
    private FastClickChecker mFastClick;
    private Badge badge;
    /**
     * Count applied when the badge is first created; after that only updateUnreadNumber changes
     * the visible badge.
     */
    private int unread = 0;
    /**
     * Must be set through setScreenModeActionImpl before the more menu opens, because the menu
     * label and the screen-mode item both call it.
     */
    private IScreenModeAction mScreenModeActionImpl;

    public MultiConfBottomWidget(FragmentActivity activity, String confNumber) {
        super(activity, confNumber);
        mActivity = activity;
        mConfNumber = confNumber;
        // The cast means the activity passed in must be an AppCompatActivity, or construction
        // throws ClassCastException.
        mFastClick = new FastClickChecker((AppCompatActivity) activity);
        mLostPacketClickBtnToast = new CommonPopUpWindow(activity);
    }

    /**
     * Resolves a string through the application context; onItemClick compares menu item text with
     * these values to tell the items apart.
     */
    private String getText(int id) {
        return UCSClientApplication.getContext().getResources().getString(id);
    }

    /**
     * Multi-stream conferences are refused first. An open more menu is then closed. A visible
     * share popup makes this click only close it. Otherwise the click either stops the current
     * share or offers the share choices.
     */
    private void onShareClick() {
        if (mController.isMultipleConference()) {
            ToastUtil.show("多流会议暂不支持分享");
            return;
        }
        if (mMorePopWindow2 != null && mMorePopWindow2.isShowing()) {
            mMorePopWindow2.dismiss();
        }
        if (null != mSharePopWindow && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            return;
        }
        if (mIsShare) {
            if (getActivity() instanceof MultipleConfActivity) {
                ((MultipleConfActivity) getActivity()).handleSecondary(0);
            }
        } else {
            // The first choice starts screen sharing through the activity and closes the popup.
            mSharePopWindow = showPopupWindow(btShare, getActivity().getResources().getString(R.string.sharing_screen), view -> {
                if (getActivity() instanceof MultipleConfActivity) {
                    ((MultipleConfActivity) getActivity()).handleSecondary(0);
                }
                mSharePopWindow.dismiss();
            }, getActivity().getResources().getString(R.string.point_board), view -> {
                // The second choice only shows an error toast and leaves the popup open.
                ToastUtil.show(R.string.activity_whiteboard_p2p_error);
            });
        }
    }

    /**
     * 更多底部弹框
     */
    private void showMorePopWindow(View btnMore) {
        // Closes both popups first so that only the freshly built more menu is on screen.
        hidePopWindow();
        if (mMorePopWindow2 == null) {
            mMorePopWindow2 = new MeetingListPopWindow(getActivity());
        }
        // The list is rebuilt each time so that the toggle labels follow the current state. For
        // example, a non-chair in a meeting without conference control sees three items: screen
        // mode, information and local picture.
        List<MeetingListPopWindow.ListPopWindowItem> data = new ArrayList<>();
        if (ConferenceAgentNative.isChair()) {
            data.add(new MeetingListPopWindow.ListPopWindowItem().setText(R.string.fragment_extend_conf_more));
        }
        data.add(new MeetingListPopWindow.ListPopWindowItem().setText(mScreenModeActionImpl.isScreenMode() ?  R.string.bottom_stop_screen_voice : R.string.bottom_start_screen_voice));
        data.add(new MeetingListPopWindow.ListPopWindowItem().setText(R.string.bottom_more_information));
        if (ConferenceAgentNative.isConfCtrlMeeting()) {
            data.add(new MeetingListPopWindow.ListPopWindowItem().setText(R.string.bottom_more_toAudio));
        }
        data.add(new MeetingListPopWindow.ListPopWindowItem().setText(mController.isLocalPictureVisible() ? R.string.bottom_close_local : R.string.bottom_open_local));


        mMorePopWindow2.setData(data);
        mMorePopWindow2.setOnItemClickListener(this);
        int[] location = new int[2];
        btnMore.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // The negative y offset of 35 pixels (raw, not dp) pulls the menu up so it overlaps the
        // button.
        mMorePopWindow2.showAsDropDown(btnMore, 0, -35);
    }

    /**
     * Builds a multi-choice popup attached to the window's decor view, logs the anchor position
     * and drops it down from the view, 35 pixels higher.
     */
    private SelectionPopWindow showPopupWindow(View view, List<Integer> textList, View.OnClickListener[] clickListeners) {
        SelectionPopWindow selectionPopWindow = new SelectionPopWindow.Builder()
                .setTexts(textList)
                .setOnClickListeners(clickListeners)
                .create(getActivity(), (ViewGroup) getActivity().getWindow().getDecorView());
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewLocationX = location[0];
        int viewLocationY = location[1];
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, x = " + viewLocationX);
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, y = " + viewLocationY);
        selectionPopWindow.showAsDropDown(view, 0, -35);
        return selectionPopWindow;
    }

    /**
     * Places a two-choice popup above the anchor at absolute window coordinates instead of
     * dropping it down.
     */
    private TwoSelectionPopWindow showPopupWindow(View view, String first, View.OnClickListener firstClickListener, String second, View.OnClickListener secondClickListener) {
        TwoSelectionPopWindow twoSelectionPopWindow = new TwoSelectionPopWindow(getActivity());
        twoSelectionPopWindow.setFirstSelection(first, firstClickListener);
        twoSelectionPopWindow.setSecondSelection(second, secondClickListener);
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewLocationX = location[0];
        int viewLocationY = location[1];
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, x = " + viewLocationX);
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, y = " + viewLocationY);
        // x centres a 140 dp wide area on the view: with 1 px per dp, a 60 px button at x=200
        // gives 200-(140-60)/2=160. y sits 15+85=100 dp above the view's top edge.
        twoSelectionPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                viewLocationX - (DensityUtil.dip2px(140) - view.getWidth()) / 2,
                viewLocationY - DensityUtil.dip2px(15) - DensityUtil.dip2px(85));
        return twoSelectionPopWindow;
    }

    public String getConfNumber() {
        return mConfNumber;
    }

    /**
     * Dismisses only popups that exist and are showing, so it can be called at any time, even
     * before either popup was created.
     */
    public void hidePopWindow() {
        if (mMorePopWindow2 != null && mMorePopWindow2.isShowing()) {
            mMorePopWindow2.dismiss();
        }
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }
    }

    public boolean isMicEnable() {
        return isMicEnable;
    }

    @Override
    public void onClick(View v) {
        // Runs before any check, so even throttled or locked clicks keep the bar from auto-hiding.
        mController.startHideWidgetTimer();
        switch (v.getId()) {
            case R.id.btCamera:
                // A second camera click within 1500 ms is rejected with a toast and not forwarded;
                // an accepted click changes nothing here and is only forwarded.
                if (mFastClick.isFastClick(R.id.btCamera, 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                break;
            case R.id.btMute:
                if (mFastClick.isFastClick(R.id.btMute, 1500)) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                // Mute is toggled here and then still forwarded to the click listener below.
                setMicEnable(!isMicEnable);

                break;
            case R.id.btShare:
                // While lost-packet clicking is disabled, the share button shows a locked notice
                // anchored on itself and does nothing else.
                if(!ConferenceManager.getInstance().isEnableClickLostPacket()){
                    mLostPacketClickBtnToast.showLocked(v, R.string.lost_packet_click_btn_toast);
                    return;
                }
                onShareClick();
                // Share and more are handled completely in this widget and are never forwarded.
                return;
            case R.id.btMore:
                showMorePopWindow(btMore);
                return;
            // The member button and any other view fall through and are only forwarded.
            default:
                break;

        }
        callbackWidgetViewClickListener(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View root = ViewUtil.inflateLayout(R.layout.aaa_view_multi_conf_bottom);
        btCamera = root.findViewById(R.id.btCamera);
        btCamera.setOnClickListener(this);
        root.findViewById(R.id.btShare).setOnClickListener(this);
        root.findViewById(R.id.btMore).setOnClickListener(this);
        btMember = root.findViewById(R.id.btMember);
        btMember.setOnClickListener(this);


        btShare = root.findViewById(R.id.btShare);
        root.findViewById(R.id.btShare).setOnClickListener(this);
        btShare.setEnabled(true);

        btMute = root.findViewById(R.id.btMute);
        root.findViewById(R.id.btMute).setOnClickListener(this);


        btMore = root.findViewById(R.id.btMore);
        btMore.setOnClickListener(this);

        // The controller comes from the activity-scoped ViewModel store, so it is the same
        // instance that other components of this activity get; the activity must be a
        // FragmentActivity.
        mController = ViewModelProviders.of((FragmentActivity) activity).get(MultiConfController.class);

        //获取配置的服务器类型
        mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName("sip_server_type", 0);
        //如果不是管理会议则不显示与会者
        ViewUtil.setGone(btMember, !ConferenceAgentNative.isConfCtrlMeeting());
        // Seeding through setMicEnable also writes the value back to the conference status and
        // reports it, so creating the view reports the current mic state once.
        setMicEnable(ConferenceManager.getInstance().getConferenceStatus().isMicEnable());

        // The badge exists only when the member button is visible, that is in meetings with
        // conference control; otherwise badge stays null and the badge methods do nothing.
        if (ViewUtil.isVisible(btMember)) {
            badge = new QBadgeView(getActivity())
                    .bindTarget(btMember)
                    .setGravityOffset(37, 0, true)
                    .setBadgeNumber(unread);
        }
        // Returning true consumes every touch on the bar's background, so touches do not reach
        // views behind it, and each touch restarts the hide timer.
        root.setOnTouchListener((v, event) -> {
            LogMgr.w(simpleTag(), "onTouchListener");
            mController.startHideWidgetTimer();
            return true;
        });
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(int position, View view, MeetingListPopWindow.ListPopWindowItem item) {
        if (item == null)
            return;
        String strText = item.getText();
        if (strText.equals(getText(R.string.bottom_stop_screen_voice)) || strText.equals(getText(R.string.bottom_start_screen_voice))) {
            // Flips the current screen mode and hands the new value to the registered action; the
            // label shown on the next open follows the new mode.
            boolean isScreenMode = !this.mScreenModeActionImpl.isScreenMode();
            mScreenModeActionImpl.onScreenModeChanged(isScreenMode);
            mMorePopWindow2.dismiss();
        } else if (strText.equals(getText(R.string.bottom_open_local)) || strText.equals(getText(R.string.bottom_close_local))) {
            // While lost-packet clicking is disabled, the notice is anchored on the decor view
            // because the menu is closed right after.
            if(!ConferenceManager.getInstance().isEnableClickLostPacket()){
                mLostPacketClickBtnToast.showLocked(getActivity().getWindow().getDecorView(), R.string.lost_packet_click_btn_toast);
                mMorePopWindow2.dismiss();
                return;
            }
            // Flips local picture visibility on the shared controller; the next menu open shows
            // the opposite label.
            mController.setLocalPictureVisible(!mController.isLocalPictureVisible());
            mMorePopWindow2.dismiss();
        } else if (strText.equals(getText(R.string.more_dialog_invite_text))) {
            if (!ConferenceAgentNative.isConfCtrlMeeting()) {
                ToastUtil.show(R.string.activity_not_support_share);
            }
        } else if (strText.equals(getText(R.string.share))) {
            // Opens the share page only in meetings with conference control on the MMC server
            // type; other meetings get different toasts.
            if (ConferenceAgentNative.isConfCtrlMeeting()) {
                if (mIntServerType == ServerConstant.MMC){
                    if (getActivity() instanceof MultipleConfActivity) {
                        ((MultipleConfActivity) getActivity()).showConferenceShareFragment();
                    }
                    mMorePopWindow2.dismiss();
                }else{
                    ToastUtil.show(R.string.activity_function_invalid_info);
                }
            } else {
                ToastUtil.show(R.string.activity_not_support_share);
            }
        } else if (strText.equals(getText(R.string.bottom_more_information))) {
            // The information page is opened only when the host is a MultipleConfActivity; the
            // menu closes either way.
            if (getActivity() instanceof MultipleConfActivity) {
                ((MultipleConfActivity) getActivity()).showConferenceInfoFragment();
            }
            mMorePopWindow2.dismiss();
        } else if (strText.equals(getText(R.string.bottom_more_toAudio))) {
            if(!ConferenceManager.getInstance().isEnableClickLostPacket()){
                mLostPacketClickBtnToast.showLocked(getActivity().getWindow().getDecorView(), R.string.lost_packet_click_btn_toast);
                mMorePopWindow2.dismiss();
                return;
            }
            // Switching to audio goes through the host activity once the lost-packet check has
            // passed.
            if (getActivity() instanceof MultipleConfActivity) {
                ((MultipleConfActivity) getActivity()).toAudio();
            }
            mMorePopWindow2.dismiss();
        } else if (strText.equals(getText(R.string.fragment_extend_conf_more))) {
            // Here the notice is anchored on this widget's own content view.
            if(!ConferenceManager.getInstance().isEnableClickLostPacket()){
                mLostPacketClickBtnToast.showLocked(getContentView(), R.string.lost_packet_click_btn_toast);
                hidePopWindow();
                return;
            }
            // Only the chair sees this item; it opens the meeting extension dialog.
            MeetingAssistUtil.getProlongMeetingDialog(getActivity()).show();
        } else {
            LogMgr.w("no pop item matched!");
        }
        // Each branch that did not return ends here, so all popups are closed after the action.
        hidePopWindow();
    }

    /**
     * Moves the member badge to the top-start corner in portrait and the top-end corner otherwise;
     * it does nothing when there is no badge.
     */
    public void setBadgeOrientation(int orientation, int alpha) {
        if (badge == null)
            return;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            badge.setBadgeGravity(Gravity.START | Gravity.TOP);
        else
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
    }

    /**
     * Swaps the camera icon only; camera state is kept elsewhere.
     */
    public void setCameraEnable(boolean cameraAble) {
        if (cameraAble) {
            btCamera.setButtonImage(R.drawable.ic_meeting_control_camera_enable);
        } else {
            btCamera.setButtonImage(R.drawable.ic_meeting_control_camera_disable);
        }
    }

    /**
     * Each call stores the flag, writes it into the conference status, updates the icon and
     * reports it. This applies both to the mute toggle and to calls from outside this widget.
     */
    public void setMicEnable(boolean micEnable) {
        this.isMicEnable = micEnable;
        ConferenceManager.getInstance().getConferenceStatus().setMicEnable(this.isMicEnable);
        if (!isMicEnable) {
            LoggerNative.info("MultiConfBottomWidgetClose Mic");
            btMute.setButtonImage(R.drawable.ic_meeting_control_mic_disable);
        } else {
            LoggerNative.info("MultiConfBottomWidgetOpen Mic");
            btMute.setButtonImage(R.drawable.ic_meeting_control_mic_enable);
        }
        ConferenceManager.getInstance().reportMicEnable(isMicEnable);
    }

    public void setScreenModeActionImpl(IScreenModeAction screenModeActionImpl) {
        this.mScreenModeActionImpl = screenModeActionImpl;
    }

    /**
     * Besides storing the flag, swaps the share button between its start and stop text and icon.
     */
    public void setShare(boolean share) {
        mIsShare = share;
        if (mIsShare) {
            LoggerNative.info("MultiConfBottomWidgetStart Share");
            mIsShare = true;
            btShare.setButtonText(R.string.activity_videocall_stop_share);
            btShare.setButtonImage(R.drawable.ic_meeting_control_share_stop);
        } else {
            LoggerNative.info("MultiConfBottomWidgetend Share");
            mIsShare = false;
            btShare.setButtonText(R.string.activity_videocall_share);
            btShare.setButtonImage(R.drawable.ic_meeting_control_share);
        }

    }

    /**
     * Only stores the number; an existing badge keeps showing its old count.
     */
    public void setUnreadNumber(int number) {
        unread = number;
    }

    /**
     * Shows the mic state notice above the mute button, centred as if it were 125 dp wide and
     * raised 5+60=65 dp above the button's top edge.
     */
    public void showPopWindow() {
        MicStateNoticePopWindow popWindow = new MicStateNoticePopWindow(getActivity());
        int[] location = new int[2];
        btMute.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewLocationX = location[0];
        int viewLocationY = location[1];
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, x = " + viewLocationX);
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, y = " + viewLocationY);
        popWindow.showAtLocation(btMute, Gravity.NO_GRAVITY,
                viewLocationX - (DensityUtil.dip2px(125) - btMute.getWidth()) / 2,
                viewLocationY - DensityUtil.dip2px(5) - DensityUtil.dip2px(60));
    }

    /**
     * Updates the visible badge; it does nothing when no badge was created because the member
     * button is hidden.
     */
    public void updateUnreadNumber(int num) {
        if (badge != null) {
            badge.setBadgeNumber(num);
        }
    }
}
