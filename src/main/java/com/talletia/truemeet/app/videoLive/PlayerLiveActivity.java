/*
 * Plays a conference's live broadcast full screen through PlayerManager, choosing among up to four
 * Intent-supplied stream URLs (main or second content, HD or LD). The viewer can switch content or
 * quality, share the broadcast, leave, or apply to speak. mIsMainLive and mIsHDLive hold the
 * current choice, and mIntChangeType keeps a pending switch until onPlay updates the buttons.
 * Player callbacks show and hide a loading view guarded by a 60 s exit timeout. SDK callbacks and
 * timeout tasks post message codes to MyHandler, which updates the UI and hands a connected
 * speaker over to MultipleConfActivity.
 */
package com.talletia.truemeet.app.videoLive;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.test.ijkplayer.PlayerManager;
import com.test.ijkplayer.widget.dialog.SweetAlertDialog;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.custom.Share;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered for the three EventCenterNotifier listener types in onCreate and removed from them in
 * onDestroy. PlayerManager reports playback state through the PlayerStateListener methods below,
 * and each button wired in init and initShareLayout routes to onClick.
 */
public class PlayerLiveActivity extends AppCompatActivity implements View.OnClickListener,
        PlayerManager.PlayerStateListener, EventCenterNotifier.ICallStatusListener,
        EventCenterNotifier.ILiveRequestListener, EventCenterNotifier.ILiveRequestQryResListener {
    /**
     * Message codes handled by MyHandler; only their distinctness matters. A code with no case in
     * handleMessage falls to its empty default and is dropped.
     */
    private static final int SHOW_PROGRESS = 11100;
    private static final int ON_LOADED = 11101;
    private static final int HIDE_OVERLAY = 11102;
    private static final int APPLY_SPEAKING_RESULT = 11103;
    private static final int DEALY_DISMISS_DIALOG = 11104;
    private static final int UPDATE_CALL_STATUS = 11105;
    private static final int DEALY_DISMISS_LOADING_DIALOG = 11106;
    private static final int UPDATE_LOADING_RESULT = 11107;
    private static final int CLOSE_LIVE = 11108;
    private static final int CHANGE_SECOND_VIDEO_TIME_OUT = 11110;
    /**
     * Codes for the speak request flow, posted from onLiveRequest and processQryRes.
     * LIVECENTER_TYPE_LOAD_TIMEOUT is the code that showInitLoading arms for the startup deadline.
     */
    private static final int LIVECENTER_TYPE_LIVE2CONF_QRY_WAITING = 11111;
    private static final int LIVECENTER_TYPE_LIVE2CON_QRY_GREEN = 11112;
    private static final int LIVECENTER_TYPE_LIVE2CONF_QRY_REJECT = 11113;
    private static final int LIVECENTER_TYPE_LIVE2CONF_QRY_NO_RESPONSE = 11114;
    private static final int LIVECENTER_TYPE_LIVE2CONF_QR_SUCESS = 11115;
    private static final int LIVECENTER_TYPE_LOAD_TIMEOUT = 11116;

    private PlayerManager mPlayerIJK;
    /**
     * Current stream selection: the pair picks one of the four URLs. For example, mIsMainLive true
     * and mIsHDLive false means mLiveLDMainUrl is playing. onClick flips a flag only after the
     * matching URL has been started.
     */
    private boolean mIsMainLive = true;
    private boolean mIsHDLive = true;
    private int mLiveType = 0;
    /**
     * Stream and conference addresses from the Intent. Any of them may be null or empty, so every
     * play path checks StringUtil.isEmpty first.
     */
    private String mLiveConfUrl, mLiveMemmber,mLiveHDMainUrl, mLiveLDMainUrl, mLiveHDSecondUrl, mLiveLDSecondUrl;
    private String  mLiveConfPwd;
    private String mLiveSubject;
    private String mLiveStarttime;
    private String mHttpURL;
    private String mRealName = "";
    /**
     * Status returned by live2ConfRequest, written on the pool thread in doInBackground and read
     * in onPostExecute. It is -1 until the first request returns, and any value other than 200
     * shows the failure toast.
     */
    private int mSepakingResult = -1;
    private SpeakingAsyncTask mMyAsyncTask = null;
    private Button mBtnLeave,mBtnContent,mBtnResolution,mBtnSpeak,mBtnShare;
    private LinearLayout mLayoutFunction;
    private TextView mDownloadAddress;
    private TextView mTxtShareInfo;
    private TextView mTxtShareTip;
    private TextView mTxtLiveNumber;
    private TextView mTxtBuffer;
    private Chronometer mConfTimer;
    private View  mViewLoading;
    /**
     * Pending switch for onPlay: 1 to main content, 2 to second, 3 to HD, 4 to LD, and 0 for none.
     * Set by onClick and reset to 0 by onPlay and by the second-stream timeout.
     */
    private int mIntChangeType = 0;
    private ProgressDialog mDialog;
    public static final String TAG=  "   PlayerLiveActivity";
    private String mShareMaster="";
    private String mShareTip="";
    private String mShareConfingTimeLabe="";
    private String mShareConfingNumberLabe="";
    private String mShareUrl="";
    private String mShareConfing="";
    /**
     * Raw account from the configuration, used only for the share text. mUserAccount holds the
     * same value with a "sip:" prefix for the SDK.
     */
    private String mUserAcount = " ";
    private String mNickName = "";
    private String mStrLiveInfo = "";

    private Context mContext = this;
    /**
     * mIsLiveing becomes true on the first onPlay and stays true; it gates startTimer and
     * processQryRes. mIsLivePause is true from onLoading until onLoaded or onPlay, and CLOSE_LIVE
     * exits only while it is set.
     */
    private boolean mIsLiveing = false;
    private boolean mIsLivePause = false;
    /**
     * When false, init makes the speak button visible.
     */
    private boolean mIsShareIn = false;   // 是否是共享地址直播

    /**
     * Created with the activity, so its messages run on the main thread. MyHandler reaches the
     * activity only through a weak reference.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Polling timer for the speak result. onCreate sets an idle Timer, startTimer replaces it with
     * a scheduled one, and stopTimer cancels and clears it.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    //应该作为函数参数
    private String mUserAccount;
    private String mServerAddress;

    //应该作为函数参数
    private String mLiveRqSid = "";
    /**
     * Latest values from onLiveRequest and onLiveRequestQryRes. mLiveRqSid is sent with every poll
     * in startTimer, and onLiveRequest stores it before it starts polling.
     */
    private int mLiveRqStatus = -1;
    private int mLiveRqRes = -1;
    private int mLiveRqQryStatus = -1;
    private int mLiveRqQryRes = -1;
    /**
     * Set by the WAITING handler case, so processQryRes posts the waiting toast once however many
     * polls report result 0.
     */
    private boolean isReceivedWaitingMsg;
    private SweetAlertDialog mDialogSweetAler;
    private Share share; //分享对象

    private static final int DEALY_APPLY_SPEAK_RESULT_TIME = 40000;     // 发言申请结果超时时间
    private Timer mApplySpeakTimeOutTimer = null;
    private TimerTask mApplySpeakTimeOutTask = null;
    /**
     * Non-null while a loading deadline is armed. startLiveFlowTimeoutTimer ignores new requests
     * until stopLiveFlowTimeoutTimer clears it.
     */
    private Timer mLiveFlowTimeOutTimer = null;
    private TimerTask mLiveFlowTimeOutTask = null;

    /**
     * Conference number shown on screen: mLiveConfUrl without "sip:" and the domain, so
     * "sip:8001@host" becomes "8001". It stays a single space when the Intent carries no
     * conference URL.
     */
    private String mLiveConfUrlShare = " ";
    private int mIntCallStatus;  //当前通话状态值
    private int mIntCallType;    //当前通话类型
    private String mStrCallNumber;  //当前通话号码

    private RelativeLayout mShareLayout;
    private TextView mShareTitle;
    private LinearLayout mLayoutQRCode;
    private LinearLayout mLayoutURL;
    private LinearLayout mLayoutMail;
    private Button mBtnShareMail;
    private Button mBtnShareCopy;
    private Button mBtnShareSMS;
    private Button mBtnShareURL;
    private Button mBtnShareWX;
    private Button mBtnShareCancel;
    private ImageView mBtnCloseShare;
    /**
     * Set when the call connects and the activity hands over to MultipleConfActivity; onDestroy
     * then leaves the live status alone.
     */
    private boolean mIsConnectMic = false;
    /**
     * Built once on first use and then reused, so repeated taps on leave show the same dialog.
     */
    private CustomDialog mHangupDialog = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Extras are read first because init and initPlayer use them. init must run before
     * initShareContetn, which writes to text views that init looks up. It must also run before
     * initPlayer, which may restyle mBtnResolution. mViewLoading is looked up just before
     * showInitLoading needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerNative.info("   PlayerLiveActivity  onCreate");
        mLiveConfUrl = getIntent().getStringExtra("liveConfUrl");
        mLiveMemmber = getIntent().getStringExtra("liveMemmber");
        mLiveHDMainUrl = getIntent().getStringExtra("liveHDMainUrl");
        mLiveLDMainUrl = getIntent().getStringExtra("liveLDMainUrl");
        mLiveHDSecondUrl = getIntent().getStringExtra("liveHDSecondUrl");
        mLiveLDSecondUrl = getIntent().getStringExtra("liveLDSecondUrl");
        mLiveConfPwd = getIntent().getStringExtra("liveConfPwd");
        mLiveSubject = getIntent().getStringExtra("liveSubject");
        mIsShareIn = getIntent().getBooleanExtra("liveIsShareIn",false);
        mLiveStarttime = DateFormatUtil.getInstance().getStandardTime(
                getIntent().getStringExtra("liveStarttime"), "-");
        mHttpURL = getIntent().getStringExtra("httpURL");
        mUserAccount = "sip:"+ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount","");
        mServerAddress = ServerInfoNative.getSipServerAddress();
        if(!StringUtil.isEmpty(mLiveConfUrl)){
            mLiveConfUrlShare = mLiveConfUrl;
            // Cuts everything up to and including "sip:" (indexOf + 4 skips its four characters),
            // then everything from '@' on; a plain number passes through unchanged.
            if(mLiveConfUrlShare.contains("sip:")) {
                int start = mLiveConfUrlShare.indexOf("sip:") + 4;
                int end = mLiveConfUrlShare.length();
                mLiveConfUrlShare = mLiveConfUrlShare.substring(start, end);
            }
            if(mLiveConfUrlShare.contains("@")){
                int count = mLiveConfUrlShare.indexOf("@");
                mLiveConfUrlShare = mLiveConfUrlShare.substring(0, count);
            }
        }
        // Comma-joined summary of the number and the stream URLs; a null URL appears as "null".
        // Its length is logged in initShareContetn.
        mStrLiveInfo = mLiveConfUrlShare +","
                +mLiveHDMainUrl+","
                +mLiveLDMainUrl+","
                +mLiveHDSecondUrl+","
                +mLiveLDSecondUrl+","
                +mLiveConfUrlShare;
        // The native log masks a set password with asterisks, and the logcat line below leaves the
        // password out.
        LoggerNative.info("   PlayerLiveActivity  mLiveConfUrl=" +mLiveConfUrl  + "  mLiveMemmber=" +mLiveMemmber
                + "  mLiveHDMainUrl=" +mLiveHDMainUrl + "  mLiveLDMainUrl=" +mLiveLDMainUrl
                + "  mLiveHDSecondUrl=" +mLiveHDSecondUrl + "  mLiveLDSecondUrl=" +mLiveLDSecondUrl
                + " mLiveConfPw=" + (StringUtil.isEmpty(mLiveConfPwd) ? "" : "******"));
        android.util.Log.d(TAG, "  mLiveConfUrl=" +mLiveConfUrl  + "  mLiveMemmber=" +mLiveMemmber
                + "  mLiveHDMainUrl=" +mLiveHDMainUrl + "  mLiveLDMainUrl=" +mLiveLDMainUrl
                + "  mLiveHDSecondUrl=" +mLiveHDSecondUrl + "  mLiveLDSecondUrl=" +mLiveLDSecondUrl
        + "  mUserAccount=" + mUserAccount + "  mServerAddress=" + mServerAddress + "  mLiveConfUrlShare=" +mLiveConfUrlShare);

        // requestWindowFeature throws if it is called after setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        //获取我的页面用户信息
        mUserAcount =ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount","");
        //获取用户自定义昵称
        mNickName =  ConfigXmlManager.getInstance(mContext).getValueByName("show_nickname","");
        //如果用户已实名认证，则获取用户的真实姓名
        mRealName = ConfigXmlManager.getInstance(mContext).getValueByName("truemeet_real_name","");

        init();
        // Live status is set true here and again in startLivePlay on every onResume. stopLivePlay,
        // the call handover and onDestroy set it false.
        LiveAgentNative.SDKsetLiveStatus(true);
        // Only a non-empty conference URI is passed to the agent; the speak request later sends
        // the same mLiveConfUrl.
        if(!StringUtil.isEmpty(mLiveConfUrl)) {
            LiveAgentNative.setLiveConfUri(mLiveConfUrl);
        }
        mViewLoading = findViewById(R.id.rl_loading);
        // Starts the 60 s startup deadline. Unless onLoaded, onPlay or another hideLoading call
        // comes first, the timer posts LIVECENTER_TYPE_LOAD_TIMEOUT and exits.
        showInitLoading();
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILiveRequestListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILiveRequestQryResListener.class,this);
        initPlayer();
        mDialogSweetAler  = new SweetAlertDialog(mContext);
        mTimer = new Timer();
        initShareContetn();
        share = Share.getInstance(mContext);
    }

    /**
     * Builds the clipboard share text and fills the share text views. The presenter shown is the
     * first non-empty value of real name, nickname and account, wrapped in '&': an empty real name
     * and the nickname "N" give "&N&". Needs init to have run, because mTxtShareInfo and
     * mDownloadAddress are looked up there.
     */
    private void initShareContetn() {
        if (this.mRealName.length() != 0) {
            // 判断如果真实姓名不为空，则显示真实姓名
            mShareMaster = "&" + this.mRealName + "&";
        } else if (this.mNickName.length() != 0) {
            // 判断如果呢称不为空，则显示呢称
            mShareMaster = "&" + this.mNickName + "&";
        } else {
            // 显示帐号
            mShareMaster = "&" + this.mUserAcount + "&";
        }
        mShareTip = getResources().getString(R.string.tab_share_live);
        mShareConfingNumberLabe = getResources().getString(R.string.tab_share_info_living);
        mShareConfingTimeLabe = getResources().getString(R.string.tab_share_timeLabe_living);
        mShareUrl = "*" + getResources().getString(R.string.tab_share_live_tip)
                + getResources().getString(R.string.tab_share_live_download_addre)
                + "http://download.example/download/vt100_release/download/download.html";

        mTxtShareInfo.setText(mShareMaster + getResources().getString(R.string.tab_share_live_confing)
                + "\n" + mLiveSubject);
        mDownloadAddress.setText(getResources().getString(R.string.tab_share_live_download_addre)
                +"\n"+"http://download.example/download/vt100_release/download/download.html");
        LoggerNative.info("   PlayerLiveActivity  未加密前.length="+mStrLiveInfo.length());
        // mShareConfing joins presenter, tip, subject, number label and download text in that
        // order; the copy button puts it on the clipboard.
        mShareConfing = mShareMaster+mShareTip+
                mLiveSubject + mShareConfingNumberLabe + mShareUrl;
        LoggerNative.info("   PlayerLiveActivity  mShareConfing.length="+mShareConfing.length());
    }

    /**
     * Wires the share sheet. The QR code option is hidden, the URL and mail options are shown, and
     * each share button plus cancel routes to onClick.
     */
    private void initShareLayout() {
        mShareLayout = (RelativeLayout)findViewById(R.id.activity_live_layout_share);
        mShareTitle = (TextView)findViewById(R.id.share_layout_title);
        mLayoutQRCode = (LinearLayout)findViewById(R.id.setting_activity_layout_share_by_qrcode);
        mLayoutQRCode.setVisibility(View.GONE);
        mLayoutURL = (LinearLayout)findViewById(R.id.setting_activity_layout_share_by_url);
        mLayoutURL.setVisibility(View.VISIBLE);
        mLayoutMail = (LinearLayout)findViewById(R.id.setting_activity_layout_share_by_mail);
        mLayoutMail.setVisibility(View.VISIBLE);
        mBtnShareWX = (Button)findViewById(R.id.setting_activity_bty_share_by_wx);
        mBtnShareSMS = (Button)findViewById(R.id.setting_activity_bty_share_by_sms);
        mBtnShareMail = (Button)findViewById(R.id.setting_activity_bty_share_by_mail);
        mBtnShareURL = (Button)findViewById(R.id.setting_activity_bty_share_by_url);
        mBtnShareCancel = (Button)findViewById(R.id.share_cancal);

        mShareTitle.setText(R.string.live_share_title);
        mBtnShareWX.setOnClickListener(this);
        mBtnShareSMS.setOnClickListener(this);
        mBtnShareMail.setOnClickListener(this);
        mBtnShareURL.setOnClickListener(this);
        mBtnShareCancel.setOnClickListener(this);
    }


    /**
     * Dispatches every click by view id. A stream switch stops the player, plays the new URL,
     * updates the selection flags and shows the loading view; an empty target URL shows a toast
     * and returns with state unchanged. The share options build their text from string resources.
     * resId carries the toast for a switch that started.
     */
    @Override
    public void onClick(View view) {
        int resId = -1;
        String live_share_info = getResources().getString(R.string.share_live_information);
        String live_share_passwd = getResources().getString(R.string.share_live_information_password);
        String live_share_name = ConfigXmlManager.getInstance(getApplication())
                .getValueByName("truemeet_acount_name","");
        String share_content;
        // Password suffix appended to shared text; it stays empty when the conference has no
        // password.
        String mLiveConfPw = "";
        if(!StringUtil.isEmpty(mLiveConfPwd)){
            mLiveConfPw=String.format(live_share_passwd,mLiveConfPwd);
        }
        switch (view.getId()) {
            // Toggles between main and second content and keeps the current quality; for example,
            // main HD goes to mLiveHDSecondUrl.
            case R.id.activity_live_content_imagebtn:
                if (mIsMainLive) {
                    if(mIsHDLive){
                        if(StringUtil.isEmpty(mLiveHDSecondUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_second);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveHDSecondUrl);
                        }
                    } else  {
                        if(StringUtil.isEmpty(mLiveLDSecondUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_second);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveLDSecondUrl);
                        }
                    }

                    mIsMainLive = false;
                    mIntChangeType = 2;
                    showLoading();
                    // Only a switch to second content gets a 60 s fallback. If onPlay has not
                    // removed CHANGE_SECOND_VIDEO_TIME_OUT by then, the handler reverts to a main
                    // stream.
                    mHandler.sendEmptyMessageDelayed(CHANGE_SECOND_VIDEO_TIME_OUT,60000);
                    resId = R.string.activity_live_change_second;

                } else {
                    if(mIsHDLive){
                        if(StringUtil.isEmpty(mLiveHDMainUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_main);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveHDMainUrl);
                        }
                    } else  {
                        if(StringUtil.isEmpty(mLiveLDMainUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_main);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveLDMainUrl);
                        }
                    }
                    // Returning to main content arms no fallback message.
                    mIsMainLive = true;
                    mIntChangeType = 1;
                    showLoading();
                    resId = R.string.activity_live_change_main;
            }
                break;

            // Leaving asks for confirmation; exitLivePlay runs only from the dialog's confirm
            // button.
            case R.id.activity_live_leave_imagebtn:
                showHangUpDialog();
                return;


            // Toggles between HD and LD and keeps the current content side; for example, second HD
            // goes to mLiveLDSecondUrl.
            case R.id.activity_live_qaulity_imagebtn:
                if(mIsHDLive){
                    if(mIsMainLive){
                        if(StringUtil.isEmpty(mLiveLDMainUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_hd);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveLDMainUrl);
                        }
                    } else{
                        if(StringUtil.isEmpty(mLiveLDSecondUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_hd);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveLDSecondUrl);
                        }
                    }
                    mIsHDLive = false;
                    mIntChangeType = 4;
                    showLoading();
                    resId = R.string.activity_live_change_ld;

                } else {
                    if(mIsMainLive){
                        if(StringUtil.isEmpty(mLiveHDMainUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_sd);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveHDMainUrl);
                        }
                    } else  {
                        if(StringUtil.isEmpty(mLiveHDSecondUrl)){
                            ToastUtil.show(R.string.activity_live_not_sup_sd);
                            return;
                        } else {
                            mPlayerIJK.stop();
                            mPlayerIJK.play(mLiveHDSecondUrl);
                        }
                    }
                    mIntChangeType = 3;
                    mIsHDLive = true;
                    showLoading();
                    resId = R.string.activity_live_change_hd;
                }
                break;
            // Opens the share sheet; the share_cancal button hides it again.
            case R.id.activity_live_share_imagebtn:
                mShareLayout.setVisibility(View.VISIBLE);
                return;
            // Restores the overlay views that a tap in onTouchEvent may have made invisible.
            case R.id.live_acitivity_btn_close_share:
                mLayoutFunction.setVisibility(View.VISIBLE);
                mConfTimer.setVisibility(View.VISIBLE);
                mTxtLiveNumber.setVisibility(View.VISIBLE);
                return;
            case R.id.share_cancal:
                mShareLayout.setVisibility(View.GONE);
                return;
            // Copies the text prepared in initShareContetn, not the per-option text built in the
            // share cases below.
            case R.id.live_acitivity_btn_copy_to_shar:
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(mShareConfing);
                ToastUtil.show(R.string.share_copyed);
                mLayoutFunction.setVisibility(View.VISIBLE);
                mConfTimer.setVisibility(View.VISIBLE);
                mTxtLiveNumber.setVisibility(View.VISIBLE);
                return;
            case R.id.activity_live_speak_imagebtn:
                // 判断异步任务是否已经在运行。
                if (mMyAsyncTask!=null && mMyAsyncTask.getStatus()==AsyncTask.Status.RUNNING){
                    // An AsyncTask instance can execute only once, so each tap creates a new task.
                    // A running one is cancelled first with interruption allowed.
                    mMyAsyncTask.cancel(true);
                }
                // 运行异步任务。
                mMyAsyncTask = new SpeakingAsyncTask(this);
                // If the fixed pool is unavailable the task is never executed, so neither the
                // request nor its 40 s timeout starts.
                if(ThreadPoolFactory.getInstance()!=null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)!=null){
                    mMyAsyncTask.executeOnExecutor(ThreadPoolFactory.getInstance()
                            .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE), new Void[0]);
                }
                return;
            // Each of the four share options formats share_live_information with account name,
            // subject, mHttpURL and start time, then appends the password suffix. They differ only
            // in the channel used, and none of them runs when mHttpURL is empty.
            case R.id.setting_activity_bty_share_by_wx:
                if(StringUtil.isEmpty(mLiveConfPwd)){
                    mLiveConfPw="";
                }
                if(!StringUtil.isEmpty(mHttpURL)){
                    share_content = String.format(live_share_info,live_share_name,
                            mLiveSubject,mHttpURL,mLiveStarttime) + mLiveConfPw;
                    share.sendToWX(share_content);
                }else {
                    ToastUtil.show(R.string.share_url_null);
                }
                break;
            case R.id.setting_activity_bty_share_by_sms:
                if(StringUtil.isEmpty(mLiveConfPwd)){
                    mLiveConfPw="";
                }
                if(!StringUtil.isEmpty(mHttpURL)){
                    share_content = String.format(live_share_info,live_share_name,
                            mLiveSubject,mHttpURL,mLiveStarttime) + mLiveConfPw;
                    Share.sendSMS(this, share_content);
                }else {
                    ToastUtil.show(R.string.share_url_null);
                }
                break;
            case R.id.setting_activity_bty_share_by_mail:
                if(StringUtil.isEmpty(mLiveConfPwd)){
                    mLiveConfPw="";
                }
                if(!StringUtil.isEmpty(mHttpURL)){
                    share_content = String.format(live_share_info,live_share_name,
                            mLiveSubject,mHttpURL,mLiveStarttime) + mLiveConfPw;
                    Share.sendMail(this,share_content);
                }else {
                    ToastUtil.show(R.string.share_url_null);
                }
                break;
            case R.id.setting_activity_bty_share_by_url:
                if(StringUtil.isEmpty(mLiveConfPwd)){
                    mLiveConfPw="";
                }
                if(!StringUtil.isEmpty(mHttpURL)){
                    share_content = String.format(live_share_info,live_share_name,
                            mLiveSubject,mHttpURL,mLiveStarttime) + mLiveConfPw;
                    Share.copy(this,share_content);
                    ToastUtil.show(R.string.share_copyed);
                }else {
                    ToastUtil.show(R.string.share_url_null);
                }
                break;

            default:
                break;
        }
        // resId is set only by a switch that started a new stream; every other case returned or
        // left it at -1.
        if(resId!=-1){
            ToastUtil.show(resId);
        }
    }

    /**
     * Returns at once if the dialog is already up, so repeated taps do not stack dialogs. Confirm
     * stops playback and finishes; cancel only dismisses.
     */
    private void showHangUpDialog() {

        if(mHangupDialog!=null&&mHangupDialog.isShowing()) {
            return;
        }

        if(null == mHangupDialog) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(this);
            String title = getString(R.string.dialog_tille);
            String msg = getString(R.string.hang_up_live_dialog_message);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exitLivePlay();
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mHangupDialog = builder.create();
        }

        mHangupDialog.show();
    }

    /**
     * The player and live status are stopped before finish; the rest of the cleanup runs in
     * onDestroy.
     */
    private void exitLivePlay() {
        stopLivePlay();
        finish();
    }


    /**
     * The end of the stream leaves the activity.
     */
    @Override
    public void onComplete(int what, int extra) {
        exitLivePlay();

    }

    @Override
    public void onLoading(int what, int extra) {
        Log.d("jdoe"," onLoading  mIsLiveing="+mIsLiveing+"  mIsMainLive="+mIsMainLive);
        LoggerNative.info(TAG+" onLoading  mIsLiveing="+mIsLiveing+"  mIsMainLive="+mIsMainLive);
        mIsLivePause = true;
        showLoading();
        startLiveFlowTimeoutTimer(-1);
        if(mIsLiveing) {
            if (mIsMainLive){
            }else {
            }
        }
    }

    /**
     * Hiding the loading view also cancels the pending loading deadline.
     */
    @Override
    public void onLoaded(int what, int extra) {
        LoggerNative.info(TAG+",onLoaded");
        hideLoading();
        mIsLivePause = false;
    }

    /**
     * Any player error ends the activity; the player is destroyed in onDestroy.
     */
    @Override
    public void onError(int what, int extra) {
        ToastUtil.show(R.string.activity_live_end);
        LoggerNative.info(TAG + "  Player Error Occur!");
        finish();
    }

    @Override
    public void onIdle(int what, int extra) {
        LoggerNative.info(TAG+",onIdle");
    }

    /**
     * Playback started: cancels any pending close and second-stream fallback, and marks the live
     * as running, which enables speak polling. It then applies the pending mIntChangeType to the
     * buttons. A system language containing "zh" picks the icon without the _en suffix. Cases 3
     * and 4 share one drawable variable because all cases share the switch's scope.
     */
    @Override
    public void onPlay(int what, int extra) {
        hideLoading();
        Log.d("jdoe","onPlaying");
        LoggerNative.info(TAG + " onPlaying mIntChangeType =" + mIntChangeType);
        mHandler.removeMessages(CLOSE_LIVE);
        mHandler.removeMessages(CHANGE_SECOND_VIDEO_TIME_OUT);
        mIsLiveing = true;
        mIsLivePause = false;
        hideLoading();
        switch (mIntChangeType){
            case 1:
                ToastUtil.show(R.string.activity_live_change_main_over);
                if(LanguageUtil.getSystemLanguage().contains("zh")){
                    Drawable drawable= getResources().getDrawable(R.drawable.ico_showpresentation_vedio);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnContent.setCompoundDrawables(null, drawable ,null, null);
                } else {
                    Drawable drawable= getResources().getDrawable(R.drawable.ico_showpresentation_vedio_en);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnContent.setCompoundDrawables(null, drawable ,null, null);

                }
                mBtnContent.setText(getResources().getText(R.string.str_vod_conf_main_video));
                break;
            case 2:
                ToastUtil.show(R.string.activity_live_change_second_over);
                if(LanguageUtil.getSystemLanguage().contains("zh")){
                    Drawable drawable= getResources().getDrawable(R.drawable.ico_showpresentation);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnContent.setCompoundDrawables(null,drawable,null,null);
                } else {
                    Drawable drawable= getResources().getDrawable(R.drawable.ico_showpresentation_en);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnContent.setCompoundDrawables(null,drawable,null,null);
                }
                mBtnContent.setText(getResources().getText(R.string.str_vod_conf_sec_video));
                break;
            case 3:
                Drawable drawable= getResources().getDrawable(R.mipmap.live_activity_hd);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnResolution.setCompoundDrawables(null, drawable ,null, null);
                mBtnResolution.setText(R.string.activity_live_quality);
                ToastUtil.show(R.string.activity_live_change_hd_over);
                break;

            case 4:
                drawable= getResources().getDrawable(R.mipmap.live_activity_sd);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnResolution.setCompoundDrawables(null, drawable ,null, null);
                mBtnResolution.setText(R.string.activity_live_quality_sd);
                ToastUtil.show(R.string.activity_live_change_ld_over);
                break;
        }
        // Cleared so that a later onPlay without a new switch leaves the buttons as they are.
        mIntChangeType = 0;
    }

    @Override
    public void onPausePlay(int what, int extra) {
        LoggerNative.info(TAG+",onPausePlay");
    }

    /**
     * Runs the blocking speak request off the main thread. onPreExecute, on the main thread, arms
     * the 40 s apply timeout. doInBackground calls live2ConfRequest on the pool thread and stores
     * its status in the activity, and onPostExecute disarms the timeout and reports a failure. A
     * cancelled task gets no onPostExecute, so its timeout stays armed until the next task's
     * onPreExecute stops it.
     */
    static class SpeakingAsyncTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> weakReference;
        private PlayerLiveActivity activity;
        public SpeakingAsyncTask(Context context){
            weakReference = new WeakReference<>(context);
            // The context must be a PlayerLiveActivity; the activity is read from the weak
            // reference once and then kept in a plain field.
            activity = (PlayerLiveActivity) weakReference.get();

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            android.util.Log.d(TAG, "SpeakingAsyncTask begin ");
            LoggerNative.debug(TAG + "  SpeakingAsyncTask begin");
            activity.startApplySpeakTimeoutTimer();
        }

        @Override
        protected Void doInBackground(Void... params) {

            android.util.Log.d(TAG, "SpeakingAsyncTask ConfUrl=" + activity.mLiveConfUrl + "  user="+activity.mUserAccount + "  address="+activity.mServerAddress);
            LoggerNative.info(TAG+"  live2ConfRequest ConfUrl=" + activity.mLiveConfUrl + "  user="+activity.mUserAccount + "  address="+activity.mServerAddress);

            // Conference URL, password, identity and server all come from activity fields filled
            // in onCreate; mUserAccount carries the "sip:" prefix.
            activity.mSepakingResult = LiveAgentNative.live2ConfRequest(activity.mLiveConfUrl, activity.mLiveConfPwd,
                    activity.mUserAccount, activity.mServerAddress);

            android.util.Log.d(TAG, "SpeakingAsyncTask over   result="+activity.mSepakingResult);
            LoggerNative.info(TAG+"  SpeakingAsyncTask over   result="+activity.mSepakingResult);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Because the timer is stopped here, DEALY_DISMISS_DIALOG fires only when
            // live2ConfRequest itself takes more than 40 s. Status 200 counts as accepted; the
            // later steps arrive through onLiveRequest and polling.
            activity.stopApplySpeakTimeoutTimer();
            if(activity.mSepakingResult != 200) {
                ToastUtil.show(R.string.activity_live_speak_fail);
            }

        }
    }

    /**
     * Built lazily as a dialog the user cannot dismiss. dismissProgressDialog discards it, so the
     * next call builds a fresh one.
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(getString(R.string.activity_live_applying_sperak));
            mDialog.setCancelable(false);
        }
        mDialog.show();
    }

    /**
     * Only a dialog that is showing is dismissed and cleared; one that was created but is hidden
     * is kept.
     */
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    //================================如下是初始化动作==============================
    private void initPlayer(){
        // Starts the first non-empty URL in the order HD main, LD main, HD second, LD second. For
        // an LD stream it switches the quality button to the SD icon and label. With all four URLs
        // empty nothing plays, and exiting is left to the startup deadline.
        mPlayerIJK = new PlayerManager(this, R.id.video_view);
        mPlayerIJK.setPlayerStateListener(this);
        mPlayerIJK.setFullScreenOnly(true);
        if(!StringUtil.isEmpty(mLiveHDMainUrl)) {
            mPlayerIJK.play(mLiveHDMainUrl);
            mIsHDLive = true;
            LoggerNative.info(TAG + "  Play Main HD");
        } else if(!StringUtil.isEmpty(mLiveLDMainUrl)){
            mPlayerIJK.play(mLiveLDMainUrl);
            mIsHDLive = false;
            mBtnResolution.setText(R.string.activity_live_quality_sd);
            Drawable drawable= getResources().getDrawable(R.mipmap.live_activity_sd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnResolution.setCompoundDrawables(null, drawable ,null, null);
            LoggerNative.info(TAG + "  Play Main LD");
        }else if(!StringUtil.isEmpty(mLiveHDSecondUrl)){
            mPlayerIJK.play(mLiveHDSecondUrl);
            LoggerNative.info(TAG+ "  Play Second HD");
        } else if(!StringUtil.isEmpty(mLiveLDSecondUrl)){
            mPlayerIJK.play(mLiveLDSecondUrl);
            mBtnResolution.setText(R.string.activity_live_quality_sd);
            Drawable drawable= getResources().getDrawable(R.mipmap.live_activity_sd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnResolution.setCompoundDrawables(null, drawable ,null, null);
            LoggerNative.info(TAG+ "  Play Second LD");
        }
    }

    /**
     * Looks up the overlay views, starts the elapsed-time display and wires the buttons. The speak
     * and share buttons are made visible only when their conditions hold; otherwise they keep the
     * layout's visibility.
     */
    private void init() {
        mLayoutFunction = (LinearLayout)findViewById(R.id.live_func_layout);
        mTxtLiveNumber = (TextView)findViewById(R.id.activity_live_conf_number);
        mConfTimer = (Chronometer)findViewById(R.id.activity_live_conf_timer);
        mConfTimer.setText("00:00:00");
        // The base is wall-clock time kept in SystemUtil.firstCallTimeBase. The tick listener
        // overwrites the Chronometer's own text with System.currentTimeMillis() minus that base.
        // For example, 3,725,000 ms formats as "01:02:05". UTC keeps any zone offset out of the
        // result, and the display wraps after 24 hours.
        SystemUtil.firstCallTimeBase = System.currentTimeMillis();
        mConfTimer.setBase(SystemUtil.firstCallTimeBase);
        mConfTimer.start();
        mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer ch)
            {
                long runndingTime;
                runndingTime = System.currentTimeMillis() - ch.getBase();
                Date date = new Date(runndingTime);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                mConfTimer.setText(format.format(date));

            }
        });
        mBtnLeave = (Button)findViewById(R.id.activity_live_leave_imagebtn);
        mBtnContent = (Button)findViewById(R.id.activity_live_content_imagebtn);
        mBtnResolution = (Button)findViewById(R.id.activity_live_qaulity_imagebtn);
        mBtnSpeak =(Button)findViewById(R.id.activity_live_speak_imagebtn);
        mBtnShare = (Button)findViewById(R.id.activity_live_share_imagebtn);
        mBtnCloseShare = (ImageView) findViewById(R.id.live_acitivity_btn_close_share);
        mBtnShareCopy =(Button)findViewById(R.id.live_acitivity_btn_copy_to_shar);

        //分享链接相关控件
        initShareLayout();

        if(!mIsShareIn){
            mBtnSpeak.setVisibility(View.VISIBLE);
        }
        // 当只有当用户已登录、密码为空且经过地址预处理后才显示分享直播功能
        if(UserAccountManager.getInstance().isLogin() && (mLiveConfPwd == null || mLiveConfPwd.length()== 0)
                && !StringUtil.isEmpty(mHttpURL)){
            mBtnShare.setVisibility(View.VISIBLE);
        }
        // Found here so that initShareContetn, which runs after init in onCreate, can set their
        // text.
        mTxtShareInfo =(TextView)findViewById(R.id.activity_live_text_subject);
        mDownloadAddress =(TextView)findViewById(R.id.activity_live_text_download_addr);
        mBtnLeave.setOnClickListener(this);
        mBtnContent.setOnClickListener(this);
        mBtnResolution.setOnClickListener(this);
        mBtnSpeak.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnCloseShare.setOnClickListener(this);
        mBtnShareCopy.setOnClickListener(this);

        // Shows the stripped conference number prepared in onCreate.
        mTxtLiveNumber.setText(mLiveConfUrlShare);

    }



    /**
     * Runs after onCreate and on each return to the foreground, restarting the player and setting
     * the live status.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info(TAG +"  onResume");
        startLivePlay();
    }

    /**
     * Releases the player, drops all pending handler messages, unregisters the SDK listeners and
     * cancels the three timers. The live status is cleared unless the activity handed over to a
     * call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(DEALY_DISMISS_DIALOG);
        dismissProgressDialog();
        mPlayerIJK.onDestroy();
        if(!mIsConnectMic){
            LiveAgentNative.SDKsetLiveStatus(false);
        }
        EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class,this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILiveRequestListener.class,this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILiveRequestQryResListener.class,this);
        stopTimer();
        stopLiveFlowTimeoutTimer();
        stopApplySpeakTimeoutTimer();
        LoggerNative.info(TAG+"  onDestroy");
    }




    /**
     * startLivePlay and stopLivePlay change the SDK live status together with the player state;
     * onResume and exitLivePlay use them.
     */
    private void startLivePlay(){
        LiveAgentNative.SDKsetLiveStatus(true);
        mPlayerIJK.start();
    }

    private void stopLivePlay(){
        LiveAgentNative.SDKsetLiveStatus(false);
        mPlayerIJK.stop();
    }



    /**
     * Arms the startup deadline only when this call actually makes the loading view visible;
     * showLoading below never arms one.
     */
    private void showInitLoading(){
        if(mViewLoading!=null && mViewLoading.getVisibility() != View.VISIBLE){
            mViewLoading.setVisibility(View.VISIBLE);
            startLiveFlowTimeoutTimer(LIVECENTER_TYPE_LOAD_TIMEOUT);
        }
    }

    private void showLoading(){
        if(mViewLoading!=null && mViewLoading.getVisibility() != View.VISIBLE){
            mViewLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always cancels the loading deadline, even when the view was already gone.
     */
    private void hideLoading(){
        if(mViewLoading!=null && mViewLoading.getVisibility() != View.GONE){
            mViewLoading.setVisibility(View.GONE);
        }
        stopLiveFlowTimeoutTimer();

    }

    /**
     * Lifting a finger toggles the timer, the number and the button bar between VISIBLE and
     * INVISIBLE; a view that is GONE stays gone. Returns false in every case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if(mConfTimer.getVisibility() == View.VISIBLE){
                    mConfTimer.setVisibility(View.INVISIBLE);
                } else if(mConfTimer.getVisibility() == View.INVISIBLE){
                    mConfTimer.setVisibility(View.VISIBLE);
                }

                if(mTxtLiveNumber.getVisibility() == View.VISIBLE){
                    mTxtLiveNumber.setVisibility(View.INVISIBLE);
                } else if(mTxtLiveNumber.getVisibility() == View.INVISIBLE){
                    mTxtLiveNumber.setVisibility(View.VISIBLE);
                }
                if(mLayoutFunction.getVisibility() == View.VISIBLE){
                    mLayoutFunction.setVisibility(View.INVISIBLE);
                } else if(mLayoutFunction.getVisibility() == View.INVISIBLE){
                    mLayoutFunction.setVisibility(View.VISIBLE);
                }




                break;

            default:
                break;
        }
        return false;
    }


    /**
     * Runs every message on the main thread and reaches the activity through a weak reference.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlayerLiveActivity> mActivity;
        public MyHandler(PlayerLiveActivity activity) {
            mActivity = new WeakReference<PlayerLiveActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PlayerLiveActivity activity = mActivity.get();
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Reposts itself every 20 ms until hideOverlay removes it; the case does
                    // nothing else.
                    activity.mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 20);
                    return;
                case ON_LOADED:
                    activity.showOverlay();
                    activity.hideLoading();
                    return;
                // Acts on the status last stored by onCallStatus, and statuses other than 5 and 3
                // are ignored. On 5, playback and the live status restart. On 3, the stream
                // details are packed into a LiveInfo and MultipleConfActivity is started for the
                // stripped conference number before this activity finishes.
                case UPDATE_CALL_STATUS:
                    // 5: 会议已断开
                    if(activity.mIntCallStatus == 5 ) {
                        LoggerNative.info(TAG + " Constants.STATUS_CONF_DISCONNECTED Live Disconnect");
                        Log.d(TAG, " Constants.STATUS_CONF_DISCONNECTED Live Disconnect");
                        ToastUtil.show(R.string.activity_live_speakend_by_myself);
                        activity.startLivePlay();
                        return;
                    }
                    // 3: 会议已接通
                    if(activity.mIntCallStatus == 3 ) {
                        activity.dismissProgressDialog();
                        LoggerNative.info(TAG + " Constants.STATUS_CONF_DISCONNECTED Live Connect");
                        Log.d(TAG, " Constants.STATUS_CONF_CONNECTED Live Connect");
                        ToastUtil.show(R.string.activity_live_speaking);
                        Log.d("LiveTest", "  mLiveConfUrl=" +activity.mLiveConfUrl  + "  mLiveMemmber=" +activity.mLiveMemmber
                                + "  mLiveHDMainUrl=" +activity.mLiveHDMainUrl + "  mLiveLDMainUrl=" +activity.mLiveLDMainUrl
                                + "  mLiveHDSecondUrl=" +activity.mLiveHDSecondUrl + "  mLiveLDSecondUrl=" +activity.mLiveLDSecondUrl);
                        LoggerNative.info(TAG+ "  mLiveConfUrl=" +activity.mLiveConfUrl  + "  mLiveMemmber=" +activity.mLiveMemmber
                                + "  mLiveHDMainUrl=" +activity.mLiveHDMainUrl + "  mLiveLDMainUrl=" +activity.mLiveLDMainUrl
                                + "  mLiveHDSecondUrl=" +activity.mLiveHDSecondUrl + "  mLiveLDSecondUrl=" +activity.mLiveLDSecondUrl);
                        LiveInfo liveInfo = new LiveInfo(false,
                                StringUtil.getSimpleNumer(activity.mLiveConfUrl),
                                activity.mLiveConfUrl,activity.mLiveMemmber, activity.mLiveHDMainUrl,activity.mLiveLDMainUrl,
                                activity.mLiveHDSecondUrl,activity.mLiveLDSecondUrl, activity.mLiveConfPwd,activity.mLiveSubject,
                                activity.mLiveStarttime, activity.mHttpURL);
                        MultipleConfActivity.startActivity(activity,
                                StringUtil.getSimpleNumer(activity.mLiveConfUrl),
                                4, 0 , liveInfo);
                        // mIsConnectMic is set before finish so that onDestroy does not clear the
                        // live status a second time.
                        LiveAgentNative.SDKsetLiveStatus(false);
                        mActivity.get().mIsConnectMic = true;
                        mActivity.get().finish();
                    }

                    return;
                // Sets the flag that stops processQryRes from posting this toast again.
                case LIVECENTER_TYPE_LIVE2CONF_QRY_WAITING:
                    ToastUtil.show(R.string.activity_live_waiting);
                    activity.isReceivedWaitingMsg = true;
                    return;
                case LIVECENTER_TYPE_LIVE2CONF_QRY_REJECT:
                    activity.dismissProgressDialog();
                    ToastUtil.show(R.string.activity_live_reject);
                    return;
                case LIVECENTER_TYPE_LIVE2CONF_QRY_NO_RESPONSE:
                    activity.dismissProgressDialog();
                    ToastUtil.show(R.string.activity_live_no_response);
                    return;
                case LIVECENTER_TYPE_LIVE2CON_QRY_GREEN:
                    ToastUtil.show(R.string.activity_live_green);
                    return;
                case LIVECENTER_TYPE_LIVE2CONF_QR_SUCESS:
                    ToastUtil.show(R.string.activity_live_speaking_waiting);
                    return;
                // The 40 s apply timeout from SpeakingAsyncTask: the request did not return in
                // time, so polling stops and the failure toast is shown.
                case DEALY_DISMISS_DIALOG:
                    activity.dismissProgressDialog();
                    activity.stopTimer();
                    ToastUtil.show(R.string.activity_live_speak_fail);
                    return;
                case HIDE_OVERLAY:
                    activity.hideOverlay();
                    return;
                // The switch counts as failed only while the loading view is still showing. It
                // falls back to the HD main URL, else the LD main URL, and updates the flags and
                // quality button to match. hideLoading cancels the loading deadline before
                // showLoading shows the view again for the fallback stream. With both main URLs
                // empty, the player is left on the second URL.
                case CHANGE_SECOND_VIDEO_TIME_OUT:
                    if(activity.mViewLoading!=null && activity.mViewLoading.getVisibility() != View.GONE){
                        LoggerNative.info(TAG+" onPlaying CHANGE_SECOND_VIDEO_TIME_OUT ");
                        activity.hideLoading();
                        activity.mIsMainLive = true;
                        activity.mIntChangeType = 0;
                        activity.mViewLoading.setVisibility(View.GONE);
                        ToastUtil.show(R.string.activity_live_change_second_fail);
                        if(!StringUtil.isEmpty(activity.mLiveHDMainUrl)) {
                            activity.showLoading();
                            activity.mPlayerIJK.play(activity.mLiveHDMainUrl);
                            activity.mIsHDLive = true;
                            LoggerNative.info(TAG + "  Play Main HD");
                        } else if(!StringUtil.isEmpty(activity.mLiveLDMainUrl)){
                            activity.showLoading();
                            activity.mPlayerIJK.play(activity.mLiveLDMainUrl);
                            activity.mIsHDLive = false;
                            activity.mBtnResolution.setText(R.string.activity_live_quality_sd);
                            Drawable drawable= activity.getResources().getDrawable(R.mipmap.live_activity_sd);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            activity.mBtnResolution.setCompoundDrawables(null, drawable ,null, null);
                            LoggerNative.info(TAG + "  Play Main LD");
                        }
                    }
                    return;
                // Leaves only while mIsLivePause is still true, that is, while the stream has not
                // resumed since onLoading; onPlay removes any pending CLOSE_LIVE.
                case CLOSE_LIVE:
                    LoggerNative.info(TAG +"  mIsLivePause="+activity.mIsLivePause);
                    if(activity.mIsLivePause){
                        ToastUtil.show(R.string.activity_live_end);
                        activity.exitLivePlay();
                    }
                    return;
                default:
            }
        }
    }

    /**
     * Starts the SHOW_PROGRESS loop and restarts a 5 s countdown to HIDE_OVERLAY, dropping any
     * earlier pending one.
     */
    private void showOverlay() {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.removeMessages(HIDE_OVERLAY);
        mHandler.sendEmptyMessageDelayed(HIDE_OVERLAY, 5000);
    }

    /**
     * Stops the SHOW_PROGRESS loop; HIDE_OVERLAY arrives here 5 s after the last showOverlay.
     */
    private void hideOverlay() {
        mHandler.removeMessages(SHOW_PROGRESS);
    }






    private void startApplySpeakTimeoutTimer() {
        // A new Timer on every call; that of a request cancelled by a second tap is stopped
        // first. The task runs on the timer thread, so it only posts a message.
        stopApplySpeakTimeoutTimer();
        mApplySpeakTimeOutTimer = new Timer();
        mApplySpeakTimeOutTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(DEALY_DISMISS_DIALOG);
            }

        };
        // One-shot schedule with no repeat period.
        mApplySpeakTimeOutTimer.schedule(mApplySpeakTimeOutTask, DEALY_APPLY_SPEAK_RESULT_TIME);

    }
    /**
     * Cancelling the Timer discards its unfired task and ends its thread. Clearing the field lets
     * the next start create a fresh Timer, because a cancelled Timer cannot schedule again.
     */
    private void stopApplySpeakTimeoutTimer() {
        if (mApplySpeakTimeOutTimer != null) {
            mApplySpeakTimeOutTimer.cancel();
            mApplySpeakTimeOutTimer= null;
        }
    }

    /**
     * message is the code posted when the deadline passes, just before the exit. A call while a
     * deadline is armed does nothing, so the first caller's code and time stand. For example,
     * startup arms LOAD_TIMEOUT at 0 s, onLoading at 10 s adds nothing, and the exit still comes
     * at 60 s unless hideLoading cancels it first.
     */
    private void startLiveFlowTimeoutTimer(final int message) {
        if(mLiveFlowTimeOutTimer == null) {
            mLiveFlowTimeOutTimer = new Timer();
            mLiveFlowTimeOutTask = new TimerTask() {
                @Override
                public void run() {
                    // Neither -1 nor LIVECENTER_TYPE_LOAD_TIMEOUT has a case in handleMessage, so
                    // the posted exit is what ends the activity.
                    mHandler.sendEmptyMessage(message);
                    mHandler.post(() -> exitLivePlay());
                }

            };
            // One-shot 60 s deadline. It runs on the timer thread, so the message and the exit go
            // through mHandler; it is cancelled by hideLoading and onDestroy.
            mLiveFlowTimeOutTimer.schedule(mLiveFlowTimeOutTask, 60000L);
        }
    }

    /**
     * Called from hideLoading and onDestroy; it is cleared like the apply timer so that a later
     * start can arm a new deadline.
     */
    private void stopLiveFlowTimeoutTimer() {
        if (mLiveFlowTimeOutTimer != null) {
            mLiveFlowTimeOutTimer.cancel();
            mLiveFlowTimeOutTimer= null;
        }
    }


    /**
     * Polls for the speak request result: the first query goes out after 1 s, then one every 5 s,
     * each sending mLiveConfUrl and the sid stored by onLiveRequest. Answers come back through
     * onLiveRequestQryRes. Nothing is scheduled before the first onPlay, while mIsLiveing is still
     * false.
     */
    private void startTimer() {
        if(mIsLiveing) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LoggerNative.info(TAG + " ===Timer===");
                    // The native query runs on the Timer's thread, not the main thread.
                    LiveAgentNative.live2ConfResultRequest(mLiveConfUrl, mLiveRqSid);
                }
            };
            mTimer.schedule(mTimerTask, 1000, 5 * 1000);
        }
    }
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer= null;
        }
    }

    /**
     * Stores the call state and posts UPDATE_CALL_STATUS. The handler reads the fields when it
     * runs, so a newer callback that arrives first overwrites what it sees. An empty number leaves
     * mStrCallNumber as it was.
     */
    @Override
    public void onCallStatus(int status, int type, String number) {
        if(!StringUtil.isEmpty(number)) {
            // Drops "sip:" and anything from '@' on; a bare number is kept as given.
            mStrCallNumber = number;
            // Example: "sip:8001@host" gives "8001@host" and then "8001".
            if(number.contains("sip:")){
                int start = number.indexOf("sip:")+4;
                int end = number.length();
                mStrCallNumber = number.substring(start, end);
            }

            if(mStrCallNumber.contains("@")){
                int count = mStrCallNumber.indexOf("@");
                mStrCallNumber = mStrCallNumber.substring(0,count);
            }
        }
        mIntCallStatus = status;
        mIntCallType = type;
        LoggerNative.info(TAG + "  onCallStatus mIntCallStatus=" + mIntCallStatus +"  mIntCallType=" +mIntCallType + "  mStrCallNumber=" +mStrCallNumber);
        mHandler.sendEmptyMessage(UPDATE_CALL_STATUS);
    }

    /**
     * Answer to live2ConfRequest. Status 200 with result 0 posts
     * LIVECENTER_TYPE_LIVE2CONF_QR_SUCESS and starts polling with the returned sid; any other
     * status or result is only logged.
     */
    @Override
    public void onLiveRequest(int status_, int result_, String sid_) {
        LoggerNative.info(TAG+"  onLiveRequest status_=" + status_ + "  result_="+result_ + "  sid_="+sid_);
        mLiveRqStatus = status_;
        mLiveRqRes = result_;
        mLiveRqSid = sid_;
        if(mLiveRqStatus == 200 ) {
            if(mLiveRqRes == 0) {
                mHandler.sendEmptyMessage(LIVECENTER_TYPE_LIVE2CONF_QR_SUCESS);
                startTimer();
            } else {
                LoggerNative.info(TAG+"  onLiveRequest status_=" + status_ + "  result_="+result_ + "  sid_="+sid_);
            }
        }
    }

    @Override
    public void onLiveRequestQryRes(int status_, int result_) {
        LoggerNative.info(TAG+"  onLiveRequestQryRes status_=" + status_ + "  result_="+result_);
        mLiveRqQryStatus = status_;
        mLiveRqQryRes = result_;
        processQryRes(status_, result_);
    }

    /**
     * Ignored until the stream has played. With status 200, result 0 shows the waiting toast once
     * and keeps polling, and 2 stops polling and reports rejection. Result 3 reports no response
     * but keeps polling. Result 1 and any unlisted result fall through to stop polling without a
     * message. Any status other than 200 also stops polling.
     */
    private void processQryRes(int status_, int result_){
        if(mIsLiveing) {
            if (status_ == 200) {
                switch (result_) {
                    case 0:
                        if (isReceivedWaitingMsg == false)
                            mHandler.sendEmptyMessage(LIVECENTER_TYPE_LIVE2CONF_QRY_WAITING);
                        return;
                    case 1:
                        break;
                    case 2:
                        stopTimer();
                        mHandler.sendEmptyMessage(LIVECENTER_TYPE_LIVE2CONF_QRY_REJECT);
                        return;
                    case 3:
                        mHandler.sendEmptyMessage(LIVECENTER_TYPE_LIVE2CONF_QRY_NO_RESPONSE);
                        return;
                    default:
                        break;
                }
            }
            // 其他结果停止轮询
            stopTimer();
        }

    }


}
