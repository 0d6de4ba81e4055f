/*
 * Home screen activity that shows a header widget above a conference list fragment, keeps the
 * screen on while in the foreground, and reacts to network, update-cancel and exception events.
 * onCreate registers it with the network watcher and network change process singletons, and
 * onDestroy removes it again. onCreate also creates the exception log uploader that onResume
 * consults through checkException. initData passes the account and server details to the native
 * conference and live agents when the account is on that server type. Other screens return here
 * through the static startActivity overloads; the exception overload puts a type and reason in the
 * intent, and onNewIntent reads them back to show a login status dialog.
 */
package com.talletia.truemeet.refact.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.FloatView;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.AppNetworkStatus;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.login.LoginStatusChecker;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.truemeet.refact.fragment.ConferenceListFragment;
import com.talletia.truemeet.refact.manager.AppUpdater;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.NetworkChangeProcess;
import com.talletia.truemeet.refact.test.JacocoHelper;
import com.talletia.truemeet.refact.update.AppUpdateHandler;
import com.talletia.truemeet.refact.upload.AbstractExceptionLogUploader;
import com.talletia.truemeet.refact.upload.AppExceptionLogUploader;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseUiActivity implements NetWorkWatcher.OnNetworkChangedListener
        , NetworkChangeProcess.OnChangedListener
        , AppUpdateHandler.OnCancelUpdateListener
        , AbstractExceptionLogUploader.OnExceptionLogUploadListener {

    /**
     * Intent extra keys written by the exception startActivity overload and read back in
     * onNewIntent.
     */
    private static final String EX_EXCEPTION_TYPE = "ex_exception_type";
    private static final String EX_EXCEPTION_REASON = "ex_exception_reason";

    //除正常退出外，MainActivity启动必有异常
    public static final int TYPE_LOGOUT = 0x1;
    public static final int TYPE_LOGIN_FAILED = 0x2;
    public static final int TYPE_RE_JOIN_CONFERENCE_FAILED = 0x3;
    public static final int TYPE_NO_STREAM_FAILED = 0x4;


    /**
     * Every type is nonzero, so onNewIntent can treat the default 0 from getIntExtra as no
     * exception extra. Source retention means the annotation only guides static checks and is
     * absent at run time.
     */
    @IntDef(value = {TYPE_LOGOUT, TYPE_LOGIN_FAILED, TYPE_RE_JOIN_CONFERENCE_FAILED, TYPE_NO_STREAM_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExceptionType {
    }

    private FrameLayout mFlHeaderContainer;
    private MainHeaderWidget mHeaderWidget;

    /**
     * Time of the last back press that showed the leave toast. It starts at 0, so the first press
     * always sees a huge elapsed time and shows the toast.
     */
    private long mExitTimeMills;
    private ConferenceListFragment mConferenceListFrag;

    private LoginStatusChecker mLoginStatusChecker;
    private AppExceptionLogUploader mLogUploader;


    /**
     * 返回首页
     */
    private void backToHome() {
        // Double press to exit. A press at 10000 ms shows the toast and stores 10000. A second
        // press at 11500 gives 1500, which is not above 2000, so the activity finishes. A press at
        // 12500 gives 2500, so the toast shows again and the timer resets. A gap of exactly 2000
        // finishes.
        long time = System.currentTimeMillis() - mExitTimeMills;
        if (time > 2000L) {
            ToastUtil.show(R.string.press_one_more_to_leave);
            mExitTimeMills = System.currentTimeMillis();
        } else {
            // Asks JacocoHelper to generate its ec file before the activity finishes.
            JacocoHelper.generateEcFile(true);
            finish();
        }
    }

    private void checkException() {
        // No exception and the login exception both fall through to break. Only the other types
        // open the upload dialog, with the manager's message for that type.
        int exceptionType = MeetingExceptionManager.getInstance().shouldHandleException();
        switch (exceptionType) {
            case MeetingExceptionManager.TYPE_NONE_EXCEPTION:
            case MeetingExceptionManager.TYPE_LOGIN_EXCEPTION:
                break;
            default:
                mLogUploader.showUploadLogDialog(MeetingExceptionManager.getInstance().getExceptionMsg(exceptionType));
                break;
        }

    }


    @Override
    protected void initContentView() {
        // The header is built in code and added with full width and wrap-content height. The list
        // fragment fills flContentContainer below it.
        mFlHeaderContainer = findViewById(R.id.flHeaderContainer);
        mHeaderWidget = new MainHeaderWidget(this);
        mFlHeaderContainer.addView(mHeaderWidget.getContentView()
                , new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mConferenceListFrag = ConferenceListFragment.newInstance(this);
        replaceFragment(R.id.flContentContainer, mConferenceListFrag);


        // fitsSystemWindows(false) lets content draw under the status bar. The header padding
        // applied next keeps its views below the bar, so it has to follow this init.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
        mHeaderWidget.fitSystemStatusBar();
    }


    @Override
    protected void initTitleView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10, waits three seconds on the main thread and then checks the overlay
        // permission. If it is still not granted, a failure toast is shown. The activity is
        // captured in a local so the delayed lambda can use it.
        if (requestCode == 10) {
            Activity activity = this;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (!FloatView.canDrawOverlays(activity)) {
                    ToastUtil.show(R.string.request_float_window_failed);
                }
            }, 3 * 1000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onBackPressed() {
        backToHome();
    }


    @Override
    public void onCancel() {
        // The header only exists once initContentView has run, so the cancel callback is guarded
        // against null. The header then re-reads the stored new-version flag.
        if (mHeaderWidget != null) {
            mHeaderWidget.onCancelUpdate();
        }
    }

    @Override
    public void onChangeStart() {
        // Closes any dialogs from the login status checker when a network change begins. The
        // checker is created in initData, so this relies on initData having run.
        mLoginStatusChecker.hideAllDialog();
    }

    @Override
    protected void initData() {
        // Stores sip_server_type as 1 when the native server type is 0, and as 2 for any other
        // value.
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("sip_server_type"
                , (ServerInfoNative.getServerType() == 0 ? 1 : 2));

        //登录信息
        if (UserAccountManager.getInstance().isMMCServer()) {
            ConferenceAgentNative.initCurrentUserInfo(UserAccountManager.getInstance().getUserAccount(), UserAccountManager.getInstance().getWord());
            ConferenceAgentNative.initServerInfo(ServerInfoNative.getSipServerAddress(), ServerInfoNative.getSipServerDomain(), ServerInfoNative.getConfCtrPort());
            LiveAgentNative.initCurrentUserInfo(UserAccountManager.getInstance().getUserAccount(), UserAccountManager.getInstance().getWord());
            LiveAgentNative.initServerInfo(ServerInfoNative.getSipServerAddress(), ServerInfoNative.getSipServerDomain(), ServerInfoNative.getConfCtrPort());
        }
        // Shared by onChangeStart and onNewIntent.
        mLoginStatusChecker = new LoginStatusChecker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Paired with the removals in onDestroy.
        NetWorkWatcher.getInstance().addOnNetworkChangedListener(this);

        //申请悬浮窗权限
        FloatView.showAlterDialog(this, this);
        NetworkChangeProcess.getInstance().addOnChangedListener(this);
        // Upload results come back to onExceptionLogUploadResult, which ignores them.
        mLogUploader = new AppExceptionLogUploader(this);
        mLogUploader.setUploadResultListener(this);

        //检测版本更新
        AppUpdater.checkUpdate(this);

        //开启多流模式
        LoggerNative.info("MainActivity, is supported multistream: " + ConferenceManager.getInstance().isMultipleConfJoinMeeting());
        // The same ConferenceManager flag is logged and then used to turn native multistream on or
        // off.
        CallAgentNative.enableMultiStream(ConferenceManager.getInstance().isMultipleConfJoinMeeting());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkWatcher.getInstance().removeNetworkChangedListener(this);
        NetworkChangeProcess.getInstance().removeOnChangedListener(this);
        // Lets the header dispose its pending user-info work.
        mHeaderWidget.onDestroy();
    }

    @Override
    public void onExceptionLogUploadResult(int code, String desc) {

    }

    @Override
    public void onNetworkChanged(AppNetworkStatus status) {
        // Shows or hides the header's offline banner from the new status.
        mHeaderWidget.setNetworkEnable(status.isNetworkEnable());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The plain startActivity overload sets no type, so the value is 0 and no dialog is shown.
        @ExceptionType int type = intent.getIntExtra(EX_EXCEPTION_TYPE, 0);
        if(type == 0){
            LoggerNative.info(simpleTag()+", onNewIntent type = 0, return");
            return;
        }
        String reason = intent.getStringExtra(EX_EXCEPTION_REASON);
        mLoginStatusChecker.showDialog(type, reason);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keep-screen-on is only held between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRejoinConference() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The header reloads the user name and the network banner on every resume.
        mHeaderWidget.onResume();
        checkException();

        // Each resume turns off video data saving for indices 0 and 1, and turns off PCM.
        MediaControlAgentNative.setMediaOpenCloseVideoDataSave(0, false);
        MediaControlAgentNative.setMediaOpenCloseVideoDataSave(1, false);
        MediaControlAgentNative.setEnablePCM(false);
    }

    public static void startActivity(Activity from) {
        LoggerNative.info("MainActivity startActivity, intent = " + from.getClass().getName());
        Intent intent = new Intent(from, MainActivity.class);
        from.startActivity(intent);
    }

    public static void startActivity(Activity from, @ExceptionType int type, String reason) {
        LoggerNative.info("MainActivity startActivity for exception, intent = " + from.getClass().getName());
        // Hangs up all calls when a conference is in progress, before the home screen opens with
        // the exception details.
        if (ConferenceManager.getInstance().isOnConference()) {
            CallAgentNative.hangupAllCall();
        }
        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtra(EX_EXCEPTION_TYPE, type);
        intent.putExtra(EX_EXCEPTION_REASON, reason);
        from.startActivity(intent);
    }
}
