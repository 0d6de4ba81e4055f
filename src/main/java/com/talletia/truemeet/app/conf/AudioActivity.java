/*
 * Runs the voice-only conference screen. It reads the conference number and flags from its launch
 * intent, registers itself with the native event notifier, the app lifecycle observer, the
 * network-change process and the chat message channel, and then reacts to their callbacks.
 * Callbacks that may arrive off the main thread are either turned into Message codes posted to
 * mUiHandlerAudio or scheduled with AndroidSchedulers.mainThread(), so view changes run on the UI
 * thread. The top and bottom bars toggle on root touches and auto-hide through DisappearTimer,
 * which every button click restarts. Switching to video goes through a progress dialog,
 * CallAgentNative.convertAudioToVideo and onAvChangeResult, which either opens
 * MultipleConfActivity and finishes this screen or restores audio.
 */
package com.talletia.truemeet.app.conf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.DispatchClickRelativeLayout;
import com.talletia.truemeet.android.exlibrary.widget.ExBaseWidget;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.AnimationUtil;
import com.talletia.truemeet.app.util.AppLogUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.app.widget.CustomEndDialog;
import com.talletia.truemeet.app.zz_multi_stream.FloatView;
import com.talletia.truemeet.app.zz_multi_stream.MultiConfMicWidget;
import com.talletia.truemeet.app.zz_multi_stream.MultipleConfService;
import com.talletia.truemeet.app.zz_multi_stream.VoiceChangeHandler2;
import com.talletia.truemeet.app.zz_multi_stream.VoiceModeHandler;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.DisappearTimer;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.dialog.CommonPopUpWindow;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.fragment.control.MeetingMemberControlFragment;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.NetworkChangeProcess;
import com.talletia.truemeet.refact.message.MessageChannel;
import com.talletia.truemeet.refact.view.Badge;
import com.talletia.truemeet.refact.view.QBadgeView;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.refact.ClientAudioManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 语音会议界面
 */

