/*
 * Runs the pre-join screen where the user enters a conference number, picks join-time microphone,
 * camera and speaker settings, and starts the meeting through ConferenceManager. An IMeetingCamera
 * drives a camera preview. cameraPreview opens it asynchronously during setup, while the camera
 * button, permission callbacks and app background/foreground events open or close it on the
 * calling thread. isOpenCameraPreview records whether the preview is meant to be showing. Keyboard
 * visibility, reported by SoftInputLinearLayout and measured by a global layout listener, moves
 * the join button and swaps the avatar and user name with the preview area. ConfigXmlManager flags
 * remember the last entered number and whether one-time tips and the automatic keyboard were
 * already handled, and a tip overlay disables most controls until the clean or tip button
 * dismisses it.
 */
package com.talletia.truemeet.refact.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.interfaces.OnWidgetViewClickListener;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.view.widget.MeetingHistorySelector;
import com.talletia.truemeet.android.support.view.widget.SoftInputLinearLayout;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.KeyBoardUtil;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.VoiceChangeHandler2;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.PreviewCameraWorker;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.PermissionUtil;
import com.talletia.truemeet.refact.manager.ViewClickUtil;
import com.talletia.truemeet.refact.selfdefinedview.MyImageTextView;
import com.talletia.truemeet.refact.view.Listen2PasteEditText;
import com.talletia.truemeet.refact.view.NoScrollView;
import com.talletia.truemeet.refact.view.PreCameraView;
import com.talletia.truemeet.refact.viewmodels.IMeetingCamera;
import com.talletia.truemeet.refact.viewmodels.PreviewCameraImpl;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;


import java.io.File;

/**
 * Serves as the click listener for its own controls, the widget listener for the history selector,
 * the voice state source through isMicEnable, the voice mode listener, and the app
 * background/foreground listener; that last registration is made in onCreate and undone in
 * onDestroy.
 */
