/*
 * Reports whether the app is visible or in the foreground in two separate ways: a live query of
 * ActivityManager's running processes, and static counters that the activity lifecycle callbacks
 * update. The counters are shared by all instances and change only when the Android framework
 * calls these callback methods, which it does for an instance registered with an Application.
 * isAppOnForeground reads MainService.mContext, so that context must be set before it is called.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talletia.truemeet.app.init.MainService;

import java.util.List;

public class IsAppBackgroundUtil implements Application.ActivityLifecycleCallbacks {

	public static boolean isBackground = false;

	/**
	 * Looks for the process whose name equals the package name exactly, so a process named like
	 * "pkg:remote" never matches; returns true only when that process has importance
	 * IMPORTANCE_FOREGROUND.
	 */
	public static boolean isAppOnForeground() {

		Log.i("wzq", "---a---");
		ActivityManager activityManager = (ActivityManager) MainService.mContext
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = MainService.mContext.getApplicationContext()
				.getPackageName();
		Log.i("wzq", "---b---");
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		Log.i("wzq", "---c---  appProcesses = " + appProcesses);

		// getRunningAppProcesses can return null, and that case is reported as not in foreground.
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		Log.i("wzq", "---d---");

		return false;
	}

	private static int started;

	private static int stopped;

	private static int resumed;

	private static int paused;

	/**
	 * Always equals started minus stopped, because both callbacks change it alongside those
	 * counters.
	 */
	private static int activityCount;

	/**
	 * Returns <code>true</code> if this is in the foreground, and
	 * <code>false</code> otherwise.
	 */
	public static boolean isApplicationInForeground() {
		// The resumed activity adds one that is not yet matched by a pause; e.g. resume A (1),
		// pause A (1), resume B (2) gives 2 > 1, so true.
		return resumed > paused;
	}

	/**
	 * Returns <code>true</code> if this is visible, and <code>false</code>
	 * otherwise.
	 */
	public static boolean isApplicationVisible() {
		return started > stopped;
	}

	public void onActivityPaused(Activity activity) {
		paused++;
		Log.w("test", "application is in foreground: "
				+ (resumed > paused));
		
		
	}

	public void onActivityResumed(Activity activity) {
		resumed++;
		
	}

	public void onActivityStarted(Activity activity) {
		started++;
		Log.d("wzq", "[onActivityStarted]    wzq");

		activityCount++;
		// A count of 1 means the first activity has started after none were started.
		if(activityCount == 1){
			Log.d("fufc","activityCount = " + activityCount);
		}
	}

	public void onActivityStopped(Activity activity) {
		stopped++;
		
		activityCount--;
		// Zero means every started activity has stopped; e.g. start A (1), start B (2), stop A
		// (1), stop B (0) sets isBackground.
		if(activityCount == 0)
		{
			isBackground = true;
		}
		
		Log.w("test", "application is visible: " + (started > stopped));
		Log.d("wzq", "[onActivityStopped]    wzq");
	}

	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	public void onActivityDestroyed(Activity activity) {
	}

}
