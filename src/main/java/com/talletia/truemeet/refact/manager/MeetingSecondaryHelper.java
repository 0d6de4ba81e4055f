/*
 * Manages one activity's secondary video stream: it requests, starts and stops a local desktop
 * share and tracks whether another party's secondary stream is being received. A send runs as
 * handleSecondary, then the native availability check, a loading dialog and a 12-second timeout,
 * then the native apply result, then the screen-capture permission screen, then onActivityResult,
 * which starts ScreenSharedService and, one second later, the second video. Native callbacks are
 * posted to the main thread, where they read and change the sending and receiving flags and
 * requestSecondaryType. SecondaryCallback is told of each state change. The host activity must
 * forward its onActivityResult here, and ON_DESTROY undoes all registration and pending work.
 */
package com.talletia.truemeet.refact.manager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.screenShare.ScreenSharedService;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 开启/关闭辅流,以及接收到收起/开启辅流通知
 */
public class MeetingSecondaryHelper implements LifecycleObserver, EventCenterNotifier.ISecondaryVideoApplyResListener,
        EventCenterNotifier.ISecondaryVideoStatusListener {
    /**
     * The prefix ends in a comma and space because every log message is appended straight after
     * it.
     */
    private static final String TAG = "MeetingSecondaryHelper, ";
    private AppCompatActivity mActivity;
    private boolean isReceivingSecondary;//是否接收辅流
    private MediaProjection mMediaProjection;
    private boolean isSendingSecondary;//是否发送辅流
    private ProgressDialog mDialogLoading;
    public static final int TYPE_DESKTOP_SHARE = 0;
    public static final int TYPE_POINT_BOARD = 1;
    private SecondaryCallback mSecondaryCallback;
    /**
     * A value of -1 means no send request is pending. sendDesktopShare sets it, and the timeout or
     * stopSendSecondary clears it; the apply-result callback reads it to decide whether to open
     * screen capture.
     */
    private int requestSecondaryType = -1;
    /**
     * Holds the one-second delayed start scheduled in onActivityResult. It is disposed when that
     * task is scheduled again, when the apply result is 1, and on destroy.
     */
    private Disposable mDisposable;
    /**
     * Holds the 12-second request timeout; any apply result cancels it.
     */
    private Disposable timeOutDisposable;

    /**
     * With source retention, lint can check that callers of handleSecondary pass one of the two
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DESKTOP_SHARE, TYPE_POINT_BOARD})
    public @interface SecondaryType {
    }

    /**
     * Registers this object both as a lifecycle observer and as a listener for the two native
     * events; onDestroy removes all three.
     */
    public MeetingSecondaryHelper(AppCompatActivity activity) {
        mActivity = activity;
        mActivity.getLifecycle().addObserver(this);

        // While the conference's first-status flag is set, a remote stream is treated as already
        // on after 500 ms. onDestroy clears the flag.
        if (ConferenceManager.getInstance().isFirstStatus()) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                onSecondaryVideoStatus(1);
                LoggerNative.info("MeetingSecondaryHelper first register");
            }, 500, TimeUnit.MILLISECONDS);
        }
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
    }

    /**
     * 校验辅流的状态，不满足条件则以Toast的形式提醒用户
     * @return 是否可以发辅流
     */
    private boolean checkSecondaryAvailable() {
        // Result 0 means sending is allowed, and codes 1 to 3 each show their own toast. Any other
        // non-zero code returns false without a toast.
        int code = MediaControlAgentNative.applyDBFlowVideo();
        LoggerNative.info(TAG + "MediaControlAgentNative.applyDBFlowVideo result = " + code);
        if (code == 1) {
            ToastUtil.show(R.string.meeting_not_support_secondary);
        } else if (code == 2) {
            ToastUtil.show(R.string.meeting_not_set_secondary);
        } else if (code == 3) {
            ToastUtil.show(R.string.no_connected_meeting);
        }
        return code == 0;
    }

    private void hideLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Stopping while isSendingSecondary is still true lets stopDesktopShare release the native
        // flow before the listeners are removed.
        if (isSendingSecondary) {
            stopDesktopShare();
        }
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        // 退出当前界面，设置firstStatus 为 false
        ConferenceManager.getInstance().setFirstStatus(false);
        stopTimeOutTask();
        hideLoading();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Only clears the flag and notifies the callback; it neither stops the service nor releases
     * the native flow.
     */
    private void resetSendSecondaryState() {
        LoggerNative.info(TAG + "resetSecondaryState");
        isSendingSecondary = false;
        if (mSecondaryCallback != null) {
            mSecondaryCallback.onSendingSecondary(false);
        }
    }

    private void sendDesktopShare() {
        LoggerNative.info(TAG + "onDesktopShareClick");
        if (!checkSecondaryAvailable()) {//不允许发送辅流则直接返回
            return;
        }
        // Recorded so that a success result in onSecondaryVideoApplyResult knows to launch the
        // screen-capture permission screen.
        requestSecondaryType = TYPE_DESKTOP_SHARE;
        showLoading(mActivity.getResources().getString(R.string.request_send_secondary));
        // If no apply result arrives within 12 seconds, the timeout task fires.
        startTimeOutTask();
    }

    private void showLoading(String message) {
        hideLoading();
        // The dialog is created once and reused by later calls.
        if (mDialogLoading == null) {
            mDialogLoading = MeetingAssistUtil.getProgressDialog(mActivity, message);
        }
        mDialogLoading.show();
    }

    private void startTimeOutTask() {
        // Cancelling first keeps at most one timeout pending.
        stopTimeOutTask();
        timeOutDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
            ToastUtil.showLong(R.string.request_send_secondary_failed);
            VTCoreSDKAgentNative.onAlarmReport(3,
                    "SecondaryHelper", 0, "Conference number:" +
                            ConferenceManager.getInstance().getConferenceNumber(),
                    UserAccountManager.getCleanAccount());
            MeetingExceptionManager.getInstance().markException(MeetingExceptionManager.TYPE_IN_MEETING_EXCEPTION,
                    "发送辅流超时");
            hideLoading();
            requestSecondaryType = -1;
            // The native flow is released here only when no send has started. Otherwise
            // stopDesktopShare releases it on the next line, so it is never released twice.
            if (!isSendingSecondary) {
                MediaControlAgentNative.releaseDBFlowVideo();
            }
            stopDesktopShare();
        }, 12000L, TimeUnit.MILLISECONDS);

    }

    /**
     * Does nothing unless a send is active. The channel direction is reset to (1, 0) only when a
     * callback is set, mirroring the start in onActivityResult.
     */
    private void stopSendSecondary() {
        if (isSendingSecondary) {
            LoggerNative.info(TAG + "stopDesktopShare");
            Intent intent = new Intent(mActivity, ScreenSharedService.class);
            mActivity.stopService(intent);//关闭共享屏幕
            requestSecondaryType = -1;
            if (mSecondaryCallback != null) {
                MediaControlAgentNative.setVideoChannelDirection(1, 0);
                MediaControlAgentNative.sendVCURequest();
                mSecondaryCallback.onSendingSecondary(false);
            }
            isSendingSecondary = false;
        }
    }

    private void stopTimeOutTask() {
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
    }

    /**
     * 处理发送辅流
     * @param type 辅流类型，参考：@SecondaryType，
     */
    public void handleSecondary(@SecondaryType int type) {
        LoggerNative.info(TAG + "handleSecondary, isReceivingSecondary = " + isReceivingSecondary
                + ", isSendingSecondary = " + isSendingSecondary);
        // A send is refused while a remote stream is shown, so the two flags are never both set by
        // this path.
        if (isReceivingSecondary) {//当前正在接受别人辅流
            ToastUtil.show(R.string.sec_video_receving);
            return;
        }
        // Pressing again while sending only releases the native flow. Local state is left to the
        // apply-result callback, where result 1 calls stopSendSecondary.
        if (isSendingSecondary) {//当前正在发送辅流/白板
            MediaControlAgentNative.releaseDBFlowVideo();
            return;
        }
        // TYPE_POINT_BOARD has no branch here, so passing it does nothing.
        if (type == TYPE_DESKTOP_SHARE) {//请求辅流桌面共享
            sendDesktopShare();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in onSecondaryVideoApplyResult. A
        // denial or missing data releases the native flow that the earlier apply claimed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) { // 此结果码为onSecondaryVideoApplyResult()中请求的结果码
            LoggerNative.info(TAG + "onSecondaryVideoApplyResult onActivityResult");
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data); // 获取授权后的截屏权限MediaProjection
            // The flag is set before the delayed start, so a stop or destroy within that second
            // still releases the flow and stops the service.
            isSendingSecondary = true;

            //启动共享屏幕的服务
            Intent intent = new Intent(mActivity, ScreenSharedService.class);
            mActivity.startService(intent);

            // Any start still pending from an earlier grant is cancelled so that only one runs.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            // After one second the video channel direction is set to (1, 2), a VCU request is sent
            // and the callback is told sending began.
            mDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (mSecondaryCallback != null) {
                    MediaControlAgentNative.setVideoChannelDirection(1, 2);
                    MediaControlAgentNative.sendVCURequest();
                    mSecondaryCallback.onSendingSecondary(true);
                }
                if (ConferenceManager.getInstance().getSendVideoImpl() != null) {
                    ToastUtil.showLong(R.string.desktop_share_tips);
                    ConferenceManager.getInstance().getSendVideoImpl().startSecondVideo(mMediaProjection);
                } else {
                    // With no sender available, the share is undone, which releases the flow and
                    // stops the service started above.
                    stopDesktopShare();
                }
            }, 1000L, TimeUnit.MILLISECONDS);
        } else {
            MediaControlAgentNative.releaseDBFlowVideo();
        }
    }

    /**
     * 请求辅流结果
     */
    @Override
    public void onSecondaryVideoApplyResult(int confId, int iResult) {
        // Native callbacks are posted to the main thread because they touch dialogs, toasts and
        // the helper's fields.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(TAG + "onSecondaryVideoApplyResult iResult = " + iResult);
            stopTimeOutTask();
            hideLoading();
            if (iResult == 0) {//申请成功
                LoggerNative.info(TAG + "onSecondaryVideoApplyResult 申请辅流回调成功, 可以发送流程");
                // Only a desktop-share request opens screen capture; with no request recorded, a
                // success changes nothing.
                if (requestSecondaryType == TYPE_DESKTOP_SHARE) {
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    if (mediaProjectionManager != null) {
                        // A null MediaProjectionManager cannot open the permission screen, so the
                        // flow claimed by the apply is released.
                        mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                    } else {
                        MediaControlAgentNative.releaseDBFlowVideo();
                        ToastUtil.showLong(R.string.access_screen_shot_failed);
                    }
                }
            } else if (iResult == 1) {
                // Result 1 cancels a delayed start not yet run and then stops the local share.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                if (requestSecondaryType == TYPE_DESKTOP_SHARE) {
                    stopSendSecondary();
                }
            } else if (iResult == 2) {
                // Results 2 to 4 each clear the sending flag and show their own reason. Any other
                // value only cancels the timeout and the dialog.
                resetSendSecondaryState();
                ToastUtil.show(R.string.request_secondary_failed_refuse);
            } else if (iResult == 3) {
                resetSendSecondaryState();
                ToastUtil.show(R.string.request_secondary_failed_preparing);
            } else if (iResult == 4) {
                resetSendSecondaryState();
                ToastUtil.show(R.string.request_secondary_failed_receiving);
            }
        });
    }

    /**
     * 收起/开启辅流
     * @param status 0:收起辅流, 1:开启辅流
     */
    @Override
    public void onSecondaryVideoStatus(int status) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            LoggerNative.info(TAG + "onSecondaryVideoStatus status = " + status);
            if (status == 0) {
                // A status of 0 while not receiving is ignored, so the callback never hears false
                // twice in a row.
                if (!isReceivingSecondary)
                    return;
                isReceivingSecondary = false;
                if (mSecondaryCallback == null)
                    return;
                mSecondaryCallback.onReceivingSecondary(false);
            } else {
                //别人开启
                if (isSendingSecondary) {//正在发送数字白板/共享桌面
                    // The local share is stopped before reception is marked, so a remote stream
                    // replaces our own.
                    stopDesktopShare();
                }
                isReceivingSecondary = true;
                if (mSecondaryCallback == null)
                    return;
                mSecondaryCallback.onReceivingSecondary(true);
            }
        });
    }

    /**
     * 重置接收辅流的状态
     */
    public void resetReceiveSecondaryState() {
        LoggerNative.info(TAG + "resetReceiveSecondaryState");
        // The callback is notified only when the flag actually changes from true to false.
        if (isReceivingSecondary) {
            isReceivingSecondary = false;
            if (mSecondaryCallback != null) {
                mSecondaryCallback.onReceivingSecondary(false);
            }
        }
    }

    /**
     * The callback may be null. In that case notifications are skipped, and so are the
     * channel-direction and VCU calls in stopSendSecondary and the delayed start.
     */
    public void setSecondaryCallback(SecondaryCallback callback) {
        mSecondaryCallback = callback;
    }

    /**
     * The native flow is released only while a send is active, then the local service and state
     * are stopped.
     */
    public void stopDesktopShare() {
        if (isSendingSecondary) {//说明正在共享屏幕/共享白板
            MediaControlAgentNative.releaseDBFlowVideo();
        }
        stopSendSecondary();
    }

    public interface SecondaryCallback {
        void onReceivingSecondary(boolean reception);//接收辅流状态改变时的回调

        void onSendingSecondary(boolean sending);//发送辅流状态改变时的回调
    }
}
