/*
 * Logs screen-on, screen-off and user-present broadcasts. Only screen-off has a lasting effect: it
 * stores is_lock_screen = true through ConfigXmlManager, and this receiver never sets the flag
 * back to false.
 */
package com.talletia.truemeet.android.support.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

/**
 * 屏幕锁屏广播接受者
 */

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the constants, because equals is called on the constant,
        // so nothing happens.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            LoggerNative.info(TAG + " unLock Screen ");

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            LoggerNative.info(TAG + " Lock Screen ");
            // The value is written through the shared ConfigXmlManager instance, so it outlives
            // this broadcast.
            ConfigXmlManager.getInstance(context).setValueByName("is_lock_screen", true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            LoggerNative.info(TAG + " unLocking Screen ");
        }
    }
}
