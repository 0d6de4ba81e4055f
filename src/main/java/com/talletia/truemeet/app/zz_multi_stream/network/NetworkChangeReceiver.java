/*
 * Turns connectivity broadcasts into debounced (type, IP) notices for one weakly held listener.
 * onReceive classifies the active network into NetWorkWatcher's type codes and stores the result
 * in networkType. It then cancels any pending task and schedules networkChangeRunnable on the
 * RxJava io scheduler 1500 ms later. That task reads the local IP through ServerInfoNative and
 * posts both values to a main-looper Handler, which calls onNetworkNotify on the main thread. A
 * burst of broadcasts therefore ends in a single notice carrying the type from the last one.
 */
package com.talletia.truemeet.app.zz_multi_stream.network;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talletia.softda.sdk.util.SystemUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Weak, so this receiver does not keep its listener alive; once the listener is collected,
     * notices are simply dropped.
     */
    private WeakReference<OnNetworkNotifyListener> listenerWeakReference;
    /**
     * Written by each onReceive and read when the delayed task runs, so the notice carries the
     * type from the latest broadcast.
     */
    private int networkType;
    public static final int MSG_NOTIFY_NET_CHANGED = 1;
    private Disposable mDelayTask;
    /**
     * Bound to the main looper so the listener is called on the main thread even though the IP
     * lookup runs on an io thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFY_NET_CHANGED:
                    if (listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onNetworkNotify(msg.arg1, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable networkChangeRunnable = new Runnable() {

        @Override
        public void run() {
            String ips = ServerInfoNative.getLocalIpAddress();
            LoggerNative.info("NetworkChangeReceiver,"
                    + "networkChangeRunnable--> ServerInfoNative.getLocalIpAddress() = " + ips);
            LoggerNative.info("NetworkChangeReceiver,"
                    + "networkChangeRunnable--> IpAddressUtil.getIp() = " + SystemUtil.getIp());
            // arg1 carries the type code and obj the address string to the handler.
            Message message = Message.obtain();
            message.what = MSG_NOTIFY_NET_CHANGED;
            message.arg1 = networkType;
            message.obj = TextUtil.filterNull(ips);
            handler.sendMessage(message);
        }
    };

    public NetworkChangeReceiver(OnNetworkNotifyListener listener) {
        this.listenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * Maps the TelephonyManager network subtype to a 2G-5G code, e.g. NETWORK_TYPE_LTE gives 4 and
     * NETWORK_TYPE_HSPA gives 3; any subtype not listed gives -1, the same value as NET_TYPE_NONE.
     */
    public static int getNetWorkClass(Context context) {
        switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkWatcher.NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetWorkWatcher.NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkWatcher.NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetWorkWatcher.NET_TYPE_5G;
            default:
                return -1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one reported unavailable, counts as NET_TYPE_NONE.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            this.networkType = NetWorkWatcher.NET_TYPE_NONE;
        } else {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // When the subtype maps to -1, no case matches and networkType keeps the
                    // previous broadcast's value, or 0 (NET_TYPE_MOBILE) before any broadcast;
                    // this branch never sets NET_TYPE_MOBILE itself.
                    switch (getNetWorkClass(context)) {
                        case NetWorkWatcher.NET_TYPE_2G:
                            this.networkType = NetWorkWatcher.NET_TYPE_2G;
                            break;
                        case NetWorkWatcher.NET_TYPE_3G:
                            this.networkType = NetWorkWatcher.NET_TYPE_3G;
                            break;
                        case NetWorkWatcher.NET_TYPE_4G:
                            this.networkType = NetWorkWatcher.NET_TYPE_4G;
                            break;
                        case NetWorkWatcher.NET_TYPE_5G:
                            this.networkType = NetWorkWatcher.NET_TYPE_5G;
                            break;
                        default:
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    this.networkType = NetWorkWatcher.NET_TYPE_WIFI;
                    break;
                // Any transport other than mobile or Wi-Fi is reported as NET_TYPE_NONE.
                default:
                    this.networkType = NetWorkWatcher.NET_TYPE_NONE;
                    break;
            }
        }
        // Cancelling the pending task makes this a debounce: broadcasts at 0 ms and 800 ms yield
        // one run at 2300 ms, carrying the type set by the second.
        if (this.mDelayTask != null && !this.mDelayTask.isDisposed()) {
            this.mDelayTask.dispose();
        }
        this.mDelayTask = Schedulers.io().scheduleDirect(this.networkChangeRunnable, 1500, TimeUnit.MILLISECONDS);
    }

    public interface OnNetworkNotifyListener {
        void onNetworkNotify(int networkType, String ipAddresses);
    }
}
