/*
 * Builds and drives the top bar of a multi-stream conference screen: conference number,
 * call-duration timer, voice icon, send/receive speed and loss readouts, and an SD/HD resolution
 * picker. onCreateView inflates the layout, wires clicks to onClick and makes the root view
 * restart the activity-scoped MultiConfController's hide timer on every touch. The VideoInfo
 * created in the four-argument constructor has this widget as its listener, and its on*Ready
 * callbacks write formatted numbers into the stat text views. Setters, startTimer and getStartTime
 * dereference views assigned in onCreateView, so they must run after it. onDestroy stops the stats
 * source and the chronometer.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.util.DialogUtil;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.conf.VideoInfo;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.truemeet.app.widget.CustomEndDialog;
import com.talletia.truemeet.app.widget.Transparent;
import com.talletia.truemeet.app.zz_multi_stream.dialog.TwoSelectionPopWindow;
import com.talletia.truemeet.app.zz_multi_stream.video.MultiConfController;
import com.talletia.truemeet.app.zz_multi_stream.video.SecondaryHelper;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MultiConfTopWidget extends ExLayoutWidget implements View.OnClickListener, VideoInfo.OnInfoReadyListener {

    private static final String TAG = "MultipleConfTopWidget ";
    /**
     * Latest resolution popup from showPopupWindow; the popup's own click lambdas dismiss it
     * through this field, and hidePopupWindow closes it from outside.
     */
    private TwoSelectionPopWindow mSharePopWindow;
    private ImageView mIvVoice;
    private LiveInfo liveInfo;
    private TextView mTvConfNumber;
    private Chronometer mTvTimer;
    private VideoInfo mVideoInfo;
    /**
     * Package-private so HangupCallRunnable can read it; only setConfNumber assigns it, so it
     * stays null until that is called.
     */
    String mConfNumber;
    private TextView mTvDownload;
    private TextView mTvUpload;
    private TextView mTvUploadLost;
    private TextView mTvDownloadLost;
    private MultiConfController mController;
    private SecondaryHelper mSecondaryHelper;

    private CustomEndDialog mDialog;
    private TextView mTvVideoVideoResolution;

    /**
     * Popup shown instead of the resolution picker while ConferenceManager disallows that button.
     */
    private CommonPopUpWindow mLostPacketClickBtnToast;

    /**
     * Leaves mVideoInfo, mSecondaryHelper and the toast popup null, so no stats callbacks arrive;
     * onDestroy's null check on mVideoInfo covers this path.
     */
    public MultiConfTopWidget(Activity activity, String confNumber) {
        super(activity, confNumber);

    }

    /**
     * Registers this widget as VideoInfo's listener, which is what routes the four on*Ready
     * callbacks here.
     */
    public MultiConfTopWidget(Activity activity, String confNumber, LiveInfo info, SecondaryHelper secondaryHelper) {
        super(activity, confNumber, info, secondaryHelper);
        mSecondaryHelper = secondaryHelper;
        mVideoInfo = new VideoInfo(mSecondaryHelper);
        mVideoInfo.setOnInfoReadyListener(this);
        mLostPacketClickBtnToast = new CommonPopUpWindow(activity);
    }

    /**
     * Builds the leave/end dialog; which buttons appear depends on chair status, on whether the
     * close-conference view triggered it, and on liveInfo. The result is also kept in mDialog.
     */
    private CustomEndDialog getDialog(View view) {
        String text = getActivity().getString(R.string.dialog_tille);
        String msg;

        // Chair gets a leave/finish/change message; others get a plain hang-up message, or a
        // leave-or-return-to-live message when liveInfo is set.
        boolean anchor = ConferenceAgentNative.isChair();
        if (anchor) {
            msg = getActivity().getResources().getString(R.string.leave_or_finish_or_change_meeting);
        } else {
            msg = liveInfo == null ? getActivity().getResources().getString(R.string.hang_up_dialog_message) : getActivity().getResources().getString(R.string.leave_or_back_to_live);
        }
        int leaving = R.string.confrecence_contral_ending;
        CustomEndDialog.Builder builder = new CustomEndDialog.Builder(getActivity());
        builder.setTitle(text);
        // From the close-conference button the message becomes "end conference" and the chair's
        // negative label becomes OK, and no neutral leave button is added.
        if (view != null && view.getId() == R.id.fragment_close_conf) {
            if (view != null && view.getId() == R.id.fragment_close_conf) {
                msg = getActivity().getResources().getString(R.string.end_conference_dialog_message);
                leaving = R.string.ok;
            }
        } else {
            // Leave only hangs up this participant, on the io scheduler so the native call stays
            // off the UI thread.
            builder.setNeutralButton(R.string.confrecence_contral_leaving, (dialog, which) -> {
                dialog.dismiss();
                Schedulers.io().scheduleDirect(new HangupCallRunnable(this));
            });
        }
        if (anchor) {
            // Only the chair gets this button, which ends the whole conference for mConfNumber on
            // the io scheduler.
            builder.setNegativeButton(leaving, (dialog, which) -> {
                dialog.dismiss();
                LoggerNative.info("MultiConfTopWidget, endConference by click confirm dialog");
                Schedulers.io().scheduleDirect(() -> {
                    ConferenceAgentNative.endConference(mConfNumber);
                });
            });
        }
        // Return-to-live appears only when the widget was created with live info.
        if (liveInfo != null) {

            builder.setPositiveButton(R.string.activity_live_return, (dialog, which) -> {//返回 按钮
                dialog.dismiss();
                if (null != liveInfo) {
                    //退出会议
                    CallAgentNative.hangupCall(mConfNumber);
                    // Unlike the neutral button, the hang-up just above runs synchronously on the
                    // click thread; it must happen before rejoining the live stream and finishing
                    // the activity.
                    LiveUtil.JoinToLive(getActivity(), liveInfo);
                }
                getActivity().finish();
            });
        }

        builder.setMessage(msg);
        //取消
        builder.setCancelButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        // Navigation bar is hidden on the dialog before the caller shows it.
        mDialog = builder.create();
        DialogUtil.hideNavigation(mDialog);
        return mDialog;
    }

    private void setTvDownload(String receiveSpeed) {
        mTvDownload.setText(receiveSpeed);
    }

    private void setTvDownloadLost(String receiveLost) {
        mTvDownloadLost.setText(receiveLost);
    }

    private void setTvUpload(String sendSpeed) {
        mTvUpload.setText(sendSpeed);
    }

    private void setTvUploadLost(String sendLost) {
        mTvUploadLost.setText(sendLost);
    }

    /**
     * Creates a fresh two-option popup on each call; isHD is passed to showPot, and the
     * first/second selections get their own listeners.
     */
    private TwoSelectionPopWindow showPopupWindow(View view, boolean isHD,
                                                  String firstSelection,
                                                  View.OnClickListener firstSelectionDoClickListener,
                                                  String secondSelection,
                                                  View.OnClickListener secondSelectionDoClickListener) {
        TwoSelectionPopWindow popWindow = new TwoSelectionPopWindow(getActivity());

        popWindow.setFirstSelection(firstSelection, firstSelectionDoClickListener);

        popWindow.setSecondSelection(secondSelection, secondSelectionDoClickListener);
        popWindow.showPot(isHD);

        // Window coordinates are only logged and do not affect placement.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, x = " + x);
        LogMgr.w("MultiConfBottomWidget", "showPopWindowByVoiceType, y = " + y);
        // Anchored below the view with a fixed 35-pixel vertical offset and no horizontal offset.
        popWindow.showAsDropDown(view, 0, 35);

        return popWindow;
    }

    /**
     * Chronometer base in elapsedRealtime milliseconds, set by startTimer; before startTimer it is
     * whatever the Chronometer started with.
     */
    public long getStartTime() {
        return mTvTimer.getBase();
    }


    public void hidePopupWindow() {
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click on the bar restarts the auto-hide countdown before the click is handled.
        mController.startHideWidgetTimer();
        switch (view.getId()) {
            case R.id.ivQuit:
                onLeaveConference(null);
                break;
            case R.id.tvVideoResolution:
                // While the switch is disabled the toast popup is shown and the picker is not
                // opened.
                if (!ConferenceManager.getInstance().isEnableClickLostPacket()) {
                    mLostPacketClickBtnToast.showLocked(view, R.string.lost_packet_click_btn_toast);
                    return;
                }
                String firstSelection = getActivity().getString(R.string.first_selection);
                String secondSelection = getActivity().getString(R.string.second_selection);
                // Logged label only: HD current reports the second label, otherwise the first,
                // i.e. first means SD and second means HD.
                String selection;
                if (ConferenceManager.getInstance().getConferenceStatus().isHD()) {
                    selection = secondSelection;
                } else {
                    selection = firstSelection;
                }
                LoggerNative.info("before S/HD switch, the current status is" + selection);
                // isHD is read again inside each listener, so the check uses the state at tap time
                // rather than when the popup opened.
                mSharePopWindow = showPopupWindow(mTvVideoVideoResolution
                        , ConferenceManager.getInstance().getConferenceStatus().isHD()
                        , firstSelection,
                        v -> {
                            // Tapping SD while already SD shows a notice that auto-dismisses after
                            // 2 seconds and leaves the popup open; otherwise it requests SD and
                            // closes the popup.
                            if (!ConferenceManager.getInstance().getConferenceStatus().isHD()) {
                                Transparent.showInfoMessage(getActivity(), getActivity().getString(R.string.no_need_switching_to_SD));
                                AndroidSchedulers.mainThread().scheduleDirect(Transparent::dismiss, 2, TimeUnit.SECONDS);
                            } else {
                                MediaControlAgentNative.highDefinitionSwitch(false);
                                Transparent.showInfoMessage(getActivity(), getActivity().getString(R.string.switching_to_SD));
                                mSharePopWindow.dismiss();
                            }
                        },
                        secondSelection, v -> {
                            // Mirror of the SD option: a notice if already HD, otherwise it
                            // requests HD and closes the popup.
                            if (ConferenceManager.getInstance().getConferenceStatus().isHD()) {
                                Transparent.showInfoMessage(getActivity(), getActivity().getString(R.string.no_need_switching_to_HD));
                                AndroidSchedulers.mainThread().scheduleDirect(Transparent::dismiss, 2, TimeUnit.SECONDS);
                            } else {
                                MediaControlAgentNative.highDefinitionSwitch(true);
                                Transparent.showInfoMessage(getActivity(), getActivity().getString(R.string.switching_to_HD));
                                mSharePopWindow.dismiss();
                            }
                        });
                break;
            default:
                // Switch-camera, voice and any other clicks go to the externally registered widget
                // click listener.
                callbackWidgetViewClickListener(view);
                break;
        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        View view = ViewUtil.inflateLayout(R.layout.view_multi_conf_top);
        view.findViewById(R.id.ivQuit).setOnClickListener(this);
        view.findViewById(R.id.ivSwitchCamera).setOnClickListener(this);
        mIvVoice = (ImageView) view.findViewById(R.id.ivVoice);
        mIvVoice.setOnClickListener(this);
        mTvTimer = (Chronometer) view.findViewById(R.id.tvConfTimeCounter);
        mTvTimer.setText("00:00:00");
        mTvConfNumber = (TextView) view.findViewById(R.id.tvConfNumber);
        // objects[0] must be the conference number string.
        mTvConfNumber.setText((String) objects[0]);
        // liveInfo is set only when exactly two objects arrive; any other count leaves it null,
        // which hides the return-to-live path in getDialog.
        if (objects.length == 2) {
            liveInfo = (LiveInfo) objects[1];
        }
        // Activity-scoped ViewModel, so this widget shares one controller with other widgets of
        // the same activity; the activity must be a FragmentActivity or the cast throws.
        mController = ViewModelProviders.of((FragmentActivity) activity).get(MultiConfController.class);
        mTvDownload = (TextView) view.findViewById(R.id.download);
        mTvUpload = (TextView) view.findViewById(R.id.upload);
        mTvDownloadLost = (TextView) view.findViewById(R.id.dowloadLost);
        mTvUploadLost = (TextView) view.findViewById(R.id.uploadLost);

        // Returning true consumes the touch so it does not fall through to views beneath the bar.
        view.setOnTouchListener((v, event) -> {
            LogMgr.w(simpleTag(), "onTouchListener");
            mController.startHideWidgetTimer();
            return true;
        });

        mTvVideoVideoResolution = (TextView) view.findViewById(R.id.tvVideoResolution);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoInfo != null) {
            mVideoInfo.VideoInfoEnd();
        }
        if (mTvTimer != null) {
            mTvTimer.stop();
        }
    }

    /**
     * The view argument is ignored, and the number comes from ConferenceManager rather than
     * mConfNumber.
     */
    public void onLeaveConference(View view) {
        MeetingAssistUtil.getEndMeetingDialog(getActivity(),
                ConferenceManager.getInstance().getConferenceNumber(), ConferenceAgentNative.isChair()).show();
    }


    @Override
    public void onReceiveLostReady(int receiveLost) {
        // For example, receiveLost 3 shows the loss label followed by "3%".
        setTvDownloadLost(getActivity().getResources().getString(R.string.loss_data) + String.valueOf(receiveLost) + "%");
    }

    @Override
    public void onReceiveSpeedReady(int receiveSpeed) {
        // For example, receiveSpeed 512 shows the receive label, a space, then "512Kbps, ".
        setTvDownload(getActivity().getResources().getString(R.string.accept_data) + " " + String.valueOf(receiveSpeed) + "Kbps, ");
    }

    @Override
    public void onSendLostReady(int sendLost) {
        setTvUploadLost(getActivity().getResources().getString(R.string.loss_data) + String.valueOf(sendLost) + "%");
    }

    @Override
    public void onSendSpeedReady(int sendSpeed) {
        setTvUpload(getActivity().getResources().getString(R.string.send_data) + " " + String.valueOf(sendSpeed) + "Kbps, ");
    }

    public void setConfNumber(String confNumber) {
        mConfNumber = confNumber;
    }

    public void setTextViewHD(String isHd) {
        mTvVideoVideoResolution.setText(isHd);
    }

    public void setTvConfNumber(String number) {
        mTvConfNumber.setText(number);
    }

    public void setVoiceImage(int voiceType) {
        mIvVoice.setBackground(ContextCompat.getDrawable(getActivity(), MeetingAssistUtil.getImageByVoiceType(voiceType)));
    }

    public void showHD(boolean isHD) {

    }

    public void startTimer() {
        if (mTvTimer != null) {
            // The base is also stored in the static SystemUtil.firstCallTimeBase, so other code
            // can read the call start; each call to startTimer resets it.
            SystemUtil.firstCallTimeBase = SystemClock.elapsedRealtime();
            mTvTimer.setBase(SystemUtil.firstCallTimeBase);
            mTvTimer.start();
            mTvTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Elapsed milliseconds are formatted as a time of day: for example 3,725,000
                    // ms shows 01:02:05, and HH wraps at 24 hours, so 90,000,000 ms shows
                    // 01:00:00.
                    long eTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                    Date date = new Date(eTime);

                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    // UTC keeps the local time-zone offset out of the formatted elapsed time.
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                    mTvTimer.setText(formatter.format(date));
                }
            });
        }
    }
}
