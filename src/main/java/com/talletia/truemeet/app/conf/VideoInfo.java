/*
 * Collects bitrate and packet-loss figures from the native event center and passes them to one
 * listener on the main thread in batches. Each report adds its speed to a running sum and keeps
 * the highest loss seen. The first report after a delivery schedules a message 300 ms out, and
 * reports that arrive before it fires join the same batch. The handler reads and zeroes each value
 * under the object lock, so a report racing with delivery lands in either this batch or the next.
 * VideoInfoEnd removes all three registrations made by the helper constructor; AudioInfoEnd
 * removes the single audio one made by the no-argument constructor.
 */
package com.talletia.truemeet.app.conf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.truemeet.app.zz_multi_stream.video.SecondaryHelper;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier.IAudioInfoListener;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier.IMainVideoInfoListener;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier.ISecondVideoInfoListener;

public class VideoInfo implements IAudioInfoListener, IMainVideoInfoListener, ISecondVideoInfoListener {
    private String TAG = VideoInfo.class.getSimpleName();
    /**
     * One code per counter, so hasMessages can tell whether a batch is already pending for that
     * counter alone.
     */
    private static final int MSG_RECEIVE_SPEED_READY = 1;
    private static final int MSG_RECEIVE_LOST_READY = 2;
    private static final int MSG_SEND_SPEED_READY = 3;
    private static final int MSG_SEND_LOST_READY = 4;
    private static final int MSG_MOST_LOST_READY = 5;

    private OnInfoReadyListener infoReadyListener;

    /**
     * Speeds are sums over the current batch and the loss fields are maxima; all are guarded by
     * this object's monitor, which the synchronized methods and the handler's blocks share.
     */
    private int mReceiveSpeed;
    private int mReceiveLost;
    private int mMostLost;
    private int mSendSpeed;
    private int mSendLost;

    private SecondaryHelper mSecondaryHelper;

    /**
     * Registers for main, second and audio reports; the video callbacks rely on mSecondaryHelper,
     * which only this constructor sets. Field initializers run before this body, so handler
     * already exists when the first callback can arrive.
     */
    public VideoInfo(SecondaryHelper secondaryHelper) {
        EventCenterNotifier.addListener(IMainVideoInfoListener.class, this);
        EventCenterNotifier.addListener(ISecondVideoInfoListener.class, this);
        EventCenterNotifier.addListener(IAudioInfoListener.class, this);
        mSecondaryHelper = secondaryHelper;
    }

    /**
     * Registers for audio reports only and leaves mSecondaryHelper null; the video callbacks are
     * not registered from here.
     */
    public VideoInfo() {
        EventCenterNotifier.addListener(IAudioInfoListener.class, this);
    }

    /**
     * Uses the main looper, so listener callbacks always run on the UI thread. A value is reset to
     * 0 only when it is delivered; with no listener set it keeps accumulating.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVE_SPEED_READY:
                    if (infoReadyListener != null) {
                        int receiveSpeed;
                        // Read and reset happen under one lock, so a report that arrives from the
                        // notifier between them cannot be lost; the listener is then called
                        // outside the lock.
                        synchronized (VideoInfo.this) {
                            receiveSpeed = mReceiveSpeed;
                            mReceiveSpeed = 0;
                        }
                        infoReadyListener.onReceiveSpeedReady(receiveSpeed);
                    }
                    break;
                case MSG_RECEIVE_LOST_READY:
                    if (infoReadyListener != null) {
                        int receiveLost;
                        synchronized (VideoInfo.this) {
                            receiveLost = mReceiveLost;
                            mReceiveLost = 0;
                        }
                        infoReadyListener.onReceiveLostReady(receiveLost);
                    }
                    break;
                case MSG_SEND_SPEED_READY:
                    if (infoReadyListener != null) {
                        int sendSpeed;
                        synchronized (VideoInfo.this) {
                            sendSpeed = mSendSpeed;
                            mSendSpeed = 0;
                        }
                        infoReadyListener.onSendSpeedReady(sendSpeed);
                    }
                    break;
                case MSG_SEND_LOST_READY:
                    if (infoReadyListener != null) {
                        int sendLost;
                        synchronized (VideoInfo.this) {
                            sendLost = mSendLost;
                            mSendLost = 0;
                        }
                        infoReadyListener.onSendLostReady(sendLost);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Matches the no-argument constructor, which registered only the audio listener.
     */
    public void AudioInfoEnd() {
        EventCenterNotifier.removeListener(IAudioInfoListener.class, this);
    }

