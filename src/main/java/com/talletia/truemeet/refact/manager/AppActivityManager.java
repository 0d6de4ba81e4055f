/*
 * Tracks every activity of the app through ActivityLifecycleCallbacks, keeping them in creation
 * order: each is added on create and removed on destroy. It offers lookups and finish helpers
 * keyed on fully qualified class names. Resume and pause events are forwarded to registered
 * OnActivityLifeCallback listeners. While noException is false, a resume instead starts
 * WelcomeActivity.startActivityFromCrash and listeners are not told of it. Lifecycle logging
 * happens only once AppInit reports it has initialised.
 */
package com.talletia.truemeet.refact.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager implements Application.ActivityLifecycleCallbacks {
  /**
   * Volatile together with the double-checked lock in getInstance ensures one instance is built
   * and seen fully constructed by other threads.
   */
  private static volatile AppActivityManager instance;
  /**
   * Starts false, so every resume goes down the crash path until setNoException(true) is called.
   */
  private static volatile boolean noException =
      false; //true表示无崩溃，false表示有崩溃(APP内Activity崩溃重启)
  private List<Activity> mActivities;
  private List<OnActivityLifeCallback> activityLifeCallbacks;

  private AppActivityManager() {
    mActivities = new ArrayList<>();
    activityLifeCallbacks = new ArrayList<>();
  }

  public static AppActivityManager getInstance() {
    if (instance == null) {
      synchronized (AppActivityManager.class) {
        if (instance == null) {
          instance = new AppActivityManager();
        }
      }
    }
    return instance;
  }

  public static boolean isNoException() {
    return noException;
  }

  public static void setNoException(boolean exception) {
    noException = exception;
  }

  public void addActivityLifeCallback(OnActivityLifeCallback callback) {
    activityLifeCallbacks.add(callback);
  }

  /**
   * Compares getName(), the fully qualified name, and finishes every matching instance; finish
   * does not remove the activity from the list, which happens only in onActivityDestroyed.
   */
  public void finishActivity(String className) {
    if (CollectionUtil.isNotEmpty(mActivities)) {
      for (Activity activity : mActivities) {
        if (activity.getClass().getName().equals(className)) {
          activity.finish();
        }
      }
    }
  }

  public void finishAllActivityExcept(String className) {
    if (CollectionUtil.isNotEmpty(mActivities)) {
      for (Activity activity : mActivities) {
        if (!activity.getClass().getName().equals(className)) {
          activity.finish();
        }
      }
    }
  }

  /**
   * Returns the most recently created activity still alive, not necessarily the one in front: with
   * A then B created and B destroyed, A is returned; with none, null.
   */
  public Activity getTopActivity() {
    int currentIndex = mActivities.size();
    if (currentIndex == 0) return null;
    return mActivities.get(currentIndex - 1);
  }

  public boolean isActivityExist(String className) {
    if (CollectionUtil.isNotEmpty(mActivities)) {
      for (Activity activity : mActivities) {
        if (activity.getClass().getName().equals(className)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityCreated : " + activity.getClass().getSimpleName());
    }
    mActivities.add(activity);
  }

  @Override public void onActivityStarted(Activity activity) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityStarted : " + activity.getClass().getSimpleName());
    }
  }

  @Override public void onActivityResumed(Activity activity) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityResumed : " + activity.getClass().getSimpleName());
    }
    // When the flag is false, each resume restarts through WelcomeActivity and skips the
    // listeners, while pauses are still forwarded below.
    if (!noException) {
      if (AppInit.isHasInit()) {
        LoggerNative.info(
            "AppActivityManager, start WelcomeActivity From Crash : " + activity.getClass()
                .getSimpleName());
      }
      WelcomeActivity.startActivityFromCrash(activity);
    } else {
      if (activityLifeCallbacks.size() > 0) {
        for (OnActivityLifeCallback callback : activityLifeCallbacks) {
          callback.onActivityResumed(activity);
        }
      }
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityPaused : " + activity.getClass().getSimpleName());
    }
    if (activityLifeCallbacks.size() > 0) {
      for (OnActivityLifeCallback callback : activityLifeCallbacks) {
        callback.onActivityPaused(activity);
      }
    }
  }

  @Override public void onActivityStopped(Activity activity) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityStopped : " + activity.getClass().getSimpleName());
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override public void onActivityDestroyed(Activity activity) {
    if (AppInit.isHasInit()) {
      LoggerNative.info(
          "AppActivityManager, onActivityDestroyed : " + activity.getClass().getSimpleName());
    }
    // Removal on destroy keeps the list limited to live activities, which getTopActivity and the
    // finish helpers rely on.
    mActivities.remove(activity);
  }

  public void removeActivityLifeCallback(OnActivityLifeCallback callback) {
    activityLifeCallbacks.remove(callback);
  }

  public interface OnActivityLifeCallback {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
  }
}
