/*
 * Wraps Android system services for device tasks: holding and releasing a wake lock and a Wi-Fi
 * lock, reading display metrics and orientation, converting dp to pixels, and showing or hiding
 * the soft keyboard. The two locks live in static fields shared by every caller in the process, so
 * this class holds at most one of each at a time, and an enable call while one exists does
 * nothing. Pair each enable call with its disable call, which releases the lock and clears the
 * field so a later enable can create a fresh one. Every display helper goes through
 * getDisplayMetrics, which fills a new DisplayMetrics from the default display on each call.
 */
package com.talletia.ucsp.android.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备辅助类。
 */
public class DeviceUtil {
    /**
     * Android程序可以通过PowerManager获得一个PowerManager.WakeLock的对象使屏幕和键盘背光进入重要的状态。
     * 
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/os/PowerManager.WakeLock.html"
     *      >这里</a>
     */
    private static PowerManager.WakeLock __wakeLock;

    /**
     * 在Android系统中，每个WakeLock对应一种锁，你可以通过WifiManager.createWifiLock方法来获取它们。
     * 
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/net/wifi/WifiManager.WifiLock.html"
     *      >这里</a>
     */
    private static WifiManager.WifiLock __wifiLock;

    /**
     * 将DPI转换成PX。
     * 
     * @param dpi
     * @param density
     * @return
     */
    public static int convertDpiToPx(int dpi, float density) {
        // Multiplies by density and adds 0.5 before the int cast truncates, which rounds
        // non-negative results to the nearest pixel: 11 at density 1.5 gives 16.5 + 0.5 = 17,
        // while 10 at 1.5 gives 15.5, truncated to 15.
        return (int) ((dpi * density) + 0.5f);
    }

    /**
     * 禁用唤醒锁。
     * 
     * @param context
     *            上下文。
     */
    public static void disableWakeLock(Context context) {
        // The lock is released and forgotten only when it exists and is held; if the field is set
        // but the lock is not held, the field is kept, and enableWakeLock still treats a lock as
        // present.
        if ((__wakeLock != null) && __wakeLock.isHeld()) {
            __wakeLock.release();
            __wakeLock = null;
        }
    }

    /**
     * 禁用Wifi标识。
     * 
     * @param context
     *            上下文。
     */
    public static void disableWifiLock(Context context) {
        // Follows the same rule as the wake lock: the Wi-Fi lock is released and the field cleared
        // only when it exists and is held.
        if ((__wifiLock != null) && __wifiLock.isHeld()) {
            __wifiLock.release();
            __wifiLock = null;
        }
    }

    /**
     * 启用部分唤醒锁。
     * 
     * @param context
     *            上下文。
     */
    public static void enablePartialWakeLock(Context context) {
        enableWakeLock(context, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * 启用屏幕变暗时的唤醒锁。
     * 
     * @param context
     *            上下文。
     */
    public static void enableScreenDimWakeLock(Context context) {
        enableWakeLock(context, PowerManager.SCREEN_DIM_WAKE_LOCK);
    }

    /**
     * 启用唤醒锁。
     * 
     * @param context
     *            上下文。
     * @param levelAndFlags
     *            定义在WakeLock中的标识。
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/os/PowerManager.WakeLock.html#PARTIAL_WAKE_LOCK"
     *      >这里</a>
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/os/PowerManager.WakeLock.html#SCREEN_BRIGHT_WAKE_LOCK"
     *      >这里</a>
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/os/PowerManager.WakeLock.html#SCREEN_DIM_WAKE_LOCK"
     *      >这里</a>
     * @see <a
     *      href="http://developer.android.com/intl/zh-cn/reference/android/os/PowerManager.WakeLock.html#FULL_WAKE_LOCK"
     *      >这里</a>
     */
    public static void enableWakeLock(Context context, int levelAndFlags) {
        // A call made while a lock exists is ignored, even with different levelAndFlags;
        // disableWakeLock must run first before another level can take effect.
        if (__wakeLock == null) {
            // The tag string names the lock for the system, and acquire without a timeout keeps it
            // until disableWakeLock releases it.
            __wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(levelAndFlags, "DeviceUtil.enableWakeLock");
            __wakeLock.acquire();
        }
    }

    /**
     * 启用Wifi标识，在应用使用网络的时候设置这个标识使程序处于唤醒状态。
     * 
     * @param context
     *            上下文。
     */
    public static void enableWifiLock(Context context) {
        if (__wifiLock == null) {
            __wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock("DeviceUtil.enableWifiLock");
            // With reference counting each acquire needs its own release; since this class
            // acquires once per created lock, the single release in disableWifiLock frees it.
            __wifiLock.setReferenceCounted(true);
            __wifiLock.acquire();
        }
    }

    /**
     * 获得屏幕密度。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 获得DPI。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static float getDensityDpi(Context context) {
        // densityDpi is an int dots-per-inch value such as 160 or 480, widened here to float.
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * 获得DisplayMetrics对象。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A new object is filled on every call, so callers get a snapshot of the default display
        // at that moment and may keep or modify it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 获得屏幕高度，单位为DIP。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static int getScreenHeightDip(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // The pixel count is divided by density as a float and then truncated: 1920 px at density
        // 3.0 gives 640 dp, while 1000 px at density 1.5 gives 666.67, cut to 666.
        return (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    /**
     * 获得屏幕高度，单位为PX。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static int getScreenHeightPx(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    /**
     * 获得屏幕宽度，单位为DIP。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static int getScreenWidthDip(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Uses the same conversion as the height: 1080 px at density 2.75 gives 392.7, cut to 392
        // dp.
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * 获得屏幕宽度，单位为PX。
     * 
     * @param context
     *            上下文。
     * @return
     */
    public static int getScreenWidthPx(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }

    /**
     * 隐藏输入法。
     * 
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            // 隐藏输入法。
            inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 上下文是否横屏。
     * 
     * @param context
     * @return 是否在横屏。
     */
    public static boolean isLandscape(Context context) {
        // An undefined orientation makes both this method and isPortrait return false.
        return Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation;
    }

    /**
     * 上下文是否竖屏。
     * 
     * @param context
     * @return 是否在竖屏。
     */
    public static boolean isPortrait(Context context) {
        return Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation;
    }

    /**
     * 显示输入法。
     * 
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }

        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for a plain show of the keyboard, with the given view as the input target.
        inputMgr.showSoftInput(view, 0);
    }

}
