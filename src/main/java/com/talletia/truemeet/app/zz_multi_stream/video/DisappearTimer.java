/*
 * Fires OnTimerListener on the main thread 4000 ms after startTimer, then again every 4000 ms
 * because each expiry re-arms the timer; endTimer removes the pending message to stop the cycle.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 类描述:每隔固定时间回调一次的循环计时器
 */
public class DisappearTimer {

    private static final int MESSAGE_TIMER = 0x378;
    private static final int DELAYED_TIME = 4 * 1000;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_TIMER) {
                if (onTimerListener != null) {
                    onTimerListener.onTimer();
                }
            }
            // Because the timer is re-armed after the callback, calling endTimer from inside
            // onTimer is undone here.
            startTimer();   // 重新启动计时器
        }
    };

    private OnTimerListener onTimerListener;


    public DisappearTimer(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    /**
     * 结束计时
     */
    public void endTimer() {
        if (handler.hasMessages(MESSAGE_TIMER)) {
            handler.removeMessages(MESSAGE_TIMER);
        }
    }

    /**
     * 设置 OnTimerListener
     */
    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    /**
     * 启动计时
     */
    public synchronized void startTimer() {
        // Removing any pending message first makes a repeated call restart the full 4000 ms
        // countdown instead of queuing a second expiry.
        if (handler.hasMessages(MESSAGE_TIMER)) {
            handler.removeMessages(MESSAGE_TIMER);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_TIMER, DELAYED_TIME);
    }


    /**
     * 类描述: 计时到期回调
     */
    public interface OnTimerListener {
        void onTimer();
    }
}