public class AudioActivity extends BaseUiActivity implements View.OnClickListener,
    ExBaseWidget.OnWidgetViewClickListener, VideoInfo.OnInfoReadyListener, VoiceChangeHandler2.VoiceState,
    VoiceModeHandler.OnCallStateHandlerListener, VoiceModeHandler.OnVoiceModeHandlerListener,
    AppLifecycleObserver.OnAppLifecycleListener, DisappearTimer.OnTimerListener,
    NetworkChangeProcess.OnChangedListener, MessageChannel.OnNewMessageListener,
    MessageChannel.OnOpenChannelFinishListener,
    EventCenterNotifier.IAvChangeResultListener, EventCenterNotifier.ICallStatusListener,
    EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IInviteResultListener,
    EventCenterNotifier.IQueryChairStatusListener, EventCenterNotifier.IQueryConfLockedListener,
    EventCenterNotifier.OnConferenceMessageListener, EventCenterNotifier.onHowLingDetListener,
    EventCenterNotifier.onNotifyNetQualityListener
{
    public final static String TAG = "AudioActivity, ";
    /**
     * What-codes handled by mUiHandlerAudio. onCallStatus posts raw call status numbers as
     * what-codes into the same switch, so these values sit apart from the status cases 3, 5 and 75
     * handled there.
     */
    private static final int DECODE_DELAY = 1320;
    private static final int UPDATE_CONF_MEMBER_LIST = 1321;
    private static final int UPDATE_HANGUP_EVENT = 1411;
    private static final int UPDATE_CHAIR_STATUS = 1412;
    private static final int UPDATE_lOCKED_STATUS = 1413;
    private static final int UPDATE_MEMBER_CTRL_BTN = 1414;
    private static final int UPDATE_CHANGE_CHAIR_FAIL_STATUS = 1415;
    private static final int UPDATE_INVITE_RESULT = 1416;
    /**
     * Read from the sip_server_type config in onCreate. With 1, the native agent decides the
     * multi-conference and chair flags; with any other value a logged-in user's nickname is sent
     * to the conference on a worker thread, and 2 sends it once more in a later block.
     */
    public int mIntServerType = 0;
    /**
     * Local mirror of the microphone state; setMicEnable and initImgStatus keep it in step with
     * ConferenceManager's conference status and report it through reportMicEnable.
     */
    private boolean mIsMicOpne = true;
    private RelativeLayout rlTopWidget;
    private LinearLayout llBottomWidget;
    /**
     * True while the top and bottom bars are visible; showOrHideWidget reads it to choose between
     * hiding and showing.
     */
    private boolean isWidgetShowing = true;
    private ImageView mBtnAudioHuangup;
    private Button mBtnMicCtrl;
    private ImageButton mBtnAppChair;
    private ImageButton mBtnWhiteBoard;
    private Button mBtnConfCtrl;
    /**
     * The one listener told the new locked value after the handler applies an UPDATE_lOCKED_STATUS
     * message; setConfLockStatusListener replaces it.
     */
    private IConfLockStatus mConfLockStatusListner;
    private String mConfNumber = "";
    /**
     * Taken from the intent, then overwritten in onCreate for server type 1, again in initView by
     * isConfCtrlMeeting, and set to true by onQueryChairStatus; it is passed to FloatView when the
     * popup is shown.
     */
    private boolean mIsMultConf = false;
    /**
     * When true and SystemUtil.firstCallTimeBase is already set, initView keeps the conference
     * timer counting from that earlier base instead of restarting it.
     */
    private boolean mIsVideoToAudio = false;
    /**
     * When true, the convert-to-video button only shows a not-supported toast.
     */
    private boolean mIsFirstInMeeting;
    private TextView mAudioNumber = null;
    private RelativeLayout llAudioPicContainer;
    private ImageView ivAudioGif;
    /**
     * Calls onTimer, which hides the bars; showConfWidget and every onClick restart it,
     * hideConfWidget and onDestroy end it.
     */
    private DisappearTimer audioDisappearTimer;
    private boolean mLocalIsChair = false;
    /**
     * Changed by onAppForeground and onAppBackground, but only while no phone call is ringing or
     * off-hook; onAvChangeResult reads it to decide whether the floating popup must be handed
     * over.
     */
    private boolean isBackground = false;
    private VoiceModeHandler mVoiceModeHandler;
    private VoiceChangeHandler2 mVoiceChangeHandler;
    private MultiConfMicWidget mMicWidget;
    private RelativeLayout mMicContainer;

    /**
     * Last chair status seen, as 1 or 0; onQueryChairStatus compares new reports against it so the
     * chair toast appears only on a change, and onInviteResult only reports failures when it is 1.
     */
    private int mIntCurrentIsChairStatus = 0;
    /**
     * Last conference-locked status seen; starts at 0, so a first report of 0 causes no toast.
     */
    private int mIntCurrentIsLockedStatus = 0;
    /**
     * Latest invite result and terminal name from onInviteResult; -1 until the first result
     * arrives.
     */
    private int mIntInviteResult = -1;
    private String mStrInviteNumber = "";
    private String mLoginName = "";
    private String mLoginAcconut = "";
    private String mNickName = "";

    private CustomEndDialog mEndDialog = null;
    private CustomDialog mHangupDialog = null;
    private Badge badge;
    private int unread = 0;
    private MessageChannel messageChannel;
    private String chatroomUri = "";
    /**
     * Set just before starting the video screen; onDestroy then leaves the conference service and
     * member task running and skips the closing statistics report, because the call goes on in
     * video.
     */
    private boolean willGoToVideo;
    /**
     * Set by every onClick; showOrHideWidget consumes it once, so the next root touch-click after
     * a button click leaves the bars as they are.
     */
    private boolean skipTouchClick;
    private FrameLayout mPacketLostWindow;
    private VideoInfo mVideoInfo;
    private TextView mTvDownload;
    private TextView mTvDownloadLost;
    private TextView mTvUpload;
    private TextView mTvUploadLost;

    /**
     * Cleared when a conversion request is sent and set back by onAvChangeResult or
     * onRejoinConference, so a second tap while the request is pending does nothing.
     */
    private boolean enableClickAudioToVideo = true;//audio to audio and video 防重复点击
    private Button mBtnAudio2Video;
    private Button mBtSetScreenMode;

    private TextView mTvProlongMeeting;
    private RelativeLayout rlEndNotifyProlongMeeting;
    private TextView mTvMeetingEndNotify;
    private LinearLayout llProlongMeetingAudio;
    private LinearLayout llSplit;

    /**
     * Two separate popups: one shows conference messages other than type 0, the other tells the
     * user the video switch is blocked during packet loss.
     */
    private CommonPopUpWindow mProlongMeetingToast;

    private CommonPopUpWindow mLostPacketClickBtnToast;

    /**
     * Created anew by each showProgressDialog and dismissed by dismissDialog on the conversion
     * result, on rejoin or when a network change starts.
     */
    ProgressDialog mAudio2VideoDialog;

    /**
     * 与会者列表
     */
    MeetingMemberControlFragment mMemberControlFragment;

    /**
     * Detects an upward swipe on the end-of-meeting banner: ACTION_DOWN stores y1 and ACTION_UP
     * stores y2, and a rise of more than 90 pixels dismisses it. For example, down at y 400 and up
     * at 300 gives 100 and dismisses; up at 320 gives 80 and the banner stays. It returns true for
     * every event, so the gesture is consumed.
     */
    private class myOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                y1 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                y2 = event.getY();
                if ((y1 - y2) > 90) {//向上滑动
                    loadAnimationDismiss();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
            return true;
        }
    }

    /**
     * Outer fields rather than locals so the DOWN position survives until the later UP call; only
     * myOnTouchListener writes them.
     */
    float y1 = 0;
    float y2 = 0;

    /**
     * Cancelled in onDestroy; __taskGetList, when run on it, posts UPDATE_CONF_MEMBER_LIST so the
     * terminal list query happens from the UI handler.
     */
    private final Timer __timerGetList = new Timer();
    private TimerTask __taskGetList = new TimerTask()
    {

        @Override
        public void run() {
            mUiHandlerAudio.sendEmptyMessage(UPDATE_CONF_MEMBER_LIST);
        }
    };

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and every native callback that posts here has its view work done on the UI
     * thread.
     */
    private Handler mUiHandlerAudio = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            LoggerNative.info(TAG + "msg.what=" + msg.what);
            Log.d(TAG," "+ " msg.what=" + msg.what);

            switch (msg.what) {
                // Status 5 is ignored while ConferenceManager reports a network change in
                // progress; otherwise the headphone status is reset to 0 and control falls through
                // into case 75, so both codes finish the screen.
                case 5:
                    if (ConferenceManager.getInstance().isInNetworkChangeProcess()) {
                        break;
                    }
                    ConferenceManager.getInstance().setCurrentHeadPhoneStatus(0);
                case 75:
                    finish();
                    break;
                // Status 3 hands the rejoin to the voice change handler.
                case 3:
                    mVoiceChangeHandler.onRejoinMeeting();
                    break;

                case UPDATE_CONF_MEMBER_LIST:
                    LoggerNative.info(TAG + " getTerminalList");
                    ConferenceAgentNative.getTerminalList();
                    break;
                case UPDATE_CHAIR_STATUS:
                    LoggerNative.info(TAG + "  traceStatus" + " mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
                    // Only 1 and 0 produce a toast; any other stored value is logged and shows
                    // nothing.
                    if (mIntCurrentIsChairStatus == 1) {
                        ToastUtil.show(R.string.activity_videocall_chair_tip);
                    } else if (mIntCurrentIsChairStatus == 0) {
                        ToastUtil.show(R.string.activity_videocall_not_chair_tip);
                    }
                    break;
                case UPDATE_lOCKED_STATUS:
                    Log.d(TAG,"traceStatus" + " mIntCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);
                    // 1 shows the lock icon and records the locked state in CommonConstant, 0
                    // hides it and clears the state; the listener below receives the stored value
                    // in every case, including values that changed neither.
                    if (mIntCurrentIsLockedStatus == 1) {
                        ToastUtil.show(R.string.activity_videocall_locked_tip);
                        mImgAudioLocked.setVisibility(View.VISIBLE);
                        CommonConstant.setConfLockedStatus(true);
                    } else if (mIntCurrentIsLockedStatus == 0) {
                        ToastUtil.show(R.string.activity_videocall_unlocked_tip);
                        mImgAudioLocked.setVisibility(View.GONE);
                        CommonConstant.setConfLockedStatus(false);
                    }

                    if (mConfLockStatusListner != null) {
                        mConfLockStatusListner.onQueryConfLocked(mIntCurrentIsLockedStatus);
                    }
                    break;
                case UPDATE_MEMBER_CTRL_BTN:
                    setVisibleMemberVisibility();
                    break;
                case UPDATE_CHANGE_CHAIR_FAIL_STATUS:
                    LoggerNative.info(TAG + "UPDATE_CHANGE_CHAIR_FAIL_STATUS ");
                    ToastUtil.show(R.string.confrecence_control_changing_fail);
                    break;
                // Posted by onInviteResult only while the local user is chair, with the terminal
                // name in obj and the result in arg1.
                case UPDATE_INVITE_RESULT:
                    String number = (String) msg.obj;
                    int result = msg.arg1;
                    LoggerNative.info(TAG + "  UPDATE_INVITE_RESULT" + " result = " + result);
                    // Result 2 shows the no-answer text, 3 the busy text, 9 shows nothing and
                    // keeps the contact, and any other value shows the unreachable text; each case
                    // that shows a toast also drops the number from the selected contacts.
                    if (result == 2) {
                        ToastUtil.show(number + getString(R.string.noanswer));
                        removeData(number, 0);
                    } else if (result == 3) {
                        ToastUtil.show(number + getString(R.string.busy));
                        removeData(number, 0);
                    } else if (result == 9) {
                    } else {
                        ToastUtil.show(number + getString(R.string.noreachable));
                        removeData(number, 0);
                    }
                    break;
                // Posted by onResume with a 1200 ms delay while the app is in the foreground; it
                // is only logged here.
                case DECODE_DELAY://解码need_key_frame
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes a terminal from the shared selected-contact list after a failed invite. Both the
     * terminal URI and the stored account are reduced to the part between "sip:" and "@", e.g.
     * "sip:1001@host" becomes "1001", and the method returns early when they match, so the user's
     * own entry is never removed. Otherwise every entry whose contactId equals the reduced number
     * is removed.
     */
    private void removeData(String terminalURI, int randomID) {
        String number = terminalURI;
        if (!StringUtil.isEmpty(terminalURI)) {
            if (terminalURI.contains("sip:")) {
                // substring(4) assumes "sip:" starts the string; a URI holding it elsewhere would
                // lose its first four characters instead.
                number = terminalURI.substring(4, terminalURI.length());
            }

            if (number.contains("@")) {
                number = number.substring(0, number.indexOf("@"));
            }
        }
        LoggerNative.info(TAG + "  number=" + number);

        String account = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
        LoggerNative.info("[ConfMemberActivity] account = " + account);

        if (!StringUtil.isEmpty(account)) {
            if (account.contains("sip:")) {
                account = account.substring(4, account.length());
            }

            if (account.contains("@")) {
                account = account.substring(0, account.indexOf("@"));
            }
        }
        LoggerNative.info("[ConfMemberActivity] account = " + account);
        if (number.equals(account)) {
            return;
        }

        List<CommonContact> list = DataCenterManager.newInstance().getSelectedData();
        for (int i = 0; i < list.size(); i++) {
            if (number.equals(list.get(i).contactId)) {
                list.remove(i);
            }
        }
    }

    /**
     * Launch with an unread chat count for the badge; isFirstInMeeting is not set, so onCreate
     * reads false. The chair flag is stored as 1 or 0, while the chair status shown comes from
     * ConferenceAgentNative.isChair in onCreate.
     */
    public static void startActivity(Activity activity, String confNumber, boolean isMultConf, boolean isConfChair,
        boolean isVideoToAudio, int unread)
    {
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("confNumber", confNumber);
        intent.putExtra("isMultConf", isMultConf);
        intent.putExtra("isConfChair", isConfChair ? 1 : 0);
        intent.putExtra("isVideoToAudio", isVideoToAudio);
        intent.putExtra("unread", unread);
        activity.startActivity(intent);
    }

    /**
     * Launch for a first entry into the meeting; no unread count is passed, so the badge starts at
     * 0, and isFirstInMeeting true blocks the switch to video.
     */
    public static void startActivity(Activity activity, String confNumber, boolean isMultConf, boolean isConfChair,
        boolean isVideoToAudio, boolean isFirstInMeeting)
    {
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("confNumber", confNumber);
        intent.putExtra("isMultConf", isMultConf);
        intent.putExtra("isConfChair", isConfChair ? 1 : 0);
        intent.putExtra("isVideoToAudio", isVideoToAudio);
        intent.putExtra("isFirstInMeeting", isFirstInMeeting);
        activity.startActivity(intent);
    }

    /**
     * Root touch-click handler: after a button click it only consumes skipTouchClick, otherwise it
     * flips the bars between shown and hidden.
     */
    public void showOrHideWidget()
    {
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

    private void hideConfWidget()
    {
        ViewUtil.goneView(rlTopWidget);
        ViewUtil.goneView(llBottomWidget);
        ViewUtil.setGone(mMicContainer, false);
        isWidgetShowing = false;
        // The timer is stopped so it does not fire onTimer while the bars are already hidden;
        // showConfWidget restarts it.
        audioDisappearTimer.endTimer();
    }

    private void showConfWidget()
    {
        ViewUtil.showView(rlTopWidget);
        ViewUtil.showView(llBottomWidget);
        ViewUtil.setGone(mMicContainer, true);
        isWidgetShowing = true;
        audioDisappearTimer.startTimer();
    }

    /**
     * Setup order matters: the layout is set before any findViewById, the voice handlers are
     * created before initView because initView reads mVoiceChangeHandler.isScreenMode, and
     * listeners are registered before the first terminal list request so its answer can be
     * received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerNative.info(TAG + "oncreat");
        setContentView(R.layout.activity_audio);
        Intent mIntent = getIntent();
        // Static handle to the live screen; onDestroy sets it back to null.
        mInstance = this;
        unread = mIntent.getIntExtra("unread", 0);
        mConfNumber = mIntent.getStringExtra("confNumber");
        mIsMultConf = mIntent.getBooleanExtra("isMultConf", false);
        mIsVideoToAudio = mIntent.getBooleanExtra("isVideoToAudio", false);
        mIsFirstInMeeting = mIntent.getBooleanExtra("isFirstInMeeting", false);
        // Initial chair status from the native agent, later updated by onQueryChairStatus.
        mIntCurrentIsChairStatus = ConferenceAgentNative.isChair() ? 1 : 0;

        LoggerNative.info(TAG + " trace" + " mConfNumber=" + mConfNumber + "  mIntCurrentIsChairStatus = "
            + mIntCurrentIsChairStatus);
        // Marks an audio conference as running in shared config; onDestroy writes 0 back.
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_audio_confing", 1);

        //统计信息上报
        CallAgentNative.reportStatistic(1);
        /***监听应用生命周期 **/
        AppLifecycleObserver.getInstance().addLifecycleListener(this);
        // 获取事件通知
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.onHowLingDetListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.onNotifyNetQualityListener.class, this);

        mIntServerType =
            ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + "  __intServerType=" + mIntServerType);
        // Logged-in users and visitors read name, account and nickname from different config keys;
        // the nickname falls back to the login name when the key is absent.
        if (UserAccountManager.getInstance().isLogin()) {
            mLoginName =
                ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
            mNickName = ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("show_nickname", mLoginName);
        } else {
            mLoginName = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_account", "");
            mNickName = ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("truemeet_visitor_nickname", mLoginName);
        }

        // Server type 1 trusts the native agent for the multi-conference and chair flags; other
        // types instead push the nickname for logged-in users.
        if (mIntServerType == 1) {
            mIsMultConf = ConferenceAgentNative.isConfCtrlMeeting();
            mLocalIsChair = ConferenceAgentNative.isChair();
            mIntCurrentIsChairStatus = mLocalIsChair ? 1 : 0;
        } else {
            final String confUri = "sip:" + mConfNumber + "@meeting.example";
            final String tmpUri = "sip:" + mLoginAcconut;
            LoggerNative.info(TAG + " confUri = " + confUri + "  mLoginName=" + mLoginName + "  mLoginAcconut="
                + mLoginAcconut + "  tmpUri=" + tmpUri);
            if (UserAccountManager.getInstance().isLogin()) {
                // Runs only if the fixed thread pool exists; the nickname is re-read on the worker
                // thread and an empty nickname is never sent.
                if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                    ThreadPoolFactory.getInstance()
                        .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                        .execute(new Runnable()
                        {
                            @Override
                            public void run() {

                                mNickName = ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                                    .getValueByName("show_nickname", mLoginName);
                                LoggerNative.info(TAG + " nickName = " + mNickName);
                                if (!StringUtil.isEmpty(mNickName)) {
                                    int res = ConferenceAgentNative.SetNickName(confUri, tmpUri, mNickName);
                                    LoggerNative.info(TAG + "  SetNickName res = " + res);
                                }
                            }
                        });
                }
            }
        }
        // The speaker icon is bound here, before the voice handlers, because VoiceModeHandler may
        // update it through setVoiceImage.
        mIvSpeakerCtrl = findViewById(R.id.audio_func_speaker_image);
        mIvSpeakerCtrl.setOnClickListener(this);
        mVoiceChangeHandler = new VoiceChangeHandler2(this, this);
        mVoiceModeHandler = new VoiceModeHandler(this, this, true);
        mVoiceModeHandler.setCallStateHandlerListener(this);
        mLostPacketClickBtnToast = new CommonPopUpWindow(this);
        mProlongMeetingToast = new CommonPopUpWindow(this);
        initView();
        DispatchClickRelativeLayout rootLayout = findViewById(R.id.clickRelativeLayout);
        // Touches on the root layout toggle the bars through showOrHideWidget.
        rootLayout.setOnTouchClickListener(this::showOrHideWidget);

        /**定时隐藏多方通会议界面**/
        audioDisappearTimer = new DisappearTimer(this);
        // The bars start visible, so the hide timer starts at once.
        audioDisappearTimer.startTimer();
        // Each entry resets the all-mute state to false.
        CommonConstant.setConfAllMuteStatus(false);

        // For server type 2 the nickname is sent again using the account name as the fallback; a
        // logged-in user on type 2 goes through both blocks, so SetNickName may run twice.
        final String confUri = "sip:" + mConfNumber + "@meeting.example";
        final String account =
            ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount_name", "");
        final String accountUri = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
        final String tmpUri = "sip:" + accountUri;
        LoggerNative.info(TAG + " confUri = " + confUri + "  account=" + account + "  accountUri=" + accountUri + "  tmpUri="
            + tmpUri);
        if (mIntServerType == 2) {
            if (ThreadPoolFactory.getInstance() != null
                && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                ThreadPoolFactory.getInstance()
                    .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                    .execute(new Runnable()
                    {
                        @Override
                        public void run() {

                            mNickName = ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                                .getValueByName("show_nickname", account);
                            LoggerNative.info(TAG + " nickName = " + mNickName);
                            if (!StringUtil.isEmpty(mNickName)) {
                                int res = ConferenceAgentNative.SetNickName(confUri, tmpUri, mNickName);
                                LoggerNative.info(TAG + "  SetNickName res = " + res);
                            }
                        }
                    });
            }
        }

        // Asks for the current terminal list at once instead of waiting for a timer tick.
        ConferenceAgentNative.getTerminalList();

        ConferenceManager.getInstance().setMediaType(0);
        NetworkChangeProcess.getInstance().addOnChangedListener(this);
        // If the chat channel already exists, subscribe to new messages now; otherwise wait for
        // onOpenChannelFinish to do it.
        messageChannel = MessageChannel.getChannelByConference(mConfNumber);
        if (messageChannel != null) {
            Log.i("AudioActivity", " abc init setOnNewMessageListener");
            messageChannel.setOnNewMessageListener(this);
            chatroomUri = messageChannel.getmRoomInfo().getChatRoomUri();
        } else {
            MessageChannel.addOpenChannelFinishListener(this);
        }

        // When ConferenceManager reports no conference, the call is hung up, but the screen is
        // still built.
        if (!ConferenceManager.getInstance().isOnConference()) {
            LoggerNative.info(TAG + ", hangupCall because not on conference!");
            CallAgentNative.hangupCall(ConferenceManager.getInstance().getConferenceNumber());
        }
    }

    private void initView()
    {
        rlTopWidget = findViewById(R.id.audio_top_widget);
        llBottomWidget = findViewById(R.id.audio_bottom_widget);
        mBtnAudioHuangup = findViewById(R.id.audio_func_hangup);
        mBtnMicCtrl = findViewById(R.id.audio_func_mic_image);
        mBtnAppChair = findViewById(R.id.audio_func_apply_chair);
        mBtnWhiteBoard = findViewById(R.id.audio_func_whiteboard);
        mBtnConfCtrl = findViewById(R.id.audio_func_control);
        mAudioNumber = findViewById(R.id.audio_number);
        mImgAudioLocked = findViewById(R.id.audio_activity_img_conf_locked);
        mBtnAudio2Video = findViewById(R.id.audio_func_convert_to_video);
        mTvDownload = findViewById(R.id.download);
        mTvUpload = findViewById(R.id.upload);
        mTvDownloadLost = findViewById(R.id.dowloadLost);
        mTvUploadLost = findViewById(R.id.uploadLost);
        mVideoInfo = new VideoInfo();
        mVideoInfo.setOnInfoReadyListener(this);
        llAudioPicContainer = findViewById(R.id.llAudioPicContainer);
        ivAudioGif = findViewById(R.id.ivAudioPic);
        // Plays the wave GIF as the audio indicator, caching the decoded resource on disk.
        Glide.with(this).asGif().load(Integer.valueOf(R.drawable.wave)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(ivAudioGif);
        mPacketLostWindow = findViewById(R.id.lost_packet_set_window);

        // The floating mic widget exists only when enabled, so mMicWidget and mMicContainer may
        // stay null and callers check mMicWidget first.
        if (ConferenceManager.getInstance().isMicFloatingEnable()) {
            mMicContainer = (RelativeLayout) findViewById(R.id.micWidgetContainer);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMicContainer.getLayoutParams();
            // Lifts the mic container 60 dp from the bottom; the widget itself is 50 dp tall and
            // fills the width.
            lp.bottomMargin = DensityUtil.dip2px(60);
            mMicWidget = new MultiConfMicWidget(this);
            mMicWidget.setOnWidgetViewClickListener(this);
            mMicContainer.addView(mMicWidget.getContentView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
            mMicWidget.showInParent(1);
        }

        // The convert-to-video button is hidden outside conference-controlled meetings and on MMC
        // servers.
        if (!ConferenceAgentNative.isConfCtrlMeeting() || UserAccountManager.getInstance().isMMCServer()) {
            ViewUtil.goneView(mBtnAudio2Video);
        }

        mBtSetScreenMode = findViewById(R.id.btSetScreenMode);
        mBtSetScreenMode.setText(mVoiceChangeHandler.isScreenMode() ? R.string.bottom_stop_screen_voice : R.string.bottom_start_screen_voice);
        mBtSetScreenMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips screen mode and then reads the state back to set the label, so the text
                // follows what the handler accepted.
                mVoiceChangeHandler.onScreenModeChanged(!mVoiceChangeHandler.isScreenMode());
                mBtSetScreenMode.setText(mVoiceChangeHandler.isScreenMode() ? R.string.bottom_stop_screen_voice : R.string.bottom_start_screen_voice);
            }
        });
        mConfTimer = (Chronometer) findViewById(R.id.activity_audio_conf_timer);
        mConfTimer.setText("00:00:00");

        // A fresh start time is taken unless the screen comes from video with a start time already
        // recorded; that keeps the displayed duration continuous across the switch.
        if (!mIsVideoToAudio || 0 == SystemUtil.firstCallTimeBase) {
            SystemUtil.firstCallTimeBase = SystemClock.elapsedRealtime();
        }
        mConfTimer.setBase(SystemUtil.firstCallTimeBase);
        mConfTimer.start();

        mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
        {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Formats elapsed milliseconds as an hour-of-day time in UTC, so 3,725,000 ms
                // shows 01:02:05; a new SimpleDateFormat is built on every tick.
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                mConfTimer.setText(formatter.format(date));
            }
        });

        // Shows the conference control button only in conference-controlled meetings.
        setVisibleMemberVisibility();
        // Applies the stored mic state to the mic button and reports it.
        initImgStatus();

        rlEndNotifyProlongMeeting = findViewById(R.id.rlEndNotifyProlongMeeting);
        mTvMeetingEndNotify = findViewById(R.id.tvConferenceMessageAudio);
        mTvProlongMeeting = findViewById(R.id.tvProlongMeetingAudio);
        mTvProlongMeeting.setText(R.string.fragment_extend_conf);
        llProlongMeetingAudio = findViewById(R.id.llProlongMeetingAudio);
        llSplit = findViewById(R.id.llSplit);

        mBtnAudioHuangup.setOnClickListener(this);
        mBtnMicCtrl.setOnClickListener(this);
        mBtnAppChair.setOnClickListener(this);
        mBtnWhiteBoard.setOnClickListener(this);
        mBtnConfCtrl.setOnClickListener(this);
        mBtnAudio2Video.setOnClickListener(this);
        rlTopWidget.setOnClickListener(this);
        llBottomWidget.setOnClickListener(this);
        mTvProlongMeeting.setOnClickListener(this);
        rlEndNotifyProlongMeeting.setOnClickListener(this);
        // The banner also gets myOnTouchListener so an upward swipe can dismiss it.
        rlEndNotifyProlongMeeting.setOnTouchListener(new myOnTouchListener());

        // Badge on the conference control button shows unread chat messages, starting from the
        // launch count.
        badge = new QBadgeView(this).bindTarget(mBtnConfCtrl)
            .setGravityOffset(12, 0, true)
            .setBadgeNumber(unread);

        mAudioNumber.setText(mConfNumber);
        // Recomputed here, so the value passed to FloatView reflects the native agent rather than
        // the intent.
        mIsMultConf = ConferenceAgentNative.isConfCtrlMeeting();
        // mConfTypeChange marks a media-type switch that happened while in the background; it is
        // cleared and the popup is shown again with the shared call start time.
        if (FloatView.canDrawOverlays(this) && FloatView.getInstance().mConfTypeChange) {
            FloatView.getInstance().mConfTypeChange = false;
            FloatView.getInstance().setPopWindowStartTime(SystemUtil.firstCallTimeBase);
            FloatView.getInstance().showPopupWindow(this, mConfNumber, mIsMultConf);
        }
        MultipleConfService.startService(this, 0);
    }

    /**
     * Spinner shown while audio converts to video; it cannot be cancelled by the user, so it stays
     * until dismissDialog runs.
     */
    private void showProgressDialog(){
        mAudio2VideoDialog = new ProgressDialog(this);
        mAudio2VideoDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mAudio2VideoDialog.setTitle(R.string.confrecence_audio_to_video);//设置对话框的标题
        mAudio2VideoDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mAudio2VideoDialog.setIndeterminate(false);
        mAudio2VideoDialog.setCancelable(false);
        mAudio2VideoDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so it can be called from
     * every exit path of the conversion.
     */
    private void dismissDialog(){
        if (mAudio2VideoDialog != null && mAudio2VideoDialog.isShowing()) {
            mAudio2VideoDialog.dismiss();
        }

    }
    /**
     * Called at setup and for each UPDATE_MEMBER_CTRL_BTN message, since conference-control status
     * can change after entry.
     */
    private void setVisibleMemberVisibility()
    {
        if (!ConferenceAgentNative.isConfCtrlMeeting()) {
            ViewUtil.goneView(mBtnConfCtrl);
        } else {
            ViewUtil.showView(mBtnConfCtrl);
        }
    }

    private ImageView mImgAudioLocked;
    private Chronometer mConfTimer;

    /**
     * 初始化麦克风的状态
     */
    private void initImgStatus() {
        mIsMicOpne = ConferenceManager.getInstance().getConferenceStatus().isMicEnable();
        if (mIsMicOpne) {
            ConferenceManager.getInstance().reportMicEnable(true);
            mBtnMicCtrl.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micon), null, null);
        } else {
            ConferenceManager.getInstance().reportMicEnable(false);
            mBtnMicCtrl.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micoff), null, null);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 coming back with result code 0 clears the unread badge.
        if (requestCode == 1001 && resultCode == 0) {
            unread = 0;
            badge.setBadgeNumber(unread);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every click marks the touch as consumed and restarts the hide timer, so the bars stay up
        // while the user is using them.
        skipTouchClick = true;
        audioDisappearTimer.startTimer();
        switch (v.getId()) {
            case R.id.audio_func_mic_image:
                // Mic toggles are throttled to one per 2000 ms: a click 1500 ms after an accepted
                // one only shows a toast, one after 2500 ms toggles; lastClickTime moves only on
                // accepted clicks.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    ToastUtil.show(R.string.click_too_fast);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                setMicEnable(!mIsMicOpne);
                if (mMicWidget != null) {
                    mMicWidget.setMicEnable(mIsMicOpne);
                }
                break;
            case R.id.audio_func_speaker_image:
                mVoiceModeHandler.handleClick(mIvSpeakerCtrl);
                break;
            case R.id.audio_func_hangup:
                LoggerNative.info(TAG + " HangUp Button");
                LoggerNative.info(TAG + "  mIsMultConf=" + mIsMultConf + "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
                leaveConference();
                break;
            case R.id.audio_func_control:
                showMemberControlFrag();
                break;
            case R.id.audio_func_whiteboard:
                ToastUtil.show(R.string.activity_videocall_white_board);
                break;
            case R.id.audio_func_convert_to_video:
                // Three guards run in order: packet loss reported by onNotifyNetQuality level 2, a
                // first-entry meeting, and a conversion already pending.
                if(!ConferenceManager.getInstance().isEnableClickLostPacket()){
                    mLostPacketClickBtnToast.showLocked(v,R.string.lost_packet_click_btn_toast);
                    return;
                }
                if(mIsFirstInMeeting){
                    ToastUtil.show(R.string.not_support_change_to_video);
                    return;
                }

                if(!enableClickAudioToVideo){
                    return;
                }
                // Before the native request, local recording and playback stop and the mic is
                // reported off; onAvChangeResult restarts them if the switch does not succeed.
                enableClickAudioToVideo=false;
                ClientAudioManager.getInstance(this).stopRecordAndPlayer();
                ConferenceManager.getInstance().reportMicEnable(false);
                showProgressDialog();
                CallAgentNative.convertAudioToVideo();
                break;
            case R.id.tvProlongMeetingAudio:
                loadAnimationDismiss();
                MeetingAssistUtil.getProlongMeetingDialog(this).show();
                break;
        }
    }

    public static AudioActivity mInstance;

    /**
     * Undoes a pending conversion: hides the spinner, allows the switch again and clears the
     * packet-loss block.
     */
    @Override
    public void onRejoinConference() {
        dismissDialog();
        enableClickAudioToVideo = true;
        ViewUtil.setVisible(mPacketLostWindow,false);
        ConferenceManager.getInstance().setEnableClickLostPacket(true);
    }

    @Override
    public void onSendLostReady(int lost) {
        // Builds the label from the loss text and a percentage, e.g. 3 gives the loss string
        // followed by "3%".
        setTvUploadLost(getResources().getString(R.string.loss_data) + String.valueOf(lost) + "%");

    }

    @Override
    public void onSendSpeedReady(int speed) {
        // Speed labels end with ", " so the loss label can follow on the same line, e.g. 512 gives
        // the send string, " 512Kbps, ".
        setTvUpload(getResources().getString(R.string.send_data) + " " + String.valueOf(speed) + "Kbps" + ", ");

    }

    @Override
    public void onReceiveLostReady(int lost) {
        setTvDownloadLost(getResources().getString(R.string.loss_data) + String.valueOf(lost) + "%");

    }

    @Override
    public void onReceiveSpeedReady(int speed) {
        setTvDownload(getResources().getString(R.string.accept_data) + " " + String.valueOf(speed) + "Kbps" + ", ");
    }

    private void setTvUpload(String upload) {
        mTvUpload.setText(upload);
    }

    private void setTvUploadLost(String upload) {
        mTvUploadLost.setText(upload);
    }

    private void setTvDownload(String download) {
        mTvDownload.setText(download);
    }

    private void setTvDownloadLost(String download) {
        mTvDownloadLost.setText(download);
    }

    private long lastClickTime;

    /**
     * 提示组织主席会议方式转换的通知
     *
     * @param reportChairStatus
     */
    @Override
    public void onQueryChairStatus(final int reportChairStatus) {

        mIsMultConf = true;
        LoggerNative.info("[AudioActivity] traceStatus" + " onQueryChairStatus reportChairStatus=" + reportChairStatus
            + "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus + "  mIsMultConf=" + mIsMultConf);
        if (reportChairStatus != mIntCurrentIsChairStatus) {
            mIntCurrentIsChairStatus = reportChairStatus;
            mUiHandlerAudio.sendEmptyMessage(UPDATE_CHAIR_STATUS);
        }
        mUiHandlerAudio.sendEmptyMessage(UPDATE_MEMBER_CTRL_BTN);
    }




    /**
     * 提示锁会议方式转换的通知
     */
    @Override
    public void onQueryConfLocked(final int reportLockedStatus) {

        LoggerNative.info("[AudioActivity] traceStatus" + " onQueryConfLocked reportLockedStatus=" + reportLockedStatus
            + "  mIntCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);
        if (reportLockedStatus != mIntCurrentIsLockedStatus) {
            mIntCurrentIsLockedStatus = reportLockedStatus;
            mUiHandlerAudio.sendEmptyMessage(UPDATE_lOCKED_STATUS);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Keeps the screen on while this screen is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LoggerNative.info(TAG + "onResume");

        LoggerNative.info(TAG + " onResume mno isAppOnForeground = " + AppLifecycleObserver.getInstance()
            .isAppForeground());
        if (AppLifecycleObserver.getInstance().isAppForeground()) {
            mUiHandlerAudio.sendEmptyMessageDelayed(DECODE_DELAY, 1200);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        LoggerNative.info(TAG + " mno onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LoggerNative.info(TAG + "onStop");
        LoggerNative.info(TAG + " onStop mno isAppOnForeground = " + AppLifecycleObserver.getInstance()
            .isAppForeground());
    }

    /**
     * Undoes onCreate's registrations and stops the timers and info collection; the
     * conference-wide teardown is skipped when the call continues in the video screen.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoggerNative.info(TAG + "onDestroy");
        FloatView.getInstance().hidePopupWindow();
        /***监听应用生命周期 **/
        AppLifecycleObserver.getInstance().removeLifecycleListener(this);
        // 注销事件通知
        EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onHowLingDetListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onNotifyNetQualityListener.class, this);
        MessageChannel.removeOpenChannelFinishListener(this);
        mVideoInfo.AudioInfoEnd();
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_audio_confing", 0);
        __timerGetList.cancel();
        mInstance = null;

        if (!willGoToVideo) {
            MultipleConfService.stopService(this);
            MeetingMemberTask.getInstance().stop();
            AppLogUtil.autoUploadLog();
            //统计信息上报
            CallAgentNative.reportStatistic(0);
        }
        NetworkChangeProcess.getInstance().removeOnChangedListener(this);
        audioDisappearTimer.endTimer();
    }

    /**
     * The end-meeting dialog gets the current chair status, so the options it offers can depend on
     * the chair role.
     */
    public void leaveConference()
    {
        MeetingAssistUtil.getEndMeetingDialog(this,
            ConferenceManager.getInstance().getConferenceNumber(),
            ConferenceAgentNative.isChair()).show();
    }

    /**
     * Built once and reused; a second call while it is showing does nothing. Leaving hangs up this
     * device only, while ending runs endConference on the fixed pool thread; if that pool is
     * missing, the end option does nothing.
     */
    private void showEndDialog()
    {
        if (mEndDialog != null && mEndDialog.isShowing()) {
            return;
        }

        if (mEndDialog == null) {
            CustomEndDialog.Builder builder = new CustomEndDialog.Builder(AudioActivity.this);
            String dialogTittle = getString(R.string.dialog_tille);
            String dialogMsg = getString(R.string.leave_or_finish_or_change_meeting);
            builder.setTitle(dialogTittle);
            builder.setMessage(dialogMsg);
            builder.setNeutralButton(R.string.confrecence_contral_leaving, new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int which) {

                        LoggerNative.info(TAG + "  Leave Conference in showEndDialog");
                        String account = ConfigXmlManager.getInstance(getApplication())
                            .getValueByName("truemeet_acount", "");

                        CallAgentNative.hangupCall(mConfNumber);

                        dialog.dismiss();
                    }
                }

            );
            builder.setNegativeButton(R.string.confrecence_contral_ending, new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int which) {

                        LoggerNative.info(TAG + "  End Conference in showEndDialog");

                        if (ThreadPoolFactory.getInstance() != null
                            && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                            != null) {
                            ThreadPoolFactory.getInstance()
                                .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                                .execute(new Runnable()
                                {
                                    @Override
                                    public void run() {

                                        ConferenceAgentNative.endConference(mConfNumber);
                                        dialog.dismiss();
                                    }
                                });
                        }
                    }
                }

            );
            builder.setCancelButton(R.string.cancel, new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog) {

                        dialog.dismiss();
                    }
                }
            );
            mEndDialog = builder.create();
        }
        mEndDialog.show();
    }

    /**
     * Built once and reused like the end dialog; confirming hangs up the call for this conference
     * number.
     */
    private void showHangUpDialog()
    {
        if (mHangupDialog != null && mHangupDialog.isShowing()) {
            return;
        }

        if (mHangupDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(AudioActivity.this);
            String dialogTittle = getString(R.string.dialog_tille);
            String dialogMsg = getString(R.string.hang_up_dialog_message);
            builder.setTitle(dialogTittle);
            builder.setMessage(dialogMsg);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int which) {

                        LoggerNative.info(TAG + "  Finish Conference in showHangUpDialog");
                        CallAgentNative.hangupCall(mConfNumber);
                        dialog.dismiss();
                    }
                }

            );
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }
            );
            mHangupDialog = builder.create();
        }
        mHangupDialog.show();
    }

    /**
     * Holds a single listener; each call replaces the last one, and null stops the notifications.
     */
    public void setConfLockStatusListener(IConfLockStatus lockStatusListner)
    {
        mConfLockStatusListner = lockStatusListner;
    }

    /**
     * 设置麦克风启用/禁用
     *
     * @param enable
     */
    public void setMicEnable(boolean enable)
    {
        mIsMicOpne = enable;
        ConferenceManager.getInstance().getConferenceStatus().setMicEnable(mIsMicOpne);

        if (!mIsMicOpne) {
            mBtnMicCtrl.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micoff), null, null);
        } else {
            mBtnMicCtrl.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micon), null, null);
        }

        ConferenceManager.getInstance().reportMicEnable(mIsMicOpne);
    }

    /**
     * Callback for screens that need the conference-locked value after it changes.
     */
    public interface IConfLockStatus
    {
        void onQueryConfLocked(int status);
    }

    /**
     * 麦克风的悬浮按钮
     */
    @Override
    public void onWidgetViewClick(View v)
    {

        switch (v.getId()) {
            case R.id.ivMic:
                setMicEnable(mMicWidget.isMicEnable());
                break;
        }
    }

    @Override
    public boolean isMicEnable()
    {
        return mIsMicOpne;
    }

    public void setVoiceImage(int type)
    {
        // MeetingAssistUtil maps the voice type to the matching speaker icon.
        mIvSpeakerCtrl.setImageDrawable(ContextCompat.getDrawable(this, MeetingAssistUtil.getImageByVoiceType(type)));
    }

    private ImageView mIvSpeakerCtrl;

    /**
     * The speaker icon and the audio route follow the voice mode chosen in VoiceModeHandler.
     */
    @Override
    public void onVoiceModeChanged(int voiceType)
    {
        setVoiceImage(voiceType);
        mVoiceChangeHandler.setCurrentSpeakerType(voiceType);
    }

    /**
     * 恢复由于异常而无法使用的设备
     */
    @Override
    public void resetModeOnVoiceException(int errorCode)
    {
        mVoiceChangeHandler.resetVoiceDeviceConnection(errorCode);
    }

    @Override
    public void onBackPressed()
    {
        if (mMemberControlFragment != null  && mMemberControlFragment.isVisible()){
            if(mMemberControlFragment.onBackPressed()){
                hideMemberControlFrag();
            }
            return;
        }
        leaveConference();
    }

    @Override
    public void onCallStateChanged(int state)
    {
        mVoiceChangeHandler.handleCallStateChanged(state);
    }

    @Override
    public void onCallStatus(int status, int type, String number)
    {
        // 通知呼叫状态的详情

        LoggerNative.info(TAG + "  [onCallStatus] status_=" + status);
        Message msg = Message.obtain();
        msg.what = status;
        mUiHandlerAudio.sendMessage(msg);
    }

    @Override
    public void onChangeChairResult(int result)
    {
        LoggerNative.info(TAG + " ChangeChairResult " + " result=" + result);
        if (result != 200) {
            mUiHandlerAudio.sendEmptyMessage(UPDATE_CHANGE_CHAIR_FAIL_STATUS);
        }
    }

    @Override
    public void onInviteResult(int result, final String terninalName)
    {
        LoggerNative.info(TAG + "  result=" + result + "  terninalName=" + terninalName + "  mIntCurrentIsChairStatus="
            + mIntCurrentIsChairStatus);
        Log.d(TAG, "  result=" + result + "  terninalName=" + terninalName + "  mIntCurrentIsChairStatus="
                + mIntCurrentIsChairStatus);
        mIntInviteResult = result;
        mStrInviteNumber = terninalName;
        if (mIntInviteResult == 0) {
        } else {
            if (mIntCurrentIsChairStatus == 1) {
                Message msg = Message.obtain();
                msg.what = UPDATE_INVITE_RESULT;
                msg.obj = terninalName;
                msg.arg1 = mIntInviteResult;
                mUiHandlerAudio.sendMessage(msg);
            }
        }
    }

    /**
     * Gate so that howling reports arriving before the delayed mute has run schedule only one
     * mute.
     */
    private boolean isSendNoiseMsg = true;

    /**
     * 尖锐啸叫提醒
     *
     * @param result
     */
    @Override
    public void onHowlingDet(int result)
    {
        LoggerNative.info(TAG + "onHowlingDet" + ", " + "status=" + result);
        if (result == 1) {
            if (isSendNoiseMsg) {
                isSendNoiseMsg = false;
                mBtnMicCtrl.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        //关闭麦克风
                        setMicEnable(false);
                        if (mMicWidget != null) {
                            mMicWidget.setMicEnable(false);
                        }
                        isSendNoiseMsg = true;
                        showToast();
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onTimer()
    {
        hideConfWidget();
    }

    @Override
    public void onNewMessage(final int unreadCount)
    {
        unread = unreadCount;
        AndroidSchedulers.mainThread().scheduleDirect(() -> badge.setBadgeNumber(unreadCount));
    }

    @Override
    public void onAppForeground()
    {
        if (mVoiceChangeHandler.getCallState() != TelephonyManager.CALL_STATE_RINGING
            && mVoiceChangeHandler.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
            LogMgr.w(TAG, "onAppForeground");
            isBackground = false;
            FloatView.getInstance().hidePopupWindow();
        }
    }

    @Override
    public void onAppBackground()
    {
        if (mVoiceChangeHandler.getCallState() != TelephonyManager.CALL_STATE_RINGING
            && mVoiceChangeHandler.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
            LogMgr.w(TAG, "onAppBackground");
            isBackground = true;
            if (FloatView.canDrawOverlays(this)) {
                FloatView.getInstance().setPopWindowStartTime(SystemUtil.firstCallTimeBase);
                FloatView.getInstance().showPopupWindow(this, mConfNumber, mIsMultConf);
            }
        }
    }


    /**
     * Custom-layout toast placed 141 pixels above the bottom edge.
     */
    private void showToast()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.toast_howling, null);

        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 141);
        toast.show();
    }

    @Override
    public void onOpenChannelFinish()
    {
        messageChannel = MessageChannel.getChannelByConference(mConfNumber);
        if (messageChannel != null) {
            Log.i("MultiConfBottomWidget", " abc init setOnNewMessageListener");
            messageChannel.setOnNewMessageListener(this);
            chatroomUri = messageChannel.getmRoomInfo().getChatRoomUri();
        }
    }

    @Override
    public void onAvChangeResult(int changeDirection, int mediaType) {
        AndroidSchedulers.mainThread().scheduleDirect(()->{
            dismissDialog();
            LoggerNative.info(TAG + "changeDirection = " + changeDirection + ", mediaType = " + mediaType);
            if(changeDirection == 3 && mediaType == 1)
            {
                // 跳转
                if(isBackground){
                    // In the background the popup is hidden and mConfTypeChange is set, the same
                    // flag initView in this class checks before reshowing the popup.
                    FloatView.getInstance().mConfTypeChange = true;
                    FloatView.getInstance().hidePopupWindow();
                }
                // Must be set before finish() so onDestroy keeps the conference service, member
                // task and statistics running.
                willGoToVideo = true;
                mVoiceChangeHandler.setNotReleaseAudioMgrListener(true);
                MultipleConfActivity.startActivity(AudioActivity.this, mConfNumber, 1, 0,unread);
                finish();
            }else {
                ClientAudioManager.getInstance(this).startRecordAndPlayer();
                ConferenceManager.getInstance().reportMicEnable(mIsMicOpne);
                ToastUtil.show(R.string.multiconference_audio_to_video_failed);
            }
            enableClickAudioToVideo=true;

        });
    }

    @Override
    public void onNotifyNetQuality(int level) {
        AndroidSchedulers.mainThread().scheduleDirect(()-> {
            LoggerNative.info(TAG + "onNotifyNetQuality level = "+level);
            switch (level){
                case 1:
                    break;
                case 2:
                    ViewUtil.setVisible(mPacketLostWindow,true);
                    ConferenceManager.getInstance().setEnableClickLostPacket(false);
                    break;
                case 3:
                    ViewUtil.setVisible(mPacketLostWindow,false);
                    ConferenceManager.getInstance().setEnableClickLostPacket(true);
                    break;
            }
        });

    }

    @Override
    public void onChangeStart(){
        dismissDialog();
        mVoiceChangeHandler.onNetworkChangeStart();
    }

    /**
     * Seconds the end-of-meeting banner stays before it hides itself, and milliseconds the dismiss
     * animation runs before the banner is removed.
     */
    private final static long DELAY_TIME = 15L;
    private final static long ANIMATION_DELAY = 500L;
    @Override
    public void onConferenceMessage(int messageType, String messageInfo) {
        AndroidSchedulers.mainThread().scheduleDirect(()-> {
            LoggerNative.info(TAG + "onConferenceMessage, i = " + messageType + ", s = " + messageInfo);
                if (messageType == 0) {
                    mTvMeetingEndNotify.setText(messageInfo);
                    if(!ConferenceAgentNative.isChair()){
                        ViewUtil.goneView(llProlongMeetingAudio);
                        ViewUtil.goneView(llSplit);
                    }
                    ViewUtil.showView(rlEndNotifyProlongMeeting);
                    AnimationUtil.loadAnimationShow(UCSClientApplication.getContext(),rlEndNotifyProlongMeeting);
                    AndroidSchedulers.mainThread().scheduleDirect(()-> {
                        ViewUtil.goneView(rlEndNotifyProlongMeeting);
                    },DELAY_TIME, TimeUnit.SECONDS);
                } else {
                    mProlongMeetingToast.show(AudioActivity.this.getWindow().getDecorView(), messageInfo);
                }
        });
    }
    /**
     * Starts the member task, then adds the panel on the first call and only shows it on later
     * calls, both with a slide-in animation.
     */
    public void showMemberControlFrag(){

        MeetingMemberTask.getInstance().start();
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        if (mMemberControlFragment == null){
            mMemberControlFragment = MeetingMemberControlFragment.newInstance(this,
                    true,
                    false);
            mMemberControlFragment.setOnBackClickListener(this::hideMemberControlFrag);
            transaction.setCustomAnimations(R.anim.slide_right_in,0)
                    .add(R.id.flMemberListContainer_audio,mMemberControlFragment);
        }else{
            transaction.setCustomAnimations(R.anim.slide_right_in,0).show(mMemberControlFragment);
        }
        transaction.commit();
    }
    /**
     * Stops the member task and hides the panel only if it was added.
     */
    private void hideMemberControlFrag(){
        MeetingMemberTask.getInstance().stop();
        if (mMemberControlFragment != null && mMemberControlFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_right_out).hide(mMemberControlFragment).commit();
        }
    }
    /**
     * Plays the dismiss animation first and removes the banner 500 ms later so the animation can
     * finish.
     */
    private void loadAnimationDismiss() {
        AnimationUtil.loadAnimationDismiss(UCSClientApplication.getContext(),rlEndNotifyProlongMeeting);
        AndroidSchedulers.mainThread().scheduleDirect(()-> {
            ViewUtil.goneView(rlEndNotifyProlongMeeting);
        },ANIMATION_DELAY, TimeUnit.MILLISECONDS);
    }
    /**
     * Base class setup hooks left empty; all setup happens in onCreate and initView.
     */
    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }
}
