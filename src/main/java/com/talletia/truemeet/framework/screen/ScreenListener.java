/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts. Each broadcast
 * first records the matching ScreenState value and then calls the matching listener method. The
 * state is recorded even when no listener was given.
 */
package com.talletia.truemeet.framework.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows the screen going on, off and being unlocked, keeps ScreenState up to date and tells the
 * listener given to begin, if any.
 */
public class ScreenListener {

    /**
     * The receiver is registered on this context, so its lifetime bounds the broadcasts received.
     */
    private final Context mContext;
    private final ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
    private ScreenStateListener mScreenStateListener;

    public ScreenListener(Context context) {
        mContext = context;
    }

    /**
     * Starts listening; the listener may be null.
     */
    public void begin(ScreenStateListener listener) {
        // The listener is stored before registration so that the first broadcast already reaches
        // it.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the three filtered ones fall through every branch and change
            // nothing.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // ScreenState is static and updated before the callback, so a listener that reads
                // it sees the new value.
                ScreenState.setScreenState(ScreenState.ON);
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ScreenState.setScreenState(ScreenState.OFF);
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                ScreenState.setScreenState(ScreenState.PRESENT);
                if (mScreenStateListener != null) {
                    mScreenStateListener.onUserPresent();
                }
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
