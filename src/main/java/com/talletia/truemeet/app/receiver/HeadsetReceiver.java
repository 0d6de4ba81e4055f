/*
 * Watches headset plug and unplug broadcasts and forwards each one to the app's shared message
 * handler. A single static instance is registered on the application context by registerReceiver
 * and dropped by unregisterReceiver. Both calls go through one synchronized switch, so the static
 * field and the actual registration stay in step. onReceive turns the broadcast extras into a
 * MSG_COMMON_HEADSET_CHANGE message.
 */
package com.talletia.truemeet.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.talletia.truemeet.app.common.ConstMsgType;
import com.talletia.truemeet.app.common.GlobalVarManager;
import com.talletia.truemeet.app.common.HandlerManager;
import com.talletia.truemeet.app.util.LogUtil;

/**
 * 耳机插拔接收器
 */
public class HeadsetReceiver extends BroadcastReceiver {

    private static final String TAG = HeadsetReceiver.class.getSimpleName();
    private static HeadsetReceiver receiver;

    private HeadsetReceiver() {

    }

    private static Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    /**
     * Type 0 registers and type 1 unregisters. A repeated register, an unregister with nothing
     * registered, or any other type value falls through both branches and does nothing.
     */
    private static synchronized void oper(int type) {

        LogUtil.i(TAG, "oper type="+type+", receiver="+receiver);

        if (type == 0 && null == receiver) {

            receiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            getContext().registerReceiver(receiver, filter);

        } else if (1 == type && null != receiver) {

            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void registerReceiver() {
        oper(0);
    }

    public static void unregisterReceiver() {
        oper(1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            return;
        }


        // A missing state extra reads as 0. Name and microphone are only logged, so arg1 carries
        // the whole payload.
        int state = intent.getIntExtra("state", 0);
        String name = intent.getStringExtra("name");
        int microphone = intent.getIntExtra("microphone", 0);

        LogUtil.i(TAG, "onReceive state=" + state + ", name=" + name + ", microphone=" + microphone);

        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_COMMON_HEADSET_CHANGE;
        msg.arg1 = state;
        HandlerManager.sendMessage(msg);
    }
}
