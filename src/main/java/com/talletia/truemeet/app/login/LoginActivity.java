/*
 * Drives a login screen. It checks the typed account and shows a blocking progress dialog. On a
 * pooled thread it sets the license server (and, when automatic server access is off, the SIP
 * server) through the native SDK, then calls AuthAgentNative.login. The native layer answers
 * through onLoginResult, which turns integer results into private message codes posted to
 * mHandler; there the UI either opens the main page or shows a failure toast. A second handler,
 * _uiHandlerMain, holds a 50-second timer armed with the progress dialog that logs out and closes
 * the dialog if no result cancels it first. The result listener lives only between onResume and
 * onPause, while onCreate reads intent extras to prefill the account, offer to continue an
 * existing login and explain why an earlier session ended.
 */
package com.talletia.truemeet.app.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.support.view.widget.InputMethodRelativeLayout;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.conf.JoinConfActivity;
import com.talletia.truemeet.app.init.InitializeActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.password.FindPasswordActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkConstant;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;

/**
 * Implements the native login-result callback, a touch listener for the root layout and the
 * keyboard-state listener of InputMethodRelativeLayout; initView and onResume register this
 * activity for all three.
 */
public class LoginActivity extends BaseActivity implements EventCenterNotifier.ILoginResultListener, View.OnTouchListener,
InputMethodRelativeLayout.IKeyBoardStateListener{

    public static final String TAG = "LoginActivity";

    private EditText mUsernameEditText, mPasswordEditText;
    private TextView mForgetTxt, mRegisterTxt, mTipTxt, mShowLetterTxt;
    private ImageView mBackImg,mUsernameDelBtn,mPasswordSeeBtn;
    private ImageButton mAnswerBtn, mRejectBtn;
    private RelativeLayout mCenterAllLayout, mComingLayout,mTitle_layout;
    private Button mLoginButton;
    private ProgressBar mLoading = null;
    private ImageView mSettingBtn;
    private TextView mComingTxt;
    private InputMethodRelativeLayout mAllLayout;

    private AlertDialog mDialog; // 在线登录重复的对话框
    /**
     * Shared login progress dialog; created lazily in showProgressDialog and set back to null on
     * dismissal so the next login builds a fresh one.
     */
    private ProgressDialog mDialogLoading;
    /**
     * Number passed to acceptCall and rejectCall by the incoming-call buttons; it starts empty.
     */
    private String mStrComingNumber = "";
    /**
     * True while the password is shown as plain text; only HideOrShowPassword changes it.
     */
    private boolean mIsShowPassword = false;
    /**
     * Non-null while the continue-login dialog is open; showGoOnLoginDialog uses it to avoid
     * opening a second one, and both dialog buttons reset it.
     */
    AlertDialog.Builder mOnLoginDialogBuilder;
    /**
     * Set from the "other_login" intent extra; when true, initData restores the saved password and
     * opens the continue-login dialog at once.
     */
    private boolean mIsOtherLogin = false;
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy.
     */
    public static LoginActivity mInstance = null;

    /**
     * Message codes for mHandler (and CLOSE_LOGING_DIALOG_DELAY for _uiHandlerMain); onLoginResult
     * translates native result integers into these.
     */
    private static final int LOGIN_SUCCESS = 1101;
    private static final int LOGIN_PASSWORK_ERROR = 1102;
    private static final int LOGIN_USER_NO_AVAILABLE = 1103;
    private static final int LOGINED = 1104;
    private static final int LOGIN_OTHER_ERROR = 1105;
    private static final int LOGIN_FORBID = 1106;
    private static final int LOGIN_AUTH_FAIL = 1107;
    private static final int LOGIN_SERVER_ERROR = 1108;
    private static final int LOGIN_OVER_TIME = 1109;
    private static final int COMING_CALL = 1110;
    private static final int COMING_CALL_TIMER = 1111;
    /**
     * Posted with a 50 s delay by showProgressDialog and removed by onLoginResult when a result
     * other than 8 arrives.
     */
    private static final int CLOSE_LOGING_DIALOG_DELAY = 1112;
    private static final int LOGIN_USER_ISCONFIG = 1113;

    /**
     * 点击登录按钮触发的事件
     */
    private OnClickListener mLogClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The returned type is ignored; the switch below reads the static
            // NetWorkConstant.NETWORK_TYPE.
            NetWorkManager.getInstance().getActiveNetworkType();
            switch (NetWorkConstant.NETWORK_TYPE) {

                case NetWorkConstant.NETWORK_TYPE_WIFI:
                case NetWorkConstant.NETWORK_TYPE_MOBILE:
                    // An empty account stops here with a toast, before any dialog or thread work.
                    if (StringUtil.isEmpty(mUsernameEditText.getText().toString())) {
                        CustomToast.makeText(getActivity(), R.string.user_no_available, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (StringUtil.isEmpty(mPasswordEditText.getText().toString())) {
                        // An empty password does not block login; the field is reset and login
                        // continues with empty text.
                        mPasswordEditText.setText("");
                    }
                    // Shows the dialog and arms the 50-second timeout; if the thread pool below is
                    // unavailable no login task runs and that timer is what closes the dialog.
                    showProgressDialog();
                    ConfigXmlManager configXmlManager = ConfigXmlManager.getInstance(getApplication());
                    // Defaults to true when the setting is absent, so the automatic branch runs
                    // unless auto_access_server is stored as false.
                    boolean mIsAutoGetServer = configXmlManager.getValueByName("auto_access_server", true);
                    // Read on the UI thread and captured as finals for the worker task.
                    final String lisenceIp = ServerInfoNative.getLicenseServerAddress();
                    final String lisencePort = String.valueOf(ServerInfoNative.getLicenseServerPort());
                    Log.i(TAG, "  lisenceIp = " + lisenceIp + "    mIsAutoGetServer = " + mIsAutoGetServer);
                    LoggerNative.info(TAG + "lisenceIp = " + lisenceIp + "    mIsAutoGetServer = " + mIsAutoGetServer);
                    // Native configuration and the login call run on the fixed pool, off the UI
                    // thread; results come back later through onLoginResult.
                    if (ThreadPoolFactory.getInstance() != null
                            && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                        ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {

                            @Override
                            public void run() {
                                if (!mIsAutoGetServer) {
                                    // Manual server mode: the SIP address, port and domain held by
                                    // ServerInfoNative are read, logged and written back before
                                    // login.
                                    String sipServer = ServerInfoNative.getSipServerAddress();
                                    String sipPort = String.valueOf(ServerInfoNative.getSipServerPort());
                                    String sipDomain = ServerInfoNative.getSipServerDomain();
                                    Log.i(TAG, "sipServer = " + sipServer + "   sipPort = " + sipPort + "   sipDomain = " + sipDomain);
                                    LoggerNative.info(TAG + "sipServer = " + sipServer + "   sipPort = " + sipPort + "   sipDomain = "
                                            + sipDomain);
                                    if (StringUtil.isEmpty(sipPort)) {
                                        sipPort = "5065";
                                    }
                                    ServerInfoNative.setSipServerAddress(sipServer);
                                    ServerInfoNative.setSipServerPort(Integer.valueOf(sipPort));
                                    ServerInfoNative.setSipServerDomain(sipDomain);
                                    // 许可证地址可能以 "地址:端口" 的形式给出
                                    if (lisenceIp.contains(":")) {
                                        // split drops trailing empty strings, so "server:" yields
                                        // one element and the port falls back to 8089, while
                                        // "server:9000" gives address "server" and port 9000.
                                        String[] ss = lisenceIp.split(":");
                                        if (ss.length < 2) {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(ss[0]);
                                            VTCoreSDKAgentNative.setLicenseServerPort(8089);
                                        } else {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(ss[0]);
                                            // trim accepts spaces after the colon, as in "server:
                                            // 9000"; a non-numeric port makes Integer.valueOf
                                            // throw inside the worker task.
                                            VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(ss[1].trim()));
                                        }
                                    } else {
                                        // Without a colon the whole value is the address and the
                                        // port comes from getLicenseServerPort.
                                        if (lisencePort.equals("")) {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
                                            VTCoreSDKAgentNative.setLicenseServerPort(8089);
                                        } else {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
                                            VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(lisencePort));
                                        }
                                    }
                                    // The final false tells the native login that automatic server
                                    // access is off; the other branch passes true.
                                    AuthAgentNative.login(mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString(),
                                            false);
                                } else {
                                    // Automatic mode applies the same license address parsing but
                                    // leaves the SIP settings untouched.
                                    if (lisenceIp.contains(":")) {
                                        String[] ss = lisenceIp.split(":");
                                        if (ss.length < 2) {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(ss[0]);
                                            VTCoreSDKAgentNative.setLicenseServerPort(8089);
                                        } else {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(ss[0]);
                                            VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(ss[1].trim()));
                                        }
                                    } else {
                                        if (lisencePort.equals("")) {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
                                            VTCoreSDKAgentNative.setLicenseServerPort(8089);
                                        } else {
                                            VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
                                            VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(lisencePort));
                                        }
                                    }
                                    AuthAgentNative.login(mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString(),
                                            true);
                                }
                            }
                        });
                    }
                    break;
                // Any other network type shows a network-error toast and starts no login.
                default:
                    CustomToast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 设置按钮的点击事件
     */
    private OnClickListener mSettingClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The "from" extra tells SettingActivity it was opened from this screen.
            Intent intent = new Intent(LoginActivity.this, SettingActivity.class);
            intent.putExtra("from", TAG);
            startActivity(intent);
        }
    };

    /**
     * 忘记密码点击事件
     */
    private OnClickListener mForgetClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
            startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    };

    /**
     * Created on the main thread's looper, so onLoginResult can post here from any thread and
     * every UI change below runs on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            LoggerNative.info(TAG + "[mHandler]msg.what = " + msg.what);
            Log.d(TAG, "[mHandler]msg.what = " + msg.what);
            // Each failure closes the progress dialog and shows its own toast; success instead
            // opens the main page.
            switch (msg.what) {
            case LOGIN_SUCCESS:
                dismissProgressDialog();
                showMainPage();
                break;
            case LOGIN_PASSWORK_ERROR:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.passwork_error, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_USER_NO_AVAILABLE:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.user_no_available, Toast.LENGTH_SHORT).show();
                break;
            // The progress dialog stays up; the continue-login dialog either resumes the login or
            // closes it on cancel.
            case LOGINED:
                showGoOnLoginDialog();
                break;
            case LOGIN_OTHER_ERROR:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.other_error, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_FORBID:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.user_forbid, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_AUTH_FAIL:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.auth_fail, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_SERVER_ERROR:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.server_unkown_fail, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_OVER_TIME:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.over_time, Toast.LENGTH_SHORT).show();
                break;
            case LOGIN_USER_ISCONFIG:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.login_user_confing, Toast.LENGTH_SHORT).show();
                break;
            // Unknown codes are treated like LOGIN_OTHER_ERROR.
            default:
                dismissProgressDialog();
                CustomToast.makeText(LoginActivity.this, R.string.other_error, Toast.LENGTH_SHORT).show();
                break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });

    private void initListener() {

        // The delete button appears on any change and hides again once the account is empty;
        // clearing the account also masks the password.
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mUsernameDelBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(mUsernameEditText.getText().toString())) {
                    mUsernameDelBtn.setVisibility(View.INVISIBLE);
                    HideOrShowPassword(true);
                }
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the password resets the toggle to masked, so newly typed text does not
                // start out revealed.
                if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
                    HideOrShowPassword(true);
                }
            }
        });

        mUsernameDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mUsernameEditText.setText("");
            }
        });
        mPasswordSeeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the current state flips it: when mIsShowPassword is true the text gets
                // masked, when false it gets revealed.
                HideOrShowPassword(mIsShowPassword);
                int stringLen = mPasswordEditText.getText().toString().length();
                // Puts the cursor at the end after the transformation changes, so typing continues
                // after the existing text.
                mPasswordEditText.setSelection(stringLen);
            }
        });

        // Losing focus on either field hides the soft keyboard.
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInputMethod();
                }
            }
        });

        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideInputMethod();
                }
            }
        });

        // The back arrow and the tip text both return to InitializeActivity and finish this
        // screen, as onBackPressed does without its dialog dismissal.
        mBackImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,InitializeActivity.class);
                startActivity(intent);
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        mTipTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,InitializeActivity.class);
                startActivity(intent);
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        mAnswerBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                // Disabled after the first tap so further taps do not send acceptCall again; the
                // reject button is handled the same way.
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });

        mRejectBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });
    }

    /**
     * 登录过程中需要显示隐藏的界面
     */
    public void loginPrepare(boolean isStart) {
        // Shows the inline progress bar when isStart is true and removes it from layout (GONE)
        // otherwise.
        if (!isStart) {
            mLoading.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mUsernameEditText = (EditText) findViewById(R.id.activity_login_username_editText);
        mPasswordEditText = (EditText) findViewById(R.id.activity_login_password_editText);

        mBackImg = (ImageView) findViewById(R.id.activity_login_title_arrow);
        mTipTxt = (TextView) findViewById(R.id.activity_login_tips);
        mLoading = (ProgressBar) findViewById(R.id.activity_login_loading);

        mCenterAllLayout = (RelativeLayout) findViewById(R.id.activity_login_center_layout);
        // The incoming-call overlay starts hidden; its accept, reject and number views are looked
        // up inside it rather than in the whole window.
        mComingLayout = (RelativeLayout) findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);

        mLoginButton = (Button) findViewById(R.id.login_log_button);
        mLoginButton.setOnClickListener(mLogClickListener);

        mSettingBtn = (ImageView) findViewById(R.id.activity_login_setting_btn);
        mSettingBtn.setOnClickListener(mSettingClickListener);

        mRegisterTxt = (TextView) findViewById(R.id.activity_login_register_now_btn);

        mForgetTxt = (TextView) findViewById(R.id.activity_login_forget_password_txt);
        mForgetTxt.setOnClickListener(mForgetClickListener);

        mAllLayout = (InputMethodRelativeLayout) findViewById(R.id.activity_login_layout);
        // Touches on the root layout hide the keyboard, and keyboard open or close events reach
        // stateChange.
        mAllLayout.setOnTouchListener(this);
        mAllLayout.setKeyBoardStateListener(this);

        mTitle_layout = (RelativeLayout) findViewById(R.id.activity_login_title_layout);

        mUsernameDelBtn = (ImageView) findViewById(R.id.username_del_btn);
        mPasswordSeeBtn = (ImageView) findViewById(R.id.password_see_btn);
        mInstance = this;
    }

    /**
     * isShowState is the state being left: false reveals the password and sets mIsShowPassword
     * true; true masks it and sets mIsShowPassword false. The eye icon follows.
     */
    private void HideOrShowPassword(boolean isShowState){
        if(!isShowState){
            mPasswordSeeBtn.setImageResource(R.mipmap.login_ket_cansee);
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            mPasswordEditText.setTransformationMethod(method);
            mIsShowPassword = true;
        }else{
            mPasswordSeeBtn.setImageResource(R.mipmap.login_ket_nosee);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            mPasswordEditText.setTransformationMethod(method);
            mIsShowPassword = false;
        }
    }

    private void initAutoLoginEvent() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is absent; without any extras mIsOtherLogin
            // stays false.
            mIsOtherLogin = bundle.getBoolean("other_login");
        }
        Log.i(TAG, "[initAutoLogin()]" + "mIsOtherLogin = " + mIsOtherLogin);
        LoggerNative.info(TAG + "[initAutoLogin()]" + "mIsOtherLogin = " + mIsOtherLogin);
    }

    private void initData() {
        ConfigXmlManager configXmlManager = ConfigXmlManager.getInstance(getApplication());
        // The stored account may be a SIP URI; it is cut down to the user part before filling the
        // field.
        String account = configXmlManager.getValueByName("truemeet_acount", "");
        Log.i(TAG, "account = " + account);
        LoggerNative.info(TAG + "account = " + account);
        if (!StringUtil.isEmpty(account)) {
            Log.i(TAG, "[LoginActivity]  account " + account);
            // Drops the first four characters, then everything from "@": "sip:1001@domain" becomes
            // "1001@domain", then "1001". A plain "1001" is kept as is.
            if (account.contains("sip:")) {
                account = account.substring(4, account.length());
            }
            if (account.contains("@")) {
                account = account.substring(0, account.indexOf("@"));
            }
            mUsernameEditText.setText(account);
        }

        if (mIsOtherLogin) {
            String password = configXmlManager.getValueByName("truemeet_password", "");
            // The saved password is restored only when an account was found; otherwise the field
            // is cleared.
            if (!StringUtil.isEmpty(account)) {
                mPasswordEditText.setText(password);
            } else {
                mPasswordEditText.setText("");
            }
            // Opens the continue-login dialog at once, before any login has been started from this
            // screen.
            showGoOnLoginDialog();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.d(TAG, TAG + " onCreate");

        LoggerNative.info(TAG + " onCreate");
        LoggerNative.info(TAG + "  [LoginActivity] onCreate  cls = " + getClass());
        // When the app status says it was force-killed, the welcome screen is started and this
        // activity finished; the rest of onCreate still runs.
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            this.finish();
            ServerInfoNative.getSipServerAddress();
        }

        // Registered with ActivityManagerUtils here and released through finishActivity in
        // onDestroy.
        ActivityManagerUtils.getInstance().addActivity(this);

        NetWorkManager.getInstance().setNewWorkListener(null);

        // Order matters: views must exist before listeners attach, and initAutoLoginEvent must set
        // mIsOtherLogin before initData reads it.
        initView();
        initListener();
        initAutoLoginEvent();
        initData();

        // 提示登出原因
        int errorCode = getIntent().getIntExtra("NetworkType", 0);
        // A missing extra gives 0 and shows nothing; 1 to 3 show a toast, 4 to 7 a dialog whose
        // message resource is named after the code, and any other value is ignored.
        LoggerNative.info(TAG + " NetworkType = " + errorCode);
        if (1 == errorCode) {
            CustomToast.makeText(getApplication(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        } else if (2 == errorCode) {
            CustomToast.makeText(getApplication(), R.string.logouted_by_server, Toast.LENGTH_SHORT).show();
        } else if (3 == errorCode) {
            CustomToast.makeText(getApplication(), R.string.account_register_in_other_places, Toast.LENGTH_SHORT).show();
        } else if (4 == errorCode) {
            // The confirm handler is empty; tapping it just closes the dialog, as AlertDialog
            // buttons do by default.
            new AlertDialog.Builder(this).setTitle(R.string.dialog_tille).setMessage(R.string.logout_code_408)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else if (5 == errorCode) {
            new AlertDialog.Builder(this).setTitle(R.string.dialog_tille).setMessage(R.string.logout_code_400)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else if (6 == errorCode) {
            new AlertDialog.Builder(this).setTitle(R.string.dialog_tille).setMessage(R.string.logout_code_402)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else if (7 == errorCode) {
            new AlertDialog.Builder(this).setTitle(R.string.dialog_tille).setMessage(R.string.logout_code_404)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
        // Gives the account field focus after all intent handling.
        mUsernameEditText.requestFocus();
    }

    protected void onStart() {
        super.onStart();
        LoggerNative.info(TAG + " onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the listener is registered; when a conference number or the auto-join flag
        // is configured, the screen switches to JoinConfActivity and finishes.
        processThirdInfo();
        LoggerNative.info(TAG + " onResume");
        // Clears the shared background flag whenever this screen resumes.
        if (IsAppBackgroundUtil.isBackground) {
            IsAppBackgroundUtil.isBackground = false;
        }
        // Login results reach this activity only while it is resumed; onPause removes the
        // listener.
        EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, this);
    }

    @Override
    public void onLoginResult(int result) {
        LoggerNative.info("[" + TAG + "] Login result_ = " + result);
        // Any pending 50 s close message is dropped as soon as a result arrives. 8 only reports
        // that the server info was fetched; the result follows, so the limit keeps running.
        if (8 != result) {
            _uiHandlerMain.removeMessages(CLOSE_LOGING_DIALOG_DELAY);
        }
        // Each known native result maps to one message code for mHandler; any value not listed
        // here falls through to LOGIN_OTHER_ERROR.
        if (0 == result) {
            Log.d(TAG, "Login Sucessed");
            mHandler.sendEmptyMessage(LOGIN_SUCCESS);
            // On success the service's account type is set to 2 and its login status to true on
            // the callback's thread, while the screen change goes through mHandler.
            MainService.getServiceInstance().setAccountType(2);
            MainService.getServiceInstance().setLoginStatus(true);
        } else if (1 == result) {
            mHandler.sendEmptyMessage(LOGIN_PASSWORK_ERROR);
        } else if (2 == result) {
            mHandler.sendEmptyMessage(LOGIN_USER_NO_AVAILABLE);
        } else if (3 == result) {
            mHandler.sendEmptyMessage(LOGINED);
        } else if (4 == result) {
            mHandler.sendEmptyMessage(LOGIN_OTHER_ERROR);
        } else if (5 == result) {
            mHandler.sendEmptyMessage(LOGIN_FORBID);
        } else if (6 == result) {
            mHandler.sendEmptyMessage(LOGIN_AUTH_FAIL);
        } else if (7 == result) {
            mHandler.sendEmptyMessage(LOGIN_SERVER_ERROR);
        } else if (8 == result) {
        } else if (9 == result) {
            mHandler.sendEmptyMessage(LOGIN_USER_ISCONFIG);
        } else if (408 == result) {
            mHandler.sendEmptyMessage(LOGIN_OVER_TIME);
        } else {
            mHandler.sendEmptyMessage(LOGIN_OTHER_ERROR);
        }
    }

    protected void onPause() {
        super.onPause();
        LoggerNative.info(TAG + " onPause");
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class, this);
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + " onDestroy");
        // Removes the activity from ActivityManagerUtils, closes any progress dialog so it does
        // not outlive the window, and clears the static instance.
        ActivityManagerUtils.getInstance().finishActivity(this);
        dismissProgressDialog();
        mInstance = null;
        mHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the progress dialog before leaving for InitializeActivity.
        dismissProgressDialog();
        Intent intent=new Intent(this,InitializeActivity.class);
        startActivity(intent);
        finish();
        LoginActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the root layout hides the keyboard; the return value is the activity's own
        // onTouchEvent result.
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    public void showGoOnLoginDialog() {
        // A non-null builder means a continue-login dialog is already showing, so a second call
        // does nothing.
        if (mOnLoginDialogBuilder != null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.login_continue_decision);
        builder.setTitle(R.string.dialog_tille);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Resumes the pending login through the native layer; the progress dialog stays
                // until the next result.
                AuthAgentNative.goOnLogin();
                mOnLoginDialogBuilder = null;
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mOnLoginDialogBuilder = null;
                // Cancel ends the attempt by closing the progress dialog; no native call is made.
                dismissProgressDialog();
            }
        });
        mDialog = builder.show();

        // Neither outside touches nor the back key close it, so only the two buttons close it, and
        // each one resets mOnLoginDialogBuilder.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mOnLoginDialogBuilder = builder;
    }

    /**
     * 显示主界面
     */
    public void showMainPage() {
        CustomToast.makeText(LoginActivity.this, R.string.activity_login_login_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        // Account and password travel to MainActivity in a nested Bundle under "login_info".
        bundle.putString("login_account", mUsernameEditText.getText().toString());
        bundle.putString("login_password", mPasswordEditText.getText().toString());
        intent.putExtra("login_info", bundle);
        startActivity(intent);
        // Closes the continue-login dialog if one was ever shown, before finishing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        finish();
    }

    /**
     * 显示进度提示框
     */
    public void showProgressDialog() {
        // Reuses an existing dialog, otherwise builds one that cannot be cancelled by the user and
        // is closed only in code.
        if (mDialogLoading == null) {
            mDialogLoading = new ProgressDialog(this);
            mDialogLoading.setCanceledOnTouchOutside(false);
            mDialogLoading.setMessage(getString(R.string.logining));
            mDialogLoading.setCancelable(false);
        }
        mDialogLoading.show();
        // Each call queues another timeout message; removeMessages in onLoginResult drops every
        // pending one, so a single result clears all timers armed by repeated taps.
        _uiHandlerMain.sendEmptyMessageDelayed(CLOSE_LOGING_DIALOG_DELAY, 50 * 1000);
    }

    /**
     * 隐藏进度提示框
     */
    public void dismissProgressDialog() {
        // A null or hidden dialog makes this a no-op; after dismissal the field is nulled so
        // showProgressDialog builds a new dialog next time.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    private void processThirdInfo() {
        // Reads the configuration through MainService.mContext rather than this activity's
        // application.
        String auto_id = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_number", "");
        boolean auto_join = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("auto_show_join_conf_ui",
                false);
        // Either a non-empty conf_number or auto_show_join_conf_ui set to true is enough to
        // redirect.
        if (!StringUtil.isEmpty(auto_id) || auto_join == true) {
            startActivity(new Intent(LoginActivity.this, JoinConfActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            finish();
        }
    }

    /**
     * Timeout handler: a CLOSE_LOGING_DIALOG_DELAY still pending after 50 s, with no result other
     * than 8 to remove it, logs out through the native layer and closes the progress dialog.
     */
    private Handler _uiHandlerMain = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(TAG + "[_uiHandlerMain]msg.what = " + msg.what);
            switch (msg.what) {
            case CLOSE_LOGING_DIALOG_DELAY:
                AuthAgentNative.logout(true);
                dismissProgressDialog();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void stateChange(boolean isOpen, int windowBottom, int keyBoardHeight) {

        // Hides the title bar while the keyboard is open and shows it again when the keyboard
        // closes, leaving more room for the input fields.
        if(!isOpen){
            mTitle_layout.setVisibility(View.VISIBLE);
        }else{
            mTitle_layout.setVisibility(View.GONE);
        }

    }
}
