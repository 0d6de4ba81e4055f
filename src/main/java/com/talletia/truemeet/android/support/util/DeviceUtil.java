/*
 * Wraps Android system services for common device tasks: it holds one process-wide wake lock and
 * one Wi-Fi lock, reads display size and density, checks orientation, and shows or hides the soft
 * keyboard. The locks live in static fields, so an enable call does nothing until the matching
 * disable has released the lock and cleared the field.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

	/**
	 * At most one lock of each kind exists; enable methods create and acquire it, and disable
	 * methods release it and reset the field to null.
	 */
	private static PowerManager.WakeLock wakeLock;
	private static WifiManager.WifiLock wifiLock;

	public static int convertDpiToPx(int dp, float screenDensity) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, and 4.5 + 0.5 gives 5.
		return (int) (dp * screenDensity + 0.5f);
	}

	public static void disableWakeLock(Context context) {
		// A lock that exists but is no longer held is left in place, so later enable calls keep
		// returning early.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public static void disableWifiLock(Context ctx) {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	public static void enablePartialWakeLock(Context context) {
		enableWakeLock(context, PowerManager.PARTIAL_WAKE_LOCK);
	}

	public static void enableScreenDimWakeLock(Context context) {
		enableWakeLock(context, PowerManager.SCREEN_DIM_WAKE_LOCK);
	}

	public static void enableWakeLock(Context context, int lockType) {
		// A second enable is ignored even when it asks for a different lock type.
		if (wakeLock != null) {
			return;
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(lockType, "DeviceUtil.enableWakeLock");
		wakeLock.acquire();
	}

	public static void enableWifiLock(Context ctx) {
		if (wifiLock != null) {
			return;
		}

		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("DeviceUtil.enableWifiLock");
		// With reference counting, every acquire needs its own release; this method acquires only
		// once for each lock it creates.
		wifiLock.setReferenceCounted(true);
		wifiLock.acquire();
	}

	public static float getDensity(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		return metrics.density;
	}

	public static float getDensityDpi(Context ctx) {
		DisplayMetrics metrics = getDisplayMetrics(ctx);
		return metrics.densityDpi;
	}

	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		// getRealMetrics reports the full display, including the areas used by system bars.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	public static int getScreenHeightDip(Context context) {
		DisplayMetrics displaymetrics = getDisplayMetrics(context);
		// Pixels divided by density and truncated: 1920 px at density 3.0 gives 640.
		return (int) (displaymetrics.heightPixels / displaymetrics.density);
	}

	public static int getScreenHeightPx(Context context) {
		DisplayMetrics displaymetrics = getDisplayMetrics(context);
		return displaymetrics.heightPixels;
	}

	public static int getScreenWidthDip(Context context) {
		DisplayMetrics displaymetrics = getDisplayMetrics(context);
		return (int) (displaymetrics.widthPixels / displaymetrics.density);
	}

	public static int getScreenWidthPx(Context context) {
		DisplayMetrics displaymetrics = getDisplayMetrics(context);
		return displaymetrics.widthPixels;
	}

	public static void hideSoftKeyboard(Activity context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view has focus, because the window token comes
		// from that view.
		if (context.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static boolean isLandscape(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPortrait(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			return true;
		} else {
			return false;
		}
	}

	public static void showSoftKeyboard(Activity context, View view) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A flags value of 0 requests the keyboard without any show flags.
		imm.showSoftInput(view, 0);
	}
}
