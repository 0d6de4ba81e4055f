/*
 * Central singleton for conference calls. It registers with the native SDK's event notifier for
 * conference status changes, incoming calls and secondary-video status, and it serves as the
 * callback target for the waiting, incoming and password dialogs. Status events are moved to the
 * main thread, where a switch opens the meeting screen on connect, resets shared state on
 * disconnect, reports alarms or shows toasts. Join and create requests check network and login
 * first, show a waiting dialog, then run the native call on an IO thread after one second. Shared
 * fields such as onConference and inNetworkChangeProcess make the event handlers behave
 * differently while a meeting or network change is in progress. Media preferences are stored
 * through ConfigXmlManager.
 */
package com.talletia.truemeet.refact.manager;


import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceStatus;
import com.talletia.truemeet.app.zz_multi_stream.FloatView;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppStatusParser;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.app.zz_multi_stream.screenShare.ISecondaryVideo;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.app.zz_multi_stream.video.RecentContactUtil;
import com.talletia.truemeet.refact.activity.ConferenceDetailActivity;
import com.talletia.truemeet.refact.activity.InstantMeetingActivity;
import com.talletia.truemeet.refact.activity.JoinMeetingActivity;
import com.talletia.truemeet.refact.activity.SubscribeMeetingActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.truemeet.refact.message.MessageChannel;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements both the dialog callbacks and the SDK listener interfaces, so one instance answers
 * user clicks and native events and shares its state between them.
 */
