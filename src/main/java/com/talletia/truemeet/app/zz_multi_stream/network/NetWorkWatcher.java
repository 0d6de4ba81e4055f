/*
 * Keeps the last network type and local IP reported by NetworkChangeReceiver and tells registered
 * listeners when the IP string changes. registerReceiver hooks a receiver to connectivity
 * broadcasts. Each debounced broadcast arrives in onNetworkNotify, which logs the type and swaps
 * in the new type and IP. Except on the first report, it then hands every listener one
 * AppNetworkStatus built from those values and a fresh networkEnable check. It also records time
 * stamps through SaveTimeManager when the network is gone; one instance serves the process, and
 * its lock guards the listener list.
 */
package com.talletia.truemeet.app.zz_multi_stream.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.refact.manager.SaveTimeManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NetWorkWatcher implements NetworkChangeReceiver.OnNetworkNotifyListener {
    /**
     * Sentinel held before the first report; while it is the current type, no change is
     * dispatched.
     */
    public static final int NET_TYPE_INIT = -2;
    public static final int NET_TYPE_NONE = -1;
    public static final int NET_TYPE_MOBILE = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;
    public static final int NET_TYPE_5G = 5;

    @Retention(value = RetentionPolicy.SOURCE)
    @interface NetworkType {
    }

    private volatile int currentNetworkType = NET_TYPE_INIT;
    private volatile String currentIpAddress = "";
    /**
     * Added to, removed from and iterated only inside synchronized methods, and listeners are
     * called while this object's lock is held.
     */
    private List<OnNetworkChangedListener> listeners = new ArrayList<>();
    private static volatile NetWorkWatcher instance;

    private NetWorkWatcher() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static NetWorkWatcher getInstance() {
        if (instance == null) {
            synchronized (NetWorkWatcher.class) {
                if (instance == null) {
                    instance = new NetWorkWatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void addOnNetworkChangedListener(OnNetworkChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Asks ConnectivityManager at call time rather than using the cached type; false when there is
     * no active network or it is not available.
     */
    public boolean networkEnable() {
        Context context = UCSClientApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    @Override
    public synchronized void onNetworkNotify(@NetworkType final int networkType, final String ipAddresses) {
        LoggerNative.info("NetWorkWatcher" + "，onNetworkNotify networkType = " + networkType);
        if (networkType != NET_TYPE_NONE) {
            switch (networkType) {
                case NET_TYPE_2G:
                    Log.w("NetWorkWatcher", "NET_TYPE_2G");
                    break;
                case NET_TYPE_3G:
                    Log.w("NetWorkWatcher", "NET_TYPE_3G");
                    break;
                case NET_TYPE_4G:
                    Log.w("NetWorkWatcher", "NET_TYPE_4G");
                    break;
                case NET_TYPE_5G:
                    Log.w("NetWorkWatcher", "NET_TYPE_5G");
                    break;
                case NET_TYPE_WIFI:
                    Log.w("NetWorkWatcher", "NET_TYPE_WIFI");
                    break;
                default:
                    break;
            }
        } else {
            Log.w("NetWorkWatcher", "NET_TYPE_NONE");
            SaveTimeManager.saveNetworkTime("NoNetworkTime");
        }
        LoggerNative.info("NetWorkWatcher, currentNetworkType = " + currentNetworkType + ", currentIpAddress = " + currentIpAddress);
        LoggerNative.info("NetWorkWatcher, " + "newNetworkType = " + networkType + ", newIpAddress = " + ipAddresses);
        // Dispatch depends on the IP alone: the first report (type INIT to WIFI, "" to address A)
        // sends nothing, a WIFI-to-4G switch that keeps A sends nothing, and a move from A to
        // address B sends one notice.
        int oldNetworkType = currentNetworkType;
        String oldIpString = currentIpAddress;
        currentNetworkType = networkType;
        currentIpAddress = ipAddresses;
        if (oldNetworkType != NET_TYPE_INIT && !oldIpString.equals(currentIpAddress)) {
            LoggerNative.info("NetWorkWatcher, dispatch onNetworkChanged!");
            if (listeners.size() > 0) {
                // One snapshot object is shared by every listener in the loop.
                AppNetworkStatus newStatus = new AppNetworkStatus(currentIpAddress, currentNetworkType, networkEnable());
                for (final OnNetworkChangedListener listener : listeners) {
                    listener.onNetworkChanged(newStatus);
                }
            }
        }
        // Runs after the dispatch step whether or not anything was sent, and needs both an
        // all-zero address and no network.
        if (currentIpAddress.equals("0.0.0.0") && networkType == NET_TYPE_NONE) {
            SaveTimeManager.saveNetworkTime("abnormalIPTime");
        }
    }

    /**
     * Each call registers a separate receiver, so calling it twice delivers each broadcast twice.
     */
    public void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkChangeReceiver(this), intentFilter);
    }

    public synchronized void removeNetworkChangedListener(OnNetworkChangedListener listener) {
        listeners.remove(listener);
    }

    public interface OnNetworkChangedListener {
        void onNetworkChanged(AppNetworkStatus status);
    }
}
