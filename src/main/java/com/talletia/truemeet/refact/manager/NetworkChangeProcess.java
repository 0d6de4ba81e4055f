/*
 * Runs a network recovery sequence: step 1 logs out, step 2 logs in again, and step 3 rejoins the
 * meeting. A network-restored event or an explicit no-stream call starts it, and it runs behind a
 * progress dialog with a timeout. init registers this singleton with the network, activity, login
 * and logout sources. The conference listener is added only when a process starts during a
 * meeting. Steps advance only through the callbacks: logout result or conference disconnect leads
 * to login, a successful login leads to joinMeeting, and the connect or disconnect result ends the
 * run. Failures open MainActivity at once in the foreground, or are kept until the next activity
 * resume.
 */
package com.talletia.truemeet.refact.manager;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.telephony.TelephonyManager;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.AppNetworkStatus;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkChangeProcess
    implements UserAccountManager.OnLoginResultListener, UserAccountManager.OnLogoutResultListener,
        NetWorkWatcher.OnNetworkChangedListener, AppActivityManager.OnActivityLifeCallback,
        ConferenceManager.OnConferenceListener
{
    private static final String TAG = "NetworkChangeProcess, ";
    /**
     * Eagerly built singleton; the private constructor leaves getInstance as the only way to reach
     * it.
     */
    private static volatile NetworkChangeProcess instance = new NetworkChangeProcess();
    /**
     * Step flags are cleared together in setInChangeProcess before inStep1 is set, so at most one
     * step is active when a process starts.
     */
    private volatile boolean inStep1;
    private volatile boolean inStep2;
    private volatile boolean inStep3;
    /**
     * While true, onLogoutResult outside step 1 returns early, so neither recovery nor a failure
     * screen follows that logout.
     */
    private boolean logoutFromSetting;
    private volatile boolean inChangeProcess;
    /**
     * Set by startNoStreamExceptionProcess. While set, handleNetworkChange refuses new runs, and
     * the network-type report and overtime save are skipped. It is cleared only when the process
     * ends.
     */
    private volatile boolean inNoStreamProcess;
    private Disposable mActivityFinishTimer;
    private List<OnChangedListener> onChangedListeners = new ArrayList<>();
    private AppNetworkStatus mLastEnableNetwork;
    /**
     * Overwritten on every network change and read by reportNetworkType after a successful step-2
     * login.
     */
    public  int    netType; //记录当前网络连接类型
    /**
     * A failure waiting to be shown: onActivityResumed shows it once and clears it, and a new
     * recovery run clears it too.
     */
    private FailedReason mLastFailedReason;
    private ProgressDialog mChangeNoticeDialog;

    enum NetErrorType {
        NOT_NETWORK, NETWORK_CHANGE, NO_STREAM_PROCESS;

    }

    private NetworkChangeProcess() {

    }

    public static NetworkChangeProcess getInstance() {
        return instance;
    }

    /**
     * Must run before any recovery can happen, since every step is driven by the callbacks
     * registered here.
     */
    public void init() {
        NetWorkWatcher.getInstance().addOnNetworkChangedListener(this);
        AppActivityManager.getInstance().addActivityLifeCallback(this);
        UserAccountManager.getInstance().addLogoutResultListener(this);
        UserAccountManager.getInstance().addLoginResultListener(this);
    }

    @Override public void onLogoutResult(boolean success, int reason, String failedCause) {
        LoggerNative.info("NetworkChangeProcess, onLogoutResult result = " + reason);
        // Outside step 1, the logout was not started by this class, so it is treated as an
        // unexpected drop, but only while MainActivity exists and the logout was not flagged as
        // coming from settings.
        if (!inStep1) {
            if (!AppActivityManager.getInstance().isActivityExist(MainActivity.class.getName())) {
                return ;
            }
            if (logoutFromSetting) {
                return ;
            }

            // During a meeting with usable network, recovery starts with enable true. Outside a
            // meeting, the logout is reported as a TYPE_LOGOUT failure.
            if (ConferenceManager.getInstance().isOnConference()) {
                if (NetWorkWatcher.getInstance().networkEnable()) {
                    LoggerNative.info("NetworkChangeProcess, onLogoutResult, start change network process");
                    changeNetwork(true);
                }
            } else {
                dealFailedCase(new FailedReason(MainActivity.TYPE_LOGOUT, failedCause));
            }
        } else {
            // In step 1 with no meeting running, no conference-disconnect callback will come, so
            // step 2 starts here. During a meeting, onConferenceDisconnect does this instead.
            if (!ConferenceManager.getInstance().isOnConference()) {
                LoggerNative.info("NetworkChangeProcess, go to login");
                inStep1 = false;
                inStep2 = true;
                LoggerNative.info("NetworkChangeProcess, begin Step2");
                UserAccountManager.getInstance().login();
            }
        }
    }

    @Override public void onNetworkChanged(AppNetworkStatus networkStatus) {
        LoggerNative.info("NetworkChangeProcess, onNetworkChanged networkEnable = " + networkStatus.isNetworkEnable() +
                ", inChangeProcess = " + inChangeProcess + ", getCallState = " + getCallState());
        netType = networkStatus.getNetworkType();
        changeNetwork(networkStatus.isNetworkEnable());
    }

    /**
     * Starts a run without the handleNetworkChange checks. Listeners hear onChangeStart before the
     * logout is sent.
     */
    public synchronized void startNoStreamExceptionProcess() {
        inNoStreamProcess = true;
        if (onChangedListeners.size() > 0) {
            for (OnChangedListener listener : onChangedListeners) {
                listener.onChangeStart();
            }
        }
        LoggerNative.info("NetworkChangeProcess, startNoStreamExceptionProcess begin Step1");
        setInChangeProcess(true);
    }

    /**
     * When the network is lost, only the dialog is shown, and only during a meeting. When it
     * returns, a run starts only if handleNetworkChange allows it. Otherwise the dialog is
     * dismissed, unless a run is already in progress.
     */
    private synchronized void changeNetwork(boolean enable) {
        if (!enable) {
            if (ConferenceManager.getInstance().isOnConference()) {
                Activity act = injectActivity2();
                if (act != null) {
                    showNetChangeDialog(act);
                }
            }
            return ;
        }

        if (!handleNetworkChange()) {
            if (!inChangeProcess) {
                dismissNetChangeDialog();
            }
            return ;
        }

        if (onChangedListeners.size() > 0) {
            for (OnChangedListener listener : onChangedListeners) {
                listener.onChangeStart();
            }
        }

        // Drops any pending failure so a stale one is not shown on resume once the new attempt
        // starts.
        mLastFailedReason = null;
        setInChangeProcess(true);
        LoggerNative.info("NetworkChangeProcess, begin Step1");
    }

    /**
     * Returns true only when all of these hold: not in a meeting on an MMC server, MainActivity
     * exists, the phone call state is idle, no run is active, the top activity is usable, and no
     * no-stream run is active.
     */
    private boolean handleNetworkChange() {
        if (ConferenceManager.getInstance().isOnConference()) {
            if (UserAccountManager.getInstance().isMMCServer()) {
                return false;
            }
        }
        boolean contain = AppActivityManager.getInstance().isActivityExist(MainActivity.class.getName());
        if (!contain) {
            return false;
        }

        if (getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            return false;
        }

        if (inChangeProcess) {
            return false;
        }

        Activity activity = injectActivity2();
        if (activity == null) {
            return false;
        }

        if (inNoStreamProcess) {
            return false;
        }

        return true;
    }

    /**
     * Central state switch, and it always clears the step flags first. Starting a run needs a
     * usable top activity; without one it calls itself with false to undo. Otherwise it shows the
     * dialog, subscribes to conference events during a meeting, enters step 1, arms a 42-second
     * timeout and calls logout, whose answer comes back through onLogoutResult or
     * onConferenceDisconnect. Ending a run clears the no-stream flag, hides the dialog and cancels
     * the timer.
     */
    private synchronized void setInChangeProcess(boolean inChangeProcess) {
        LoggerNative.info("NetworkChangeProcess, setInChangeProcess inChangeProcess = " + inChangeProcess);
        this.inChangeProcess = inChangeProcess;
        inStep1 = false;
        inStep2 = false;
        inStep3 = false;
        ConferenceManager.getInstance().setInNetworkChangeProcess(inChangeProcess);
        if (inChangeProcess) {
            Activity activity = injectActivity2();
            if (activity == null) {
                setInChangeProcess(false);
                return ;
            }
            showNetChangeDialog(activity);
            if (ConferenceManager.getInstance().isOnConference()) {
                ConferenceManager.getInstance().addOnConferenceListener(this);
            }
            inStep1 = true;
            // These 42 seconds cover both logout and login. Step 3 re-arms the timer with its own
            // 32 seconds.
            initFinishTimer(42000);
            UserAccountManager.getInstance().logout();
        } else {
            inNoStreamProcess = false;
            dismissNetChangeDialog();
            cancelFinishTimer();
        }
    }

    /**
     * Only a connect during step 3 counts as a rejoin. The run ends first, then listeners get
     * onRejoinConference.
     */
    @Override public void onConferenceConnect() {
        LoggerNative.info("NetworkChangeProcess, onConferenceConnect inStep3 = " + inStep3);
        if (inStep3) {
            setInChangeProcess(false);
            cancelFinishTimer();
            inStep3 = false;
            LogMgr.e("qxh_log", "VideoNetworkChangeHelper, sendReJoinMeetEvent");
            if (onChangedListeners.size() > 0) {
                for (OnChangedListener listener : onChangedListeners) {
                    listener.onRejoinConference();
                }
            }
        }
    }

    /**
     * In step 1, the disconnect means the logout has dropped the meeting, so login starts. In step
     * 3, the rejoin attempt failed and is reported as a rejoin failure before the run ends.
     */
    @Override public void onConferenceDisconnect() {
        if (inStep1) {
            LoggerNative.info("NetworkChangeProcess, onConferenceDisconnect inStep1, go to login");
            inStep1 = false;
            inStep2 = true;
            LoggerNative.info("NetworkChangeProcess, begin Step2");
            UserAccountManager.getInstance().login();
        } else if ((inStep3)) {
            LoggerNative.info("NetworkChangeProcess, onConferenceDisconnect inStep3");
            cancelFinishTimer();
            dealFailedCase(new FailedReason(MainActivity.TYPE_RE_JOIN_CONFERENCE_FAILED, UCSClientApplication.getContext().getResources().getString(R.string.re_connect_failed)));
            setInChangeProcess(false);
            LoggerNative.info("NetworkChangeProcess, onConferenceDisconnect inStep3");
            inStep3 = false;
        }
    }

    /**
     * A dialog already showing only has its message refreshed. Otherwise any old one is dismissed
     * and a new non-cancelable dialog is built on the given activity. Exceptions from this are
     * ignored and the state flags are left as they are.
     */
    private void showNetChangeDialog(Activity activity) {
        LoggerNative.info("NetworkChangeProcess, showProgressDialog");

        try {
            if (mChangeNoticeDialog != null && mChangeNoticeDialog.isShowing()) {
                mChangeNoticeDialog.setMessage(activity.getResources().getString(R.string.network_instable));
            } else {
                dismissNetChangeDialog();
                mChangeNoticeDialog = new ProgressDialog(activity);
                mChangeNoticeDialog.setMessage(activity.getResources().getString(R.string.network_instable));
                mChangeNoticeDialog.setIndeterminate(false);
                mChangeNoticeDialog.setCancelable(false);
                mChangeNoticeDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The reference is cleared only for a dialog that is showing. A hidden one stays referenced
     * until showNetChangeDialog replaces it.
     */
    private void dismissNetChangeDialog() {
        LoggerNative.info("NetworkChangeProcess, dismissDialog");
        try {
            if (mChangeNoticeDialog != null && mChangeNoticeDialog.isShowing()) {
                mChangeNoticeDialog.dismiss();
                mChangeNoticeDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override public void onLoginResult(boolean success, int reason, String failedCause) {
        LoggerNative.info("NetworkChangeProcess, onLoginResult result = " + reason);
        // Login results outside a recovery run belong to other flows and are ignored here.
        if (!inChangeProcess) {
            return ;
        }
        if (success) {
            // Locks so the step-2 check and the move to step 3 cannot interleave with
            // setInChangeProcess or the timer's reset.
            synchronized (this) {
                if (inStep2) {
                    inStep2 = false;
                    AppUpdater.tr069Register();

                    if (!inNoStreamProcess) {
                        reportNetworkType();
                    }

                    // With no meeting to rejoin, the run is complete after login.
                    if (!ConferenceManager.getInstance().isOnConference()) {
                        setInChangeProcess(false);
                        return ;
                    }
                    inStep3 = true;
                    LoggerNative.info("NetworkChangeProcess, begin Step3");
                    LoggerNative.info("NetworkChangeProcess,  inChangeProcess = " + inChangeProcess);
                    LoggerNative.info("NetworkChangeProcess, onLoginResult unilateralCall");

                    // Gives the rejoin 32 seconds. On expiry the timer reports a rejoin failure
                    // and ends the run.
                    initFinishTimer(32000);

                    // Rejoins with the stored media type, the cleaned conference number and the
                    // stored password. The outcome arrives via onConferenceConnect or
                    // onConferenceDisconnect.
                    String reJoinMeetingPW = ConferenceManager.getInstance().getReJoinMeetingPW();
                    ConferenceManager.getInstance().joinMeeting(ConferenceManager.getInstance().getMediaType(),
                            ConferenceManager.getCleanNumber(ConferenceManager.getInstance().getConferenceNumber()),
                            reJoinMeetingPW);
                }
            }
        } else {
            // Reason 3 hands off to AuthAgentNative.goOnLogin and reason 400 retries login; both
            // keep the run and its timer alive. Any other reason reports a login failure and ends
            // the run.
            if (reason == 3) {
                AuthAgentNative.goOnLogin();
            } else if (reason == 400) {
                LoggerNative.info("NetworkChangeProcess, go to login when 400");
                UserAccountManager.getInstance().login();
            } else {
                LoggerNative.info("NetworkChangeProcess, onLoginResult inChangeProcess");
                dealFailedCase(new FailedReason(MainActivity.TYPE_LOGIN_FAILED, UCSClientApplication.getContext().getResources().getString(R.string.connect_failed_with_server)));
                setInChangeProcess(false);
            }
        }
    }

    /**
     * Pairs a MainActivity type code with the message text shown to the user.
     */
    class FailedReason {
        int type;
        String reason;

        FailedReason(int type, String reason) {
            this.type = type;
            this.reason = reason;
        }
    }

    /**
     * In the foreground, MainActivity opens now with the message and nothing stays pending. In the
     * background, the reason is kept for onActivityResumed. If the app is in the foreground but no
     * usable activity exists, it returns early and the reason is not stored.
     */
    @SuppressLint("WrongConstant")
    private void dealFailedCase(FailedReason failedReason) {
        if (AppLifecycleObserver.getInstance().isAppForeground()) {
            Activity activity = injectActivity2();
            LoggerNative.info("NetworkChangeProcess, dealFailedCase isAppForeground currentActivity = " +
                ((activity == null) ? "null" : activity.getClass().getName()));
            if (activity == null) {
                return ;
            }
            MainActivity.startActivity(activity, MainActivity.TYPE_NO_STREAM_FAILED, failedReason.reason);
            // Already shown, nothing left to show on the next resume
            failedReason = null;
        } else {
            LoggerNative.info("NetworkChangeProcess, dealFailedCase isAppBackground");
        }
        mLastFailedReason = failedReason;
    }

    /**
     * Returns the top activity, or null when there is none or it is finishing, so dialogs and
     * screens are never attached to a closing window.
     */
    private Activity injectActivity2() {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Cancels any earlier timer first, so only one deadline is active. On expiry on the main
     * thread, with a usable activity, step 1 or 2 reports a login failure. Outside a no-stream run
     * it also saves the time as "overtimeNet", which later goes out with node 7 from
     * reportNetworkType. Step 3 reports a rejoin failure. The run always ends.
     */
    private void initFinishTimer(int delayTime) {
        cancelFinishTimer();
        LoggerNative.info("NetworkChangeProcess, initFinishTimer, delayTime = " + delayTime);
        mActivityFinishTimer = AndroidSchedulers.mainThread().scheduleDirect(()-> {
                if (injectActivity2() != null) {
                    if (inStep2 || inStep1) {
                        LoggerNative.info("NetworkChangeProcess, finishTimer execute inStep1 || inStep2");
                        dealFailedCase(new FailedReason(MainActivity.TYPE_LOGIN_FAILED, UCSClientApplication.getContext().getResources().getString(R.string.login_failed)));
                        if (!inNoStreamProcess) {
                            SaveTimeManager.saveNetworkTime("overtimeNet");
                        }
                    } else if (inStep3) {
                        LoggerNative.info("NetworkChangeProcess, finishTimer execute inStep3");
                        dealFailedCase(new FailedReason(MainActivity.TYPE_RE_JOIN_CONFERENCE_FAILED, UCSClientApplication.getContext().getResources().getString(R.string.re_connect_failed)));
                    }
                }
                //清除
                setInChangeProcess(false);
            },
            delayTime, TimeUnit.MILLISECONDS);
    }

    private void cancelFinishTimer() {
        LoggerNative.info(TAG + "cancelFinishTimer");
        if (mActivityFinishTimer != null && !mActivityFinishTimer.isDisposed()) {
            mActivityFinishTimer.dispose();
        }
    }

    /**
     * A missing telephony service counts as idle, so recovery is not blocked by it.
     */
    public int getCallState() {
        TelephonyManager tm = (TelephonyManager) UCSClientApplication.getContext()
            .getSystemService(Service.TELEPHONY_SERVICE);

        return (tm == null)? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
    }

    /**
     * Any resumed activity shows the pending failure exactly once, then clears it.
     */
    @Override public void onActivityResumed(Activity activity) {
        if (mLastFailedReason != null) {
            LoggerNative.info(TAG + "onActivityResumed dealFailed, activity = " + activity.getClass().getName());
            MainActivity.startActivity(activity, mLastFailedReason.type, mLastFailedReason.reason);
            mLastFailedReason = null;
        }
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    /**
     * Listeners get onChangeStart when a run starts and onRejoinConference after a successful
     * rejoin.
     */
    public void addOnChangedListener(OnChangedListener listener) {
        onChangedListeners.add(listener);
    }

    public void removeOnChangedListener(OnChangedListener listener) {
        onChangedListeners.remove(listener);
    }

    public void setLogoutFromSetting(boolean logoutFromSetting) {
        this.logoutFromSetting = logoutFromSetting;
    }

    public interface OnChangedListener {
        public void onChangeStart();

        void onRejoinConference();

    }

    //根据登录返回结果进行保存网络不稳定的时间进行上报
    private void reportNetworkType() {
        LoggerNative.info("NetworkChangeProcess, onLoginResult, netType = " + netType);
        // Wi-Fi, 4G and 5G report three saved times with nodes 6, 7 and 5. 2G and 3G report with
        // node 4. Any other type reports nothing.
        switch (netType) {
            case NetWorkWatcher.NET_TYPE_WIFI:
            case NetWorkWatcher.NET_TYPE_4G:
            case NetWorkWatcher.NET_TYPE_5G:
                SaveTimeManager.reportTime("NoNetworkTime", 6);
                SaveTimeManager.reportTime("overtimeNet", 7);
                SaveTimeManager.reportTime("abnormalIPTime", 5);
                break;
            case NetWorkWatcher.NET_TYPE_2G:
                SaveTimeManager.reportTime("2G", 4);
                break;
            case NetWorkWatcher.NET_TYPE_3G:
                SaveTimeManager.reportTime("3G", 4);
                break;
        }
    }
}
