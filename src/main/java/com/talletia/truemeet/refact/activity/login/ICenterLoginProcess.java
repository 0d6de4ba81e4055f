/*
 * Runs a single sign-on check for a login activity and then the app's account login. On every
 * resume it shows a progress dialog and asks SSOAuthCheckManager to check. The manager's callbacks
 * come back as Messages on a main-thread Handler. A success reads the user's IDs and names, saves
 * the account and token in the config store, and starts the account login. The account result then
 * either opens MainActivity or posts another failure message. The canDoAuthCheck flag is shared by
 * all these paths and stops a resume from starting a new check while one is running or a dialog
 * waits for the user.
 */
package com.talletia.truemeet.refact.activity.login;


import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.test.JacocoHelper;
import com.talletia.truemeet.refact.upload.AbstractExceptionLogUploader;
import com.talletia.truemeet.refact.upload.AppExceptionLogUploader;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as a lifecycle observer and a login-result listener in the constructor, and
 * removes both in onDestroy.
 */
public class ICenterLoginProcess implements LifecycleObserver, UserAccountManager.OnLoginResultListener
        , AbstractExceptionLogUploader.OnExceptionLogUploadListener{
    /**
     * What-codes handled by loginHandler; any other value falls to the default branch and does
     * nothing.
     */
    private static final int AUTH_LOGIN_FAILED = 0;
    private static final int AUTH_SUCCESS = 2;

    /**
     * Gate for checkSSOLogin. It starts true and is cleared when a check starts, when a failure
     * dialog or log upload waits for the user, on login success and before a delayed kill. Only an
     * empty failure message or the retry button sets it true again.
     */
    private boolean canDoAuthCheck = true;

    /**
     * Bound to the main looper, so all dialog work runs on the UI thread. Messages are dropped
     * once the activity is missing or finishing.
     */
    private Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case AUTH_LOGIN_FAILED:
                    dismissLoginDialog();
                    // An empty or non-string payload (onAppClosePre sends "", onLoginResult may
                    // pass null) only dismisses the progress dialog and reopens the gate, so the
                    // next resume checks again.
                    if(!(msg.obj instanceof String) || TextUtil.isEmpty((String) msg.obj)) {
                        canDoAuthCheck = true;
                        break;
                    }
                    // Keeps resumes from rechecking while the user answers a dialog or a log
                    // upload runs.
                    canDoAuthCheck = false;
                    // markExceptionAndCheck records this failure text. When it returns true, the
                    // user is offered a log upload instead of the retry dialog, and the upload
                    // result later ends the app through onExceptionLogUploadResult.
                    if(MeetingExceptionManager.getInstance().markExceptionAndCheck(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION,(String) msg.obj)){
                        mLogUploader.showUploadLogDialog(MeetingExceptionManager.getInstance().getExceptionMsg(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION));
                    }else{
                        String strMsg = (String) msg.obj;
                        showLoginFailedDialog(strMsg);
                    }

                    break;
                case AUTH_SUCCESS:
                    onAuthSuccess();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * login activity
     */
    private AppCompatActivity mActivity;

    /**
     * sdk Authentication check manager
     */
    private SSOAuthCheckManager authCheckManager;

    private ProgressDialog mLoginDialog;

    private CustomDialog mLoginTimeoutDialog;

    private static final String TAG = "ICenterLoginProcess  ";

    /**
     * Resolved once, when the class loads, through the application context. Failure texts are
     * compared to it by value to choose the quit-only dialog.
     */
    private static final String NOT_INSTALL = UCSClientApplication.getContext().getResources().getString(R.string.ssologin_icenter_not_installed);

    private AppExceptionLogUploader mLogUploader;

    /**
     * Package-private. Observing the activity lifecycle makes checkSSOLogin run on every ON_RESUME
     * and onDestroy run on ON_DESTROY. The license server list is handed to the native layer here,
     * before the first resume can start a check.
     */
    ICenterLoginProcess(AppCompatActivity activity) {
        mActivity = activity;
        activity.getLifecycle().addObserver(this);
        mLogUploader = new AppExceptionLogUploader(activity);
        mLogUploader.setUploadResultListener(this);
        String licenseServerAddress = "203.0.113.1,203.0.113.2,203.0.113.3";
        ServerInfoNative.setLicenseServerAddress(licenseServerAddress);
        UserAccountManager.getInstance().addLoginResultListener(this);
    }

    /**
     * Closes the gate and shows a toast. Two seconds later, on the main thread, it finishes the
     * activity and kills the process. If the activity is already missing or finishing by then,
     * nothing is killed.
     */
    private void delayKillProcess(){
        canDoAuthCheck = false;
        ToastUtil.show(R.string.will_close_app);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            LoggerNative.info(TAG + "delayKillProcess");
            JacocoHelper.generateEcFile(true);
            mActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }, 2L, TimeUnit.SECONDS);
    }


    /**
     * dismiss login dialog if showing
     */
    private void dismissLoginDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
    }

    /**
     * whether the activity is missing or finishing
     *
     * @return true if the activity is missing or finishing
     */
    private boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * create login failed message
     *
     * @param desc description
     */
    private static Message obtainProcessFailedMessage(String desc) {
        // Static so the static callback class can build failure messages without holding this
        // object. The text may be empty, which the handler treats as "dismiss only".
        Message msg = Message.obtain();
        msg.what = AUTH_LOGIN_FAILED;
        msg.obj = desc;
        return msg;
    }

    /**
     * authentication success
     */
    private void onAuthSuccess() {
        // AUTH_SUCCESS only comes from the callback created together with authCheckManager in
        // checkSSOLogin, so the manager is set whenever this runs.
        if (isFinishing()) {
            LoggerNative.info(TAG + "onAuthSuccess but returned");
            return;
        }
        String account = authCheckManager.getUserInfo().getUID();
        String userNameZh;
        // Each name falls back to the UID when empty.
        if (TextUtil.isEmpty(authCheckManager.getUserInfo().getCNM())) {
            userNameZh = account;
        } else {
            userNameZh = authCheckManager.getUserInfo().getCNM();
        }
        String userNameEn;
        if (TextUtil.isEmpty(authCheckManager.getUserInfo().getENM())) {
            userNameEn = account;
        } else {
            userNameEn = authCheckManager.getUserInfo().getENM();
        }
        UserAccountManager.getInstance().setICenterName(userNameZh,userNameEn);
        // The display name is built from the chosen names. Example: UID "u1", empty CNM, ENM "Li"
        // gives "zh=u1|en=Li".
        String displayName = "zh=" + userNameZh
                + "|en=" + userNameEn;
        AuthAgentNative.setSipDisplayName(displayName);
        String token = authCheckManager.getToken();
        //save account and token
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("truemeet_acount", account);
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("truemeet_token", token);

        // The account manager reports results to onLoginResult, which this object registered for
        // in the constructor.
        UserAccountManager.getInstance().login();
    }

    /**
     * send authentication callback message to process
     *
     * @param msg message
     */
    private void sendAuthCallbackMessage(Message msg) {
        // A new callback replaces any failure message still pending, so only the latest failure
        // reaches the dialog. The 50 ms delay gives later callbacks time to replace it. A pending
        // success message is not removed.
        if (loginHandler.hasMessages(AUTH_LOGIN_FAILED)) {
            loginHandler.removeMessages(AUTH_LOGIN_FAILED);
        }
        loginHandler.sendMessageDelayed(msg, 50L);
    }

    /**
     * Static with a weak reference, so the callback held by the SSO manager does not keep this
     * object, and through it the activity, alive. Every callback becomes a handler message.
     */
    private static class MySSOAuthCheckCallBack implements SSOAuthCheckCallBack {
        private WeakReference<ICenterLoginProcess> loginProcessReference;

        public MySSOAuthCheckCallBack(ICenterLoginProcess loginProcess) {
            loginProcessReference = new WeakReference<>(loginProcess);
        }

        /**
         * send message
         *
         * @param msg message
         */
        private void sendMessage(Message msg) {
            // Drops the message if this object was collected or its activity is missing or
            // finishing.
            if (loginProcessReference == null || loginProcessReference.get() == null
                    || loginProcessReference.get().isFinishing()) {
                LoggerNative.info(TAG + "can not send message!");
                return;
            }
            loginProcessReference.get().sendAuthCallbackMessage(msg);
        }

        @Override
        public void onAppClosePre() {
            LoggerNative.info(TAG + "checkSSOLogin onAppClosePre...");
            // The empty text makes the handler just dismiss the progress dialog and allow another
            // check.
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(""));
        }

        @Override
        public void onAuthFailureTrans() {
            LoggerNative.info(TAG + "onAuthFailureTrans");
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(
                    UCSClientApplication.getContext().getResources().getString(R.string.ssologin_fail_autherror)));
        }

        @Override
        public void onAuthSuccess() {
            LoggerNative.info(TAG + "onAuthSuccess");
            Message msg = Message.obtain();
            msg.what = AUTH_SUCCESS;
            sendMessage(msg);
        }

        @Override
        public void onFailure(String errorMsg) {
            LoggerNative.info(TAG + "onFailure : " + errorMsg);
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(
                    UCSClientApplication.getContext().getResources().getString(R.string.ssologin_fail_error)));
        }

        @Override
        public void onHttpError(String strCode, String strMsg) {
            LoggerNative.info(TAG + "onHttpError, strCode = " + strCode + ", strMsg = " + strMsg);
            // The HTTP code is appended straight after the localized text; strCode "404" gives
            // that text followed by 404.
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(
                    UCSClientApplication.getContext().getResources().getString(R.string.ssologin_fail_httperror)
                            + strCode));
        }

        @Override
        public void onMOANotInstalled() {
            LoggerNative.info(TAG + "checkSSOLogin onLoginFail onMOANotInstalled");
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(NOT_INSTALL));
        }

        @Override
        public void onSignReject() {
            LoggerNative.info(TAG + "onSignReject");
            sendMessage(ICenterLoginProcess.obtainProcessFailedMessage(
                    UCSClientApplication.getContext().getResources().getString(R.string.ssologin_fail_signreject)));
        }
    }

    /**
     * show login dialog
     */
    private void showLoginDialog() {
        LoggerNative.info(TAG + "showLoginDialog");
        // The dialog is built once, against the current top activity, which also replaces
        // mActivity. Later calls reuse it and show it only if it is hidden.
        if (mLoginDialog == null) {
            LoggerNative.info(TAG + "showLoginDialog, mLoginDialog == null");
            LoggerNative.info(TAG + "mLoginDialog == null, mActivity = " + mActivity);
            mActivity = (AppCompatActivity) AppActivityManager.getInstance().getTopActivity();
            LoggerNative.info(TAG + "mLoginDialog == null, , mActivity(getTopActivity) = " + mActivity);

            mLoginDialog = new ProgressDialog(mActivity);
            mLoginDialog.setMessage(mActivity.getResources().getString(R.string.logining));
            mLoginDialog.setIndeterminate(false);
            mLoginDialog.setCancelable(false);
        } else {
            LoggerNative.info(TAG + "showLoginDialog, mLoginDialog != null");
        }
        LoggerNative.info(TAG + "mActivity = " + mActivity);
        // mActivity is reset to the top activity on every call. Later finish and dialog calls
        // therefore target whichever activity is on top, not necessarily the one passed to the
        // constructor.
        mActivity = (AppCompatActivity) AppActivityManager.getInstance().getTopActivity();
        LoggerNative.info(TAG + ", mActivity(getTopActivity) = " + mActivity);
        LoggerNative.info(TAG + "showLoginDialog, mLoginDialog.isShowing() = " + mLoginDialog.isShowing());
        if (!mLoginDialog.isShowing()) {
            LoggerNative.info(TAG + "showLoginDialog,  mLoginDialog.show() begin");
            mLoginDialog.show();
            LoggerNative.info(TAG + "showLoginDialog,  mLoginDialog.show() end");
        }
    }

    /**
     * show login failed dialog
     *
     * @param desc description
     */
    private void showLoginFailedDialog(String desc) {
        String strMessage = desc;

        // Every failure except "not installed" gets the relogin hint appended.
        if (!NOT_INSTALL.equals(desc)) {
            strMessage = strMessage + mActivity.getResources().getString(R.string.try_relogin);
        }
        LoggerNative.info(TAG + "showLoginFailedDialog titleMessage = " + strMessage);

        // Only one failure dialog is kept: the old one is dismissed before the field is replaced.
        if (mLoginTimeoutDialog != null && mLoginTimeoutDialog.isShowing()) {
            mLoginTimeoutDialog.dismiss();
        }
        mLoginTimeoutDialog = DialogManager
                .createCustomDialog(AppActivityManager.getInstance().getTopActivity(), R.style.CustomAlertDialogStyle);

        mLoginTimeoutDialog.initContentView(R.layout.dialog_upload_log);

        TextView tvEnter = (TextView) mLoginTimeoutDialog.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) mLoginTimeoutDialog.findViewById(R.id.tv_cancel);

        ((TextView) mLoginTimeoutDialog.findViewById(com.talletia.magicfilter.R.id.title)).setText(R.string.dialog_tille);

        // Width is four fifths of the shorter screen side; 1080x2340 gives 864 px.
        int screenValue = DeviceUtil.getScreenWidth() < DeviceUtil
                .getScreenHeight() ? DeviceUtil.getScreenWidth() : DeviceUtil.getScreenHeight();
        if (mLoginTimeoutDialog.getWindow() != null) {
            mLoginTimeoutDialog.getWindow().setLayout(screenValue * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) mLoginTimeoutDialog.findViewById(R.id.tv_tips)).setText(strMessage);

        // For "not installed" only the OK button gets a listener, and it quits. Otherwise OK
        // retries and cancel quits.
        if (NOT_INSTALL.equals(desc)) {
            tvEnter.setOnClickListener(v -> {
                LoggerNative.info(TAG + "showLoginFailedDialog, not install, delayKillProcess");
                mLoginTimeoutDialog.dismiss();
                delayKillProcess();
            });
        } else {
            tvEnter.setOnClickListener(view -> {
                // The gate must be reopened first, because checkSSOLogin returns early while it is
                // false.
                canDoAuthCheck = true;
                checkSSOLogin();
                mLoginTimeoutDialog.dismiss();
            });
            tvCancel.setOnClickListener(v -> {
                LoggerNative.info(TAG + "showLoginFailedDialog, cancel, delayKillProcess");
                mLoginTimeoutDialog.dismiss();
                delayKillProcess();
            });
        }

        // Not cancelable, so the user has to choose a button.
        mLoginTimeoutDialog.setCancelable(false);
        mLoginTimeoutDialog.show();
    }

    /**
     * when onResume,check whether the user is logined
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void checkSSOLogin() {
        // if the app is already running, finish this activity
        if (AppActivityManager.getInstance().isActivityExist(MainActivity.class.getName())) {
            mActivity.finish();
            return;
        }
        if (!canDoAuthCheck) {
            LoggerNative.info(TAG + "checkSSOLogin() but canDoAuthCheck is false!");
            //if the user waiting for the uploading log, wait!
            return;
        }
        // Clears any earlier user info before a new check.
        UserAccountManager.getInstance().setUserInfo(null);
        // The manager and its callback are created on the first check and reused by every retry.
        if (authCheckManager == null) {
            authCheckManager = new SSOAuthCheckManager(mActivity.getApplicationContext(),
                    "YOUR_APP_ID", new MySSOAuthCheckCallBack(this), false);

            authCheckManager.config(R.xml.map_sso_config);

            SSOAuthCheckManager.isOpenSecurity = false;
            //true:use test environment/false:use official environment
            SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;
        }

        LoggerNative.info(TAG + "checkSSOLogin begin");
        showLoginDialog();
        authCheckManager.check();
        // Closed after the check starts, so resumes during the check do nothing until the handler
        // or the retry button reopens it.
        canDoAuthCheck = false;
    }

    /**
     * destroy res
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unregisters from the lifecycle and the account manager and closes both dialogs, so
        // neither stays attached to the destroyed activity.
        mActivity.getLifecycle().removeObserver(this);
        dismissLoginDialog();
        if (mLoginTimeoutDialog != null && mLoginTimeoutDialog.isShowing()) {
            mLoginTimeoutDialog.dismiss();
        }
        UserAccountManager.getInstance().removeLoginResultListener(this);
    }

    @Override
    public void onExceptionLogUploadResult(int result, String msg) {
        LoggerNative.info(TAG +"onExceptionLogUploadResult, result = " + result + ", msg = " + msg);
        // Any upload result, success or not, ends the app.
        delayKillProcess();
    }
    @Override
    public void onLoginResult(boolean isSuccess, int ucsStatusCode, String msg) {
        LoggerNative.info(TAG + "onLoginResult resultCode = " + ucsStatusCode);
        // status code 3: already logged in
        if (isSuccess || ucsStatusCode == 3) {

            // Blocks further checks before leaving for the main screen.
            canDoAuthCheck = false;
            dismissLoginDialog();
            MainActivity.startActivity(mActivity);
            mActivity.finish();
        }else {
            // Sent at once, without the 50 ms path that clears pending failures. It reaches the
            // same failure handling as SSO callbacks, so it may show the retry or upload dialog,
            // and a null or empty msg only dismisses the progress dialog.
            loginHandler.sendMessage(obtainProcessFailedMessage(msg));
        }
    }
}
