/*
 * Aggregates native per-stream network statistics into periodic receive and send speed and loss
 * figures for a UI listener. Notifier callbacks feed private accumulators, which sum rates and
 * keep the highest loss seen. The first change in a window arms a main-thread message for that
 * accumulator, and the handler reports the value and resets it to zero. The synchronized methods
 * and the handler share the instance monitor, so every accumulator is guarded by it. Construction
 * registers the listeners, VideoInfoEnd removes them, and pause/resume gate every callback.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;

/**
 * 功能:会议统计信息
 */
public class MeetingStatisticsInfo implements EventCenterNotifier.IAudioInfoListener
        , EventCenterNotifier.IMainVideoInfoListener
        , EventCenterNotifier.ISecondVideoInfoListener
        , EventCenterNotifier.OnSvcStatisticsInfoListener {
    /**
     * Length in milliseconds of one aggregation window: the first value after a report is
     * delivered 500 ms later, together with everything added in between.
     */
    private static final int TIME_MESSAGE_DELAY = 500;
    /**
     * Message codes double as window markers: hasMessages on a code tells whether a window for
     * that accumulator is already open.
     */
    private static final int MSG_RECEIVE_SPEED_READY = 1;
    private static final int MSG_RECEIVE_LOST_READY = 2;
    private static final int MSG_SEND_SPEED_READY = 3;
    private static final int MSG_SEND_LOST_READY = 4;
    private static final int MSG_MOST_LOST_READY = 5;
    /**
     * Volatile because pause and resume may run on a different thread than the notifier callbacks
     * that read it, and no lock is taken for it.
     */
    private volatile boolean enable = true;
    /**
     * Speeds hold the sum of rates in the current window, while the lost fields hold the window
     * maximum; both are reset to 0 after each report.
     */
    private int mReceiveSpeed;
    private int mReceiveLost;
    private int mSendSpeed;
    private int mSendLost;
    private int mMostLost;
    /**
     * Bound to the main looper, so listener calls happen on the main thread whichever thread
     * raised the statistics.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Takes the same monitor as the synchronized accumulators, so reading, reporting and
            // resetting a value cannot interleave with a concurrent add; an add that waits here
            // lands in the fresh window.
            synchronized (MeetingStatisticsInfo.this) {
                switch (msg.what) {
                    case MSG_RECEIVE_SPEED_READY:
                        if (infoReadyListener != null) {
                            infoReadyListener.onReceiveSpeedReady(mReceiveSpeed);
                        }
                        // The reset happens even with no listener set, so values never carry
                        // across windows.
                        mReceiveSpeed = 0;
                        break;
                    case MSG_RECEIVE_LOST_READY:
                        if (infoReadyListener != null) {
                            infoReadyListener.onReceiveLostReady(mReceiveLost);
                        }
                        mReceiveLost = 0;
                        break;
                    case MSG_SEND_SPEED_READY:
                        if (infoReadyListener != null) {
                            infoReadyListener.onSendSpeedReady(mSendSpeed);
                        }
                        mSendSpeed = 0;
                        break;
                    case MSG_SEND_LOST_READY:
                        if (infoReadyListener != null) {
                            infoReadyListener.onSendLostReady(mSendLost);
                        }
                        mSendLost = 0;
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Read on the main thread inside the handler; while null, reports are computed and discarded.
     */
    private OnInfoReadyListener infoReadyListener;
    /**
     * Decides which video channel's loss counts: main-video loss is taken only while no secondary
     * stream is active in that direction, and secondary loss only while one is.
     */
    private ISecondaryStatus mSecondaryImpl;

    /**
     * Registers for SVC statistics alone in a multi-party conference, and otherwise for
     * main-video, second-video and audio info, so only one of the two feed paths is active per
     * instance.
     */
    public MeetingStatisticsInfo(ISecondaryStatus secondaryImpl) {
        this.mSecondaryImpl = secondaryImpl;
        CallAgentNative.reportStatistic(1);
        Class infoCalBackClass;
        if (ConferenceManager.getInstance().isMultiConference()) {
            infoCalBackClass = EventCenterNotifier.OnSvcStatisticsInfoListener.class;
        } else {
            EventCenterNotifier.addListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
            EventCenterNotifier.addListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
            infoCalBackClass = EventCenterNotifier.IAudioInfoListener.class;
        }
        EventCenterNotifier.addListener(infoCalBackClass, this);
    }

    /**
     * Adds a rate into the current window and opens the window if none is pending; e.g. 300 at t=0
     * and 200 at t=200 schedule one message for t=500 that reports 500.
     */
    private synchronized void onReceiveSpeed(int value) {
        mReceiveSpeed += value;
        if (!handler.hasMessages(MSG_RECEIVE_SPEED_READY)) {
            handler.sendEmptyMessageDelayed(MSG_RECEIVE_SPEED_READY, TIME_MESSAGE_DELAY);
        }
    }

    /**
     * Keeps the largest loss in the window rather than a sum; e.g. 3, then 7, then 5 reports 7.
     */
    private synchronized void onReceiveLost(int value) {
        mReceiveLost = mReceiveLost < value ? value : mReceiveLost;
        if (!handler.hasMessages(MSG_RECEIVE_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_RECEIVE_LOST_READY, TIME_MESSAGE_DELAY);
        }
        mMostLost = mMostLost < value ? value : mMostLost;
        if (!handler.hasMessages(MSG_MOST_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_MOST_LOST_READY, TIME_MESSAGE_DELAY);
        }
    }

    /**
     * Send-side counterpart of onReceiveSpeed, with its own independent window.
     */
    private synchronized void onSendSpeed(int value) {
        mSendSpeed += value;
        if (!handler.hasMessages(MSG_SEND_SPEED_READY)) {
            handler.sendEmptyMessageDelayed(MSG_SEND_SPEED_READY, TIME_MESSAGE_DELAY);
        }
    }

    /**
     * Send-side counterpart of onReceiveLost; its window maximum is independent of the receive
     * side.
     */
    private synchronized void onSendLost(int value) {
        mSendLost = mSendLost < value ? value : mSendLost;
        if (!handler.hasMessages(MSG_SEND_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_SEND_LOST_READY, TIME_MESSAGE_DELAY);
        }
        mMostLost = mMostLost < value ? value : mMostLost;
        if (!handler.hasMessages(MSG_MOST_LOST_READY)) {
            handler.sendEmptyMessageDelayed(MSG_MOST_LOST_READY, TIME_MESSAGE_DELAY);
        }
    }

    /**
     * Picks the listener set with the same test as the constructor, so it removes exactly what was
     * registered only if isMultiConference() still gives the answer it gave then.
     */
    public void VideoInfoEnd() {
        Class infoCalBackClass;
        if (ConferenceManager.getInstance().isMultiConference()) {
            infoCalBackClass = EventCenterNotifier.OnSvcStatisticsInfoListener.class;
        } else {
            EventCenterNotifier.removeListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
            EventCenterNotifier.removeListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
            infoCalBackClass = EventCenterNotifier.IAudioInfoListener.class;
        }
        EventCenterNotifier.removeListener(infoCalBackClass, this);
    }

    /**
     * Audio info feeds only the send side; e.g. a channelRate of 64 adds 64 to the send speed
     * window.
     */
    @Override
    public void onAudioInfo(int channelChoosed, int frameRate, int maxGops, int channelRate, String localIP, String peerIP, int videoSSRC, int audioSSRC, int localPort, int peerPort, int chnnelType, int netLostRate, int jitterMilise, int jitterPoolSize, int jitterDelay, int enableVidLev) {
        if (!enable) {
            return;
        }
        // A loss report of 100 drops the whole sample, rate and loss alike.
        if (netLostRate != 100) {
            onSendSpeed(channelRate);
            onSendLost(netLostRate);
        }
    }

    @Override
    public void onMainVideoInfo(int channelChoosed, String mainStreamInputResolution, String subStreamInputResolution, int inputVPS, int inputFPS, int inputLostRate, int outputFPS, int inputRate, int outputRate, int width, int height, String sendRes, String adapRes, int adapMaxFPS, int adapCurFPS, int freezeFrequency, int freezeTotalTime, int freezeTotalTimeRate, int outputLostRate, int lostPktRate, int averageVQ95, int lastVQ, int fecParam) {
        if (!enable) {
            return;
        }
        // Clamps to 99 instead of discarding, so the main-video rate is still counted and a full
        // loss shows as 99.
        lostPktRate = lostPktRate >= 100 ? 99 : lostPktRate;
        onReceiveSpeed(inputRate);
        // While a secondary stream is being received, its loss is taken in onSecondVideoInfo
        // instead, so only one channel's loss feeds the window.
        if (!mSecondaryImpl.isReceivingSecondary()) {
            onReceiveLost(lostPktRate);
        }
        outputLostRate = outputLostRate >= 100 ? 99 : outputLostRate;
        onSendSpeed(outputRate);
        if (!mSecondaryImpl.isSendSecondary()) {
            onSendLost(outputLostRate);
        }
    }

    @Override
    public void onSecondVideoInfo(String mainStreamInputResolution, String subStreamInputResolution, int inputVPS, int inputFPS, int inputLostRate, int outputFPS, int inputRate, int outputRate, int width, int height, String sendRes, String adapRes, int adapMaxFPS, int adapCurFPS, int freezeFrequency, int freezeTotalTime, int freezeTotalTimeRate, int outputLostRate, int lostPktRate, int averageVQ95, int lastVQ, int fecParam) {
        if (!enable) {
            return;
        }
        // Unlike the main channel, a loss of 100 here skips the rate too, for each direction
        // separately.
        if (lostPktRate != 100) {
            onReceiveSpeed(inputRate);
            if (mSecondaryImpl.isReceivingSecondary()) {
                onReceiveLost(lostPktRate);
            }
        }
        if (outputLostRate != 100) {
            onSendSpeed(outputRate);
            if (mSecondaryImpl.isSendSecondary()) {
                onSendLost(outputLostRate);
            }
        }
    }

    /**
     * Bypasses the 500 ms windows: all three streams are folded in at once and immediate messages
     * are posted, so the next main-thread pass reports and resets them. A null stream or direction
     * is skipped.
     */
    @Override
    public synchronized void onSvcStatisticsInfo(SvcStatisticsInfo svcStatisticsInfo) {
        if (!enable) {
            return;
        }
        if (svcStatisticsInfo.getAudioInfo() != null && svcStatisticsInfo.getAudioInfo().getReceiveInfo() != null) {
            mReceiveSpeed += svcStatisticsInfo.getAudioInfo().getReceiveInfo().getChannelRate();
            int lostRatio = svcStatisticsInfo.getAudioInfo().getReceiveInfo().getRealLostPktRatio();
            // Ratios of 100 or more are left out of the maximum, but the rate above is still
            // added.
            if (lostRatio < 100) {
                mReceiveLost = mReceiveLost >= lostRatio ? mReceiveLost : lostRatio;
            }
        }

        if (svcStatisticsInfo.getMainVideoInfo() != null && svcStatisticsInfo.getMainVideoInfo().getReceiveInfo() != null) {
            mReceiveSpeed += svcStatisticsInfo.getMainVideoInfo().getReceiveInfo().getChannelRate();
            int lostRatio = svcStatisticsInfo.getMainVideoInfo().getReceiveInfo().getRealLostPktRatio();
            if (lostRatio < 100) {
                mReceiveLost = mReceiveLost >= lostRatio ? mReceiveLost : lostRatio;
            }
        }

        if (svcStatisticsInfo.getSecondaryVideoInfo() != null && svcStatisticsInfo.getSecondaryVideoInfo().getReceiveInfo() != null) {
            mReceiveSpeed += svcStatisticsInfo.getSecondaryVideoInfo().getReceiveInfo().getChannelRate();
            int lostRatio = svcStatisticsInfo.getSecondaryVideoInfo().getReceiveInfo().getRealLostPktRatio();
            if (lostRatio < 100) {
                mReceiveLost = mReceiveLost >= lostRatio ? mReceiveLost : lostRatio;
            }
        }

        if (svcStatisticsInfo.getAudioInfo() != null && svcStatisticsInfo.getAudioInfo().getSendInfo() != null) {
            mSendSpeed += svcStatisticsInfo.getAudioInfo().getSendInfo().getChannelRate();
            // The send side uses the net loss ratio, while the receive side above uses the real
            // loss ratio.
            int lostRatio = svcStatisticsInfo.getAudioInfo().getSendInfo().getNetLostPktRatio();
            if (lostRatio < 100) {
                mSendLost = mSendLost >= lostRatio ? mSendLost : lostRatio;
            }
        }
        if (svcStatisticsInfo.getMainVideoInfo() != null && svcStatisticsInfo.getMainVideoInfo().getSendInfo() != null) {
            mSendSpeed += svcStatisticsInfo.getMainVideoInfo().getSendInfo().getChannelRate();
            int lostRatio = svcStatisticsInfo.getMainVideoInfo().getSendInfo().getNetLostPktRatio();
            if (lostRatio < 100) {
                mSendLost = mSendLost >= lostRatio ? mSendLost : lostRatio;
            }
        }

        if (svcStatisticsInfo.getSecondaryVideoInfo() != null && svcStatisticsInfo.getSecondaryVideoInfo().getSendInfo() != null) {
            mSendSpeed += svcStatisticsInfo.getSecondaryVideoInfo().getSendInfo().getChannelRate();
            int lostRatio = svcStatisticsInfo.getSecondaryVideoInfo().getSendInfo().getNetLostPktRatio();
            if (lostRatio < 100) {
                mSendLost = mSendLost >= lostRatio ? mSendLost : lostRatio;
            }
        }


        // Reentrant: the method already holds this monitor.
        synchronized (this) {
            handler.sendEmptyMessage(MSG_RECEIVE_SPEED_READY);
            handler.sendEmptyMessage(MSG_RECEIVE_LOST_READY);
            handler.sendEmptyMessage(MSG_SEND_SPEED_READY);
            handler.sendEmptyMessage(MSG_SEND_LOST_READY);
        }
    }

    /**
     * Only blocks new samples; values already accumulated and messages already queued are still
     * reported.
     */
    public void pause() {
        this.enable = false;
    }

    public void resume() {
        this.enable = true;
    }

    /**
     * Replaces any earlier listener; while it is null, accumulation continues but reports go
     * nowhere.
     */
    public void setOnInfoReadyListener(OnInfoReadyListener listener) {
        this.infoReadyListener = listener;
    }

    /**
     * Supplied by the owner and queried on every main- or second-video sample to route loss.
     */
    public interface ISecondaryStatus {
        boolean isReceivingSecondary();

        boolean isSendSecondary();
    }

    /**
     * Called on the main thread; speeds are window sums of the reported rates, and losses are
     * window maxima.
     */
    public interface OnInfoReadyListener {
        void onReceiveSpeedReady(int speed);

        void onReceiveLostReady(int lost);

        void onSendSpeedReady(int speed);

        void onSendLostReady(int lost);
    }

}
