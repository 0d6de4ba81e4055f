/*
 * Forwards telephony call-state changes to the app's shared message handler through a
 * PhoneStateListener. registerReceiver subscribes one static instance to LISTEN_CALL_STATE on
 * TelephonyManager. unregisterReceiver removes the listener by subscribing that same instance
 * again with LISTEN_NONE. A synchronized switch keeps this to one live instance.
 */
package com.talletia.truemeet.app.receiver;

import android.content.Context;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talletia.truemeet.app.common.ConstMsgType;
import com.talletia.truemeet.app.common.GlobalVarManager;
import com.talletia.truemeet.app.common.HandlerManager;
import com.talletia.truemeet.app.util.LogUtil;

/**
 * 拨打电话接收器
 */
public class SimCallStateListener extends PhoneStateListener {

    private static final String TAG = SimCallStateListener.class.getSimpleName();
    private static SimCallStateListener receiver;

    private SimCallStateListener() {

    }

    private static Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    private static synchronized void oper(int type) {

        LogUtil.i(TAG, "oper type="+type+", receiver="+receiver);

        if (type == 0 && null == receiver) {

            receiver = new SimCallStateListener();
            TelephonyManager manager = (TelephonyManager)getContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(receiver, PhoneStateListener.LISTEN_CALL_STATE);

        } else if (1 == type && null != receiver) {

            TelephonyManager manager = (TelephonyManager)getContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(receiver, PhoneStateListener.LISTEN_NONE);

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
    public void onCallStateChanged(int state, String phoneNum) {
        super.onCallStateChanged(state, phoneNum);

        LogUtil.i(TAG, "onCallStateChanged state="+state+", incomingNumber="+phoneNum);

        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_COMMON_SIM_PHONE_CHANGE;

        // arg1 is TelephonyManager's call state as given (idle 0, ringing 1, off-hook 2), and arg2
        // is fixed at 0. The message type is shared with SimCallStateReceiver, whose incoming-call
        // path also sets arg2 to 0 and uses the same 0/1/2 state values.
        msg.arg1 = state;
        msg.arg2 = 0;

        msg.obj = phoneNum;
        HandlerManager.sendMessage(msg);
    }
}
