package com.talletia.truemeet.app.conf;

import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Screen shown during a video conference. It receives call, media statistics, chair, lock, invite
 * and network events through the EventCenterNotifier listener interfaces, and it handles the
 * clicks of its own buttons.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
        EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
        EventCenterNotifier.onTmmbrListener {

        /**
         * Static, so it is shared by every instance of this activity and outlives any single one.
         * The orientation listener and the camera buttons dereference it without a null check, so
         * it must be assigned before initView runs.
         */
        private static MagicCameraDisplay mMagicCameraDisplay;
        // 当前传感器方向
        private static int mSensorOrientation = 0;
        // 预览按钮
        private ImageButton mPreviewBtn;
        // 相机切换按钮
        private ImageButton mChangeCameraFB;
        // 7个功能按钮
        private Button mHangupBtn;
        private Button mMemberBtn;
        private Button mShareBtn;
        private Button mWhiteboardBtn;
        private Button mRecordBtn;
        private Button mAudiocallBtn;
        private Button mMoreBtn;
        // 底部BAR
        private LinearLayout mLayoutFunction;
        // 关闭摄像头
        private ImageButton mCameraEnable;
        // 静音按钮
        private ImageButton mMicEnable;
        // 免提按钮
        private ImageButton mSpeakerEnable;
        // 底部列表套上
        private RelativeLayout mLayoutListBottomBtn;
        // 列表隐藏框
        private RelativeLayout mLayoutHideList;
        // 成员返回按钮
        private ImageView mMemberReturnIcon;
        // 开始通话INFO back button
        private ImageView mInfoReturnConf;
        // 占满的成员列表
        private RelativeLayout mLayoutMemberList;
        // INFO布局
        private RelativeLayout mLayoutInfo;
        // 呼叫码率
        private TextView mCallRate;
        // 接收码率
        private TextView mCallRateRecv;
        // 会议持续时间TIMER
        private Chronometer mConfTimer;
        private TextView mARevActLostPktRate;
        private TextView mARevBandWidthTxt;
        private TextView mARevFomat;
        private TextView mARevLostPktNum;
        private TextView mARevNetDelay;
        private TextView mARevNetJiiter;
        private TextView mARevNetLostPktRate;
        private TextView mARevRate;
        private TextView mASendActLostPktRate;
        private TextView mASendBandWidthTxt;
        private TextView mASendFomat;
        private TextView mASendLostPktNum;
        private TextView mASendNetDelay;
        private TextView mASendNetJiiter;
        private TextView mASendNetLostPktRate;
        private TextView mASendRate;
        private MyAdapter mAdapter;
        private Button mApplyChairman;
        private Button mBtnCopyToShare;
        private String mConfNumber;
        private ImageView mImgConfAddMem;
        public ImageView mImgConfLocked;
        public ImageView mImgConfMuteAll;
        public ImageView mImgLockedStatus;
        public ImageView mImgPictureCtrl;
        private RelativeLayout mLayoutAllMute;
        private RelativeLayout mLayoutMediaCtrl;
        private LinearLayout mLayoutMore;
        private RelativeLayout mLayoutPictureCtrl;
        private RelativeLayout mLayoutShare;
        private RelativeLayout mLayoutShareConten;
        private LinearLayout mLayoutStartInfo;
        private LinearLayout mLayoutStartShre;
        public ProgressDialog mProgressToAudioDialog;
        public ProgressDialog mProgressToVideoChange;
        private OrientationEventListener mScreenOrientationEventListener;
        private TextView mSecRevNetDelay;
        private TextView mSecRevNetJiiter;
        private TextView mSecSendNetDelay;
        private TextView mSecSendNetJiiter;
        private TextView mSecVRevActLostPktRate;
        private TextView mSecVRevBandWidthTxt;
        private TextView mSecVRevFomat;
        private TextView mSecVRevFrameRate;
        private TextView mSecVRevLostPktNum;
        private TextView mSecVRevNetLostPktRate;
        private TextView mSecVRevProtocol;
        private TextView mSecVRevRate;
        private TextView mSecVSendActLostPktRate;
        private TextView mSecVSendBandWidthTxt;
        private TextView mSecVSendFomat;
        private TextView mSecVSendFrameRate;
        private TextView mSecVSendLostPktNum;
        private TextView mSecVSendNetLostPktRate;
        private TextView mSecVSendProtocol;
        private TextView mSecVSendRate;
        private ImageButton mSecondVideoBtn;
        private ImageView mShareClose;
        private ViewPager mShareViewPager;
        private TextView mTxtBetweenLine;
        private TextView mTxtConfLocked;
        private TextView mTxtConfMuteAll;
        private TextView mTxtConfNumber;
        private TextView mTxtMemberListTitle;
        private TextView mTxtPictureCtrl;
        private TextView mTxtShareHardNum;
        private TextView mTxtShareHardNumlabel;
        private TextView mTxtShareHardlabel;
        private TextView mTxtShareSoftUrl;
        private TextView mTxtShareSoftlabel;
        private TextView mTxtShareSubject;
        private TextView mVRevActLostPktRate;
        private TextView mVRevBandWidthTxt;
        private TextView mVRevFomat;
        private TextView mVRevFrameRate;
        private TextView mVRevLostPktNum;
        private TextView mVRevNetDelay;
        private TextView mVRevNetJiiter;
        private TextView mVRevNetLostPktRate;
        private TextView mVRevProtocol;
        private TextView mVRevRate;
        private TextView mVSendActLostPktRate;
        private TextView mVSendBandWidthTxt;
        private TextView mVSendEncodeBandWidthTxt;
        private TextView mVSendFomat;
        private TextView mVSendFrameRate;
        private TextView mVSendLostPktNum;
        private TextView mVSendNetDelay;
        private TextView mVSendNetJiiter;
        private TextView mVSendNetLostPktRate;
        private TextView mVSendProtocol;
        private TextView mVSendRate;

        /**
         * Binds every view and sets their visibility from the server type, cascade state and chair
         * status. It also starts the conference timer, fills the member list and enables the
         * orientation listener. It must run after the content view is set, because every lookup
         * here goes through findViewById.
         */
        public void initView() {
            mProgressToAudioDialog = new ProgressDialog(VideoActivity.this);
            mProgressToVideoChange = new ProgressDialog(VideoActivity.this);
            mHangupBtn = (Button) findViewById(R.id.activity_videocalll_leave_imagebtn);
            mMemberBtn = (Button) findViewById(R.id.activity_videocalll_member_imagebtn);
            mShareBtn = (Button) findViewById(R.id.activity_videocalll_share_imagebtn);
            mWhiteboardBtn = (Button) findViewById(R.id.activity_videocalll_whiteboard_imagebtn);
            mRecordBtn = (Button) findViewById(R.id.activity_videocalll_record_imagebtn);
            mAudiocallBtn = (Button) findViewById(R.id.activity_videocalll_audiocall_imagebtn);
            mMoreBtn = (Button) findViewById(R.id.activity_videocalll_more_imagebtn);
            mPreviewBtn = (ImageButton) findViewById(R.id.hide_preview_state);
            mApplyChairman = (Button) findViewById(R.id.activity_video_apply_for_chairman);
            mLayoutShare=(RelativeLayout)findViewById(R.id.video_share_layout);
            mShareViewPager = (ViewPager) findViewById(R.id.video_shar_viewpager);
            mLayoutShare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoActivity ", "[mLayoutShare] onTouch");
                    LoggerNative.info("VideoActivity ,[mLayoutShare] onTouch");
                    // Returning false leaves the touch unconsumed, so the layout's own handling
                    // still runs after logging.
                    return false;
                }
            });
            mShareViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoActivity ", "[mShareViewPager] onTouch");
                    LoggerNative.info("VideoActivity ,[mShareViewPager] onTouch");
                    // Forwards the pager's touches to the activity. If onTouchEvent returns true,
                    // the event counts as consumed and the ViewPager does not handle it itself.
                    return onTouchEvent(event);
                }
            });
            // 切换相机信息按钮
            mChangeCameraFB = (ImageButton) findViewById(R.id.video_change_camera);
            // 关闭摄像头按钮
            mCameraEnable = (ImageButton) findViewById(R.id.video_camera_state);
            // 静音按钮
            mMicEnable = (ImageButton) findViewById(R.id.activity_video_mic);
            // 免提按钮
            mSpeakerEnable = (ImageButton) findViewById(R.id.video_speaker_image);
            // 底部BAR
            mLayoutFunction = (LinearLayout) findViewById(R.id.video_func_layout);
            // 成员详细列表
            mLayoutMemberList = (RelativeLayout) findViewById(R.id.activity_videocall_members_list_layout);
            // 列表底部隐藏控制层
            mLayoutHideList = (RelativeLayout) findViewById(R.id.activity_videocall_list_hide_layout);
            // 成员列表返回按钮(左上角)
            mMemberReturnIcon = (ImageView) findViewById(R.id.activity_videocall_members_list_back_image);
            // INFO 返回按钮
            mInfoReturnConf = (ImageView) findViewById(R.id.video_call_info_image_back);
            // INFO 底部BAR
            mLayoutInfo = (RelativeLayout) findViewById(R.id.video_calling_info_layout);
            // 底部设备
            mLayoutMediaCtrl = (RelativeLayout) findViewById(R.id.video_activity_layout_medio_ctrl);
            // 底部BAR大框
            mLayoutListBottomBtn = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_layout);
            // 全场静音按钮框
            mLayoutAllMute = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_mic_layout);
            // 电视墙调整框
            mLayoutPictureCtrl = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_picture_ctrl_layout);
            // 电视墙调整分割线
            mTxtBetweenLine = (TextView) findViewById(R.id.activity_videocall_txt_divi);
            // 会议号码详细信息
            mTxtConfNumber = (TextView) findViewById(R.id.meeting_number);
            // 锁定会议按钮
            mImgConfLocked = (ImageView) findViewById(R.id.activity_videocall_bottom_secret_image);
            // 锁定会议提示语
            mTxtConfLocked = (TextView) findViewById(R.id.activity_videocall_bottom_secret_txt);
            // 全场静音按钮
            mImgConfMuteAll = (ImageView) findViewById(R.id.activity_videocall_bottom_mic_image);
            // 全场静音提示语
            mTxtConfMuteAll = (TextView) findViewById(R.id.activity_videocall_bottom_mic_txt);
            // 电视墙调整按钮
            mImgPictureCtrl = (ImageView) findViewById(R.id.activity_videocall_bottom_picture_ctrl_image);
            // 电视墙调整提示语
            mTxtPictureCtrl = (TextView) findViewById(R.id.activity_videocall_bottom_picture_ctrl_txt);
            // 邀请成员按钮
            mImgConfAddMem = (ImageView) findViewById(R.id.activity_videocall_members_list_add_member_image);
            // 辅流按钮
            mSecondVideoBtn = (ImageButton) findViewById(R.id.video_keybroad);
            // 会议锁定状态提示符
            mImgLockedStatus = (ImageView) findViewById(R.id.video_activity_img_conf_locked);
            // 成员列表会议室成员文字动态显示
            mTxtMemberListTitle = (TextView) findViewById(R.id.activity_videocall_members_list_member_txt);
            //第三界面框
            mLayoutShareConten = (RelativeLayout) findViewById(R.id.activity_videocall_layout_share_content);
            // info,assist, more 外部 布局
            mLayoutMore = (LinearLayout) findViewById(R.id.video_activity_layout_more);
            // 会议信息的布局
            mLayoutStartInfo = (LinearLayout) findViewById(R.id.video_activity_layout_info);
            // 分享的布局
            mLayoutStartShre = (LinearLayout) findViewById(R.id.video_activity_layout_share);
            // 分享文字界面
            mTxtShare = (TextView) findViewById(R.id.video_acticity_txt_share);
            // 分享按钮
            mImgShare = (ImageView) findViewById(R.id.video_acticity_img_share);
            // 分享复制按钮
            mBtnCopyToShare = (Button) findViewById(R.id.video_acitivity_btn_copy_to_shar);
            // 分享关闭按钮
            mShareClose = (ImageView) findViewById(R.id.video_acitivity_btn_close_share);
    
            // 分享会议主题
            mTxtShareSubject = (TextView) findViewById(R.id.activity_videocall_text_subject);
            // 分享软终端标签
            mTxtShareSoftlabel = (TextView) findViewById(R.id.activity_videocall_text_tip_system);
            // 分享软终端URL
            mTxtShareSoftUrl = (TextView) findViewById(R.id.activity_videocall_text_conf_url);
            // 分享硬终端标签
            mTxtShareHardlabel = (TextView) findViewById(R.id.activity_videocall_text_tip_hard_system);
            // 分享硬终端会议号码
            mTxtShareHardNum = (TextView) findViewById(R.id.activity_videocall_text_conf_number_hard);
            // 分享硬终端会议号码标签
            mTxtShareHardNumlabel = (TextView) findViewById(R.id.activity_videocall_text_conf_number_hard_tip);
    
            // These views share this activity's onClick, so each one is told apart by its view
            // there.
            mLayoutStartInfo.setOnClickListener(this);
            mLayoutStartShre.setOnClickListener(this);
            mBtnCopyToShare.setOnClickListener(this);
            mShareClose.setOnClickListener(this);
    
            // 服务器类型
            if (mIntServerType == 1) {// 小规模
                mApplyChairman.setVisibility(View.GONE);
            } else {//中大规模
    
                // 是否为多级联
                if (mIsMultConf) {// 支持多级联
    
                    mApplyChairman.setVisibility(View.VISIBLE);
                } else {//不支持多级联
    
                    mApplyChairman.setVisibility(View.GONE);
                }
            }
            // 右上角会议时间
            mConfTimer = (Chronometer) findViewById(R.id.activity_video_conf_timer);
            // Shown until the first tick replaces it with the formatted elapsed time.
            mConfTimer.setText("00:00:00");
    
            // The base is wall-clock time, not SystemClock.elapsedRealtime as Chronometer normally
            // expects. The tick listener below overwrites the text using the same clock, so both
            // places must keep using System.currentTimeMillis. A change to the device clock shifts
            // the shown duration.
            SystemUtil.firstCallTimeBase = System.currentTimeMillis();
            mConfTimer.setBase(SystemUtil.firstCallTimeBase);
            mConfTimer.start();
            mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                public void onChronometerTick(Chronometer arg0) {
                    // The elapsed milliseconds are formatted as a time of day in UTC, so no local
                    // offset is added. For example, 3,725,000 ms shows as 01:02:05. HH wraps after
                    // 24 hours, so 90,000,000 ms (25 h) shows as 01:00:00.
                    long time = System.currentTimeMillis() - mConfTimer.getBase();
                    Date date = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mConfTimer.setText(sdf.format(date));
                }
            });
            // 会议号码显示
            mTxtConfNumber.setText(mConfNumber);
    
            // All bottom-bar buttons share this activity's onClick.
            mHangupBtn.setOnClickListener(this);
            mMemberBtn.setOnClickListener(this);
            mShareBtn.setOnClickListener(this);
            mWhiteboardBtn.setOnClickListener(this);
            mRecordBtn.setOnClickListener(this);
            mAudiocallBtn.setOnClickListener(this);
            mMoreBtn.setOnClickListener(this);
            mPreviewBtn.setOnClickListener(this);
    
            // The camera buttons use their own listeners, not the activity's onClick.
            mChangeCameraFB.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    LoggerNative.info("VideoActivity Change Camera Button");
                    // Switching cameras only applies while the camera is open. After
                    // changeFBCamera the display must be set up again with the new camera and the
                    // current orientation.
                    if (mIsCameraOpen) {//相机打开
    
                        CameraGrabber.changeFBCamera();
                        mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
                            mIsSetUpCamera = true;
                        LoggerNative.info("VideoActivity  setUpCamera on video_change_camera mSensorOrientation = " + mSensorOrientation);
                    }
                }
            });
    
            // 开关摄像头
            mCameraEnable.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    LoggerNative.info("VideoActivity Camera Button");
                    if (mIsCameraOpen) {//相机打开
    
                        LoggerNative.info("VideoActivity Forbid Camera");
    
                        LoggerNative.info("VideoActivity setStopDraw first on Forbid Camera");
                        Log.d("VideoActivity ", "setStopDraw first on Forbid Camera");
                        // Drawing is stopped first, so the display no longer draws from the camera
                        // while it is stopped and closed. Keep the order: setStopDraw, then
                        // stopCamera, then closeCamera.
                        mMagicCameraDisplay.setStopDraw();
                        CameraGrabber.stopCamera();
                        CameraGrabber.closeCamera(1);
                        mIsCameraOpen = false;
                        mIsSetUpCamera=false;
    
                        mCameraEnable.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_cameraoff));
                        mChangeCameraFB.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_camerachange_disable));
                        // The preview icon keeps showing the hidden or shown state but switches to
                        // its disabled variant while the camera is off.
                        if (mIsHidePreview) {//当前预览状态为隐藏
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_hide_preview_disable));
                        } else {//当前预览状态为显示
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_show_preview_disable));
                        }
                        HideLocalInView();
                        mIsCloseLocalPreView = true;
                    } else {//相机关闭
    
                        LoggerNative.info("VideoActivity Enable Camera");
                        // Open, then start, then hand the camera to the display with the current
                        // sensor orientation. setUpCamera reads CameraGrabber.mCamera, so it must
                        // come after openCamera.
                        CameraGrabber.openCamera(1280,720,15);
                            CameraGrabber.startCamera(1);
                        mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
    
                        LoggerNative.info("VideoActivity  setUpCamera on video_camera_state mSensorOrientation = " + mSensorOrientation);
                        mIsCameraOpen = true;
                        mIsSetUpCamera=false;
                        mCameraEnable.setImageDrawable(ContextCompat.getDrawable(
                                VideoActivity.this, R.mipmap.activity_videocall_cameraon));
                        mChangeCameraFB.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_camerachange));
                        if (mIsHidePreview) {//当前预览状态为隐藏
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_hide_preview));
                        } else {//当前预览状态为显示
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_show_preview));
                            // The local preview is redrawn only when the user has not hidden it.
                            // While it is hidden, the view stays hidden and only the icon changes.
                            DisPlayLocalInView();
                        }
                        mIsCloseLocalPreView = false;
                    }
                }
            });
    
            // The remaining controls also go through this activity's onClick.
            mMicEnable.setOnClickListener(this);
            mSpeakerEnable.setOnClickListener(this);
            mMemberReturnIcon.setOnClickListener(this);
            mInfoReturnConf.setOnClickListener(this);
            mImgConfLocked.setOnClickListener(this);
            mImgConfMuteAll.setOnClickListener(this);
            mImgPictureCtrl.setOnClickListener(this);
            mImgConfAddMem.setOnClickListener(this);
            mSecondVideoBtn.setOnClickListener(this);
            mApplyChairman.setOnClickListener(this);
    
            // INFO界面码率显示
            mCallRate = (TextView) findViewById(R.id.info_video_callRate);
    
            // INFO界面接收码率显示
            mCallRateRecv = (TextView) findViewById(R.id.info_video_callRateRecv);
    
            // 主流发送协议
            mVSendProtocol = (TextView) findViewById(R.id.conf_info_video_send_protocol);
            // 主流接收协议
            mVRevProtocol = (TextView) findViewById(R.id.conf_info_video_receive_protocol);
            // 主流发送带宽
            mVSendBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_send_bandwidth);
            // 主流接收带宽
            mVRevBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_receive_bandwidth);
            // 主流发送编码带宽
            mVSendEncodeBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_send_encode_bandwidth);
            // 主流发送码率
            mVSendRate = (TextView) findViewById(R.id.conf_info_video_send_rate);
            // 主流接收码率
            mVRevRate = (TextView) findViewById(R.id.conf_info_video_receive_rate);
            // 主流发送帧率
            mVSendFrameRate = (TextView) findViewById(R.id.conf_info_video_send_framerate);
            // 主流接收帧率
            mVRevFrameRate = (TextView) findViewById(R.id.conf_info_video_receive_framerate);
            // 主流发送格式
            mVSendFomat = (TextView) findViewById(R.id.conf_info_video_send_fomat);
            // 主流接收格式
            mVRevFomat = (TextView) findViewById(R.id.conf_info_video_receive_fomat);
            // 主流发送抖动
            mVSendNetJiiter = (TextView) findViewById(R.id.info_video_send_net_jiiter);
            // 主流接收抖动
            mVRevNetJiiter = (TextView) findViewById(R.id.info_video_receive_net_jiiter);
            // 主流发送时延
            mVSendNetDelay = (TextView) findViewById(R.id.info_video_send_net_delay);
            // 主流接收时延
            mVRevNetDelay = (TextView) findViewById(R.id.info_video_receive_net_delay);
            // 主流发送网络丢包率
            mVSendNetLostPktRate = (TextView) findViewById(R.id.info_video_send_net_packetlost_rate);
            // 主流接收网络丢包率
            mVRevNetLostPktRate = (TextView) findViewById(R.id.info_video_receive_net_packetlost_rate);
            // 主流发送实际丢包率
            mVSendActLostPktRate = (TextView) findViewById(R.id.info_video_send_actual_packetlost_rate);
            // 主流接收实际丢包率
            mVRevActLostPktRate = (TextView) findViewById(R.id.info_video_receive_actual_packetlost_rate);
            // 主流发送丢包数
            mVSendLostPktNum = (TextView) findViewById(R.id.info_video_send_losspacket_num);
            // 主流接收丢包数
            mVRevLostPktNum = (TextView) findViewById(R.id.info_video_receive_losspacket_num);
    
            // 音频发送带宽
            mASendBandWidthTxt = (TextView) findViewById(R.id.conf_info_audio_send_bandwidth);
            // 音频接收带宽
            mARevBandWidthTxt = (TextView) findViewById(R.id.conf_info_audio_receive_bandwidth);
            // 音频发送码率
            mASendRate = (TextView) findViewById(R.id.conf_info_audio_send_rate);
            // 音频接收码率
            mARevRate = (TextView) findViewById(R.id.conf_info_audio_receive_rate);
            // 音频发送格式
            mASendFomat = (TextView) findViewById(R.id.conf_info_audio_send_fomat);
            // 音频接收格式
            mARevFomat = (TextView) findViewById(R.id.conf_info_audio_receive_fomat);
            // 音频发送抖动
            mASendNetJiiter = (TextView) findViewById(R.id.info_audio_send_net_jiiter);
            // 音频接收抖动
            mARevNetJiiter = (TextView) findViewById(R.id.info_audio_receive_net_jiiter);
            // 音频发送时延
            mASendNetDelay = (TextView) findViewById(R.id.info_audio_send_net_delay);
            // 音频接收时延
            mARevNetDelay = (TextView) findViewById(R.id.info_audio_receive_net_delay);
            // 音频发送实际丢包率
            mASendActLostPktRate = (TextView) findViewById(R.id.info_audio_send_actual_packetlost_rate);
            // 音频接收实际丢包率
            mARevActLostPktRate = (TextView) findViewById(R.id.info_audio_receive_actual_packetlost_rate);
            // 音频发送网络丢包率
            mASendNetLostPktRate = (TextView) findViewById(R.id.info_audio_send_net_packetlost_rate);
            // 音频接收网络丢包率
            mARevNetLostPktRate = (TextView) findViewById(R.id.info_audio_receive_net_packetlost_rate);
            // 音频发送丢包数
            mASendLostPktNum = (TextView) findViewById(R.id.info_audio_send_losspacket_num);
            // 音频接收丢包数
            mARevLostPktNum = (TextView) findViewById(R.id.info_audio_receive_losspacket_num);
    
            // 辅流接收码率
            mSecVRevRate = (TextView) findViewById(R.id.conf_info_second_video_receive_rate);
            // 辅流接收协议
            mSecVRevProtocol = (TextView) findViewById(R.id.conf_info_second_video_receive_protocol);
            // 辅流接收带宽
            mSecVRevBandWidthTxt = (TextView) findViewById(R.id.conf_info_second_video_receive_bandwidth);
            // 辅流接收帧率
            mSecVRevFrameRate = (TextView) findViewById(R.id.conf_info_second_video_receive_framerate);
            // 辅流接收格式
            mSecVRevFomat = (TextView) findViewById(R.id.conf_info_second_video_receive_fomat);
            // 辅流发送抖动
            mSecSendNetJiiter = (TextView) findViewById(R.id.info_second_video_send_net_jiiter);
            // 辅流接收抖动
            mSecRevNetJiiter = (TextView) findViewById(R.id.info_second_video_receive_net_jiiter);
            // 辅流发送时延
            mSecSendNetDelay = (TextView) findViewById(R.id.info_second_video_send_net_delay);
            // 辅流接收时延
            mSecRevNetDelay = (TextView) findViewById(R.id.info_second_video_receive_net_delay);
            // 辅流接收网络丢包率
            mSecVRevNetLostPktRate = (TextView) findViewById(R.id.info_second_video_receive_net_packetlost_rate);
            // 辅流接收实际丢包率
            mSecVRevActLostPktRate = (TextView) findViewById(R.id.info_second_video_receive_actual_packetlost_rate);
            // 辅流接收丢包数
            mSecVRevLostPktNum = (TextView) findViewById(R.id.info_second_video_receive_losspacket_num);
    
            // 以下控件为辅流发送
    
            // 辅流发送协议
            mSecVSendProtocol = (TextView) findViewById(R.id.conf_info_second_video_send_protocol);
            // 辅流发送带宽
            mSecVSendBandWidthTxt = (TextView) findViewById(R.id.conf_info_second_video_send_bandwidth);
            // 辅流发送码率
            mSecVSendRate = (TextView) findViewById(R.id.conf_info_second_video_send_rate);
            // 辅流发送帧率
            mSecVSendFrameRate = (TextView) findViewById(R.id.conf_info_second_video_send_framerate);
            // 辅流发送格式
            mSecVSendFomat = (TextView) findViewById(R.id.conf_info_second_video_send_fomat);
            // 辅流发送网络丢包率
            mSecVSendNetLostPktRate = (TextView) findViewById(R.id.info_second_video_send_net_packetlost_rate);
            // 辅流发送实际丢包率
            mSecVSendActLostPktRate = (TextView) findViewById(R.id.info_second_video_send_actual_packetlost_rate);
            // 辅流发送丢包数
            mSecVSendLostPktNum = (TextView) findViewById(R.id.info_second_video_send_losspacket_num);
    
            // 判断是否会控会议
            mIsMultConf = ConferenceAgentNative.isConfCtrlMeeting();
            // Pushes the conference-control state to MainService so the service sees the same
            // value as this screen.
            MainService.getServiceInstance().setIsMultConfState(mIsMultConf);

            // 判断小规模是否主席
            if (mIntServerType == 1) { // 小规模
    
                mLocalIsChair = true;// 设置为主席
                mImgConfAddMem.setVisibility(View.VISIBLE);
    
            } else if (mIntServerType == 2) { // 中规模
    
                // On the medium-scale server the mute-all row is shown here. Other server types
                // leave its visibility as set in the layout.
                mLayoutAllMute.setVisibility(View.VISIBLE);
    
            }
    
            // 获取本端是否为主席
            mLocalIsChair = ConferenceAgentNative.isChair();
    
            // 初始化会议成员列表信息
            setVisibleMemberVisibility(); // 设置是否显示隐藏人员图标
    
            // mIntCurrentIsChairStatus mirrors the chair flag from ConferenceAgentNative.isChair:
            // 1 for chair, 0 for guest.
            if (mLocalIsChair) {
    
                mIntCurrentIsChairStatus = 1; // 主席
            } else {
    
                mIntCurrentIsChairStatus = 0; // 嘉宾
            }
    
            // 初始化LISTVIEW中的元素
            listView = (ListView) findViewById(R.id.activity_video_list);
            // 生成动态数组，并且转入数据
            List<Map<String, Object>> mData = getData();
            // 生成适配器的Item和动态数组对应的元素
            mAdapter = new MyAdapter(this);
            // The data is set before the adapter is attached, so the list's first layout already
            // has rows.
            mAdapter.setData(mData);
            // 添加并且显示
            listView.setAdapter(mAdapter);
            // Invalidated makes the list drop and rebuild every row rather than just refreshing
            // the existing ones.
            mAdapter.notifyDataSetInvalidated();
            // 添加点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
    
                    //position为 item 的索引
                    mCurrentPosition = position;
                    // The adapter reads mCurrentPosition when drawing rows, so it is stored before
                    // the list is told to redraw.
                    mAdapter.notifyDataSetChanged();
                }
    
            });
    
            // 添加滑动事件
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
    
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Log.d("ScrollStateChanged", "ScrollStateChanged scrollState=" + scrollState);
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
    
                        // When scrolling stops, the first visible row is recorded again, so the
                        // saved position matches the final resting place.
                        mListScorlloPosition = listView.getFirstVisiblePosition();
                        Log.d("ScrollStateChanged", "ScrollStateChanged mListScorlloPosition=" + mListScorlloPosition);
                    }
                }
    
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 获取滚动时候的位置
                    mListScorlloPosition = firstVisibleItem;
                    Log.d("ScrollStateChanged", "onScroll firstVisibleItem=" + firstVisibleItem + "  visibleItemCount=" + visibleItemCount + "  totalItemCount=" + totalItemCount);
                }
            });
            // The sensor angle is reduced to 0 or 180 and passed to the camera display. The camera
            // buttons reuse that value whenever they set up the camera.
            mScreenOrientationEventListener = new OrientationEventListener(VideoActivity.this) {
    
                @Override
                public void onOrientationChanged(int orientation) {
                    // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                    // lies flat. Returning early keeps the last known orientation instead of
                    // resetting it.
                    if (orientation == -1) return;
    
                    // Only two ranges change mSensorOrientation. An angle of 90 (45 to 134) maps
                    // to 180, and 270 (225 to 314) maps to 0. Angles such as 10 or 180 are only
                    // logged, so the previous value stays.
                    if (45 <= orientation && orientation < 135) {
    
                        // setTextureBuffer is called only when the mapped value actually changes.
                        // Small movements inside one range never rebuild the buffer.
                        if (180 != mSensorOrientation) {
                            mSensorOrientation = 180;
                            Log.d("VideoActivity ", "dev:mSensorOrientation 1= " + mSensorOrientation);
    
                            mMagicCameraDisplay.setTextureBuffer(mSensorOrientation);
    
                        }
                    } else if (135 <= orientation && orientation < 225) {
                          LoggerNative.info("VideoActivity     Orientation = 8");
                    } else if (225 <= orientation && orientation < 315) {
    
                        if (mSensorOrientation != 0) {
                            mSensorOrientation = 0;
                            Log.d("VideoActivity ", "dev:mSensorOrientation 2= " + mSensorOrientation);
    
                            mMagicCameraDisplay.setTextureBuffer(mSensorOrientation);
    
                        }
                    } else {
                        LoggerNative.info("VideoActivity    Orientation = 6");
                    }
                }
            };
            // From here on, callbacks may arrive at any time and touch mMagicCameraDisplay. Enable
            // the listener only once that display exists.
            mScreenOrientationEventListener.enable();
            // 判断是否多级联
            mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
            // The whiteboard button stays visible only in a conference-control meeting on an
            // account type other than 1.
            if (!mIsMultConf2 || MainService.getServiceInstance().getAccountType() == 1) {
            mWhiteboardBtn.setVisibility(View.GONE);
                }
        }

}
