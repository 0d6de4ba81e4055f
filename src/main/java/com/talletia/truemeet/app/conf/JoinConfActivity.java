/*
 * Shows a form for joining a meeting as a visitor by meeting number, nickname and an optional
 * password, places that call on a pool thread through MainService, and reacts to the call,
 * incoming-call, login and network events that follow. The call, incoming-call and login callbacks
 * do not touch the screen themselves: each turns its event into a Message for MyHandler, whose
 * switch on msg.what drives the panels, toasts, ringtones and the hand-off to VideoActivity or
 * AudioActivity. State is shared between these callbacks and the handler through fields: the
 * conference number parsed from call reports, the incoming caller, the two ringing players and the
 * 30-second answer timer. Form values are saved to ConfigXmlManager while they are typed, and
 * third-party values from the config overwrite them on each resume.
 */
package com.talletia.truemeet.app.conf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.support.view.widget.InputMethodRelativeLayout;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.init.InitializeActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.setting.ServerSettingActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/**
 * 加入会议
 */
public class JoinConfActivity extends BaseActivity implements View.OnTouchListener,
    InputMethodRelativeLayout.IKeyBoardStateListener, EventCenterNotifier.ICallStatusListener,
    EventCenterNotifier.IIncomingCallListener, NetWorkManager.NetWorkStatusNotify,
    EventCenterNotifier.ILogOutResultListener, EventCenterNotifier.ILoginResultListener
{
    /** 类名标签 */
    public static final String TAG = "JoinConfActivity";
    
    /** 单例对象 */
    public static JoinConfActivity mInstance = null;
    
    /** 登录成功 */
    private final static int LOGIN_SUCCESS = 1101;
    
    /** 无效用户 */
    private final static int LOGIN_USER_NO_AVAILABLE = 1103;
    
    /** 密码错误 */
    private final static int LOGIN_PASSWORK_ERROR = 1102;
    
    /** 已登录 */
    private final static int LOGINED = 1104;
    
    /** 其它错误 */
    private final static int LOGIN_OTHER_ERROR = 1105;
    
    /** 账户锁定 */
    private final static int LOGIN_FORBID = 1106;
    
    /** 授权失败 */
    private final static int LOGIN_AUTH_FAIL = 1107;
    
    /** 登录服务器错误 */
    private final static int LOGIN_SERVER_ERROR = 1108;
    
    /** 登录超时 */
    private final static int LOGIN_OVER_TIME = 1109;
    
    /** 已经配置过账号 */
    private final static int LOGIN_USER_ISCONFIG = 1113;
    
    /** 获取服务器信息成功 */
    private final static int LOGIN_GET_SERVER_INFO_SUCCESS = 1114;
    
    /** 注销成功 */
    private final static int LOGOUT_SUCCESS = 1203;
    
    /** MS90类型 */
    private static final int MS90 = 1;
    
    /** MMC类型 */
    private static final int MMC = 2;
    
    /** 呼叫通知 */
    private final static int COMING_CALL = 1504;
    
    /** 接听通知 */
    private final static int CALLINTERFACE = 1505;
    
    /** 接听超时通知 */
    private final static int COMING_CALL_TIMER = 1506;
    
    /** 返回按钮 */
    private ImageView mBackImg = null;
    
    /** 设置按钮 */
    private ImageView mSetImg = null;
    
    /** 加入会议文字提示 */
    private TextView mTipsTxt = null;
    
    /** 加入会议确认按钮 */
    private TextView mJoinConfButton;
    
    /** 会议号 */
    private EditText mConfIdEdit;
    
    /** 会议密码 */
    private EditText mConfPasswordEdit;
    
    /** 用户名 */
    private EditText mConfUsernameEdit;
    
    /** 最外层布局 */
    private InputMethodRelativeLayout mAllLayout = null;
    
    /** 是否能切换多方呼叫与单方呼叫是否切换 */
    private boolean mIsMultConf = false;
    
    /** 会议号 */
    private String mConfNumber = "";
    
    /** 会议号临时 */
    private String mTempConfNumber = "";
    
    /** 保存访客的账号 */
    private String mVistorAccount = "";
    
    /** 保存访客的昵称 */
    private String mVisitorNickname = "";
    
    /** 本地的昵称 */
    private String mLocalNickname = "";
    
    /** 呼叫时的提示框 */
    private ProgressDialog mProgressDialog = null;
    
    /** 来电类型：视频电话 or 音频电话 */
    private int mIntComingCallType = -1;
    
    /** 来电号码 */
    private String mStrComingNumber = "";
    
    /** 回铃音 */
    private MediaPlayer mDialingMediaPlayer = null;
    
    /** 呼入铃声 */
    private MediaPlayer mComingCallMediaPlayer = null;
    
    /** 是否提示会议已断开 */
    private boolean mIsHintConfDisconnect = true;
    
    /** 标题布局 */
    private RelativeLayout mTitle_layout;
    
    /** 呼入的布局 */
    private RelativeLayout mComingLayout;
    
    /** 中间部分主体布局 */
    private RelativeLayout mCenterLayout;
    
    /** 来电超时计时器 */
    private Timer mComCallTimer = null;
    
    /** 呼叫时主界面头像处显示字母 */
    private TextView mShowLetterTxt;
    
    /** 接听按钮 */
    private ImageButton mAnswerBtn;
    
    /** 挂断按钮 */
    private ImageButton mRejectBtn;
    
    /** 呼叫号码 */
    private TextView mComingTxt;
    
    /** 服务器类型 */
    private int mIntServerType = 0;
    
    /** 主Handler */
    private Handler mUiHandlerMain = new MyHandler(this);
    
    /**
     * Registers the activity, and if the app status says the process was force-killed, starts
     * WelcomeActivity and finishes; finish() does not end this method, so the network listener and
     * every init step below still run. The init order matters: initView must find the widgets
     * before initdata fills them, and initListener comes last so the text set in initdata does not
     * fire the watchers that write to the config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_conf);
        // Tracked by ActivityManagerUtils; onDestroy calls finishActivity with this same instance.
        ActivityManagerUtils.getInstance().addActivity(this);
        LoggerNative.info("[JoinConfActivity] onCreate");
        
        // 应用被强杀后恢复
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED)
        {
            LoggerNative.info("JoinConfActivity STATUS_FORCE_KILLED");
            
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            ServerInfoNative.getSipServerAddress();
        }
        // Registers this activity for newWorkChange and newWorkDisconnect; onDestroy sets the
        // listener back to null.
        NetWorkManager.getInstance().setNewWorkListener(this);
        
        // Reachable through the static mInstance from here until onDestroy clears it.
        mInstance = this;
        initView();
        initdata();
        initObject();
        initListener();
    }
    
    /**
     * 初始化控件
     */
    private void initView()
    {
        // Looks up every widget in activity_join_conf; the incoming-call widgets are searched
        // inside mComingLayout, which starts hidden so the join form is what appears first.
        mJoinConfButton = (TextView)findViewById(R.id.activity_join_conf_button);
        mConfIdEdit = (EditText)findViewById(R.id.activity_join_conf_id_editText);
        mConfPasswordEdit = (EditText)findViewById(R.id.activity_join_conf_password_editText);
        mConfUsernameEdit = (EditText)findViewById(R.id.activity_join_conf_username_editText);
        mSetImg = (ImageView)findViewById(R.id.activity_join_conf_setting_btn);
        mBackImg = (ImageView)findViewById(R.id.activity_join_conf_title_arrow);
        mTipsTxt = (TextView)findViewById(R.id.activity_join_conf_title_tips);
        mTitle_layout = (RelativeLayout)findViewById(R.id.activity_join_conf_title_layout);
        mCenterLayout = (RelativeLayout)findViewById(R.id.activity_join_center_layout);
        mComingLayout = (RelativeLayout)findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        // Answer, reject, caller number and initials views all live in the incoming-call panel
        // that showComingCallDialog shows and hideComingCallDialog hides.
        mAnswerBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_show_letter);
    }
    
    /**
     * 初始化数据
     */
    private void initdata()
    {
        // One ProgressDialog is created here and reused by showProgressDialog;
        // hideCallProgressDialog dismisses it.
        mProgressDialog = new ProgressDialog(this);
        // 设置默认账号
        mVistorAccount =
            ConfigXmlManager.getInstance(getApplicationContext()).getValueByName(
                "visitor_account",
                "");
        
        // Prefills the meeting number that the number watcher saved on an earlier visit; an empty
        // saved value leaves the field blank.
        if (!mVistorAccount.isEmpty())
        {
            mConfIdEdit.setText(mVistorAccount);
        }
        // Default nickname suffix: nextInt gives 0 to 9999, modulo 9001 gives 0 to 9000 and adding
        // 1000 gives 1000 to 10000. For example 9500 becomes 499 and then 1499, while 9000 stays
        // 9000 and becomes 10000.
        int randomNumber = new Random().nextInt(10000);
        // 设置默认昵称
        randomNumber = randomNumber % 9001;
        randomNumber += 1000;
        // The nickname is the lab_no_user string followed by that number, and mLocalNickname keeps
        // it for the server-info case in MyHandler.
        mLocalNickname = getResources().getString(R.string.lab_no_user) + String.valueOf(randomNumber);
        
        mConfUsernameEdit.setText(mLocalNickname);
        // Renders the nickname as a 30-point text bitmap and passes it to getYUVByBitmap; the
        // nickname watcher and the server-info case repeat the same two steps with later names.
        Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(mLocalNickname, 30f);
        Log.d("jdoe", "width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
        TerminalNameToYcrcb420.getYUVByBitmap(bitmap);
        // Focus starts on the meeting number field.
        mConfIdEdit.requestFocus();
        LoggerNative.info("JoinConfActivity [initdata] mLocalNickname = " + mLocalNickname);
        Log.i(TAG, " current code =" + System.getProperty("file.encoding"));
        Log.i(TAG, " current code =" + Charset.defaultCharset());
    }
    
    /**
     * 初始化对象
     */
    private void initObject()
    {
        // Starts in single-party mode; newWorkChange, newWorkDisconnect and the status 3 intents
        // all read this flag to choose between ending a conference and hanging up a call.
        mIsMultConf = false;
    }
    
    /**
     * 初始化事件监听
     */
    private void initListener()
    {
        // This method subscribes to login and logout results only; onDestroy removes the same two
        // listeners.
        EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILogOutResultListener.class, this);
        mAllLayout = (InputMethodRelativeLayout)findViewById(R.id.activity_join_conf_all_layout);
        // Any touch on the root layout goes through onTouch, which hides the keyboard, and
        // keyboard show and hide events arrive at stateChange.
        mAllLayout.setOnTouchListener(this);
        mAllLayout.setKeyBoardStateListener(this);
        
        mJoinConfButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Checks run in order and stop at the first failure with a toast: empty meeting
                // number, empty nickname, then a nickname that StringUtil.isChinese accepts. The
                // password is not checked, so an empty one is passed on as it is.
                if (mConfIdEdit.getText().toString().length() == 0)
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.join_meeting_meetingId_input, Toast.LENGTH_SHORT)
                        .show();
                    return;
                }
                if (mConfUsernameEdit.getText().toString().length() == 0)
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.nickname_no_null2, Toast.LENGTH_SHORT)
                        .show();
                    return;
                }
                if (StringUtil.isChinese(mConfUsernameEdit.getText().toString()))
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.nickname_no_chinese, Toast.LENGTH_SHORT)
                        .show();
                    return;
                }
                
                // Once input is valid the keyboard is closed, and the service shows its progress
                // indicator and starts ringing before the call is placed.
                hideInputMethod();
                
                MainService.getServiceInstance().showPointProgressDialog(BaseActivity.getActivity());
                MainService.getServiceInstance().playCallRinging();
                LoggerNative.info("JoinConfActivity before CALLINTERFACE");
                // SRTP is configured on before the call thread is submitted, so the setting is in
                // place before unilateralCallForVisitor runs.
                MediaControlAgentNative.setConfigSrtp(true);
                // The call is placed only when both the thread pool factory and its fixed pool
                // exist.
                if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
                {
                    // CallThread reads the three form fields on the pool thread and calls
                    // unilateralCallForVisitor, keeping call setup off the UI thread.
                    ThreadPoolFactory.getInstance()
                        .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                        .execute(new CallThread());
                }
                LoggerNative.info("JoinConfActivity after CALLINTERFACE");
            }
        });
        
        // Opens ServerSettingActivity without finishing this one, so going back returns to the
        // filled-in form.
        mSetImg.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JoinConfActivity.this, ServerSettingActivity.class);
                startActivity(intent);
            }
        });
        
        // The back arrow and the title tips do the same as onBackPressed: open InitializeActivity,
        // finish this activity and play the slide animation.
        mBackImg.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JoinConfActivity.this, InitializeActivity.class);
                startActivity(intent);
                finish();
                // 跳转动画
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        
        mTipsTxt.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(JoinConfActivity.this, InitializeActivity.class);
                startActivity(intent);
                finish();
                // 跳转动画
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        
        // Each of the three fields closes the keyboard when it loses focus.
        mConfIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hideInputMethod();
                }
            }
        });
        
        mConfPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hideInputMethod();
                }
            }
        });
        
        mConfUsernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    hideInputMethod();
                }                
            }
        });
        
        // Saves the trimmed meeting number under visitor_account after every change, which is what
        // initdata restores next time; a blank or whitespace-only entry is saved as an empty
        // string.
        mConfIdEdit.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(mConfIdEdit.getText().toString().trim()))
                {
                    ConfigXmlManager.getInstance(MainService.mContext).setValueByName(
                        "visitor_account",
                        "");
                }
                else
                {
                    ConfigXmlManager.getInstance(MainService.mContext).setValueByName(
                        "visitor_account",
                        mConfIdEdit.getText().toString().trim());
                }
            }
        });
        
        // Keeps the nickname in the config, in mLocalNickname and in the rendered name image up to
        // date after every edit.
        mConfUsernameEdit.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // A blank nickname clears visitor_nickName but leaves mLocalNickname at its
                // previous value, so the server-info case still uses the last non-blank name.
                if (TextUtils.isEmpty(mConfUsernameEdit.getText().toString().trim()))
                {
                    ConfigXmlManager.getInstance(MainService.mContext).setValueByName(
                        "visitor_nickName",
                        "");
                }
                else
                {
                    // A non-blank nickname updates mLocalNickname, the saved visitor_nickName and
                    // the YUV name image together, all from the same trimmed text.
                    mLocalNickname = mConfUsernameEdit.getText().toString().trim();
                    ConfigXmlManager.getInstance(MainService.mContext).setValueByName(
                        "visitor_nickName",
                        mConfUsernameEdit.getText().toString().trim());
                    Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(mConfUsernameEdit.getText().toString().trim(), 30f);
                    Log.d("jdoe", "width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
                    TerminalNameToYcrcb420.getYUVByBitmap(bitmap);
                }
            }
        });
        
        mAnswerBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Answering cancels the 30-second timer first, so ComCallTimerTask cannot reject
                // the call after it has been accepted.
                LoggerNative.info("JoinConfActivity answer mStrComingNumber = " + mStrComingNumber);
                // 摧毁计时器
                if (mComCallTimer != null)
                {
                    mComCallTimer.cancel();
                    mComCallTimer = null;
                }
                // Stays disabled until the COMING_CALL case or hideComingCallDialog makes it
                // clickable again, which blocks repeated accepts for one call.
                mAnswerBtn.setClickable(false);
                // Accepts the caller stored by onIncomingCall, with the same second argument the
                // auto-answer branch in MyHandler passes.
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });
        
        mRejectBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Rejecting also cancels the answer timer first, so the timeout case does not send
                // a second reject for the same call.
                LoggerNative.info("JoinConfActivity reject mStrComingNumber = " + mStrComingNumber);
                // 摧毁计时器
                if (mComCallTimer != null)
                {
                    mComCallTimer.cancel();
                    mComCallTimer = null;
                }
                // Disabled until the next COMING_CALL or hideComingCallDialog, which blocks
                // repeated rejects.
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });
    }
    
    /**
     * Undoes onCreate and initListener: drops the network listener, the activity record and both
     * event subscriptions, releases any ringback or ringtone player, clears mInstance and cancels
     * a pending answer timer.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        NetWorkManager.getInstance().setNewWorkListener(null);
        ActivityManagerUtils.getInstance().finishActivity(this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILogOutResultListener.class, this);
        if (mDialingMediaPlayer != null)
        {
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
        if (mComingCallMediaPlayer != null)
        {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        // From here on mInstance is null, so readers of the static field can tell the activity is
        // gone.
        mInstance = null;
        // 摧毁计时器
        if (mComCallTimer != null)
        {
            mComCallTimer.cancel();
            mComCallTimer = null;
        }
    }
    
    /**
     * Packs a call status report into a Message with what = status, obj = number and arg1 = call
     * type, and posts it to mUiHandlerMain so MyHandler acts on it on the handler's thread.
     * Reports that arrive after the activity is destroyed are dropped. Status values share the
     * msg.what space with this class's own constants, so status 3 reaches the join case and status
     * 5 the hangup case.
     */
    @Override
    public void onCallStatus(int status_, int type_, String number_)
    {
        LoggerNative.info("JoinConfActivity  [JoinConfActivity]  isDestroyed = " + this.isDestroyed());
        
        if (!this.isDestroyed())
        {
            LoggerNative.info("JoinConfActivity   CallStatus Report  status_=" + status_ + " type_=" + type_
                + "  number_=" + number_);
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = status_;
            msg.obj = number_;
            msg.arg1 = type_;
            mUiHandlerMain.sendMessage(msg);
        }
    }
    
    /**
     * Back returns to InitializeActivity and finishes this screen; calling
     * overridePendingTransition after finish sets the slide animation for that change.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, InitializeActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    
    /**
     * Saves is_active_call as false, stores the caller and call type, then posts COMING_CALL so
     * MyHandler either shows the incoming panel or accepts the call automatically. Nothing happens
     * once the activity is destroyed.
     */
    @Override
    public void onIncomingCall(int type_, String remoteNumber_, String callID_)
    {
        LoggerNative.info("JoinConfActivity  [JoinConfActivity]  isDestroyed = " + this.isDestroyed());
        
        if (!this.isDestroyed())
        {
            ConfigXmlManager.getInstance(this).setValueByName("is_active_call", false);
            LoggerNative.info("[JoinConfActivity] onIncomingCall Report  type_=" + type_ + "  remoteNumber_="
                + remoteNumber_);
            
            mIntComingCallType = type_;
            // mStrComingNumber is the one value read later for the displayed number, for accept,
            // for reject and for the timeout reject.
            mStrComingNumber = remoteNumber_;
            
            mUiHandlerMain.sendEmptyMessage(COMING_CALL);
        }
    }
    
    /**
     * Hides the keyboard on any touch of the root layout and hands the event to the activity's
     * onTouchEvent, whose result becomes this listener's return value.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        hideInputMethod();
        return super.onTouchEvent(event);
    }
    
    /**
     * 关闭呼叫对话框
     */
    public void cancelCall()
    {
        // Hangs up every call through CallAgentNative, not only the one this screen started, then
        // closes the dialog and stops the ringback.
        CallAgentNative.hangupAllCall();
        hideCallProgressDialog();
    }
    
    /**
     * 关闭呼叫提示框
     */
    public void hideCallProgressDialog()
    {
        // Each part is guarded, so with no dialog shown or no ringback created that part does
        // nothing; the player is released and set to null so showProgressDialog builds a fresh one
        // next time.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
        if (mDialingMediaPlayer != null)
        {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }
    
    /**
     * 关闭来电提示框
     */
    public void hideComingCallDialog()
    {
        // Resets the incoming-call panel: both buttons clickable again, the form and title shown,
        // the number cleared and the answer timer cancelled.
        mAnswerBtn.setClickable(true);
        mRejectBtn.setClickable(true);
        mCenterLayout.setVisibility(View.VISIBLE);
        mTitle_layout.setVisibility(View.VISIBLE);
        mComingLayout.setVisibility(View.GONE);
        mComingTxt.setText("");
        if (mComCallTimer != null)
        {
            mComCallTimer.cancel();
            mComCallTimer = null;
        }
        // The ringtone is stopped and released only while it is playing; a player that has already
        // stopped is kept until showComingCallDialog replaces it or onDestroy releases it.
        if (mComingCallMediaPlayer != null)
        {
            if (mComingCallMediaPlayer.isPlaying())
            {
                mComingCallMediaPlayer.stop();
                mComingCallMediaPlayer.release();
                mComingCallMediaPlayer = null;
            }
        }
    }
    
    /**
     * Hides the title bar while the soft keyboard is shown and brings it back when the keyboard
     * closes.
     */
    @Override
    public void stateChange(boolean isShowing, int type, int statusBarHeight)
    {
        if (!isShowing)
        {
            mTitle_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            mTitle_layout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Result 0 posts LOGIN_SUCCESS and result 8 posts LOGIN_GET_SERVER_INFO_SUCCESS; both also set
     * account type MS90 (1) on the service, and any other result is only logged. Result 8 is
     * posted as 1114, so it never lands in MyHandler's case 8, which handles call status 8.
     */
    @Override
    public void onLoginResult(int result_)
    {
        LoggerNative.info("[MainActivity] Login result_ = " + result_);
        
        if (result_ == 0)
        {
            Log.d(TAG, "Login Sucessed");
            mUiHandlerMain.sendEmptyMessage(LOGIN_SUCCESS);
            MainService.getServiceInstance().setAccountType(MS90);
        }
        else if (8 == result_)
        {
            mUiHandlerMain.sendEmptyMessage(LOGIN_GET_SERVER_INFO_SUCCESS);
            MainService.getServiceInstance().setAccountType(MS90);
        }
    }
    
    /**
     * Any logout result, whatever its value, resets the service's account type to 0.
     */
    @Override
    public void onLogOutResult(int result_)
    {
        LoggerNative.info("JoinConfActivity Logout Success result = " + result_);
        MainService.getServiceInstance().setAccountType(0);
    }
    
    /**
     * On a network change while the service reports a call, ends the conference when mIsMultConf
     * is set and otherwise hangs up mConfNumber, the number parsed in the status 3 case. The
     * network-changed toast is shown whether or not a call was active.
     */
    @Override
    public void newWorkChange()
    {
        if (MainService.getServiceInstance().getCallingState())
        {
            LoggerNative.info("JoinConfActivity [newWorkChange] mConfNumber = " + mConfNumber + " mIsMultConf = "
                + mIsMultConf);
            
            if (mIsMultConf)
            {
                ConferenceAgentNative.endConference(mConfNumber);
                
            }
            else
            {
                CallAgentNative.hangupCall(mConfNumber);
            }
        }
        CustomToast.makeText(this, R.string.net_changed, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Does the same call teardown as newWorkChange when the network drops, but without a toast.
     */
    @Override
    public void newWorkDisconnect()
    {
        if (MainService.getServiceInstance().getCallingState())
        {
            LoggerNative.info("JoinConfActivity [newWorkDisconnect] hangupCall mConfNumber = " + mConfNumber
                + " mIsMultConf = " + mIsMultConf);
            
            if (mIsMultConf)
            {
                ConferenceAgentNative.endConference(mConfNumber);
                
            }
            else
            {
                CallAgentNative.hangupCall(mConfNumber);
            }
        }
    }
    
    /**
     * 显示呼叫提示框
     */
    public void showProgressDialog()
    {
        // Configures the shared dialog as a spinner that cannot be cancelled with Back, with one
        // button handled by DialogListener; it goes away only through that button or
        // hideCallProgressDialog.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(R.string.dialog_mult_calling_title);
        mProgressDialog.setMessage("2131231015");
        mProgressDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton("2131231010", new DialogListener());
        mProgressDialog.show();
        
        // Ringback is created only when no player exists, so repeated calls do not stack players;
        // MediaPlayer.create returns null on failure, and then the dialog shows without sound.
        if (mDialingMediaPlayer == null)
        {
            mDialingMediaPlayer = MediaPlayer.create(this, R.raw.ringback);
            if (mDialingMediaPlayer != null)
            {
                mDialingMediaPlayer.setLooping(true);
                mDialingMediaPlayer.start();
            }
        }
    }
    
    /**
     * 呼叫提示框按钮的点击事件
     */
    class DialogListener implements DialogInterface.OnClickListener
    {
        /**
         * The dialog's button hangs up all calls through cancelCall, then cancels the dialog it
         * belongs to.
         */
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            cancelCall();
            dialog.cancel();
        }
    }
    
    /**
     * 现实来电显示框
     */
    public void showComingCallDialog()
    {
        // Brings the app to the front with its launcher intent when it is in the background, then
        // swaps the form for the incoming-call panel, shows the caller, starts the looping
        // ringtone and schedules a 30-second timer that rejects the call if nobody answers.
        LoggerNative.info("JoinConfActivity  isAppOnForeground() = "
            + MainService.getServiceInstance().isAppOnForeground());
        if (!(MainService.getServiceInstance().isAppOnForeground()))
        {
            Intent launchIntent =
                getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.talletia.truemeet.app");
            getApplicationContext().startActivity(launchIntent);
        }
        
        // Without the panel there is nothing to show, so it logs and returns; in that case neither
        // the ringtone nor the timer is started.
        if (mComingLayout == null)
        {
            LoggerNative.info("[showComingCallDialog] Calling fail....");
            return;
        }
        mComingLayout.setVisibility(View.VISIBLE);
        mCenterLayout.setVisibility(View.GONE);
        mTitle_layout.setVisibility(View.GONE);
        // Display form of the caller: the first four characters are cut when the number contains
        // sip:, and everything from the first @ on is dropped, so sip:5678@host becomes 5678.
        String tmpNumber = mStrComingNumber;
        if (!StringUtil.isEmpty(tmpNumber))
        {
            if (tmpNumber.contains("sip:"))
            {
                tmpNumber = tmpNumber.substring(4, tmpNumber.length());
            }
            if ((tmpNumber.contains("@")))
            {
                tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
            }
        }
        LoggerNative.info("[ConfMemberActivity] tmpNumber = " + tmpNumber);
        mComingTxt.setText(tmpNumber == null ? "" : tmpNumber);
        // The avatar shows the first two characters, or the whole number if it is shorter: 5678
        // gives 56 and 7 gives 7.
        if (!StringUtil.isEmpty(tmpNumber))
        {
            String tmpStr = tmpNumber;
            if (tmpNumber.length() > 2)
            {
                tmpStr = tmpNumber.substring(0, 2);
            }
            mShowLetterTxt.setText(tmpStr);
        }
        else
        {
            mShowLetterTxt.setText("");
        }
        // Any earlier ringtone player is released before a new one is made, so only one ringtone
        // plays at a time.
        if (mComingCallMediaPlayer != null)
        {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        mComingCallMediaPlayer = MediaPlayer.create(this, R.raw.ringin);
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();
        
        // An earlier timer is cancelled before a new one is scheduled, so only the latest incoming
        // call can time out.
        if (mComCallTimer != null)
        {
            mComCallTimer.cancel();
            mComCallTimer = null;
        }
        mComCallTimer = new Timer();
        // 30 * 1000 = 30000 ms. The task receives its own Timer so it can cancel that Timer's
        // thread after it fires.
        mComCallTimer.schedule(new ComCallTimerTask(mComCallTimer), 30 * 1000);// 30秒的超时时间
    }
    
    /**
     * Created by the field initialiser with the no-argument Handler constructor, so it runs on the
     * looper of the thread that builds the activity, the main thread. It dispatches on msg.what:
     * login codes from onLoginResult, COMING_CALL from onIncomingCall, COMING_CALL_TIMER from
     * ComCallTimerTask and call status codes from onCallStatus. As an inner class its cases use
     * the activity's fields directly; the weak reference serves only as the toast context in some
     * cases.
     */
    class MyHandler extends Handler
    {
        private final WeakReference<JoinConfActivity> mActivity;
        
        public MyHandler(JoinConfActivity act)
        {
            mActivity = new WeakReference<JoinConfActivity>(act);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Maps server type 0 to MS90 (1) and type 1 to MMC (2); any other type leaves
                // mIntServerType as it was, 0 the first time, and that value is still saved as
                // sip_server_type.
                case LOGIN_GET_SERVER_INFO_SUCCESS:
                {
                    LoggerNative.info("JoinConfActivity  Login LOGIN_GET_SERVER_INFO_SUCCESS!!!");
                    String account;
                    String password;
                    if (ServerInfoNative.getServerType() == 0)
                    {
                        mIntServerType = MS90;
                    }
                    else if (ServerInfoNative.getServerType() == 1)
                    {
                        mIntServerType = MMC;
                    }
                    LoggerNative.info("JoinConfActivity   [initData] mIntServerType=" + mIntServerType);
                    
                    ConfigXmlManager.getInstance(getApplication()).setValueByName(
                        "sip_server_type",
                        mIntServerType);
                    // Only an MMC server gets the visitor setup. The current nickname becomes the
                    // account, saved with @domain added when the domain is non-empty, so nickname
                    // N and domain host give N@host, and the visitor password is saved empty.
                    if (mIntServerType == MMC)
                    {
                        account = mLocalNickname;
                        password = "";
                        String domin = ServerInfoNative.getSipServerDomain();
                        LoggerNative.info("[MainActivity]  account = " + account + "   password = " + password);
                        
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName(
                            "truemeet_visitor_account",
                            account + (StringUtil.isEmpty(domin) ? "" : ("@" + domin)));
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("truemeet_visitor_pwd",
                            "");
                        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("truemeet_visitor_name",
                            account);
                        ConfigXmlManager.getInstance(MainService.mContext).getValueByName(
                            "truemeet_acount_name",
                            "");
                        String nickname =
                            ConfigXmlManager.getInstance(MainService.mContext).getValueByName(
                                "truemeet_visitor_nickname",
                                "");
                        ConfigXmlManager
                            .getInstance(MainService.mContext)
                            .setValueByName("truemeet_visitor_nickname", nickname);
                        
                        // The conference and live agents are set up with the account name and
                        // password stored under truemeet_acount_name and truemeet_password, not
                        // with the visitor values written just above, plus the SIP address, domain
                        // and conference-control port.
                        String userName =
                            ConfigXmlManager.getInstance(getApplicationContext()).getValueByName(
                                "truemeet_acount_name",
                                "");
                        String pwd =
                            ConfigXmlManager.getInstance(getApplicationContext()).getValueByName(
                                "truemeet_password",
                                "");
                        String addr = ServerInfoNative.getSipServerAddress();
                        domin = ServerInfoNative.getSipServerDomain();
                        LoggerNative.info("JoinConfActivity   name=" + userName + "  addr=" + addr
                            + "  domin=" + domin);
                        ConferenceAgentNative.initCurrentUserInfo(userName, pwd);
                        ConferenceAgentNative.initServerInfo(addr, domin, ServerInfoNative.getConfCtrPort());
                        LiveAgentNative.initCurrentUserInfo(userName, pwd);
                        LiveAgentNative.initServerInfo(addr, domin, ServerInfoNative.getConfCtrPort());
                        // Saving the nickname and rendering its image run on the fixed pool; an
                        // empty nickname saves an empty value and renders a bitmap of empty text.
                        if (ThreadPoolFactory.getInstance() != null
                            && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
                        {
                            ThreadPoolFactory.getInstance()
                                .getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                                .execute(new Runnable()
                                {
                                    
                                    @Override
                                    public void run()
                                    {
                                        LoggerNative.info("JoinConfActivity   [LOGIN_GET_SERVER_INFO_SUCCESS] mLocalNickname = "
                                            + mLocalNickname);
                                        if (!StringUtil.isEmpty(mLocalNickname))
                                        {
                                            ConfigXmlManager
                                                .getInstance(MainService.mContext)
                                                .setValueByName(
                                                    "truemeet_visitor_nickname",
                                                    mLocalNickname);
                                            Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(mLocalNickname, 30f);
                                            LoggerNative.info("JoinConfActivity   [LOGIN_GET_SERVER_INFO_SUCCESS] width = "
                                                + bitmap.getWidth() + " height = " + bitmap.getHeight());
                                            TerminalNameToYcrcb420.getYUVByBitmap(bitmap);
                                        }
                                        else
                                        {
                                            ConfigXmlManager.getInstance(MainService.mContext).setValueByName(
                                                "truemeet_visitor_nickname",
                                                "");
                                            Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap("", 30f);
                                            LoggerNative.info("JoinConfActivity   [LOGIN_GET_SERVER_INFO_SUCCESS] width = "
                                                + bitmap.getWidth() + " height = " + bitmap.getHeight());
                                            TerminalNameToYcrcb420.getYUVByBitmap(bitmap);
                                        }
                                    }
                                });
                        }
                    }
                    break;
                }
                // A plain login success is only logged; the account type was already set in
                // onLoginResult.
                case LOGIN_SUCCESS:
                {
                    LoggerNative.info("JoinConfActivity  Login Success!!!");
                    break;
                }
                // Continues the login through AuthAgentNative when LOGINED arrives.
                case LOGINED:
                {
                    AuthAgentNative.goOnLogin();
                    break;
                }
                
                // Status 21 shows the calling-yourself tip and closes only the outgoing dialog;
                // the incoming panel stays as it is.
                case 21:
                {
                    CustomToast.makeText(MainService.mContext, R.string.call_self_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                }
                    break;
                
                case 432:
                {
                    // Status 432 shows the password error and closes both the outgoing dialog and
                    // the incoming panel.
                    CustomToast.makeText(JoinConfActivity.this, R.string.password_error_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                }
                    break;
                case 37:
                    // 本地占线
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.sip_local_busy, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                }
                    break;
                case 38:
                    // 网络错误
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.video_network_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                }
                    break;
                
                case 3:// 加入会议
                {
                    
                    // Runs only when neither the service's calling state nor its visitor calling
                    // state is set, so a repeated report cannot open a second call screen. The
                    // visitor state is set first and is cleared again by the status 5 case.
                    if (!MainService.getServiceInstance().getCallingState()
                        && !MainService.getServiceInstance().getVistorCallingState())
                    {
                        MainService.getServiceInstance().setVistorCallingState(true);
                        mConfNumber = "";
                        String number = (String)msg.obj;
                        Log.d(TAG, "  number111=" + number);
                        LoggerNative.info("JoinConfActivity  number111=" + number);
                        
                        // Takes the text between sip: and @: for sip:8001@host, indexOf("sip:") +
                        // 4 = 4 and indexOf("@") = 8, giving 8001. A number with sip but no @ has
                        // @ appended so the same substring runs to its end, so sip:8001 also gives
                        // 8001.
                        if (number.contains("sip") && number.contains("@"))
                        {
                            mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                            Log.d(TAG, "  __confNumber=" + mConfNumber);
                        }
                        else if (number.contains("sip"))
                        {
                            number += "@";
                            mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                            Log.d(TAG, "  __confNumber=" + mConfNumber);
                        }
                        else if ("".equals(number))
                        {
                            LoggerNative.info("JoinConfActivity  number is null, __confNumber is " + mConfNumber);
                        }
                        
                        // If this report yields no number, the value saved earlier by status 11 in
                        // mTempConfNumber is used instead.
                        if (StringUtil.isEmpty(mConfNumber) && !StringUtil.isEmpty(mTempConfNumber))
                        {
                            Log.d("jdoe", "mConfNumber = mTempConfNumber");
                            mConfNumber = mTempConfNumber;
                        }
                        
                        // arg1 carries the call type set in onCallStatus; a value other than 0 or
                        // 1 opens no call screen but still closes both dialogs below.
                        int callType = msg.arg1;
                        LoggerNative.info("JoinConfActivity  __confNumber=" + mConfNumber + "  callType=" + callType);
                        
                        // 1：视频呼叫，0：音频呼叫
                        if (callType == 1)
                        {
                            Intent intent = new Intent(JoinConfActivity.this, VideoActivity.class);
                            intent.putExtra("isMultConf", mIsMultConf);
                            intent.putExtra("confNumber", mConfNumber);
                            startActivity(intent);
                        }
                        else if (callType == 0)
                        {
                            Intent intent = new Intent(JoinConfActivity.this, AudioActivity.class);
                            intent.putExtra("isMultConf", mIsMultConf);
                            intent.putExtra("confNumber", mConfNumber);
                            startActivity(intent);
                        }
                        Log.d(TAG, " startActivity VideoActivity 777 mConfNumber=" + mConfNumber + "  callType="
                            + callType);
                        LoggerNative.info("JoinConfActivity"
                            + " startActivity VideoActivity 777 mConfNumber=" + mConfNumber + "  callType=" + callType);
                        // Both the outgoing dialog and the incoming panel close once the call
                        // screen has been started.
                        hideCallProgressDialog();
                        hideComingCallDialog();
                    }
                    
                    break;
                }
                
                // SIP呼叫对端忙
                case 4:
                {
                    // Busy (4), reject (18), failure (19) and timeout (6) clear
                    // mIsHintConfDisconnect, so the generic disconnect toast is skipped once when
                    // the following status 5 arrives.
                    CustomToast.makeText(mActivity.get(), R.string.sipbusy_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                }
                
                // SIP呼叫被对端拒绝，终端被释放
                case 18:
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.sipreject_tip, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                }
                // 服务器内部错误
                case 8:
                    // Statuses 8, -1, 9 and 7 show their own message and close both dialogs but
                    // leave mIsHintConfDisconnect as it is, so a later status 5 can still show the
                    // disconnect toast.
                    CustomToast.makeText(mActivity.get(), R.string.sip_server_internal_error, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                // 未知错误
                case -1:
                    CustomToast.makeText(mActivity.get(), R.string.unknow_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                // SIP呼叫失败
                case 19:
                {
                    CustomToast.makeText(JoinConfActivity.this, R.string.sip_call_fail, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                }
                // SIP呼叫的对方不存在，，终端被释放
                case 9:
                    CustomToast.makeText(mActivity.get(), R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                // SIP呼叫的对方的网络不可达,终端被释放
                case 7:
                    CustomToast.makeText(mActivity.get(), R.string.noreachable, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                // SIP呼叫超时
                case 6:
                {
                    CustomToast.makeText(mActivity.get(), R.string.call_timeout, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                }
                
                // SIP呼叫被对端主动挂断，终端被释放
                case 5:
                {
                    // Clears the visitor calling state set in the status 3 case, so the next
                    // status 3 can open a call screen again.
                    MainService.getServiceInstance().setVistorCallingState(false);
                    // The disconnect toast appears only when no earlier failure case cleared the
                    // flag; otherwise the flag goes back to true, ready for the next call.
                    if (mIsHintConfDisconnect)
                    {
                        CustomToast.makeText(mActivity.get(), R.string.disconnect_tip, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        mIsHintConfDisconnect = true;
                    }
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    // The title is shown again even if the keyboard state had hidden it.
                    mTitle_layout.setVisibility(View.VISIBLE);
                    break;
                }
                
                case COMING_CALL:
                {
                    // Both buttons are re-enabled for the new call; with auto_answer set, the call
                    // is accepted at once and no panel, ringtone or timer is started.
                    mAnswerBtn.setClickable(true);
                    mRejectBtn.setClickable(true);
                    if (!ConfigXmlManager.getInstance(getApplication()).getValueByName("auto_answer",
                        false))
                    {
                        showComingCallDialog();
                    }
                    else
                    {
                        // 接听
                        CallAgentNative.acceptCall(mStrComingNumber, 1);
                    }
                    break;
                }
                
                case 33:
                    // Statuses 33 and 22 show their conference message and close both the outgoing
                    // dialog and the incoming panel.
                    CustomToast.makeText(JoinConfActivity.this, R.string.conf_no_support_password, Toast.LENGTH_SHORT)
                        .show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 22:
                    CustomToast.makeText(JoinConfActivity.this, R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                
                // 记录临时会议号
                case 11:
                {
                    // Saves a fallback number parsed by the same rules as the status 3 case, so
                    // sip:8001@host gives 8001; status 3 uses it only when its own report has no
                    // number. A number without sip leaves mTempConfNumber unchanged.
                    String number = (String)msg.obj;
                    Log.d(TAG, "  number =" + number);
                    LoggerNative.info("JoinConfActivity  number =" + number);
                    
                    if (number.contains("sip") && number.contains("@"))
                    {
                        mTempConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                        Log.d(TAG, "  mTempConfNumber=" + mTempConfNumber);
                    }
                    else if (number.contains("sip"))
                    {
                        number += "@";
                        mTempConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                        Log.d(TAG, "  mTempConfNumber=" + mTempConfNumber);
                    }
                    else if ("".equals(number))
                    {
                        LoggerNative.info("JoinConfActivity  number is null, mTempConfNumber is " + mTempConfNumber);
                    }
                    
                    break;
                }
                
                case COMING_CALL_TIMER:
                    // Arrives 30 seconds after the incoming panel was shown when neither button
                    // cancelled the timer; the field is cleared and the call is rejected using the
                    // stored caller.
                    LoggerNative.info("JoinConfActivity  COMING_CALL_TIMER");
                    if (mComCallTimer != null)
                    {
                        mComCallTimer.cancel();
                        mComCallTimer = null;
                    }
                    
                    // 挂断
                    CallAgentNative.rejectCall(mStrComingNumber);
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * 处理第三方调用信息
     */
    private void processThirdInfo()
    {
        
        // Runs on every resume: clears auto_show_join_conf_ui, then takes a meeting number and
        // password left in the config, clears both keys so they are applied only once, and fills
        // the form. Setting the number fires the number watcher, which saves it under
        // visitor_account.
        ConfigXmlManager.getInstance(getBaseContext()).setValueByName("auto_show_join_conf_ui", false);
        
        String number =
            ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_number", "");
        String password =
            ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_password", "");
        // With no stored number the form keeps what the user typed, and a stored password alone is
        // ignored.
        if (!StringUtil.isEmpty(number))
        {
            ConfigXmlManager.getInstance(MainService.mContext).setValueByName("conf_number", "");
            ConfigXmlManager.getInstance(MainService.mContext).setValueByName("conf_password", "");
            mConfIdEdit.setText(number);
            mConfPasswordEdit.setText(password);
        }
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        LoggerNative.info("JoinConfActivity   ---onResume---");
        // Third-party meeting details are applied each time the activity comes back to the
        // foreground, not only when it is created.
        processThirdInfo();
    }
    
    /**
     * Places the visitor call with the current meeting number, nickname and password, passing the
     * other numeric and empty arguments as they stand. The join button submits it to the fixed
     * pool.
     */
    public class CallThread implements Runnable
    {
        private static final String TAG = "My Thread ===> ";
        
        @Override
        public void run()
        {
            Log.d(TAG, "run");
            MainService.getServiceInstance().unilateralCallForVisitor(mConfIdEdit.getText().toString(),
                0,
                1,
                mConfUsernameEdit.getText().toString(),
                mConfPasswordEdit.getText().toString(),
                "",
                "");
        }
    }
    
    /**
     * Fires once on the Timer's own thread, posts COMING_CALL_TIMER so the reject happens in
     * MyHandler, and then cancels its Timer.
     */
    class ComCallTimerTask extends TimerTask
    {
        private final Timer mTimer;

        ComCallTimerTask(Timer timer)
        {
            mTimer = timer;
        }

        @Override
        public void run()
        {
            Log.d(TAG, "timer on schedule");
            // A plain message is enough: the handler reads mStrComingNumber itself, so no obj or
            // arg is set.
            Message msg = new Message();
            msg.what = COMING_CALL_TIMER;
            mUiHandlerMain.sendMessage(msg);
            // 摧毁计时器
            // Cancelling ends the Timer's background thread once this single run is done. The field
            // is cleared on the UI thread when COMING_CALL_TIMER is handled.
            mTimer.cancel();
        }
    }
}
