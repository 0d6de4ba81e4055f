/*
 * Coordinates sending and receiving a conference's secondary video stream. A screen share is
 * requested from the native media layer, approved by an asynchronous apply-result callback and
 * confirmed by the user's screen-capture consent. It is then started through a capture service and
 * the conference's send-video implementation. Remote secondary streams arrive through the status
 * callback, which stops any local share and switches channel directions to receive. The flags
 * mIsSendingPic and mIsReceivingSecondVideo, requestSecondaryType and the MultiConfController view
 * model track the mode, and a listener is told of each start and stop. The host activity must
 * forward onActivityResult and call onDestroy to unregister callbacks and end any share.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.util.BitmapToYuvUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.screenShare.ScreenSharedService;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import static com.talletia.ucsp.vtcoresdk.jni.LoggerNative.info;

/**
 * 辅流
 *
 */

public class SecondaryHelper implements
        EventCenterNotifier.ISecondaryVideoApplyResListener,
        EventCenterNotifier.ISecondaryVideoStatusListener {

    private static final String TAG = "SecondaryHelper, ";

    /**
     * Only TYPE_PIC_SECONDARY starts a request in handleSecondary; TYPE_POINT_SECONDARY is
     * accepted by the annotation, but handleSecondary does nothing for it.
     */
    public static final int TYPE_PIC_SECONDARY  = 0;
    public static final int TYPE_POINT_SECONDARY= 1;

    @IntDef({
            TYPE_PIC_SECONDARY,
            TYPE_POINT_SECONDARY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecondaryType {}

    /**
     * -1 means no request is pending. It becomes TYPE_PIC_SECONDARY when a request starts and
     * returns to -1 on timeout or stop. The apply-result callback acts on results 0 and 1 only
     * while it holds TYPE_PIC_SECONDARY.
     */
    private int requestSecondaryType = -1;

    private OnSecondaryStatusListener mSecondaryListener;
    private MultipleConfActivity mActivity;
    private boolean mIsSendingPic;               //发送图片辅流
    /**
     * True while a remote secondary stream is being received; handleSecondary refuses to start a
     * share in this state.
     */
    private boolean mIsReceivingSecondVideo;
    private MediaProjection mMediaProjection;
    private int mGrooveHeight;
    private ProgressDialog mDialogLoading;

    private BitmapToYuvUtil mToYuvUtil;
    private String mConfNumber;
    private MultiConfController mConferenceController;

    /**
     * Pending 12-second timeout for a share request; it is cancelled as soon as any apply result
     * arrives.
     */
    private Disposable overTimeDisposable;

    public SecondaryHelper(MultipleConfActivity activity, FrameLayout rootView,String confNumber, int grooveHeight) {
        mActivity = activity;
        mConferenceController = ViewModelProviders.of(activity).get(MultiConfController.class);
        // In the conference's first status, a remote secondary stream is assumed after 500 ms by
        // calling onSecondaryVideoStatus(1), which switches to receive mode. onDestroy clears this
        // flag, so later instances skip this step.
        if(ConferenceManager.getInstance().isFirstStatus()){
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                onSecondaryVideoStatus(1);
                info("SecondaryHelper first register");
            },500,TimeUnit.MILLISECONDS);

        }
        // Registers for both native callbacks; onDestroy removes the same two registrations.
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class,this);
        mToYuvUtil = new BitmapToYuvUtil();
        mConfNumber = confNumber;
        mGrooveHeight = grooveHeight;
    }

    /**
     * 查看申请辅流的各种状态
     */
    private boolean checkSecondaryAvailable(){
        // applyDBFlowVideo returns 0 when the request may proceed. Results 1, 2 and 3 show
        // specific toasts, and any other non-zero value fails without a message.
        int result = MediaControlAgentNative.applyDBFlowVideo();
        info(TAG + "MediaControlAgentNative.applyDBFlowVideo result = " + result);
        if(result == 1){
            ToastUtil.show(R.string.meeting_not_support_secondary);
        } else if( result == 2){
            ToastUtil.show(R.string.meeting_not_set_secondary);
        } else if( result == 3){
            ToastUtil.show(R.string.no_connected_meeting);
        }
        return result == 0? true : false;
    }

    /**
     * 停止发送辅流
     */
    public synchronized void stopDesktopShare() {
        // Clears Glide's memory cache and releases the native secondary flow only if a share is
        // active. It then tears down the local send state.
        Glide.get(mActivity).clearMemory();
        if (mIsSendingPic){
            MediaControlAgentNative.releaseDBFlowVideo();
        }
        stopSendSecondary();
    }

    private void hideLoading(){
        if(mDialogLoading != null && mDialogLoading.isShowing()){
            mDialogLoading.dismiss();
        }
    }

    private void onDesktopShareClick() {
        info(TAG + "onDesktopShareClick");
        if(!checkSecondaryAvailable()){
            return;
        }

        // Marks the pending request as a picture share, so the apply-result callback knows to ask
        // for screen capture. The loading dialog stays until a result arrives or the 12-second
        // timeout fires.
        requestSecondaryType = TYPE_PIC_SECONDARY;

        showLoading(mActivity.getResources().getString(R.string.request_send_secondary));
        startOverTimeTask();
    }

    private void sendSecVideoImg(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int width =  bitmap.getWidth();
            int height = bitmap.getHeight();
            LogMgr.w(TAG, "sendSecVideoImg---before width =" + width + "  height =" + height);
            info(TAG+" [sendSecVideoImg]---before width ="+width+"  height ="+height);

            byte[] data = null;
            try {
                // getNV21 receives the untrimmed size. A NullPointerException here is caught and
                // leaves data null, so nothing is sent.
                data = mToYuvUtil.getNV21(width, height, bitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The bitmap is recycled after conversion whether or not it succeeded, so callers must
            // not reuse it.
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }

            if (data != null){
                 // Odd dimensions are trimmed by one to even values, for example 1281x721 becomes
                 // 1280x720, matching NV21's 2x2 chroma subsampling.
                 CameraGrabber.shareInstance(UCSClientApplication.getContext())
                    .copyShareImgData(data, (width % 2 ==1) ? width -1 : width, (height % 2 ==1) ? height -1 : height);
            }
        } else {
            LogMgr.w(TAG, "sendSecVideoImg---bitmap is null or recycled");
            info(TAG+"  onPageSelected---bitmap is null");
        }
    }

    private void showLoading(String msg){
        hideLoading();

        // One dialog is reused. Its message is set only when it is first created, so later calls
        // keep showing the first message.
        if(mDialogLoading == null){
            mDialogLoading = new ProgressDialog(mActivity);
            mDialogLoading.setCanceledOnTouchOutside(false);
            mDialogLoading.setMessage(msg);
            mDialogLoading.setCancelable(false);
        }

        mDialogLoading.show();
    }
    private void startOverTimeTask(){
        // Cancels any previous timeout so at most one is pending.
        stopOverTimeTask();
        // After 12 * 1000 = 12000 ms without an apply result, this reports an alarm and a meeting
        // exception, clears the request and stops any share.
        overTimeDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> {
            ToastUtil.showLong(R.string.request_send_secondary_failed);
            VTCoreSDKAgentNative.onAlarmReport(3, "SecondaryHelper",0,
                    "Conference number:"+ ConferenceManager.getInstance().getConferenceNumber()
                    , UserAccountManager.getCleanAccount());
            MeetingExceptionManager.getInstance().markException(MeetingExceptionManager.TYPE_IN_MEETING_EXCEPTION, "发送辅流超时");
            hideLoading();
            requestSecondaryType = -1;
            stopDesktopShare();
        }, 12 * TimeUnit.SECONDS.toMillis(1),TimeUnit.MILLISECONDS);
    }
    private void stopOverTimeTask(){
        if(overTimeDisposable != null && !overTimeDisposable.isDisposed()){
            overTimeDisposable.dispose();
        }
    }

    /**
     * 停止发送辅流
     */
    private void stopSendSecondary() {
        // No-op unless a share is active. It stops the capture service, updates the view model,
        // notifies the listener and restores main-video directions, and clears the flag last.
        if(mIsSendingPic){
            info(TAG + "stopDesktopShare");

            Intent intent = new Intent(mActivity, ScreenSharedService.class);
            mActivity.stopService(intent);

            mConferenceController.setSendingSecondary(false);
            requestSecondaryType = -1;
            if(mSecondaryListener != null){
                mSecondaryListener.onSendSecondaryStop();
            }

            openMainVideoChannel();

            mIsSendingPic = false;
        }
    }

    public void handleSecondary(@SecondaryType int type){
        // Toggles sharing: it is refused while receiving. When already sending, only the native
        // flow is released here; when idle, only the picture type starts a request.
        if(mIsReceivingSecondVideo){
            ToastUtil.show(R.string.sec_video_receving);
        } else {
            if(mIsSendingPic){
                // 停止辅流
                MediaControlAgentNative.releaseDBFlowVideo();
            } else {
                // 开始辅流
                if(type == TYPE_PIC_SECONDARY){
                    onDesktopShareClick();
                }
            }
        }
    }

    public boolean isSendSecondVideo() {
        return mIsSendingPic;
    }


    public boolean ismIsReceivingSecondVideo() {
        return mIsReceivingSecondVideo;
    }

    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        // Request code 1 matches the screen-capture intent started in onSecondaryVideoApplyResult.
        // On denial or missing data, the native flow obtained for the request is released.
        if (requestCode == 1) { //申请图片辅流
            if (resultCode == Activity.RESULT_OK && data != null) {
                info(TAG + "onSecondaryVideoApplyResult onActivityResult");
                MediaProjectionManager mediaProjectionManger = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mMediaProjection = mediaProjectionManger.getMediaProjection(resultCode, data);

                // The sending flag and view model are set before the delayed start, so
                // stopDesktopShare can undo them if no send-video implementation exists.
                mIsSendingPic = true;
                mConferenceController.setSendingSecondary(true);

                // start capture service
                Intent intent = new Intent(mActivity, ScreenSharedService.class);
                mActivity.startService(intent);


                // 1000 ms after the service starts, the listener is told, channels switch to
                // send-secondary and the projection is handed to the send-video implementation.
                // Without that implementation, the share is stopped instead.
                AndroidSchedulers.mainThread().scheduleDirect(() ->{
                    if (mSecondaryListener != null) {
                        mSecondaryListener.onSendSecondaryStart();
                    }
                    if (ConferenceManager.getInstance().getSendVideoImpl() != null) {
                        ToastUtil.showLong(R.string.desktop_share_tips);
                        openSendSecondaryChannel();
                        ConferenceManager.getInstance().getSendVideoImpl().startSecondVideo(mMediaProjection);
                    } else {
                        stopDesktopShare();
                    }
                },1000,TimeUnit.MILLISECONDS);


            } else {
                MediaControlAgentNative.releaseDBFlowVideo();
            }
        }
    }

    public void onDestroy(){
        // Releases the YUV converter, stops an active share, unregisters both callbacks, clears
        // the first-status flag, cancels the timeout and dismisses the dialog.
        mToYuvUtil.clean();

        if(mIsSendingPic){
            stopDesktopShare();
        }
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class,this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class,this);
        ConferenceManager.getInstance().setFirstStatus(false);
        stopOverTimeTask();
        hideLoading();

    }

    @Override
    public void onSecondaryVideoApplyResult(final int requestId, final int result) {

        // The native callback is re-posted to the main thread before touching views, and any
        // result cancels the timeout. Result 0 for a picture request asks the user for screen
        // capture and 1 stops sending. Results 2, 3 and 4 reset send state and show refused,
        // preparing and receiving messages; other values only cancel the timeout.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {

            info(TAG + "onSecondaryVideoApplyResult iResult = " + result);
            stopOverTimeTask();
            if (result == 0) {
                info(TAG + "onSecondaryVideoApplyResult 申请辅流回调成功, 可以发送流程");

                if (requestSecondaryType == TYPE_PIC_SECONDARY) {
                    //申请发送图片辅流回调成功
                    hideLoading();
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mActivity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    if (mediaProjectionManager != null) {
                        // Request code 1 is matched in onActivityResult.
                        mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                    } else {
                        MediaControlAgentNative.releaseDBFlowVideo();
                        ToastUtil.showLong(R.string.access_screen_shot_failed);
                    }
                }
            } else if (result == 1) {
                if (requestSecondaryType == TYPE_PIC_SECONDARY) {
                    //申请发送图片辅流回调失败
                    hideLoading();
                    stopSendSecondary();
                }
            } else if (result == 2) {
                resetSendSecondaryState();
                hideLoading();
                ToastUtil.show(R.string.request_secondary_failed_refuse);

            } else if (result == 3) {
                resetSendSecondaryState();
                hideLoading();
                ToastUtil.show(R.string.request_secondary_failed_preparing);
            } else if (result == 4) {
                resetSendSecondaryState();
                hideLoading();
                ToastUtil.show(R.string.request_secondary_failed_receiving);
            }
        });
    }

    @Override
    public void onSecondaryVideoStatus(int status) {
        info(TAG + "onSecondaryVideoStatus status = "+status);
        // Status 0 ends reception and restores main-video directions, but only if receiving. Any
        // other value stops a local share first, then switches to receive mode. This callback is
        // not re-posted to the main thread here.
        if (status == 0) {

            if(mIsReceivingSecondVideo){
                mIsReceivingSecondVideo = false;
                mConferenceController.setReceivingSecondary(false);
                openMainVideoChannel();

                if(mSecondaryListener != null){
                    mSecondaryListener.onReceiveSecondaryStop();
                }
            }

        } else {

            // Stopping the local share first keeps sending and receiving from being active
            // together.
            if (mIsSendingPic) {
                stopDesktopShare();
            }

            //辅流接收
            mIsReceivingSecondVideo = true;
            mConferenceController.setReceivingSecondary(true);
            openReceiveSecondaryChannel();

            if(mSecondaryListener != null){
                mSecondaryListener.onReceiveSecondaryStart();
            }
        }
    }

    /**
     * Main video send-and-receive (3) and secondary closed (0), followed by sendVCURequest.
     */
    public void openMainVideoChannel(){
        setVideoChannelDirection(0,3);
        setVideoChannelDirection(1,0);
        MediaControlAgentNative.sendVCURequest();
    }

    /**
     * Main video send-only (2) and secondary receive-only (1), followed by sendVCURequest.
     */
    public void openReceiveSecondaryChannel(){
        setVideoChannelDirection(0,2);
        setVideoChannelDirection(1,1);
        MediaControlAgentNative.sendVCURequest();
    }

    /**
     * Main video send-and-receive (3) and secondary send-only (2), followed by sendVCURequest.
     */
    public void openSendSecondaryChannel(){
        setVideoChannelDirection(0,3);
        setVideoChannelDirection(1,2);
        MediaControlAgentNative.sendVCURequest();
    }

    /**
     * Clears the receive flag and notifies the listener. Unlike onSecondaryVideoStatus(0), it
     * leaves the view model and channel directions unchanged.
     */
    public void resetReceiveSecondaryState(){
        info(TAG + "resetReceiveSecondaryState");
        if(mIsReceivingSecondVideo){
            mIsReceivingSecondVideo = false;
            if(mSecondaryListener != null){
                mSecondaryListener.onReceiveSecondaryStop();
            }
        }
    }

    /**
     * Clears the send flag and notifies the listener without stopping the capture service,
     * releasing the native flow or changing channels. Apply results 2 to 4 use it.
     */
    public void resetSendSecondaryState(){
        if(mIsSendingPic){
            info(TAG + "resetSecondaryState");

            mIsSendingPic = false;
            if(mSecondaryListener != null){
                mSecondaryListener.onSendSecondaryStop();
            }
        }
    }

    public void setOnSecondaryStatusListener(OnSecondaryStatusListener onSecondaryStatusListener) {
        this.mSecondaryListener = onSecondaryStatusListener;
    }

    /**
     * 设置视频通道方向
     * @param index 0-主视频 1-辅视频
     * @param direction 0 关闭   1 只接收   2只发送  3收发
     *
     */
    public void setVideoChannelDirection(int index,int direction){
        // Looks up the native channel id for the index and applies the direction. It then logs
        // Chinese labels, and an unknown direction is logged with its value.
        int channelID = MediaControlAgentNative.getVideoChannelId(index);
        MediaControlAgentNative.setVideoChannelDirection(channelID,direction);
        String indexS = "";
        String directionS = "";
        indexS = index == 0? "主视频":"辅视频";
        if(direction == 0){
            directionS = "关闭";
        } else if( direction == 1){
            directionS = "只收";
        }else if ( direction == 2){
            directionS = "只发";
        }else if ( direction == 3){
            directionS = "收发";
        }else{
            directionS = "未知 ： " + direction;
        }
        LogMgr.w(TAG, indexS + "-->" + directionS);
    }

}
