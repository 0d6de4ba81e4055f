/*
 * Listens for connectivity and Wi-Fi state broadcasts and reports the current network condition to
 * the app's shared message handler. registerReceiver and unregisterReceiver go through a
 * synchronized switch that keeps at most one static instance registered on the application
 * context. onReceive does not read the broadcast itself. Instead it asks SystemUtil for the active
 * network and the local IP, and packs state, network type and address into one
 * MSG_COMMON_NETWORK_CHANGE message.
 */
package com.talletia.truemeet.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.talletia.truemeet.app.common.ConstMsgType;
import com.talletia.truemeet.app.common.GlobalVarManager;
import com.talletia.truemeet.app.common.HandlerManager;
import com.talletia.truemeet.app.util.LogUtil;
import com.talletia.truemeet.app.util.SystemUtil;

/**
 * 网络接收器
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkReceiver.class.getSimpleName();
    private static NetworkReceiver receiver;

    private NetworkReceiver() {

    }

    private static Context getContext() {
        return GlobalVarManager.getAppContext();
    }

    /**
     * Type 0 registers only when nothing is registered, and type 1 unregisters only when something
     * is, so repeated calls do nothing.
     */
    private static synchronized void oper(int type) {

        LogUtil.i(TAG, "oper type="+type+", receiver="+receiver);

        if (type == 0 && null == receiver) {

            receiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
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

    /**
     * action:
     *
     * android.net.conn.CONNECTIVITY_CHANGE
     * android.net.wifi.WIFI_STATE_CHANGED
     * android.net.wifi.STATE_CHANGE
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // One network change can raise several of the three actions, and each sends its own
        // message built from the same snapshot. With no active network, type is -1 and state is
        // UNKNOWN.
        NetworkInfo networkInfo = SystemUtil.getNetworkInfo();
        int type = (null == networkInfo) ? -1 : networkInfo.getType();
        NetworkInfo.State networkState = (null == networkInfo) ?
                NetworkInfo.State.UNKNOWN : networkInfo.getState();
        String locaIp = SystemUtil.getLocalIp();

        LogUtil.i(TAG, "onReceive state="+networkState+", type="+type
                +", ip="+locaIp+", networkInfo="+networkInfo);

        Message msg = Message.obtain();
        msg.what = ConstMsgType.MSG_COMMON_NETWORK_CHANGE;
        // The handler has to map arg1 back through NetworkInfo.State.values() to recover the
        // state.
        msg.arg1 = networkState.ordinal();
        msg.arg2 = type;
        msg.obj = locaIp;
        HandlerManager.sendMessage(msg);
    }
}
