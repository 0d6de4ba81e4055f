/*
 * Keeps a process-wide list of open activities so they can be finished together or by class.
 * Activities register through addActivity. finishActivity, finishActivityclass and exit remove
 * them from the list and call finish on any not already finishing; exit can also end the process.
 */
package com.talletia.truemeet.app.activitymanager;

import android.app.Activity;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtils {

    private List<Activity> activities = new ArrayList<Activity>();
    private String TAG = "ActivityManagerUtils";
    private static ActivityManagerUtils mActivityManagerUtils;

    private ActivityManagerUtils(){

    }

    /**
     * Created lazily on the first call; every later call returns that same instance.
     */
    public static ActivityManagerUtils getInstance() {
        if (mActivityManagerUtils == null) {
            mActivityManagerUtils = new ActivityManagerUtils();
        }
        return mActivityManagerUtils;
    }

    /**
     * An activity already in the list is not added again.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);

        }
    }

    /**
     * close all activities.
     * @param isExitSys whether to exit the process afterwards
     */
    public void exit(boolean isExitSys) {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                LoggerNative.info(TAG + "  [exit] activity =" + activity.getClass());
                activity.finish();
            }
        }

        if (null != activities) {
            activities.clear();
        }

        // Runs only after every listed activity has been asked to finish and the list has been
        // cleared.
        if (isExitSys) {
            System.exit(0);
        }
    }

    public void finishActivity(Activity activity){
        if (activity != null){

            activities.remove(activity);

            if (!activity.isFinishing()) {
                LoggerNative.info(TAG + "  [finishActivity] activity =" + activity.getClass());
                activity.finish();
            }
        }
    }

    /**
     * close the first activity of the given class.
     */
    public void finishActivityclass(Class<?> cls){
        if (null != activities){
            for (Activity activity :activities){
                LoggerNative.info(TAG + "  [finishActivityclass] before cls = " + cls + "    activity = " + activity.getClass());

                // Matches the exact runtime class, so a subclass of cls is not finished here.
                if (activity.getClass().equals(cls)){
                    LoggerNative.info(TAG + "  [finishActivityclass] cls = " + cls + "    activity = " + activity.getClass());

                    activities.remove(activity);
                    finishActivity(activity);
                    // Leaving right after the removal stops the for-each loop from stepping over
                    // the modified list, and limits the call to the first match.
                    return;
                }
            }
        }
    }

    /**
     * Returns the live list itself, so callers that change it change this manager's state.
     */
    public List<Activity> getActivityList() {
        return activities;
    }

    /**
     * True when the most recently added activity still in the list has the same class name as cls,
     * ignoring case.
     */
    public boolean isLastActivityExists(Class<?> cls){
        if (null != activities && activities.size() > 0 && activities.get(activities.size() - 1).getClass().getName()
                .equalsIgnoreCase(cls.getName())){

            return true;
        }

        return false;
    }
}
