/*
 * Reports storage media mount and removal broadcasts to the app's shared message handler. A
 * synchronized switch behind registerReceiver and unregisterReceiver keeps at most one static
 * instance registered on the application context. onReceive turns each action into a small status
 * code and sends it as a MSG_COMMON_SDCARD_CHANGE message, together with the raw action string.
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

public class SdcardReceiver extends BroadcastReceiver {

    private static final String TAG = SdcardReceiver.class.getSimpleName();
    private static SdcardReceiver receiver;

    private SdcardReceiver() {

    }

    private static Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    private static synchronized void oper(int type) {

        LogUtil.i(TAG, "oper type=" + type + ", receiver=" + receiver);

        if (type == 0 && null == receiver) {

            receiver = new SdcardReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // Media broadcasts carry a file: data URI. A filter with no data scheme does not match
            // intents that have data, so without this scheme none of these actions would be
            // delivered.
            filter.addDataScheme("file");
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

        String action = intent.getAction();

        // Status codes are mounted 0, unmounted 1, removed 2, shared 3 and bad removal 4. Any
        // other action keeps the default 0, the same as mounted, so only the action string in obj
        // tells those cases apart. For example, ACTION_MEDIA_REMOVED gives arg1 2.
        int status = 0;

        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            status = 0;
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            status = 1;
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            status = 2;
        } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
            status = 3;
        } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            status = 4;
        }

        LogUtil.i(TAG, "onReceive action=" + action +
                ", state=" + status);

        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_COMMON_SDCARD_CHANGE;
        msg.arg1 = status;
        msg.obj = action;
        HandlerManager.sendMessage(msg);
    }
}
