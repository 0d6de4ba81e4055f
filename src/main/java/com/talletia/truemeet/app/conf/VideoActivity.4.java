package com.talletia.truemeet.app.conf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.widget.CustomEndDialog;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频会主界面
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener, View.OnClickListener,
        EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
        EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
        EventCenterNotifier.onTmmbrListener {

    // 连麦标记
    private boolean mIsConnectMic = false;
    //相机画面显示
    private static MagicCameraDisplay mMagicCameraDisplay;
    //双击本地自窗口显示本地画面全屏(下次双击切换回原来大小)
    private boolean mIsDoubleTapSwitchVideoShow = false;
    //用于判断是结束会议还是退出界面对话框
    private CustomEndDialog mEndDialog = null;
    //用于判断是否挂断对话框
    private CustomDialog mHangupDialog = null;

    // 定时器发送
    private Timer mTimerTerList = null;
    private TimerTask mTimerTerListTask = null;
    private boolean mIsStartTimerTerList = false;
    //保存当前会议与会者列表
    private ArrayList<ParticipantStatusBase> mMultConfTerminal = new ArrayList<ParticipantStatusBase>();

    // 线程相关
    private final Handler mUiHandlerMain = new MyHandler(this);
    // 注销会议界面在连麦情况下只退出界面标志
    private boolean mIsMeDoLeaveLive = false;
    //保存当前会议号
    private String mConfNumber;
    //加入会议的昵称、真实姓名和登录名
    private String mNickName = "";
    private String mRealName = "";
    private String mLoginName = "";
    //双屏alignPraent位置保存
    private int ALIGN_PARENT_LOCATION;
    //本地视频预览窗口
    private GLSurfaceView mSurfaceLocalInView;
    //用于保存本地视频窗口大小参数
    private ViewGroup.LayoutParams mLocalInLayout;
    //保存屏幕大小
    private int mHalfHeight;
    private int mHalfWidth;
    //功能按钮布局
    private LinearLayout mLayoutFunction;
    //分享地址
    private String mShareContent = "";
    private TextView mTxtShareSubject;
    private TextView mTxtShareSoftUrl;
    private TextView mTxtShareHardNum;
    private TextView mTxtShareSoftlabel;
    private TextView mTxtShareHardlabel;
    private TextView mTxtShareHardNumlabel;

    /**
     * 视频切换和音频切换的进度对话框
     */
    public ProgressDialog mProgressToVideoChange;
    public ProgressDialog mProgressToAudioDialog;

    /**
     * 显示结束会议Dialog
     */
    private void showEndDialog() {
        // The dialog is built once and then reused. Its message and second button are fixed by
        // mIsConnectMic at that first build, and later changes to the flag do not rebuild it. The
        // early return stops repeated taps from stacking show calls.
        if (mEndDialog != null && mEndDialog.isShowing()) {
            return;
        }
        //如果Dialog为null就创建一个
        if (null == mEndDialog) {
            CustomEndDialog.Builder mEndDialogBuilder = new CustomEndDialog.Builder(VideoActivity.this);
            String strTitle = getString(R.string.dialog_tille);
            String strEndContent = (mIsConnectMic) ? getString(R.string.leave_or_back_to_live) : getString(R.string.leave_or_finish_or_change_meeting);
            mEndDialogBuilder.setTitle(strTitle);
            mEndDialogBuilder.setMessage(strEndContent);
            //离开会议Button
            mEndDialogBuilder.setNeutralButton(R.string.confrecence_contral_leaving, new DialogInterface.OnClickListener() {
                /**
                 * This method will be invoked when a button in the dialog is clicked.
                 *
                 * @param dialog The dialog that received the click.
                 * @param which  The button that was clicked (e.g.
                 *               {@link DialogInterface#BUTTON1}) or the position
                 *               of the item clicked.
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerNative.info("VideoActivity   Leaving Conference mConfNumber = " + mConfNumber);
                    CallAgentNative.hangupCall(mConfNumber);
                    LoggerNative.info("VideoActivity   setStopDraw on  Leaving Conference ");
                    Log.d("VideoActivity ", "setStopDraw on  Leaving Conference");
                    // mMagicCameraDisplay is static, so setStopDraw affects the display shared by
                    // every instance of this activity.
                    VideoActivity.mMagicCameraDisplay.setStopDraw();
                }

            });
            //挂断会议button
            if (mIsConnectMic) {
                mEndDialogBuilder.setNegativeButton(R.string.activity_live_return, new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     *               of the item clicked.
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerNative.info("VideoActivity   Finish Conference in showEndDialog");
                        dialog.dismiss();
                        // The flag is set before hangupCall so that whatever reacts to the call
                        // ending already sees it. Message 75 is posted only after drawing has been
                        // stopped.
                        mIsMeDoLeaveLive = true;
                        CallAgentNative.hangupCall(mConfNumber);
                        LoggerNative.info("VideoActivity   setStopDraw on  Leaving Conference ");
                        Log.d("VideoActivity ", "setStopDraw on  Leaving Conference");
                        VideoActivity.mMagicCameraDisplay.setStopDraw();

                        mUiHandlerMain.sendEmptyMessage(75);
                    }
                });
            } else {
                mEndDialogBuilder.setNegativeButton(R.string.confrecence_contral_ending, new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     *               of the item clicked.
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerNative.info("VideoActivity   Finish Conference in showEndDialog");
                        dialog.dismiss();
                        // Unlike the leave and return buttons, this one calls endConference
                        // instead of hangupCall.
                        ConferenceAgentNative.endConference(mConfNumber);
                        LoggerNative.info("VideoActivity   setStopDraw on  Finish Conference ");
                        Log.d("VideoActivity ", "setStopDraw on  Finish Conference");
                        VideoActivity.mMagicCameraDisplay.setStopDraw();
                    }


                });
            }
            mEndDialogBuilder.setCancelButton(R.string.cancel, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    LoggerNative.info("VideoActivity   Cancel operation in showEndDialog");
                }
            });
            mEndDialog = mEndDialogBuilder.create();
        }
        mEndDialog.show();
    }

    private void showHangUpDialog() {
        if (mHangupDialog != null && mHangupDialog.isShowing()) {
            return;
        }
        //如果Dialog为null就创建一个
        if (null == mHangupDialog) {
            CustomDialog.Builder mHangupDialogBuilder = new CustomDialog.Builder(VideoActivity.this);
            String strTitle = getString(R.string.dialog_tille);
            String strEndContent = getString(R.string.hang_up_dialog_message);
            mHangupDialogBuilder.setTitle(strTitle);
            mHangupDialogBuilder.setMessage(strEndContent);
            //挂断会议button
            mHangupDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                /**
                 * This method will be invoked when a button in the dialog is clicked.
                 *
                 * @param dialog The dialog that received the click.
                 * @param which  The button that was clicked (e.g.
                 *               {@link DialogInterface#BUTTON1}) or the position
                 *               of the item clicked.
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerNative.info("VideoActivity   Finish Conference in showHangUpDialog mIsConnectMic=" + mIsConnectMic);
                    CallAgentNative.hangupCall(mConfNumber);
                    dialog.dismiss();
                }
            });
            mHangupDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    LoggerNative.info("VideoActivity   Cancel operation in showHangUpDialog");
                }
            });
            mHangupDialog = mHangupDialogBuilder.create();
        }
        mHangupDialog.show();
    }

    /**
     * 用于对mMultConfTerminal进行排序
     */
    private void sortMultConfTerminal() {

        if (mMultConfTerminal != null) {
            Collections.sort(mMultConfTerminal, new Comparator<ParticipantStatusBase>() {
                public int compare(ParticipantStatusBase obj, ParticipantStatusBase anotherObj) {
                    //按照状态排序——由小到大
                    if (obj.getParticipantStatus() < anotherObj.getParticipantStatus()) {
                        return -1;
                    } else if (obj.getParticipantStatus() == anotherObj.getParticipantStatus()) {
                        return 0;
                    }
                    return 1;
                }

            });
        }
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        Log.d("VideoActivity ", "  NetCheck Timer start");
        if (mTimerTerList == null) {
            mTimerTerList = new Timer();
        }

        if (mTimerTerListTask == null) {
            mTimerTerListTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread. It only posts message 1304 so
                    // that the handler does the actual work on the UI thread.
                    mUiHandlerMain.sendEmptyMessage(1304);
                }
            };
        }

        if ((mTimerTerList != null) && (mTimerTerListTask != null)) {
            if (!mIsStartTimerTerList) {
                // A TimerTask can be scheduled only once, so the flag stops a second startTimer
                // from scheduling the same task again. The first tick fires at once, then every
                // 2000 ms until stopTimer.
                mTimerTerList.schedule(mTimerTerListTask, 0, 2000);

            }
        }
        mIsStartTimerTerList = true;
    }

    private void stopTimer() {
        Log.d("VideoActivity ", "  NetCheck Timer stop");
        if (mTimerTerList != null) {
            // A cancelled Timer or TimerTask can never be scheduled again. Both are nulled here so
            // that startTimer builds fresh ones and the flag goes back to false.
            mTimerTerList.cancel();
            mTimerTerList = null;
        }

        if (mTimerTerListTask != null) {
            mTimerTerListTask.cancel();
            mTimerTerListTask = null;
        }
        mIsStartTimerTerList = false;
    }

    //用于视频切换显示
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void switchVideoSurfaceView(SurfaceView currentSurfaceView, SurfaceView showSurfaceView) {
        // The flag is flipped before the branch, so each call alternates between full screen and
        // the small window.
        mIsDoubleTapSwitchVideoShow = !mIsDoubleTapSwitchVideoShow;
        LoggerNative.info("VideoActivity   [switchVideoSurfaceView] mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
        if (mIsDoubleTapSwitchVideoShow) {

            int width = MainService.getServiceInstance().getScreenWidthDip();
            int height = MainService.getServiceInstance().getScreenHeightDip();
            LoggerNative.info("VideoActivity   height=" + width + "  width=" + height);

            functionBtnVisible(false);
            // Full screen is centred (position 4), and the function buttons are hidden before the
            // resize.
            zoomOpera(mSurfaceLocalInView, height, width, 4);
        } else {
            int width = MainService.getServiceInstance().getScreenWidthDip();
            int height = MainService.getServiceInstance().getScreenHeightDip();
            LoggerNative.info("VideoActivity   height=" + width + "  width=" + height);
            // Positions 2 and 3 in zoomOpera read mLayoutFunction's visibility when they run, so
            // the button toggle comes before the resize.
            functionBtnVisible(true);
            // The small window keeps a 16:9 shape from 30% of the height. A height of 720 gives
            // 216 for the first size argument and 216 * 9 / 16 = 121 for the second.
            zoomOpera(mSurfaceLocalInView, (int) (height * 0.3f), ((int) (height * 0.3f * 9.0f)) / 16, ALIGN_PARENT_LOCATION);
        }
    }

    // alignPositon: 0左下, 1左上, 2右上, 3右下, 4居中, 其他左下
    private void zoomOpera(SurfaceView view, int width, int height, int alignPositon) {

        if (alignPositon == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // -1 is RelativeLayout.TRUE. The one-argument addRule used for positions 2 and 3 sets
            // the same value.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            view.setLayoutParams(lp);
        } else if (alignPositon == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            view.setLayoutParams(lp);
        } else if (alignPositon == 2) {
            // 这里是设置下显示的位置。
            if (mLayoutFunction.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                // The right margin equals the button bar width, so the window sits to the left of
                // the bar. getWidth reads 0 before the bar has been laid out.
                lp.setMargins(0, 0, mLayoutFunction.getWidth(), 0);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(lp);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mSurfaceLocalInView.setLayoutParams(rl);
                // The x offset is screen width minus local window width minus button bar width.
                // With mHalfWidth 640, a 384 wide window and a 120 wide bar, that is 1280 - 384 -
                // 120 = 776. It uses mLocalInLayout, which holds the size set by the last
                // DisPlayLocalInView or HideLocalInView, not the width argument.
                reLayoutView(mHalfWidth * 2 - mLocalInLayout.width-mLayoutFunction.getWidth(), 0);

            } else {

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                view.setLayoutParams(lp);
            }
        } else if (alignPositon == 3) {
            // 这里是设置下显示的位置。
            if (mLayoutFunction.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                lp.setMargins(0, 0, mLayoutFunction.getWidth(), 0);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(lp);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mSurfaceLocalInView.setLayoutParams(rl);
                // The y offset is screen height minus local window height, which puts the window
                // at the bottom edge.
                reLayoutView(mHalfWidth * 2 - mLocalInLayout.width-mLayoutFunction.getWidth(), mHalfHeight * 2 - mLocalInLayout.height);

            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                view.setLayoutParams(lp);
            }
        } else if (alignPositon == 4) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            view.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            view.setLayoutParams(lp);
        }
    }


    /**
     * 刷新本地预览窗口大小
     */
    public void DisPlayLocalInView() {

        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        if (!mIsDoubleTapSwitchVideoShow) {
            // The preview is 30% of the screen width at 16:9. With mHalfWidth 640 that is
            // (int)(1280 * 0.3f) = 384 wide and 384 * 9 / 16 = 216 high.
            mLocalInLayout.width = (int) (mHalfWidth * 2 * 0.3f);
            mLocalInLayout.height = (mLocalInLayout.width * 9) / 16;

        } else {
            // In full screen the preview takes twice the stored half sizes.
            mLocalInLayout.width = mHalfWidth * 2;
            mLocalInLayout.height = mHalfHeight*2;
        }

        LoggerNative.info("VideoActivity   mSurfaceLocalInView.getWidth() =" + mLocalInLayout.width + "  mSurfaceLocalInView.getHeight() = " + mLocalInLayout.height);
        mSurfaceLocalInView.setLayoutParams(mLocalInLayout);
        mSurfaceLocalInView.invalidate();
    }

    public void HideLocalInView() {
        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        // The preview shrinks to 1x1 rather than changing its visibility. DisPlayLocalInView
        // restores the size.
        mLocalInLayout.width  = 1;
        mLocalInLayout.height  = 1;

        LoggerNative.info("VideoActivity   mSurfaceLocalInView.getWidth() =" + mLocalInLayout.width + "  mSurfaceLocalInView.getHeight() = " + mLocalInLayout.height);
        mSurfaceLocalInView.setLayoutParams(mLocalInLayout);
    }

    /**
     * 分发触摸事件并记录日志
     *
     * @param event 事件
     * @return bolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.i("VideoActivity ", "-----Activity dispatch Touch Event----");
        LoggerNative.info("VideoActivity ,-----dispatch Touch Event-----");
        return super.dispatchTouchEvent(event);
    }

    /***
     * 底层与会者列表赋值给page
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // The sort reorders mMultConfTerminal itself, so the stored list stays in status order
        // after this call.
        sortMultConfTerminal();
        for (int i = 0; i < mMultConfTerminal.size(); i++) {

            String itemNumber = mMultConfTerminal.get(i).getTerminalNumber();
            String itemName = mMultConfTerminal.get(i).getTerminalName();
            String itemNickname = mMultConfTerminal.get(i).getTerminalNiNanem();
            LoggerNative.info("VideoActivity put " + "  itemNickname=" + itemNickname);
            // The map keys, including the spelling "isBrocast", are the names that readers of this
            // list look up. Renaming one here breaks its readers.
            Map<String, Object> Mult = new HashMap<String, Object>();
            Mult.put("mute", mMultConfTerminal.get(i).getParticipantIsMute());
            Mult.put("id", mMultConfTerminal.get(i).getParticipantId());
            Mult.put("status", mMultConfTerminal.get(i).getParticipantStatus());
            Mult.put("rate", mMultConfTerminal.get(i).getRate());
            Mult.put("number", itemNumber);
            Mult.put("name", itemName);
            Mult.put("nickname", itemNickname);
            Mult.put("isChair", mMultConfTerminal.get(i).getParticipantIsChair());
            Mult.put("confType", mMultConfTerminal.get(i).getConfType());
            Mult.put("streamType", mMultConfTerminal.get(i).getStreamType());
            Mult.put("isBrocast", mMultConfTerminal.get(i).getParticipantIsBrocast());
            list.add(Mult);
        }
        return list;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Forcing fontScale to 1.0 keeps text at normal size whatever the system font setting is.
        // This runs on every getResources call, including both calls in getStatusBarHeight.
        config.fontScale = 1.0f; // 设置默认正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 获得状态栏的高度
     *
     * @return 状态栏高度,获取不到时为0
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and then the height is
        // reported as 0.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }


    public void hideProgressAudioDialog() {
        if (null != mProgressToAudioDialog) {
            mProgressToAudioDialog.dismiss();
        }
    }

    public void hideVideoChangeProgressDialog() {
        if (null != mProgressToVideoChange && mProgressToVideoChange.isShowing()) {
            mProgressToVideoChange.dismiss();
        }
    }

    /**
     * 初始化监听器
     */
    public void initDataListener() {
        // Registers this activity once for each listener interface, passing the interface class as
        // the key.
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAudioInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IApplyChairResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.IScreenModeResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.onNetStatusResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.onTmmbrListener.class,this);

        LoggerNative.info("VideoActivity initDateListener");

    }

    //根据分享类型,设置分享文案
    public void initShareConten() {
        String setshare = "";
        if (mRealName.length() != 0) {
            // Name precedence is real name, then nickname, then login name, and an empty string
            // counts as absent. The subject is read from the view and then written back at 525, so
            // each further call adds another prefix. For example, real name "A" and subject "S"
            // give "&A&S" on the first call and "&A&&A&S" on the second.
            setshare = "&" + mRealName + "&" + mTxtShareSubject.getText();
        } else if (mNickName.length() != 0) {
            setshare = "&" + mNickName + "&" + mTxtShareSubject.getText();
        } else {
            setshare = "&" + mLoginName + "&" + mTxtShareSubject.getText();
        }

        mTxtShareSubject.setText(setshare);
        mTxtShareSoftUrl.setText("http://203.0.113.10/download/vt100_release/download/download.html");
        String shareHardNum = mConfNumber;
        mTxtShareHardNum.setText(shareHardNum);

        // The conference number is wrapped in asterisks on its line of the share text. Blank lines
        // separate the sections.
        mShareContent = setshare + "\n" + "  \n"
                + mTxtShareSoftlabel.getText().toString() + "\n"
                + getResources().getString(R.string.lab_share_copy_tip) + "\n" + "  \n"
                + mTxtShareHardlabel.getText().toString() + "\n"
                + mTxtShareHardNumlabel.getText().toString()
                + "*"
                + shareHardNum
                + "*" + "\n" + "  \n"
                + getResources().getString(R.string.lab_share_down_addr)
                + "http://203.0.113.10/download/vt100_release/download/download.html";
    }

}
