/*
 * Holds one process-wide foreground flag and a list of listeners. onStart and onStop set the flag
 * first and then call every listener, so a listener that reads isAppForeground sees the new state.
 * The flag is false until the first ON_START arrives.
 */
package com.talletia.truemeet.app.zz_multi_stream.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Foreground state of the whole app. AppInit adds it to ProcessLifecycleOwner, so ON_START comes
 * when the first activity starts and ON_STOP shortly after the last one stops.
 */
public class AppLifecycleObserver implements LifecycleObserver {

    private static final AppLifecycleObserver instance = new AppLifecycleObserver();

    private volatile boolean appForeground;
    /**
     * Copy-on-write, so a listener can add or remove itself while onStart or onStop iterate, and
     * registrations from other threads cannot break an iteration in progress.
     */
    private final List<OnAppLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnAppLifecycleListener {
        void onAppForeground();

        void onAppBackground();
    }

    private AppLifecycleObserver() {
    }

    public static AppLifecycleObserver getInstance() {
        return instance;
    }

    public boolean isAppForeground() {
        return appForeground;
    }

    /**
     * Adding the same listener twice keeps one entry, so it is called once per event.
     */
    public void addLifecycleListener(OnAppLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifecycleListener(OnAppLifecycleListener listener) {
        listeners.remove(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LoggerNative.info("AppLifecycleObserver, onAppForeground");
        appForeground = true;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LoggerNative.info("AppLifecycleObserver, onAppBackground");
        appForeground = false;
        for (OnAppLifecycleListener listener : listeners) {
            listener.onAppBackground();
        }
    }
}