    /**
     * Removing listeners does not cancel messages already queued, so one last batch may still be
     * delivered after this call.
     */
    public void VideoInfoEnd() {
        EventCenterNotifier.removeListener(IMainVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(ISecondVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(IAudioInfoListener.class, this);
    }

    @Override
    public void onAudioInfo(int isSend, int bitCount, int receiveSpeed, int sendSpeed, String receiveFormat, String sendFormat, int receiveJitter, int sendJitter, int receiveDelay, int sendDelay, int receiveLost, int sendLost, int receiveActualLost, int sendActualLost, int receiveLostCount, int sendLostCount) {
        // A loss value of 100 drops both the speed and the loss of that direction, so such a
        // report adds nothing to that batch.
        if (receiveLost != 100) {
            onReceiveSpeed(receiveSpeed);
            onReceiveLost(receiveLost);
        }

        if (sendLost != 100) {
            onSendSpeed(sendSpeed);
            onSendLost(sendLost);
        }
    }

    @Override
    public void onMainVideoInfo(int callRate, String receiveProtocol, String sendProtocol, int receiveBandWidth, int sendBandWidth, int receiveEncodeBandWidth, int sendEncodeBandWidth, int receiveSpeed, int sendSpeed, int receiveFrameRate, int sendFrameRate, String receiveFormat, String sendFormat, int receiveJitter, int sendJitter, int receiveDelay, int sendDelay, int receiveLost, int sendLost, int receiveActualLost, int sendActualLost, int receiveLostCount, int sendLostCount) {
        // Speed counts for every accepted report, but loss only while the helper reports second
        // video being received (or sent, below); otherwise only audio reports raise the loss.
        if (receiveLost != 100) {
            onReceiveSpeed(receiveSpeed);
            if (mSecondaryHelper.ismIsReceivingSecondVideo()) {
                onReceiveLost(receiveLost);
            }
        }

        if (sendLost != 100) {
            onSendSpeed(sendSpeed);
            if (mSecondaryHelper.isSendSecondVideo()) {
                onSendLost(sendLost);
            }
        }
    }

    synchronized public void onReceiveLost(int revLost) {
        // Keeps the maximum: reports of 3, 7 and 5 within one window deliver 7.
        if (mReceiveLost < revLost) {
            mReceiveLost = revLost;
        }
        // Scheduling only when nothing is pending fixes the window at the first report instead of
        // pushing it back on each new one; a report 290 ms in still lands in that batch.
        if (!handler.hasMessages(MSG_RECEIVE_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_RECEIVE_LOST_READY, 300);
        }

        // Shared by both directions, since onSendLost raises the same value.
        if (mMostLost < revLost) {
            mMostLost = revLost;
        }
        if (!handler.hasMessages(MSG_MOST_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_MOST_LOST_READY, 300);
        }
    }

    synchronized public void onReceiveSpeed(int revSpeed) {
        // Example: audio 64 and main video 1000 within one window are delivered as 1064, after
        // which the sum restarts at 0.
        mReceiveSpeed = mReceiveSpeed + revSpeed;
        if (!handler.hasMessages(MSG_RECEIVE_SPEED_READY)) {
            handler.sendEmptyMessageDelayed(MSG_RECEIVE_SPEED_READY, 300);
        }
    }

    @Override
    public void onSecondVideoInfo(String receiveProtocol, String sendProtocol, int receiveBandWidth, int sendBandWidth, int receiveEncodeBandWidth, int sendEncodeBandWidth, int receiveSpeed, int sendSpeed, int receiveFrameRate, int sendFrameRate, String receiveFormat, String sendFormat, int receiveJitter, int sendJitter, int receiveDelay, int sendDelay, int receiveLost, int sendLost, int receiveActualLost, int sendActualLost, int receiveLostCount, int sendLostCount) {
        // Same filter and gating as onMainVideoInfo, so second-stream speeds add to the same sums
        // as main and audio speeds.
        if (receiveLost != 100) {
            onReceiveSpeed(receiveSpeed);
            if (mSecondaryHelper.ismIsReceivingSecondVideo()) {
                onReceiveLost(receiveLost);
            }
        }

        if (sendLost != 100) {
            onSendSpeed(sendSpeed);
            if (mSecondaryHelper.isSendSecondVideo()) {
                onSendLost(sendLost);
            }
        }
    }

    /**
     * Mirrors onReceiveLost for the send direction, with its own pending message and the same
     * shared highest-loss value.
     */
    synchronized public void onSendLost(int sendLost) {
        if (mSendLost < sendLost) {
            mSendLost = sendLost;
        }
        if (!handler.hasMessages(MSG_SEND_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_SEND_LOST_READY, 300);
        }

        if (mMostLost < sendLost) {
            mMostLost = sendLost;
        }
        if (!handler.hasMessages(MSG_MOST_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_MOST_LOST_READY, 300);
        }
    }

    synchronized public void onSendSpeed(int sendSpeed) {
        mSendSpeed = mSendSpeed + sendSpeed;
        if (!handler.hasMessages(MSG_SEND_SPEED_READY)) {
            handler.sendEmptyMessageDelayed(MSG_SEND_SPEED_READY, 300);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and a pending batch goes to whichever
     * listener is set when its message fires.
     */
    public void setOnInfoReadyListener(OnInfoReadyListener listener) {
        this.infoReadyListener = listener;
    }

    /**
     * Each callback receives one batch: speeds as a sum, losses as the highest value reported in
     * the window.
     */
    public interface OnInfoReadyListener {
        void onReceiveSpeedReady(int receiveSpeed);

        void onReceiveLostReady(int receiveLost);

        void onSendSpeedReady(int sendSpeed);

        void onSendLostReady(int sendLost);
    }

}
