package com.talletia.truemeet.app.conf;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.ImageLoader;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the in-call screen. It listens to many EventCenterNotifier events and hands UI work to
 * mUiHandlerMain.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener,
        EventCenterNotifier.ISecondVideoInfoListener, EventCenterNotifier.IAudioInfoListener,
        EventCenterNotifier.ISecondaryVideoStatusListener, EventCenterNotifier.IQueryConfLockedListener,
        EventCenterNotifier.IQueryChairStatusListener, EventCenterNotifier.IChangeChairResultListener,
        EventCenterNotifier.IAvChangeResultListener, EventCenterNotifier.IInviteResultListener,
        EventCenterNotifier.IApplyChairResultListener, EventCenterNotifier.IScreenModeResultListener,
        EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
        EventCenterNotifier.onTmmbrListener {
    /**
     * 服务类型
     * Server type
     */
    public int mIntServerType = 0;
    private String mConfNumber;
    private String mLiveConfUrl;
    private String mLiveMemmber;
    private String mLiveHDMainUrl;
    private String mLiveLDMainUrl;
    private String mLiveHDSecondUrl;
    private String mLiveLDSecondUrl;
    private String mLiveConfPwd;
    private String mLiveStarttime;
    private String mLiveSubject;
    private String mHttpURL;
    private AudioManager mAudioManager;
    /**
     * 是否开音
     * on or off
     */
    private boolean mIsMicOpne = true;
    /**
     * 是否开启摄像头
     * on or off
     */
    private boolean mIsCameraOpen = true;
    /**
     * 设置相机参数
     * Whether to set the parameters of the camera
     */
    private boolean mIsSetUpCamera = false;

    /**
     * 屏幕横纵屏监听
     * Horizontal and vertical screen monitor
     */
    private OrientationEventListener mScreenOrientationEventListener;
    /**
     * 多显示模式下是否在连接麦的状态
     * Do you have a mic in a multi display mode
     */
    private boolean mIsConnectMic = false;
    public ProgressDialog mProgressToAudioDialog;
    public ProgressDialog mProgressToVideoChange;
    private ContactsFragmentTab mContactFragment;

    private int mHalfHeight;
    private int mHalfWidth;

    public SurfaceHolder mLocalInSurfaceHolder;
    public SurfaceHolder mRemoteSurfaceHolder;
    private RemoteCallBack mRemoteCallBack;
    private LocalCallBack mLocalCallBack;
    private LocalUnuseCallBack mLocalUnuseCallBack;
    private RelativeLayout mLayoutInfo;

    /**
     * 多点会议
     * Multi - point conference
     */
    private boolean mIsMultConf = false;
    /**
     * 是否正在共享白板返回的码流
     * Whether to return the video stream
     */
    private boolean mIsSharing = false;

    private boolean mIsLocalBidirectional = true;

    /**
     * This is static and outlives the instance. onCreate resets it to 0 for each new call.
     */
    private static int mSensorOrientation = 0;

    /**
     * The value -1 means no invite result has arrived yet.
     */
    private int mIntInviteResult = -1;

    private String mStrInviteNumber = "";
    /**
     * The value 1 means this side holds the chair. It is compared as 1 in onInviteResult and
     * onKeyDown.
     */
    private int mIntCurrentIsChairStatus = 0;

    private CallStatusBrocast mCallStatusBrocast = null;

    /**
     * This is static and shared across instances. onDestroy destroys it and sets it to null so a
     * later call does not reuse it.
     */
    private static MagicCameraDisplay mMagicCameraDisplay;

    private boolean mIsMagicFaceOn = false;
    /**
     * This is static. onCreate sets it to 6 when beauty is on and to 0 otherwise.
     */
    private static int mFilterType = 0;

    /**
     * A Timer cannot be rescheduled once cancelled, so each activity instance schedules its task
     * only once.
     */
    private final Timer mTimerGetList = new Timer();

    /**
     * This runs on the Timer's background thread, so it only posts 1304 and leaves the work to the
     * UI thread.
     */
    private TimerTask mTaskGetList = new TimerTask() {
        @Override
        public void run() {
            mUiHandlerMain.sendEmptyMessage(1304);
        }
    };

    private final Handler mUiHandlerMain = new MyHandler(this);

    private String mNickName = "";
    private String mRealName = "";
    private String mLoginName = "";
    private String mLoginAcconut = "";

    private int mSecVideoStatus = 0;
    private SelectImagesActivity mSelectImgFrg;
    /**
     * This is reset to -1 in both onCreate and onDestroy.
     */
    private int mApplyBfcpFloorResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏、常亮，并在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        LoggerNative.info("VideoActivity ,onCreat");
        setContentView(R.layout.activity_videocall);

        // finish() only schedules the close, so the rest of onCreate below still runs in this same
        // call.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            LoggerNative.info("VideoActivity STATUS_FORCE_KILLED");
            Intent intent = new Intent(VideoActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

            ServerInfoNative.getSipServerAddress();
        }
        ActivityManagerUtils.getInstance().addActivity(this);
        mConfNumber = getIntent().getStringExtra("confNumber");
        LoggerNative.info("VideoActivity  onCreate mLiveConfUrl=" + getIntent().getStringExtra("liveConfUrl"));
        // The liveConfUrl extra alone switches on live-mic mode. The other live fields are read
        // only here and stay null when it is absent.
        if (null != getIntent().getStringExtra("liveConfUrl")) {
            mIsConnectMic = true;
            mLiveConfUrl = getIntent().getStringExtra("liveConfUrl");
            mLiveMemmber = getIntent().getStringExtra("liveMemmber");
            mLiveHDMainUrl = getIntent().getStringExtra("liveHDMainUrl");
            mLiveLDMainUrl = getIntent().getStringExtra("liveLDMainUrl");
            mLiveHDSecondUrl = getIntent().getStringExtra("liveHDSecondUrl");
            mLiveLDSecondUrl = getIntent().getStringExtra("liveLDSecondUrl");
            mLiveConfPwd = getIntent().getStringExtra("liveConfPwd");
            mLiveSubject = getIntent().getStringExtra("liveSubject");
            mLiveStarttime = DateFormatUtil.getStandardTime(getIntent().getStringExtra("liveStarttime"), "-");
            mHttpURL = getIntent().getStringExtra("httpURL");
            Log.d("LiveTest", " onCreate111 " + "mLiveConfUrl=" + mLiveConfUrl + "  " +
                    "mLiveMemmber=" + mLiveMemmber + "  mLiveHDMainUrl=" + mLiveHDMainUrl +
                    "  mLiveLDMainUrl=" + mLiveLDMainUrl + "  mLiveHDSecondUrl=" + mLiveHDSecondUrl +
                    "  mLiveLDSecondUrl=" + mLiveLDSecondUrl);
            LoggerNative.info("VideoActivity  onCreate111 " + "mLiveConfUrl=" + mLiveConfUrl + "  " +
                    "mLiveMemmber=" + mLiveMemmber + "  mLiveHDMainUrl=" + mLiveHDMainUrl +
                    "  mLiveLDMainUrl=" + mLiveLDMainUrl + "  mLiveHDSecondUrl=" +
                    mLiveHDSecondUrl + "  mLiveLDSecondUrl=" + mLiveLDSecondUrl);
        }

        LoggerNative.info("[VideoActivity]i sMultConf=" + mIsMultConf + "    " + "mConfNumber = " + mConfNumber);
        CameraGrabber.setNoCameraImg(getApplication().getResources().openRawResource(R.raw.no_camera720));
        CameraGrabber.setNoCameraImgSize(1280, 720);
        // This is set to 1 for the duration of the call. onDestroy writes 0 back.
        ConfigXmlManager.getInstance(getApplication()).setValueByName("is_video_confing", 1);
        mIntServerType = ConfigXmlManager.getInstance(getApplication()).getValueByName("sip_server_type", 0);
        LoggerNative.info("VideoActivity   __intServerType=" + mIntServerType);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer division rounds the cap down, e.g. a maximum of 15 gives 12 and a maximum of 7
        // gives 5. Volume is only ever lowered to this cap and never raised.
        int tempMusicVolume = maxMusicVolume * 4 / 5;
        Log.d("VideoActivity ", "maxMusicVolume = " + maxMusicVolume + ",currentMusicVolume = " + currentMusicVolume
                + "tempMusicVolume = " + tempMusicVolume);
        if (currentMusicVolume > tempMusicVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempMusicVolume, 0);
        }

        /*监听通话状态*/
        IntentFilter intenFilter = new IntentFilter();
        intenFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intenFilter.addAction("android.intent.action.PHONE_STATE");
        mCallStatusBrocast = new CallStatusBrocast();
        // This is paired with unregisterReceiver in onDestroy. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(mCallStatusBrocast, intenFilter);

        initView();

        // This clears a selection left over from before this call.
        if (DataCenterManager.newInstance().getSelectedData().size() > 0) {
            DataCenterManager.newInstance().getSelectedData().clear();
        }
        // This is paired with setCallingState(false) in onDestroy.
        MainService.getServiceInstance().setCallingState(true);

        // Height is read from the screen width and width from the screen height. The halves below
        // inherit this crossing.
        int height = MainService.getServiceInstance().getScreenWidthDip();
        int width = MainService.getServiceInstance().getScreenHeightDip();
        LoggerNative.info("VideoActivity   height=" + height + "  width=" + width);
        mHalfHeight = height / 2;
        mHalfWidth = width / 2;
        LoggerNative.info("VideoActivity   height=" + height + "  width=" + width);

        initWidget();
        LoggerNative.info("VideoActivity  initWidget finish");
        initImgStatus();
        LoggerNative.info("VideoActivity  initImgStatus finish");
        initVideoSurfaceView();
        LoggerNative.info("VideoActivity  initVideoSurfaceView finish");
        initGridView();
        LoggerNative.info("VideoActivity  initGridView finish");

        // The grabber timer is started, then the camera is stopped and closed. The flags below are
        // reset to match a closed camera.
        CameraGrabber.startTimer();
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsCameraOpen = false;
        mIsSetUpCamera = false;
        mSensorOrientation = 0;

        mIsLocalBidirectional = true;
        // This is queued, so it is handled after onCreate returns.
        mUiHandlerMain.sendEmptyMessage(1327);

        // Beauty defaults to on when the key is absent.
        mIsMagicFaceOn = ConfigXmlManager.getInstance(this).getValueByName("is_open_beauty", true);

        if (mIsMagicFaceOn) {
            mFilterType = 6;
        } else {
            mFilterType = 0;
        }

        setLocalSufaceViewWH();

        TerminalNameToYcrcb420.setIsTernimalNameOverlay(0, true);
        // A logged-in user reads account keys, while a visitor reads the visitor keys.
        if (MainService.getServiceInstance().getLoginStatus()) {
            mLoginName = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
            mNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("show_nickname", "");
            mRealName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_real_name", "");
        } else {
            mLoginName = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_account", "");
            mNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_visitor_nickname", "");
            mRealName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_visitor_name", "");
        }

        // If the confNumber extra is missing, string concatenation puts "null" in the URI.
        String confUri = "sip:" + mConfNumber + "@" + "conf-server.example";
        LoggerNative.info("VideoActivity  confUri = " + confUri + "  " + "mLoginName="
                + mLoginName + "  mLoginAcconut=" + mLoginAcconut + " getMemberList" + mNickName +
                "  mRealName=" + mRealName);


        // The nickname is sent for server type 2 only, off the UI thread. It is skipped silently
        // when the pool is unavailable or the nickname is empty. The result is only logged.
        if (mIntServerType == 2) {
            if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                    @Override
                    public void run() {
                        LoggerNative.info("VideoActivity  nickName = " + mNickName);
                        if (!StringUtil.isEmpty(mNickName)) {
                            int nRet = ConferenceAgentNative.SetNickName(confUri, "sip:" + mLoginAcconut, mNickName);
                            LoggerNative.info("VideoActivity   SetNickName res = " + nRet);
                        }
                    }
                });
            }
        }

        initShareConten();
        if (mIntServerType == 1) {
            // The task runs immediately and then every 1800 * 1000 ms, which is 30 minutes. It is
            // scheduled only for server type 1, and onDestroy cancels the timer under the same
            // condition.
            mTimerGetList.schedule(mTaskGetList, 0, 1800 * 1000);
        }

        // The static photo selections are cleared here and in onDestroy, so picks do not carry
        // over between calls.
        MainService.selectPhotoList.clear();
        MainService.selectPhotoListPre.clear();
        mApplyBfcpFloorResult = -1;
        mSecVideoStatus = 0;
        mIsSharing = false;

        setVisibleMemberVisibility();
        setShareConfVisibility();
    }

    @Override
    protected void onDestroy() {
        LoggerNative.info("VideoActivity onDestroy");

        //清除缓存图片
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).clearCache();

        // Destroy the shared static display before the next instance can create one.
        if (mMagicCameraDisplay != null) {
            mMagicCameraDisplay.onDestroy();
            mMagicCameraDisplay = null;
        }

        MediaControlAgentNative.setMicEnabled(false);
        mIsMicOpne = false;
        // This drops every pending UI message before teardown touches the views and surfaces.
        mUiHandlerMain.removeCallbacksAndMessages(null);
        unregisterReceiver(mCallStatusBrocast);
        CameraGrabber.cancelTimer();
        // Each listener interface removed here stops callbacks to this activity after it is
        // destroyed.
        EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAudioInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IScreenModeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onNetStatusResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onTmmbrListener.class, this);

        ActivityManagerUtils.getInstance().finishActivity(this);

        if (mIntServerType == 1) {
            // This is cancelled only when it was scheduled, which is server type 1.
            mTimerGetList.cancel();
        }

        stopTimer();
        saveData();
        MainService.getServiceInstance().setCallingState(false);

        // If the statistics panel is still visible at hang-up, reportStatistic(0) is called to
        // close it.
        if (null != mLayoutInfo && mLayoutInfo.getVisibility() == View.VISIBLE) {
            LoggerNative.info("VideoActivity  hunguped,but reportStatistic is not close,to colse");
            CallAgentNative.reportStatistic(0);
        }
        ConfigXmlManager.getInstance(getApplication()).setValueByName("is_video_confing", 0);

        // These run after the listeners are removed. They drop these codes if a callback posted
        // one after the earlier removeCallbacksAndMessages(null).
        mUiHandlerMain.removeMessages(1304);
        mUiHandlerMain.removeMessages(1307);
        mUiHandlerMain.removeMessages(1316);
        // The static camera number is reset to 1 for the next call.
        CameraGrabber.mCameraNumber = 1;

        // The callback is removed before the surface is released, so it is no longer attached to a
        // released surface. The holders are nulled afterwards, so this block expects to run once
        // per instance.
        mRemoteSurfaceHolder.removeCallback(mRemoteCallBack);
        mRemoteSurfaceHolder.getSurface().release();
        mRemoteSurfaceHolder = null;
        mRemoteCallBack = null;
        mLocalUnuseCallBack = null;

        mLocalInSurfaceHolder.removeCallback(mLocalCallBack);
        mLocalInSurfaceHolder.getSurface().release();
        mLocalInSurfaceHolder = null;
        mLocalCallBack = null;

        // 禁用orientation监听器
        mScreenOrientationEventListener.disable();

        if (null != mProgressToAudioDialog) {
            mProgressToAudioDialog.dismiss();
            mProgressToAudioDialog = null;
        }

        if (null != mProgressToVideoChange) {
            mProgressToVideoChange.dismiss();
            mProgressToVideoChange = null;
        }
        mApplyBfcpFloorResult = -1;
        MainService.selectPhotoList.clear();
        MainService.selectPhotoListPre.clear();
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);

        // An image picker still on screen is closed after the activity itself is torn down.
        if (mSelectImgFrg != null
                && mSelectImgFrg.isResumed()) {
            mSelectImgFrg.onBackPressed();
        }
    }

    /**
     * 邀请回调
     *
     * @param terninalName       邀请时的终点名
     */
    @Override
    public void onInviteResult(int result, String terninalName) {
        LoggerNative.info("VideoActivity   result=" + result + "  terninalName=" + terninalName +
                "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
        Log.d("VideoActivity ", "  result=" + result + "  terninalName=" + terninalName +
                "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);

        mIntInviteResult = result;
        mStrInviteNumber = terninalName;

        // Only failures seen while this side has chair status 1 reach the UI, with the terminal
        // name in obj and the code in arg1. Every other result is only stored in the two fields
        // above.
        if (result != 0 && mIntCurrentIsChairStatus == 1) {
            //邀请不成功
            Message message = Message.obtain();
            message.what = 1317;
            message.obj = terninalName;
            message.arg1 = result;

            mUiHandlerMain.sendMessage(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered first to the contacts fragment and then to the image picker. Otherwise a
        // dialog is shown and the activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mContactFragment
                    && mContactFragment.isResumed()) {
                boolean isPop = mContactFragment.onBackPressed();
                // Returning false leaves the key unconsumed and skips the dialogs below.
                if (!isPop) {
                    return false;
                }
            }

            if (mSelectImgFrg != null
                    && mSelectImgFrg.isResumed()) {
                mSelectImgFrg.onBackPressed();
            } else {
                if (!mIsMultConf) {
                    showHangUpDialog();
                } else {
                    // Only the chair of a multipoint conference gets the end dialog. Everyone else
                    // gets the hang-up dialog.
                    if (1 == mIntCurrentIsChairStatus) {
                        showEndDialog();
                    } else {
                        showHangUpDialog();
                    }
                }
            }
            // Back is always consumed here, so super never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
