/*
 * Turns incoming-call state and outgoing-call broadcasts into MSG_COMMON_SIM_PHONE_CHANGE messages
 * for the app's shared handler. A synchronized switch behind registerReceiver and
 * unregisterReceiver keeps at most one static instance registered on the application context.
 * onReceive reduces each broadcast to a call state, a call direction and a phone number. This is
 * the same message shape that SimCallStateListener sends.
 */
package com.talletia.truemeet.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talletia.truemeet.app.common.ConstMsgType;
import com.talletia.truemeet.app.common.GlobalVarManager;
import com.talletia.truemeet.app.common.HandlerManager;
import com.talletia.truemeet.app.util.LogUtil;

/**
 * 拨打电话接收器
 */
public class SimCallStateReceiver extends BroadcastReceiver {

    private static final String TAG = SimCallStateReceiver.class.getSimpleName();
    private static SimCallStateReceiver receiver;

    private SimCallStateReceiver() {

    }

    private static Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    /**
     * Type 0 registers only when the field is empty, and type 1 unregisters only when it is set.
     * Any other case does nothing.
     */
    private static synchronized void oper(int type) {

        LogUtil.i(TAG, "oper type="+type+", receiver="+receiver);

        if (type == 0 && null == receiver) {

            receiver = new SimCallStateReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

            getContext().registerReceiver(receiver, filter);

        } else if (1 == type && null != receiver) {

            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void registerReceiver(){
        oper(0);
    }

    public static void unregisterReceiver(){
        oper(1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            return;
        }

        // These defaults cover an action that matches neither branch: direction -1, state 0 and an
        // empty number.
        int callType = -1;
        int callState = 0;
        String action = intent.getAction();
        String phoneNumber = "";

        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Direction 0 marks a phone-state change. Idle or any unlisted state leaves callState
            // at 0, ringing gives 1 and off-hook gives 2. The number comes back null when the
            // extra is absent.
            callType = 0;
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                callState = 1;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                callState = 2;
            }

        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {

            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // An outgoing call has direction 1 and counts as already off-hook. The message then
            // carries arg1 2, arg2 1 and the dialed number in obj.
            callType = 1;
            callState = 2;
        }

        LogUtil.i(TAG, "onReceive action=" + action + ", callType="+callType
                + ", phoneNumber=" + phoneNumber + ", state=" + callState);

        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_COMMON_SIM_PHONE_CHANGE;
        msg.arg1 = callState;
        msg.arg2 = callType;
        msg.obj = phoneNumber;
        HandlerManager.sendMessage(msg);
    }

}
