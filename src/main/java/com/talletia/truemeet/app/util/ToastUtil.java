/*
 * App-wide toasts shown through CustomToast with the application context kept by init(). Calls
 * made on the main thread show the toast at once; calls from other threads are posted to a
 * main-looper handler.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide toast over CustomToast, with the application context kept by init(). Callers on other
 * threads (native callbacks) are moved to the main thread.
 */
public class ToastUtil {

    /**
     * Null until init() runs, and every show path uses it, so init() must come first.
     */
    private static Context sContext;

    private static Handler sMainHandler;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(int resId) {
        show(sContext.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(sContext.getResources().getText(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Showing directly on the main thread keeps the toast in step with the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CustomToast.makeText(sContext, text, duration).show();
        } else {
            // text and duration are captured, so the toast shows later with the values given here.
            sMainHandler.post(() -> CustomToast.makeText(sContext, text, duration).show());
        }
    }
}