public class JoinMeetingActivity extends BaseUiActivity implements View.OnClickListener, OnWidgetViewClickListener
, VoiceChangeHandler2.VoiceState, VoiceModeHandler.OnVoiceModeHandlerListener, AppLifecycleObserver.OnAppLifecycleListener
{
    private ImageView ivBackView;
    private ImageView ivClean;
    private ImageView ivAvatar;
    private TextView tvUserName;
    private ImageView ivBackground;
    private FrameLayout flCleanTipBackground;
    private View ivSplitLine;
    private RelativeLayout rlSubject;
    private TextView tvTitleJoinMeeting;
    private Button btnCleanTip;
    /**
     * True while clean mode is on, meaning the controls are hidden and only the preview shows;
     * cleanOrdisplayScreen flips it on each call.
     */
    private boolean isClickClean=false;
    private static final String TAG = "JoinMeetingActivity, ";
    private ImageView ivConfNumAllDelete;// 会议号码全部删除
    private ImageView ivMeetingHistory;
    private Listen2PasteEditText etConferenceNumber; // 会议号码输入框
    private MyImageTextView ivCameras; // 入会界面及会议界面的打开和关闭摄像头
    private MyImageTextView ivMics; // 入会界面及会议界面的打开和关闭麦克风
    private MyImageTextView ivSpeakers; // 入会界面及会议界面的切换扬声器
    private Button btnJoinConference; // 给用户提供的入会按钮
    private MeetingHistorySelector meetingHistorySelector;

    private SubStringUtil subStringUtil = new SubStringUtil();
    public static void startActivity(Activity activity)
    {
        Intent intent = new Intent(activity, JoinMeetingActivity.class);
        activity.startActivity(intent);
    }

    private PreCameraView mCameraSurfaceView; // Camera的SurfaceView容器
    private NoScrollView nsvCamera; // 摄像头预览的容器
    private IMeetingCamera mMeetingCamera; // 设置和释放CameraSurface
    private VoiceModeHandler mVoiceModeHandler; // 获取和切换当前的扬声器状态
    /**
     * Visible window height taken at the first global layout; 0 means it has not been measured
     * yet.
     */
    private int mWindowHeight = 0;
    /**
     * Latest keyboard height measured by mGlobalLayoutListener; stays 0 until the visible height
     * first changes, and keeps its last value after the keyboard closes.
     */
    private int softKeyboardHeight = 0;
    /**
     * One-shot flag set after the camera button's permission grant; clickCameraPreview consumes it
     * so the preview opens even while the join camera flag is still off.
     */
    private boolean isOpenCameraPermission = false;
    /**
     * True while a tip that this class raised is visible, so leaving clean mode knows it must hide
     * btnCleanTip.
     */
    private boolean isShowTip = false;
    /**
     * Whether the preview is meant to be showing; onAppBackground, onAppForeground and onDestroy
     * decide from this value whether to close or reopen the camera.
     */
    private boolean isOpenCameraPreview = false;
    /**
     * Starts false, so until the keyboard listener first reports, turning the camera off in
     * clickCameraPreview does not bring back the avatar.
     */
    private boolean isSoftHide = false;//软键盘是否隐藏

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_join_meeting);
        //解决显示键盘影响界面布局问题
        SoftInputLinearLayout.getKeyboardStateObserver(this).setKeyboardVisibilityListener(new SoftInputLinearLayout.OnKeyboardHideListener() {
            @Override
            public void onKeyboardHide(boolean bHide) {
                // Stored for clickCameraPreview, which restores the avatar only when the keyboard
                // is hidden.
                isSoftHide = bHide;
                if(bHide){
                    // The join button goes back to its resting margin before the avatar is
                    // considered.
                    JoinMeetingActivity.this.hideSoftInputLayout();
                    //如果摄像头预览打开且显示则不处理，关闭则需要，显示软键盘隐藏头像
                    if(JoinMeetingActivity.this.ivCameras.isJoinCameraOpen())
                    {
                        return;
                    }
                    ViewUtil.setVisible(ivAvatar,true);
                    setUserName();
                    ViewUtil.setVisible(tvUserName,true);

                }else{
                    // The avatar and name are hidden whenever the keyboard is up, whether or not
                    // the preview is on.
                    JoinMeetingActivity.this.showSoftInputLayout();
                    ViewUtil.setVisible(ivAvatar,false);
                    ViewUtil.setVisible(tvUserName,false);
                }
            }
        });
        // Reads ivCameras, so it relies on the views having been bound before this point; it shows
        // the first-run tip overlay at most once because it stores preview_show_tip_three.
        hasPermissionTip();
        // 状态栏设置
        ImmersionBar.with(this).navigationBarAlpha(1.0F).init();
        // 监听程序前后台
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void initContentView()
    {
        // Removed again in onDestroy; the listener derives softKeyboardHeight from changes in the
        // visible window height.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        ivBackView = (ImageView)findViewById(R.id.ivBackView);
        ivClean = (ImageView)findViewById(R.id.ivClean);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        tvUserName = (TextView) findViewById(R.id.username_img_txt);
        ivBackground = (ImageView)findViewById(R.id.ivBackground);
        flCleanTipBackground = (FrameLayout)findViewById(R.id.flCleanTipBackground);
        ivSplitLine = (View)findViewById(R.id.ivSplitLine);
        rlSubject = (RelativeLayout)findViewById(R.id.rlSubject);
        tvTitleJoinMeeting = (TextView)findViewById(R.id.tvTitleJoinMeeting);
        btnCleanTip = (Button)findViewById(R.id.btnCleanTip);
        nsvCamera = findViewById(R.id.nsv_camera_view);
        ivConfNumAllDelete = findViewById(R.id.ivConfNumberAllDeletes);
        ivMeetingHistory = findViewById(R.id.ivMeetingHistory);

        // The preview view is created in code and placed in the non-scrolling container; the
        // camera is attached to it later through setSurfaceTexture.
        mCameraSurfaceView = new PreCameraView(this);
        nsvCamera.addView(mCameraSurfaceView);

        String phoneNumber = UserAccountManager.getCleanAccount();
        phoneNumber += ".txt";
        // The history icon appears only if a file named after the cleaned account with a .txt
        // suffix exists under Truemeet in external storage; the check runs once at setup.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Truemeet"+File.separator+phoneNumber);
        if (file.exists()) {
            ViewUtil.showView(ivMeetingHistory);
        }else {
            ViewUtil.hideView(ivMeetingHistory);
        }

        // 给会议号输入框设置默认数据
        etConferenceNumber = findViewById(R.id.etOrderConfNumber);
        // The watcher is attached before setText, so restoring the saved number also updates the
        // delete icon. Through afterTextChanged, it also writes the number back to the stored
        // number.
        etConferenceNumber.addTextChangedListener(mTextWatcher);
        // The default is an empty string, so a first launch shows an empty field and no delete
        // icon.
        String lastInputConfNumber = ConfigXmlManager.getInstance(this).getValueByName("truemeet_last_input_conf_number", "");
        etConferenceNumber.setText(lastInputConfNumber);
        // Puts the caret after the restored number, or at 0 when there is none.
        etConferenceNumber.setSelection(TextUtil.isEmpty(lastInputConfNumber) ? 0 : lastInputConfNumber.length());
        // 加入会议按钮
        btnJoinConference = (Button) findViewById(R.id.btJoinOrderConference);
        // 麦克风按钮
        ivMics = (MyImageTextView) findViewById(R.id.ivJoinMics);
        // The mic and camera icons start from ConferenceManager's saved mute and camera choices.
        ivMics.setImgResource(ConferenceManager.getInstance().isMuteJoinMeeting() ? R.drawable.common_mic_button_off_black : R.drawable.common_mic_button_on_black);
        // 摄像头按钮
        ivCameras = (MyImageTextView) findViewById(R.id.ivJoinCamera);
        ivCameras.setImgResource(ConferenceManager.getInstance().isCameraEnable() ? R.drawable.common_vde_button_on_black : R.drawable.common_vde_button_off_black);
        // 扬声器按钮
        ivSpeakers = (MyImageTextView) findViewById(R.id.ivJoinSpeakers);

        // 暂时保留本地区的摄像头配置当前状态
        ivCameras.setJoinCameraOpen(ivCameras.isCameraOpen());
        // The join-time camera and mic flags start from the buttons' current open and mute state;
        // the click handlers toggle these flags, and cameraPreview and clickCameraPreview read the
        // camera one.
        ivMics.setJoinMute(ivMics.isMute());

        //判断打开相机是否有权限
        if(ivCameras.isJoinCameraOpen()){
            // The camera is wanted but not granted, so firstUse may start the preview and then
            // asks for the permission.
            if(!PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)){
                firstUse(getApplicationContext());
            }
        }

        // Runs even after firstUse and builds a fresh camera object; the worker checks the flag
        // and permission again, so with permission still missing it only sets the off state.
        cameraPreview();

        // Seeds ConferenceManager's headphone status from the headset watcher before the
        // VoiceModeHandler is built; joining overwrites it with the speaker button's status, and
        // onDestroy resets it to 0.
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(HeadSetDeviceWatcher.getInstance().initVoiceType());
        // Passes this activity as the listener, so speaker mode changes arrive in
        // onVoiceModeChanged.
        mVoiceModeHandler = new VoiceModeHandler(this, this, false);

        FrameLayout mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(R.id.flContentContainer);
        // Adds a match-parent container with id flContentContainer to the base class's decor view.
        getExDecorView().addView(mFrameLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setListener();

        // preview_show_tip is set to 1 by a granted camera permission request, so after that the
        // keyboard opens for the number field on each entry.
        if (ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip", 0) != 0){
            // 显示键盘
            KeyBoardUtil.showSoftInputFromWindow(this, etConferenceNumber);
        }
    }

    @Override
    protected void initTitleView()
    {

    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void OnWidgetViewClick(View view)
    {
        // Called through the listener set on the history selector in onClick; removes the history
        // icon from layout entirely rather than just making it invisible.
        ViewUtil.goneView(ivMeetingHistory);
    }

    /**
     * Toggles clean mode: the first call hides the controls, title, subject area and background
     * and switches the clean and back icons, and the next call restores them.
     */
    public void cleanOrdisplayScreen(){
        if (!isClickClean){
            isClickClean = true;
            ViewUtil.goneView(ivCameras);
            ViewUtil.goneView(ivSpeakers);
            ViewUtil.goneView(ivMics);
            ViewUtil.goneView(btnJoinConference);
            ViewUtil.goneView(rlSubject);
            ViewUtil.goneView(tvTitleJoinMeeting);
            ViewUtil.goneView(ivSplitLine);
            ViewUtil.setVisible(ivBackground,false);
            ivClean.setBackgroundResource(R.drawable.common_btn_clearback);
            ivBackView.setBackgroundResource(R.drawable.clean_back_view);
            if (ivCameras.isJoinCameraOpen()) {
                // The exit tip appears the first time clean mode is entered with the camera on;
                // storing preview_show_tip_two as 1 keeps it from appearing again.
                if (ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip_two", 0) == 0){
                    isShowTip = true;
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_two", 1);
                    btnCleanTip.setText(R.string.exit_clean_tip);
                    ViewUtil.setVisible(btnCleanTip, true);
                }
            }
        }else {
            isClickClean = false;
            ViewUtil.showView(ivCameras);
            ViewUtil.showView(ivSpeakers);
            ViewUtil.showView(ivMics);
            ViewUtil.showView(btnJoinConference);
            ViewUtil.showView(rlSubject);
            ViewUtil.showView(tvTitleJoinMeeting);
            ViewUtil.showView(ivSplitLine);
            ViewUtil.setVisible(ivBackground,true);
            ivClean.setBackgroundResource(R.mipmap.common_btn_clear);
            ivBackView.setBackgroundResource(R.drawable.back_btn);
            // Only a tip raised by this class is hidden here, and clearing isShowTip means a later
            // exit skips this step.
            if (isShowTip) {
                isShowTip = false;
                ViewUtil.setVisible(btnCleanTip, false);
            }
        }
    }

    // 事件分发，增加底部Layout的点击处理，用来销毁键盘的使命
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every touch is logged with its raw coordinates before dispatch.
        LoggerNative.info(TAG + " ev=" + ev.getRawX() + " " + ev.getRawY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Only a press outside the four main controls can dismiss the keyboard, so tapping
            // mic, camera, speaker or join leaves it open while the tap is handled.
            if (needHide(ev))
            {
                View v = getCurrentFocus();
                if (KeyBoardUtil.isShouldHideKeyboard(v, ev))
                {
                    KeyBoardUtil.hideKeyboard(JoinMeetingActivity.this, v.getWindowToken());
                }
            }
        }

        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    //判断触摸位置是否需要隐藏软键盘
    private boolean needHide(MotionEvent ev)
    {
        // True only when the touch lies outside all four buttons, as judged by
        // ViewClickUtil.isClickView.
        return !ViewClickUtil.isClickView(ivMics, ev) && !ViewClickUtil.isClickView(ivCameras, ev)
                && !ViewClickUtil.isClickView(ivSpeakers, ev) && !ViewClickUtil.isClickView(btnJoinConference, ev);
    }

    private void hasPermissionTip(){
        // Needs the camera wanted, the permission already granted and preview_show_tip_three still
        // 0; it then shows the overlay and tip, disables the other controls, and stores 1 so the
        // tip appears at most once.
        if(ivCameras.isJoinCameraOpen()) {
            if (PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)) {
                if (ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("preview_show_tip_three", 0) == 0) {
                    isShowTip = true;
                    ViewUtil.setVisible(flCleanTipBackground,true);
                    ViewUtil.setVisible(btnCleanTip, true);
                    // The controls stay disabled until the clean button or the tip button calls
                    // setViewEnableClick(true).
                    setViewEnableClick(false);
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three", 1);
                }
            }
        }
    }

    private void firstUse(Context context){
        // 第一次使用
        int value = ConfigXmlManager.getInstance(context).getValueByName("is_first_use", 1);
        if (value != 1){
            cameraPreview();
        }
        // applyCameraPermission either requests the permission or, if it is already granted,
        // starts the preview.
        applyCameraPermission();
    }

    /**
     * 软键盘弹出，处理弹入会按钮到卡片上一部
     */
    public void showSoftInputLayout(){
        // The margin is set on the button's existing layout params; for example, a measured
        // keyboard height of 800 gives a bottom margin of 850, lifting the join button above the
        // keyboard.
        RelativeLayout.LayoutParams join_btn = (RelativeLayout.LayoutParams)btnJoinConference.getLayoutParams();
        RelativeLayout.LayoutParams camera_btn = (RelativeLayout.LayoutParams)ivCameras.getLayoutParams();
        ivCameras.setGravity(Gravity.CENTER_HORIZONTAL);
        // While no keyboard height has been measured, the margin is left as it is.
        if (softKeyboardHeight != 0){
            join_btn.setMargins(0,0,0,softKeyboardHeight+50);
        }
        // The camera button gets its own params object back after the gravity change, which makes
        // it lay out again.
        ivCameras.setLayoutParams(camera_btn);
    }
    /**
     * 软键盘收口，重置入会按钮卡片位置
     */
    public void hideSoftInputLayout(){
        RelativeLayout.LayoutParams join_btn = (RelativeLayout.LayoutParams)btnJoinConference.getLayoutParams();
        RelativeLayout.LayoutParams camera_btn = (RelativeLayout.LayoutParams)ivCameras.getLayoutParams();
        ivCameras.setGravity(Gravity.CENTER_HORIZONTAL);
        // 50 is the resting bottom margin that showSoftInputLayout adds the keyboard height to.
        join_btn.setMargins(0,0,0,50);
        ivCameras.setLayoutParams(camera_btn);
    }

    /**
     * 启动cameraj
     * 并设置cameraSurface
     */
    private void cameraPreview(){
        // Each call replaces the previous camera object, and every later open, close and surface
        // call goes to the newest one.
        mMeetingCamera = new PreviewCameraImpl(JoinMeetingActivity.this, new PreviewCameraWorker(0));
        // The permission check and camera open run on Schedulers.io(); the surface, view changes
        // and isOpenCameraPreview are then set on the main thread, some time after this method
        // returns.
        Schedulers.io().scheduleDirect(()->{
            // The join camera flag and the permission are both read on the IO thread, and both
            // must hold for the camera to open.
            if(ivCameras.isJoinCameraOpen() && PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)){
                mMeetingCamera.openCamera();
                AndroidSchedulers.mainThread().scheduleDirect(()->{
                    LoggerNative.info(TAG + "cameraPreview mCameraSurfaceView = " + mCameraSurfaceView);
                    // Here the camera is opened before the surface is attached; clickCameraPreview
                    // attaches first and then opens.
                    mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
                    ViewUtil.setVisible(mCameraSurfaceView, true);
                    ViewUtil.setVisible(ivAvatar,false);
                    ViewUtil.setVisible(tvUserName,false);
                    ViewUtil.setVisible(ivBackground,true);
                    ViewUtil.setVisible(ivClean,true);
                    ViewUtil.setVisible(ivSplitLine,true);
                    setOpenCameraPreview(true);
                });
            }else {
                AndroidSchedulers.mainThread().scheduleDirect(()->{
                    // The off branch hides the preview but does not bring back the avatar; the
                    // keyboard listener or clickCameraPreview does that.
                    ViewUtil.setVisible(mCameraSurfaceView, false);
                    ViewUtil.setVisible(ivBackground,false);
                    ViewUtil.setVisible(ivClean,false);
                    ViewUtil.setVisible(ivSplitLine, true);
                    setOpenCameraPreview(false);
                });
            }
        });
    }

    /**
     * 申请摄像头权限
     */
    private void applyCameraPermission(){
        // The top activity, not necessarily this one, hosts the request and supplies the toast
        // text; the cast requires it to be a FragmentActivity.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        // With no top activity, or one that is finishing, nothing is requested and no preview
        // starts.
        if (activity == null || activity.isFinishing()) return;
        if(!PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)){
            // No permission dialog is raised while the app is in the background; the call only
            // logs and returns.
            if (!AppLifecycleObserver.getInstance().isAppForeground()){
                LoggerNative.info(TAG + "applyCameraPermission, need to requestPermission but in backGround");
                return;
            }
            PermissionUtil.requestPermission((FragmentActivity) activity, new PermissionUtil.OnPermissionRequestResultListener()
            {
                public void onException(Throwable throwable)
                {
                    //提示用户没有摄像头权限
                    ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                    LoggerNative.info(TAG + "applyCameraPermission, requestPermission Failed");
                }

                public void onFailed()
                {
                    ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                    LoggerNative.info(TAG + "applyCameraPermission, requestPermission Failed");
                }

                public void onSuccess()
                {
                    // Both flags are stored, so the keyboard opens on later entries and the
                    // first-run tip from hasPermissionTip is not shown again.
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip", 1);
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three", 1);
                    //如果允许启动摄像头预览
                    JoinMeetingActivity.this.clickCameraPreview();
                    LoggerNative.info(TAG + "applyCameraPermission, requestPermission Success");
                    // The overlay and tip are shown right after the grant, and the other controls
                    // stay disabled until the user dismisses them.
                    ViewUtil.setVisible(flCleanTipBackground,true);
                    ViewUtil.setVisible(btnCleanTip,true);
                    setViewEnableClick(false);
                }
            }, Manifest.permission.CAMERA);
        }else{
            // Permission is already held, so the asynchronous preview start runs directly.
            cameraPreview();
        }
    }



    /** 点击摄像头按钮时申请摄像头权限 **/
    private void clickApplyCameraPermission(){
        // Same gating as applyCameraPermission, but a grant forces the preview on and switches the
        // camera flag on; with permission already held, it applies the flag that the camera button
        // just toggled.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) return;
        if(!PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)){
            if (!AppLifecycleObserver.getInstance().isAppForeground()){
                LoggerNative.info(TAG + "applyCameraPermission, need to requestPermission but in backGround");
                return;
            }
            PermissionUtil.requestPermission((FragmentActivity) activity, new PermissionUtil.OnPermissionRequestResultListener()
            {
                public void onException(Throwable throwable)
                {
                    LoggerNative.info(TAG + "clickApplyCameraPermission, requestPermission Failed");
                    ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                }

                public void onFailed()
                {
                    ToastUtil.show(activity.getResources().getString(R.string.toast_no_camera_permission));
                    LoggerNative.info(TAG + "clickApplyCameraPermission, requestPermission Failed");
                }

                public void onSuccess()
                {
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip", 1);
                    ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("preview_show_tip_three", 1);
                    //如果允许启动摄像头预览
                    setOpenCameraPermission(true);
                    JoinMeetingActivity.this.clickCameraPreview();
                    // The join camera flag is then switched on so it matches the preview now
                    // showing.
                    if(!ivCameras.isJoinCameraOpen()){
                        ivCameras.setJoinCameraOpen(!ivCameras.isJoinCameraOpen());
                    }
                    LoggerNative.info(TAG + "applyCameraPermission, requestPermission Success");
                    ViewUtil.setVisible(flCleanTipBackground,true);
                    ViewUtil.setVisible(btnCleanTip,true);
                    // getCurrentFocus may return null, which is why the focus is checked before
                    // the keyboard is hidden.
                    View v = getCurrentFocus();
                    if (v != null)
                    {
                        KeyBoardUtil.hideKeyboard(JoinMeetingActivity.this, v.getWindowToken());
                    }
                    setViewEnableClick(false);
                }
            }, Manifest.permission.CAMERA);
        }else{
            // The camera button has already flipped the flag, so clickCameraPreview opens or
            // closes the preview to match it.
            clickCameraPreview();
        }
    }

    /**
     * 根据结果启动cameraj
     * 并设置cameraSurface
     */
    private void clickCameraPreview(){
        // Runs on the calling thread; opens when the join camera flag is on or a fresh grant set
        // isOpenCameraPermission, and clears that one-shot flag.
        if(ivCameras.isJoinCameraOpen() || isOpenCameraPermission){
            setOpenCameraPermission(false);
            mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
            mMeetingCamera.openCamera();
            LoggerNative.info(TAG + "clickCameraPreview mCameraSurfaceView = " + mCameraSurfaceView);
            ViewUtil.setVisible(mCameraSurfaceView,true);
            ViewUtil.setVisible(ivAvatar,false);
            ViewUtil.setVisible(tvUserName,false);
            ViewUtil.setVisible(ivBackground,true);
            ViewUtil.setVisible(ivClean,true);
            setOpenCameraPreview(true);
        } else {
            // Close path: the camera is closed and the surface detached before the preview view is
            // hidden.
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
            ViewUtil.setVisible(mCameraSurfaceView,false);
            // The avatar and name return only when the keyboard is known to be hidden, matching
            // the keyboard listener that hides them while it is up.
            if (isSoftHide) {
                ViewUtil.setVisible(ivAvatar,true);
                setUserName();
                ViewUtil.setVisible(tvUserName,true);
            }
            ViewUtil.setVisible(ivBackground,false);
            ViewUtil.setVisible(ivClean,false);
            ViewUtil.setVisible(ivSplitLine,true);
            setOpenCameraPreview(false);
        }
    }

    /**
     * Enables or disables every interactive control except the clean and tip buttons, which stay
     * usable to dismiss the overlay; setFocusable(false) also clears focusable-in-touch-mode and
     * setFocusable(true) does not restore it, so the re-enable paths in onClick call
     * setFocusableInTouchMode(true).
     */
    public void setViewEnableClick(boolean isEnable) {
        ivBackView.setEnabled(isEnable);
        etConferenceNumber.setFocusable(isEnable);
        etConferenceNumber.setEnabled(isEnable);
        ivConfNumAllDelete.setEnabled(isEnable);
        ivMeetingHistory.setEnabled(isEnable);
        ivMics.setEnabled(isEnable);
        ivCameras.setEnabled(isEnable);
        ivSpeakers.setEnabled(isEnable);
        btnJoinConference.setEnabled(isEnable);
        flCleanTipBackground.setEnabled(isEnable);
    }

    public void setUserName() {
        String cleanAccount = UserAccountManager.getCleanAccount();
        // SubStringUtil builds the text from the cleaned account and writes it into tvUserName;
        // this runs each time the name is shown again.
        subStringUtil.setHeadPortraitText(cleanAccount, false, tvUserName);
    }

    public void setOpenCameraPermission(boolean isOpenCameraPermission) {
        this.isOpenCameraPermission = isOpenCameraPermission;
    }

    /**
     * All nine clickable views route to onClick, which switches on the view id.
     */
    private void setListener() {
        ivCameras.setOnClickListener(this);
        ivMics.setOnClickListener(this);
        ivSpeakers.setOnClickListener(this);
        btnJoinConference.setOnClickListener(this);
        ivConfNumAllDelete.setOnClickListener(this);
        ivMeetingHistory.setOnClickListener(this);
        ivBackView.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        btnCleanTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 点击按钮加入普通会议
            case R.id.btJoinOrderConference:
                // The speaker button's current mode becomes the headphone status used for the
                // meeting.
                ConferenceManager.getInstance().setCurrentHeadPhoneStatus(ivSpeakers.getSpeakerStatus());
                ivCameras.setJoinCameraOpen(ivCameras.isJoinCameraOpen());
                ivMics.setJoinMute(ivMics.isJoinMute());
                // Media type is video unless ConferenceManager is in audio-only mode; the number
                // is trimmed, so " 123 " becomes "123", and the password comes from
                // ConferenceManager rather than this screen.
                ConferenceManager.getInstance().joinMeeting(!ConferenceManager.getInstance().isOnlyAudio() ? ConferenceManager.MEDIA_TYPE_VIDEO : ConferenceManager.MEDIA_TYPE_AUDIO, etConferenceNumber.getText().toString().trim(),
                        ConferenceManager.getInstance().getConfPassword());
                break;
            // 点击按钮清除用户输入的预约会议号
            case R.id.ivConfNumberAllDeletes:
                // The text watcher then hides the delete icon and stores an empty last number.
                etConferenceNumber.setText("");
                break;
            // 有摄像头权限时切换摄像头开关，再处理权限与预览
            case R.id.ivJoinCamera:
                // Without permission the flag is left unchanged and a grant turns it on; with
                // permission the flag is toggled first and the preview follows it.
                if (!PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.CAMERA)) {
                    clickApplyCameraPermission();
                    break;
                }else {
                    ivCameras.setJoinCameraOpen(!ivCameras.isJoinCameraOpen());
                    clickApplyCameraPermission();
                    break;
                }
            case R.id.ivJoinMics:
                // Only the join-time mute flag changes here; isMicEnable reads isMute instead.
                ivMics.setJoinMute(!ivMics.isJoinMute());
                break;
            case R.id.ivJoinSpeakers:
                // VoiceModeHandler performs the switch and reports the new mode through
                // onVoiceModeChanged.
                mVoiceModeHandler.handleClick(ivSpeakers);
                break;
            case R.id.ivMeetingHistory:
                // A new selector is built on each click; the chosen entry goes into the number
                // field, where the text watcher stores it, and String.valueOf turns a null entry
                // into the text "null".
                meetingHistorySelector = new MeetingHistorySelector(this, new MeetingHistorySelector.MeetingHistoryHandler() {
                    @Override
                    public void handler(String uri) {
                        String number = String.valueOf(uri);
                        etConferenceNumber.setText(number);
                    }
                });
                meetingHistorySelector.show();
                // The listener is attached after show(); the selector's widget clicks reach
                // OnWidgetViewClick, which hides the history icon.
                meetingHistorySelector.setOnWidgetViewClickListener(this);
                break;
            case R.id.ivBackView:
                finish();
                break;
            case R.id.ivClean:
                // Re-enables the controls and removes the overlay before toggling clean mode.
                etConferenceNumber.setFocusableInTouchMode(true);
                setViewEnableClick(true);
                ViewUtil.setVisible(flCleanTipBackground,false);
                cleanOrdisplayScreen();
                break;
            case R.id.btnCleanTip:
                etConferenceNumber.setFocusableInTouchMode(true);
                setViewEnableClick(true);
                // The tip's background and text are reset for the next time it appears, then the
                // tip and overlay are hidden.
                btnCleanTip.setBackgroundResource(R.drawable.previewback_bg);
                btnCleanTip.setText(R.string.exit_clean_tip);
                ViewUtil.setVisible(btnCleanTip,false);
                ViewUtil.setVisible(flCleanTipBackground,false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isMicEnable()
    {
        // Reports the mic button's live mute state, not the join-time flag that the mic click
        // toggles.
        return !ivMics.isMute();// 本地数据
    }

    public boolean isOpenCameraPreview() {
        return isOpenCameraPreview;
    }

    public void setOpenCameraPreview(boolean openCameraPreview) {
        isOpenCameraPreview = openCameraPreview;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the listener registrations made during setup.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener( mGlobalLayoutListener );
        // 移除app前后台切换监听事件
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        // Resets the headphone status, so the next entry starts from the value seeded in
        // initContentView.
        ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
        // The preview camera is closed only if the user did not join; after a successful join it
        // is left open, and the success flag is then reset for the next entry.
        if (isOpenCameraPreview() && !ConferenceManager.getInstance().isJoinMeetingSuccess()){
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
        }
        ConferenceManager.getInstance().setJoinMeetingSuccess(false);
    }

    @Override
    public void onVoiceModeChanged(int voiceMode)
    {
        // Keeps the speaker icon in step with the mode VoiceModeHandler reports.
        ivSpeakers.setSpeakerStatus(voiceMode);
    }

    @Override
    public void resetModeOnVoiceException(int voiceMode)
    {

    }

    // 会议号输入框内容变化监听
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The delete icon is shown only while there is text; programmatic setText calls
            // trigger this as well.
            if (TextUtil.isEmpty(s.toString()))
            {
                ViewUtil.goneView(ivConfNumAllDelete);
            }
            else
            {
                ViewUtil.showView(ivConfNumAllDelete);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every edit stores the trimmed number, so the field is restored on the next entry.
            ConfigXmlManager.getInstance(JoinMeetingActivity.this).setValueByName("truemeet_last_input_conf_number", s.toString().trim());
        }
    };


    @Override
    public void onAppBackground(){
        LoggerNative.info(TAG + "CameraPreview  isAppBackground");
        // Closes the camera and detaches the surface but keeps isOpenCameraPreview true, so
        // onAppForeground can reopen it.
        if (isOpenCameraPreview()){
            mMeetingCamera.closeCamera();
            mMeetingCamera.setSurfaceTexture(null);
        }else {
            // The flag is already false on this branch and stays false.
            setOpenCameraPreview(false);
        }
    }

    @Override
    public void onAppForeground(){
        LoggerNative.info(TAG + "CameraPreview isAppForeground");
        // Reopens only a preview that was showing when the app went to the background; the camera
        // opens before the surface is attached.
        if(isOpenCameraPreview()){
            mMeetingCamera.openCamera();
            mMeetingCamera.setSurfaceTexture(mCameraSurfaceView);
        }
    }

    // 软键盘显示与隐藏的监听
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            // 获取当前程序显示的区域，除statusBar
            Rect r = new Rect();
            // The visible frame excludes the area covered by the keyboard, so its height drops
            // when the keyboard opens.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // 程序可见区域的高度
            int nCurrentWindowHeight = r.height();
            // 获取窗口的初始高度
            if (0 == mWindowHeight)
            {
                // The first layout fixes the baseline height that later layouts are compared with.
                mWindowHeight = nCurrentWindowHeight;
            }
            // 判断当前显示的窗口高度与默认窗口高度是否有差别
            else if (mWindowHeight != nCurrentWindowHeight)
            {
                // For example, a baseline of 2200 and a current height of 1400 give a keyboard
                // height of 800; when the keyboard closes the heights match again and the last
                // value is kept.
                softKeyboardHeight = mWindowHeight - nCurrentWindowHeight;
            }
        }
    };
}
