/*
 * Keeps one process-wide list of activities so they can be finished together or one at a time, and
 * can end the process. Activities join through addActivity. exit finishes every non-null entry,
 * and finishActivity and finishActivityclass drop and finish a single one. getInstance creates the
 * shared instance on its first call.
 */
package com.talletia.ucsp.android.support.app;

import android.app.Activity;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtils {
	private String TAG = "ActivityManagerUtils";
	private List<Activity> activities = new ArrayList<>();
	private static ActivityManagerUtils mActivityManagerUtils;

	private ActivityManagerUtils() {

	}

	public static ActivityManagerUtils getInstance() {
		if (mActivityManagerUtils == null) {
			mActivityManagerUtils = new ActivityManagerUtils();
		}
		return mActivityManagerUtils;
	}

	public void addActivity(Activity aty) {
		// Registering the same activity twice leaves a single entry.
		if (!activities.contains(aty)) {
			activities.add(aty);
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public void exit(boolean isKillProcess) {
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		if(isKillProcess){
			System.exit(0);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			// An activity that is already finishing is still removed from the list but is not
			// finished again.
			if (!activity.isFinishing()) {
				LoggerNative.info(TAG+"finishActivity");
				activity.finish();
			}
		}
	}
	public void finishActivityclass(Class<?> cls){

		if (activities != null) {
			for (Activity aty : activities) {
				LoggerNative.info(TAG+"  [finishActivityclass] cls = " + cls+"    activity = "+aty.getClass());
				LoggerNative.info(TAG+"   [finishActivityclass] cls str= " + cls.toString());
				// Only the first activity whose exact runtime class equals cls is finished, and
				// subclasses do not match; breaking right after remove stops iterating the list
				// that was just modified.
				if (aty.getClass().equals(cls)) {
					activities.remove(aty);
					finishActivity(aty);
					break;
				}
			}
		}
	}

	public List<Activity> getActivityList() {
		return activities;
	}

}