public class ConferenceManager implements MeetingNotifier.CallWaitingDialogListener,
        MeetingNotifier.IncomingDialogListener,
        EventCenterNotifier.IIncomingCallListener,
        EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.OnConferenceStatusChangedListener {
    private static final String TAG = "ConferenceManager,  ";
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile ConferenceManager instance = null;

    /**
     * Has SOURCE retention and no value constraints, so it only marks int fields meant to hold
     * MEDIA_TYPE_AUDIO or MEDIA_TYPE_VIDEO and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    /**
     * These values are passed directly as the media argument to CallAgentNative.acceptCall, and
     * mediaType is compared with MEDIA_TYPE_AUDIO to choose the screen.
     */
    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    private boolean isAudioCurrentMediaType;//当前是否是语音电话

    // 网络切换处理中
    private volatile boolean inNetworkChangeProcess;

    private ArrayList<String> saveSubjectList = new ArrayList<>();
    private ArrayList<String> saveMeetingNumList = new ArrayList<>();

    /**
     * Set to true by onConferenceConnect and back to false by onConferenceDisconnect. Incoming
     * calls are rejected while it is true, and a -1 status is only recorded as an exception while
     * it is true.
     */
    private volatile boolean onConference;
    // The last of the statuses 85, 86 and 90, which tell why a following -1 dropped the meeting.
    private int lastAbnormalStatus;

    /**
     * Set to true by status 11 and to false by status 5. Volatile because other classes read it
     * through the getter.
     */
    private volatile boolean isCancelAcceptConfList;

    /**
     * Updated from every status event on the SDK thread before the main-thread handling runs, so a
     * connect already sees the type of its own event. It chooses between MeetingActivity and
     * MultipleConfActivity.
     */
    private boolean isMultiConference;                      //当前会议是否为多流会议

    /**
     * The pending one-second delayed create or join. Each new request disposes it first, so only
     * the latest request reaches the SDK, and cancelling the call disposes it as well.
     */
    private Disposable delayCallTask;

    /**
     * Empty means no connected conference. It holds the cleaned number from the last connect and
     * is cleared on disconnect, except during a network change.
     */
    private String conferenceNumber = "";

    /**
     * Media type of the connected conference, as given by the callType of the status-3 event.
     */
    @MediaType
    private int mediaType;
    private MeetingNotifier meetingNotifier;

    /**
     * Serializes reportMicEnable tasks, which can run on different IO threads.
     */
    private final Object reportMicLock = new Object();


    private int orientation;

    /**
     * 辅视频流状态标志
     */
    private boolean firstStatus = false;

    /**
     * A HashSet, so a listener added twice is called once. All access goes through methods
     * synchronized on this instance.
     */
    private Set<OnConferenceListener> conferenceListenerList;

    /**
     * Media key of the last join or create request. onPasswordInput reuses it to retry the join
     * with the typed password.
     */
    @MediaType
    private int tempCallMediaType;

    private String subscribeRandomPW = "";

    private boolean isJoinMeetingSuccess = false;
    private String modifyPassword = "";

    /**
     * Created lazily by getConferenceStatus. After clearConferenceStatus, the next read creates a
     * new default.
     */
    private ConferenceStatus conferenceStatus;

    private ISecondaryVideo sendVideoImpl;
    private boolean enableClickLostPacket = true;//丢包点击是否可用

    /**
     * Registers this object for all three SDK event types. Because construction happens only
     * through getInstance, the registration is done once.
     */
    private ConferenceManager() {
        meetingNotifier = new MeetingNotifier(this,
                this);
        conferenceListenerList = new HashSet<>();
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceStatusChangedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IIncomingCallListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
    }

    public void clearConferenceStatus(){
        conferenceStatus = null;
    }

    /**
     * Never returns null: a missing status is replaced by ConferenceStatus.defaultStatus() and
     * kept.
     */
    public ConferenceStatus getConferenceStatus() {
        if (null == conferenceStatus) {
            conferenceStatus = ConferenceStatus.defaultStatus();
        }
        return conferenceStatus;
    }

    /**
     * Double-checked locking. The first check avoids the lock once the instance exists, and the
     * second stops two threads that both saw null from each building an instance.
     */
    public static ConferenceManager getInstance() {
        if (instance == null) {
            synchronized (ConferenceManager.class) {
                if (instance == null) {
                    instance = new ConferenceManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addOnConferenceListener(OnConferenceListener conferenceListener) {
        conferenceListenerList.add(conferenceListener);
    }

    /**
     * Until the instance is built, no SDK listener is registered and status events are missed.
     * Calling this early forces the registration.
     */
    public static void init() {
        getInstance();
    }

    public boolean isFirstStatus() {
        return firstStatus;
    }

    public void setFirstStatus(boolean firstStatus) {
        this.firstStatus = firstStatus;
    }

    public boolean isCancelAcceptConfList() {
        return isCancelAcceptConfList;
    }

    public void setCancelAcceptConfList(boolean isCancelAcceptConfList) {
        this.isCancelAcceptConfList = isCancelAcceptConfList;
    }

    @Override
    public void onConferenceStatusChanged(ConferenceStatusInfo conferenceStatusInfo) {
        // The event object is read on the SDK's thread, and only plain values are captured for the
        // main-thread task.
        final int status = conferenceStatusInfo.getStatus();
        final int callType = conferenceStatusInfo.getCallType();
        final String number = conferenceStatusInfo.getConferenceNumber();
        isMultiConference = conferenceStatusInfo.getConferenceType() == 1;
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            String conferenceNumber = number;
            // Keeps the part before the first '*', so "8001*5" becomes "8001". The log line below
            // still prints the raw number.
            if (conferenceNumber.contains("*")) {
                conferenceNumber = conferenceNumber.split("\\*")[0];
            }
            LoggerNative.info(TAG + "onCallStatus , status = " + status + ", mediaType = " + callType + ", conferenceNumber = " + number);
            // Any status other than 11 and 2 closes both the call-waiting and the incoming
            // dialogs.
            if (status != 11 && status != 2) {
                meetingNotifier.hideCallWaitingDialog();
                meetingNotifier.hideIncomingDialog();
            }

            if (status == 11) {
                getInstance().setCancelAcceptConfList(true);
            }
            String toast = null;
            // Cases that break fall through to the single toast after the switch. Cases that
            // return handle their own feedback or show none.
            switch (status) {
                case -1:
                    // The reason text is chosen from the last 85, 86 or 90 status seen, with a
                    // fallback for anything else. A -1 outside a meeting is ignored.
                    if (onConference) {
                        String reason = lastAbnormalStatus == 85 ? "\u4f1a\u8bae\u4fdd\u6d3b\u8d85\u65f6"
                                : lastAbnormalStatus == 86 ? "\u4f1a\u8bae\u6ce8\u518c\u8d85\u65f6"
                                : lastAbnormalStatus == 90 ? "\u7801\u6d41\u53d1\u9001\u5f02\u5e38" : "\u672a\u77e5\u9519\u8bef";
                        MeetingExceptionManager.getInstance().markException(MeetingExceptionManager.TYPE_EXIT_MEETING_EXCEPTION, reason);
                    }
                    return;
                case 3: // 会议接通
                    // Connected. Local state and the meeting page are set up before the registered
                    // listeners hear about it, and GetConfListSaveNum runs last.
                    getInstance().setJoinMeetingSuccess(true);

                    onConferenceConnect(callType, getCleanNumber(conferenceNumber));
                    dispatchConferenceConnect();
                    GetConfListSaveNum.getNumSubject();
                    return;
                // Starts a fresh login through UserAccountManager and then shows the parsed text
                // for status 4.
                case 4: {// 重新登录后提示
                    UserAccountManager.getInstance().login();
                    toast = AppStatusParser.parseCallStatus(status);
                }
                break;
                // Resets the cancel flag, runs the local cleanup, and only then notifies
                // listeners, so they see the cleared state.
                case 5: // 会议结束
                    getInstance().setCancelAcceptConfList(false);
                    onConferenceDisconnect();
                    dispatchConferenceDisconnect();
                    return;
                case 27: // 长时间无码流
                    LoggerNative.info(TAG + "STATUS_CONF_LONG_TIME_NO_STREAM, inNetworkChangeProcess = " + inNetworkChangeProcess);
                    // When a network change process is already running, status 27 is dropped
                    // silently. Otherwise the no-stream handling starts and a toast is shown.
                    if (!inNetworkChangeProcess) {
                        NetworkChangeProcess.getInstance().startNoStreamExceptionProcess();
                        toast = AppStatusParser.parseCallStatus(status);
                        break;
                    }
                    return;
                case 82: {
                    // Builds an alarm text such as "Conference number:8001, Reason:82", reports it
                    // at level 2 under this class name, and then shows the parsed toast.
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    toastCallStatus(status);
                    return;
                }
                case 83:
                    toast = UCSClientApplication.getContext().getString(R.string.abilitiy_failure);
                    break;
                case 85: {
                    // Statuses 85, 86 and 90 only remember themselves for a later -1 and report an
                    // alarm, with no toast.
                    lastAbnormalStatus = status;
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    return;
                }
                case 86: {
                    lastAbnormalStatus = status;
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    return;
                }
                // Same alarm report as 82, followed by the parsed toast.
                case 87: {
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    toastCallStatus(status);
                    return;
                }
                // Same alarm report as 82, followed by the parsed toast.
                case 89: {
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    toastCallStatus(status);
                    return;
                }
                case 90: {
                    lastAbnormalStatus = status;
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    return;
                }
                // Same alarm report as 82, followed by the parsed toast.
                case 92: {
                    StringBuilder exceptionStrBuilder = new StringBuilder();
                    exceptionStrBuilder.append("Conference number:").append(getInstance().getConferenceNumber()).append(", ");
                    exceptionStrBuilder.append("Reason:").append(status);
                    VTCoreSDKAgentNative.onAlarmReport(2, ConferenceManager.class.getSimpleName(), 0, exceptionStrBuilder.toString(), UserAccountManager.getCleanAccount());
                    toastCallStatus(status);
                    return;
                }
                case 95: {// 会议已结束
                    toast = UCSClientApplication.getContext().getString(R.string.conf_finished);
                    break;
                }
                // Shows the parsed text and opens the password dialog for the cleaned number. The
                // typed password comes back through onPasswordInput.
                case 432: // 需要输入会议密码
                    ToastUtil.show(AppStatusParser.parseCallStatus(status));
                    meetingNotifier.showInputPasswordDialog(getCleanNumber(conferenceNumber));
                    return;
                // Any status not listed gets its parsed toast, or a log line if no text exists for
                // it.
                default:
                    toastCallStatus(status);
                    return;

            }
            ToastUtil.show(toast);
        });

    }

    /**
     * Shows the text AppStatusParser gives for the status. An empty result only writes a log
     * entry, so unknown codes never show a blank toast.
     */
    private void toastCallStatus(int status) {
        String toast = AppStatusParser.parseCallStatus(status);
        if (TextUtil.isNotEmpty(toast)) {
            ToastUtil.show(toast);
        } else {
            LoggerNative.info("ConferenceManager, unHandled call status = " + status);
        }
    }


    /**
     * 转换显示的号码，将sip:xxx@y.y.y.y 转换为xxx显示
     */
    public static String getCleanNumber(String number) {
        // Null or empty input is returned unchanged. For "sip:8001@host", the part after the first
        // four characters is kept ("8001@host"), and then the text before '@' ("8001") is
        // returned.
        if (!StringUtil.isEmpty(number)) {
            if (number.contains("sip:")) {
                number = number.substring(4, number.length());
            }
            if (number.contains("@")) {
                number = number.substring(0, number.indexOf("@"));
            }
        }
        return number;
    }

    @Override
    public void onAcceptInVideoClick(String remoteNumber) {
        // Accepts the incoming call as video, as chosen in the incoming dialog.
        CallAgentNative.acceptCall(remoteNumber, MEDIA_TYPE_VIDEO);
    }

    @Override
    public void onRejectClick(String remoteNumber) {
        CallAgentNative.rejectCall(remoteNumber);
    }

    @Override
    public void onAcceptInAudioClick(String remoteNumber) {
        // Accepts the incoming call as audio only.
        CallAgentNative.acceptCall(remoteNumber, MEDIA_TYPE_AUDIO);

    }

    public synchronized void removeOnConferenceListener(OnConferenceListener conferenceListener) {
        conferenceListenerList.remove(conferenceListener);
    }

    /**
     * Runs under the same lock as add and remove, so the set cannot be changed by another thread
     * during iteration.
     */
    private synchronized void dispatchConferenceConnect() {
        if (CollectionUtil.isNotEmpty(conferenceListenerList)) {
            for (OnConferenceListener conferenceListener : conferenceListenerList) {
                conferenceListener.onConferenceConnect();
            }
        }
    }

    private synchronized void dispatchConferenceDisconnect() {
        if (CollectionUtil.isNotEmpty(conferenceListenerList)) {
            for (OnConferenceListener conferenceListener : conferenceListenerList) {
                conferenceListener.onConferenceDisconnect();
            }
        }
    }

    @Override
    public void onCancelCallClick() {
        // Disposing first stops a pending create or join from starting after the user cancelled.
        // All calls are then hung up on an IO thread after one second.
        cancelDelayCallTaskIfNeed();
        Schedulers.io().scheduleDirect(() -> CallAgentNative.hangupAllCall(), 1000, TimeUnit.MILLISECONDS);
    }

    private void cancelDelayCallTaskIfNeed() {
        if (null != delayCallTask && !delayCallTask.isDisposed()) {
            delayCallTask.dispose();
        }
    }

    /**
     * Checks the network before login, so at most one toast is shown, and the network message wins
     * if both fail.
     */
    private boolean checkStatus() {
        if (!NetWorkWatcher.getInstance().networkEnable()) {
            ToastUtil.show(R.string.frag_main_netdisconnect_joinMeeting);
            return false;
        } else if (!UserAccountManager.getInstance().isLogin()) {
            ToastUtil.show(R.string.user_status_off_line);
            return false;
        }
        return true;
    }

    /**
     * 以访客身份加入会议
     */
    public void joinMeetingForVisitor(int joinKey, String conferenceNumber, String password, String name) {
        if (!checkStatus()) {
            return;
        }
        // Same flow as joinMeeting, but it uses the visitor call. The name and password are passed
        // through, along with fixed extra arguments.
        meetingNotifier.showCallWaitingDialog();
        tempCallMediaType = joinKey;
        cancelDelayCallTaskIfNeed();
        delayCallTask = Schedulers.io().scheduleDirect(() -> CallAgentNative.createCallForVisitor(conferenceNumber, 0, joinKey, name, password,
                "", ""), 1000, TimeUnit.MILLISECONDS);
    }

    public void joinMeeting(int joinKey, String conferenceNumber, String password) {//加入会议
        if (!checkStatus()) {
            return;
        }

        LoggerNative.info(TAG + "joinMeeting , mediaType = " + joinKey + ", conferenceNumber = " + conferenceNumber);
        // During a network change the waiting dialog is not shown, so a join started by that
        // process runs without it.
        if (!inNetworkChangeProcess) {
            meetingNotifier.showCallWaitingDialog();
        }

        tempCallMediaType = joinKey;
        cancelDelayCallTaskIfNeed();
        // The lambda captures the arguments, so later calls cannot change a request that is
        // already queued. Only the one-second wait can still be cancelled through delayCallTask.
        delayCallTask = Schedulers.io().scheduleDirect(() -> CallAgentNative.createCall(joinKey, conferenceNumber, password), 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * 创建会议
     */
    public void createMeeting(int createKey, String confName, String conferencePassword,
                              String joinGuestConferencepwd) {
        if (!checkStatus()) {
            return;
        }

        // Creating a meeting follows the same checks, waiting dialog and cancellable one-second
        // delay as joining one.
        meetingNotifier.showCallWaitingDialog();
        tempCallMediaType = createKey;
        cancelDelayCallTaskIfNeed();
        delayCallTask = Schedulers.io().scheduleDirect(
                () -> ConferenceAgentNative.createConference(confName, createKey, conferencePassword, joinGuestConferencepwd), 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * State is stored, onConference is set and the SDK multi-meeting flag is updated before any
     * early return. During a network change, or with no live top activity, the meeting stays
     * marked as connected but no screen is opened.
     */
    private void onConferenceConnect(final int mediaType, final String conferenceNumber) {
        this.mediaType = mediaType;
        this.conferenceNumber = conferenceNumber;
        LogMgr.w("TrueMeet", "toConferencePage");
        onConference = true;

        UserInformation.setDefaultNickName();

        SDKManagerNative.setMultiMeeting(isMultiConference);
        if (inNetworkChangeProcess) {
            return;
        }
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without microphone and camera permission, a call reached in the background is hung up,
        // because permission cannot be asked for there. In the foreground the request result
        // decides between opening the page and hanging up.
        if (!PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            if (!AppLifecycleObserver.getInstance().isAppForeground()) {
                LoggerNative.info(TAG + "onConferenceConnect, need to requestPermission but in backGround, hangup!");
                CallAgentNative.hangupAllCall();
                return;
            }
            // The top activity must be a FragmentActivity here, since the cast is not checked.
            PermissionUtil.requestPermission((FragmentActivity) activity, new PermissionUtil.OnPermissionRequestResultListener() {
                @Override
                public void onSuccess() {
                    toConferencePage(activity, mediaType, conferenceNumber);
                }

                @Override
                public void onException(Throwable e) {
                    CallAgentNative.hangupAllCall();
                }

                @Override
                public void onFailed() {
                    ToastUtil.show(activity.getResources().getString(R.string.toast_no_recording_and_camera_permission));
                    CallAgentNative.hangupAllCall();
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        } else {
            toConferencePage(activity, mediaType, conferenceNumber);
        }
    }


    /**
     * During a network change only firstStatus is cleared, so the number, passwords and flags
     * survive until the process ends.
     */
    private void onConferenceDisconnect() {
        firstStatus = false;
        if (!inNetworkChangeProcess) {
            LogMgr.w("TrueMeet", "onConferenceDisconnect");
            // Closes the message channel while conferenceNumber still holds the old number.
            // Clearing it first would close the channel for "".
            MessageChannel.closeChannel(getInstance().getConferenceNumber());
            conferenceNumber = "";

            ConferenceStatus.init();

            onConference = false;

            SDKManagerNative.setMultiMeeting(false);

            // Clears every password held for the meeting and re-enables the lost-packet click, so
            // the next meeting starts from defaults.
            ConferenceManager.getInstance().setAudioCurrentMediaType(false);
            ConferenceManager.getInstance().setConfPassword("");
            ConferenceManager.getInstance().setJoinMeetingErrorPW("");
            ConferenceManager.getInstance().setReJoinMeetingPW("");
            ConferenceManager.getInstance().setEnableClickLostPacket(true);
            isMultiConference = false;

        }

    }

    /**
     * Copies the "open_camera" preference into "current_open_camera", sets the status camera from
     * the same preference, and enables the mic only when "micro_phone_mute" is false. With the
     * defaults this gives camera on and mic off.
     */
    public static void setMicCameraStatus() {
        getInstance().setCurrentCameraEnable(getInstance().isCameraEnable());
        boolean camera = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("open_camera", true);
        getInstance().getConferenceStatus().setCameraEnable(camera);
        getInstance().getConferenceStatus().setMicEnable(!getInstance().isMuteJoinMeeting());
    }


    private void toConferencePage(Activity activity, int mediaType, String conferenceNumber) {
        // In the background, a page can only appear through an overlay, so without overlay
        // permission only this conference number is hung up.
        if (!AppLifecycleObserver.getInstance().isAppForeground() && !FloatView.canDrawOverlays(activity)) {
            LoggerNative.info(TAG + "onConferenceConnect, need to toConferencePage but in backGround and can not drawOverlays, hangup!");
            CallAgentNative.hangupCall(conferenceNumber);
            return;
        }

        // Audio calls open AudioActivity. Video calls open MeetingActivity for a multi-stream
        // conference, or MultipleConfActivity otherwise.
        if (mediaType == MEDIA_TYPE_AUDIO) {
            AudioActivity.startActivity(activity, conferenceNumber, ConferenceAgentNative.isConfCtrlMeeting(), ConferenceAgentNative.isChair(), false, true);
        } else {
            if (isMultiConference) {
                MeetingActivity.startActivity(activity);
            } else {
                MultipleConfActivity.startActivity(activity, conferenceNumber, ConferenceManager.MEDIA_TYPE_VIDEO, 0, 0);
            }
        }
        this.mediaType = mediaType;
        // Closes the pre-meeting screens so that back navigation from the meeting does not return
        // to them.
        AppActivityManager.getInstance().finishActivity(SubscribeMeetingActivity.class.getName());
        AppActivityManager.getInstance().finishActivity(JoinMeetingActivity.class.getName());
        AppActivityManager.getInstance().finishActivity(ConferenceDetailActivity.class.getName());
        AppActivityManager.getInstance().finishActivity(InstantMeetingActivity.class.getName());

        //非带控会议且呼叫号码不是自己的号码时，保存到最近联系人
        if (!ConferenceAgentNative.isConfCtrlMeeting() && !getCleanNumber(conferenceNumber).equals(UserAccountManager.getCleanAccount())) {
            Schedulers.io().scheduleDirect(() -> new RecentContactUtil().saveContactToDataBase(getCleanNumber(conferenceNumber)));

        }
    }

    /**
     * Callbacks run on the main thread inside the status handler, after local state for the
     * connect or disconnect has been updated.
     */
    public interface OnConferenceListener {
        void onConferenceConnect();

        void onConferenceDisconnect();
    }

    @Override
    public void onIncomingCall(int callType, String remoteNumber, String remoteName) {
        LoggerNative.info(TAG + "onIncomingCall, mediaType = " + callType + ", remoteNumber = " + remoteNumber + ", caller = " + remoteName);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(TAG + "onConference = " + onConference + ", meetingNotifier.isCallWaitingShowing() = "
                    + meetingNotifier.isCallWaitingShowing() + "meetingNotifier.isIncomingShowing()" + meetingNotifier.isIncomingShowing());
            // Rejects in a fixed order: an ongoing phone call, then the app being in the
            // background, then an active meeting or an open dialog. Only an idle, foreground and
            // free client goes on.
            if (NetworkChangeProcess.getInstance().getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                LoggerNative.info(TAG + "onIncomingCall, getCallState = != TelephonyManager.CALL_STATE_IDLE");
                CallAgentNative.rejectCall(remoteNumber);
                return;
            }
            if (!AppLifecycleObserver.getInstance().isAppForeground()) {
                LoggerNative.info(TAG + "onIncomingCall, !isAppForeground");
                CallAgentNative.rejectCall(remoteNumber);
                return;
            }
            if (onConference
                    || meetingNotifier.isCallWaitingShowing()
                    || meetingNotifier.isIncomingShowing()) {
                CallAgentNative.rejectCall(remoteNumber);
                return;
            }
            // Auto-answer accepts at once, as audio when the only-audio preference is set and as
            // video otherwise, with no dialog.
            if (isAutoAnswer()) {
                CallAgentNative.acceptCall(remoteNumber, isOnlyAudio() ? MEDIA_TYPE_AUDIO : MEDIA_TYPE_VIDEO);
                return;
            }
            // A newer incoming call cancels the dialog still waiting from an earlier one, so only
            // the latest is shown after the 200 ms delay.
            if (null != mInviteTask && !mInviteTask.isDisposed()) {
                mInviteTask.dispose();
            }
            mInviteTask = AndroidSchedulers.mainThread().scheduleDirect(() -> {
                // If the dialog cannot be shown, the call is rejected instead of being left
                // ringing.
                if (!meetingNotifier.showIncomingDialog(remoteNumber, isOnlyAudio())) {
                    CallAgentNative.rejectCall(remoteNumber);
                    LoggerNative.info("onIncomingCall, delay 200ms, activity != null || !activity.isFinishing(), rejectCall");
                }
            }, 200, TimeUnit.MILLISECONDS);

        });
    }

    /**
     * The pending 200 ms task that shows the incoming dialog. It is disposed when another call
     * arrives before it runs.
     */
    private Disposable mInviteTask;

    @Override
    public void onPasswordInput(String conferenceNumber, String password) {
        // Retries the join with the media key of the last request and the password the user
        // entered.
        joinMeeting(tempCallMediaType, conferenceNumber, password);
    }

    public boolean isMultiConference() {
        return isMultiConference;
    }

    public void reportMicEnable(boolean micEnable) {
        // Runs off the main thread. The lock keeps one native mic update and its audio-route log
        // from overlapping another.
        Schedulers.io().scheduleDirect(() -> {
            synchronized (reportMicLock) {
                MediaControlAgentNative.setMicEnabled(micEnable);
                AudioManager audioManager = (AudioManager) UCSClientApplication.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    LoggerNative.info(TAG + "reportMicEnable enable = " + micEnable + ", isBluetoothScoOn = "
                            + audioManager.isBluetoothScoOn() + ", isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn() + ", isHeaderOn = " + audioManager.isWiredHeadsetOn());
                }
            }
        });
    }

    public void setCurrentCameraEnable(boolean enable) {
        // Stored in preferences, so the value outlives this instance.
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("current_open_camera", enable);
    }

    /**
     * Defaults to false when the key was never written.
     */
    public boolean isCurrentCameraEnable() {
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("current_open_camera", false);
    }

    public void setCurrentMicEnable(boolean enable) {
        // Written under the key "current_mic_mute", which isCurrentMicEnable reads back with a
        // default of false.
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("current_mic_mute", enable);
    }

    public void setCurrentHeadPhoneStatus(int status) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("head_phone_status", status);
    }

    public int getCurrentHeadPhoneStatus() {
        // Defaults to 0 when no headphone status was saved.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("head_phone_status", 0);
    }

    public boolean isCurrentMicEnable() {
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("current_mic_mute", false);
    }

    public boolean isCameraEnable() {
        // Defaults to true. setMicCameraStatus reads the same key.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("open_camera", true);
    }

    public boolean isMicFloatingEnable() {
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("is_mic_floating", true);
    }

    public void setMicFloatingEnable(boolean enable) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_mic_floating", enable);
    }

    public boolean isOnlyAudio() {
        // When true, auto-answer and the incoming dialog use audio only.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("audio_conf", false);
    }

    public void setOnlyAudio(boolean enable) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("audio_conf", enable);
    }

    public boolean isAutoAnswer() {
        // Read on every incoming call to decide whether the dialog is skipped.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("auto_answer", false);
    }

    public void setAutoAnswer(boolean enable) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("auto_answer", enable);
    }

    public boolean isMultipleConfJoinMeeting() {
        // Backed by its own preference key, with a default of false.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("is_multiple_conf_2.7.6", false);
    }

    public void setMultipleConfJoinMeeting(boolean enable) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("is_multiple_conf_2.7.6", enable);
    }

    public boolean isMuteJoinMeeting() {
        // Defaults to true, so meetings are joined muted unless the user changes it.
        return ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("micro_phone_mute", true);
    }

    public void setMuteJoinMeeting(boolean mute) {
        ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("micro_phone_mute", mute);
    }

    public String getConfPassword() {
        return confPassword;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns "" when no conference is connected. The number is already cleaned by getCleanNumber.
     */
    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSubscribeRandomPW(String subscribeRandomPW) {
        this.subscribeRandomPW = subscribeRandomPW;
    }

    public String getSubscribeRandomPW() {
        return subscribeRandomPW;
    }

    public boolean isJoinMeetingSuccess() {
        return isJoinMeetingSuccess;
    }

    public void setJoinMeetingSuccess(boolean joinMeetingSuccess) {
        isJoinMeetingSuccess = joinMeetingSuccess;
    }

    public String getModifyPassword() {
        return modifyPassword;
    }

    public void setModifyPassword(String modifyPassword) {
        this.modifyPassword = modifyPassword;
    }

    public void setJoinMeetingErrorPW(String joinMeetingErrorPW) {
        this.joinMeetingErrorPW = joinMeetingErrorPW;
    }

    public String getJoinMeetingErrorPW() {
        return joinMeetingErrorPW;
    }

    public void setReJoinMeetingPW(String reJoinMeetingPW) {
        this.reJoinMeetingPW = reJoinMeetingPW;
    }

    public String getReJoinMeetingPW() {
        return reJoinMeetingPW;
    }

    /**
     * These three passwords are reset to "" on every normal disconnect. modifyPassword and
     * subscribeRandomPW are not reset there.
     */
    private String joinMeetingErrorPW = "";
    private String confPassword = "";
    private String reJoinMeetingPW = "";

    @Override
    public void onSecondaryVideoStatus(final int status) {
        // Only status 1 counts as true. It is set on the SDK's calling thread, without going
        // through the main thread, and cleared again on disconnect.
        firstStatus = status == 1 ? true : false;
    }

    public boolean isAudioCurrentMediaType() {
        return isAudioCurrentMediaType;
    }

    public void setAudioCurrentMediaType(boolean audioCurrentMediaType) {
        isAudioCurrentMediaType = audioCurrentMediaType;
    }

    public void setInNetworkChangeProcess(boolean inNetworkChangeProcess) {
        // While true, status 27 is ignored, connect opens no screen, disconnect keeps its state,
        // and joinMeeting shows no waiting dialog.
        this.inNetworkChangeProcess = inNetworkChangeProcess;
    }

    public boolean isInNetworkChangeProcess() {
        return inNetworkChangeProcess;
    }

    public void setSendVideoImpl(ISecondaryVideo iSecondaryVideo) {
        this.sendVideoImpl = iSecondaryVideo;
    }

    public void removeSendVideoImpl(ISecondaryVideo iSecondaryVideo) {
        // Clears only when the caller is the current holder, so a late removal by an older holder
        // keeps a newer one.
        if (sendVideoImpl == iSecondaryVideo) {
            this.sendVideoImpl = null;
        }
    }

    public ISecondaryVideo getSendVideoImpl() {
        return sendVideoImpl;
    }

    public boolean isEnableClickLostPacket() {
        return enableClickLostPacket;
    }

    public void setEnableClickLostPacket(boolean enableClickLostPacket) {
        // Reset to true on each normal disconnect.
        this.enableClickLostPacket = enableClickLostPacket;
    }

    /**
     * True from the connect event until a disconnect handled outside a network change.
     */
    public boolean isOnConference() {
        return onConference;
    }
}
