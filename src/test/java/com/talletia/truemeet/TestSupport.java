package com.talletia.truemeet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import java.util.function.BooleanSupplier;

/** What the app's tests share: waiting for the stand-in engine, and signing in as the login form does. */
public final class TestSupport {

  /** The server the tests sign in to: a name of the stand-in's, never an address the code names. */
  public static final String SERVER = "sip.example.test";
  public static final String PASSWORD = "Abc12345";

  private TestSupport() {
  }

  /** Lets the engine's thread, the worker threads and the main looper finish what they have started. */
  public static void settle() {
    waitUntil(() -> false, 300);
  }

  /** Runs the main looper until the condition holds; fails after ten seconds. */
  public static void waitUntil(BooleanSupplier condition) {
    if (!waitUntil(condition, 10_000)) {
      throw new AssertionError("condition not met in time");
    }
  }

  private static boolean waitUntil(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      StandInEngine.awaitIdle();
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    } while (System.currentTimeMillis() < end);
    return false;
  }

  /** Runs the setup with the work that RxJava schedules off the main thread held until it has ended, as on a device, where opening the camera takes time. */
  public static <T> T holdingIoWork(java.util.function.Supplier<T> setup) {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(work -> () -> {
      try {
        // work for the main thread (AndroidSchedulers.mainThread()) is not held: the setup runs there
        if (Looper.myLooper() != Looper.getMainLooper()) {
          done.await();
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      work.run();
    });
    try {
      return setup.get();
    } finally {
      io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(null);
      done.countDown();
    }
  }

  /** Text of the latest toast (ToastUtil shows CustomToast, whose text is in a custom view), or null. */
  public static String lastToast() {
    android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
    if (toast == null || toast.getView() == null) {
      return null;
    }
    return ((android.widget.TextView) toast.getView().findViewById(com.talletia.truemeet.app.R.id.toastView))
        .getText().toString();
  }

  /** Waits until the app starts an activity of the given class, then runs it as Android does (create, start, resume). */
  public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> nextActivity(Class<T> type) {
    return org.robolectric.Robolectric.buildActivity(type, startedActivity(type)).setup();
  }

  /** Waits until the app starts an activity of the given class; the intent it was started with. */
  public static android.content.Intent startedActivity(Class<?> type) {
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    android.content.Intent[] found = new android.content.Intent[1];
    waitUntil(() -> {
      for (android.content.Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
          found[0] = i;
          return true;
        }
      }
      return false;
    });
    return found[0];
  }

  /**
   * Robolectric leaves AppOpsManager.checkOp(int, int, String) to a service that allows everything; this shadow
   * answers it from the modes set with setMode, as the device does (FloatView.canDrawOverlays asks it first).
   * Use with @Config(shadows = TestSupport.ShadowOverlayAppOps.class).
   */
  @org.robolectric.annotation.Implements(android.app.AppOpsManager.class)
  public static class ShadowOverlayAppOps extends org.robolectric.shadows.ShadowAppOpsManager {
    @org.robolectric.annotation.Implementation
    protected int checkOp(int op, int uid, String packageName) {
      return checkOpNoThrow(op, uid, packageName);
    }
  }

  /** What the launcher has done before a meeting: permissions granted, AppInit run; the call-waiting tone can play. */
  public static void prepareMeetings(android.app.Application app, boolean multiStream) {
    shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    com.talletia.truemeet.refact.manager.AppActivityManager.setNoException(true);
    com.talletia.truemeet.refact.manager.AppInit.init(app);
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
        source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", multiStream);
  }

  /** Hangs up a meeting left running, and resets the multi-stream setting, which outlives the test. */
  public static void leaveMeeting(android.app.Application app) {
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", false);
    if (com.talletia.truemeet.refact.manager.ConferenceManager.getInstance().isOnConference()) {
      com.talletia.ucsp.vtcoresdk.jni.CallAgentNative.hangupAllCall();
      waitUntil(() -> !com.talletia.truemeet.refact.manager.ConferenceManager.getInstance().isOnConference());
    }
  }

  /** The row of the home screen's meeting list that shows this meeting number, once the list has loaded it. */
  public static android.view.View conferenceRow(android.app.Activity main, String number) {
    android.view.View[] found = new android.view.View[1];
    waitUntil(() -> (found[0] = findNumber(main.getWindow().getDecorView(), number)) != null);
    android.view.View row = found[0];
    while (row.getId() != com.talletia.truemeet.app.R.id.clConferenceItem) {
      row = (android.view.View) row.getParent();
    }
    return row;
  }

  private static android.view.View findNumber(android.view.View view, String number) {
    if (view.getId() == com.talletia.truemeet.app.R.id.tvConfNumber
        && number.equals(((android.widget.TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        android.view.View found = findNumber(group.getChildAt(i), number);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The shown text view (not an edit field) under the view that has exactly this text, or null. */
  public static android.view.View find(android.view.View view, String text) {
    if (!view.isShown()) {
      return null;
    }
    if (view instanceof android.widget.TextView && !(view instanceof android.widget.EditText)
        && text.equals(((android.widget.TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        android.view.View found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The system's connectivity broadcast for the given network; the receiver reads the address 1.5 s later. */
  public static void networkChanges(android.net.NetworkInfo now) {
    android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
    shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(now);
    app.sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    long until = System.currentTimeMillis() + 2000;
    waitUntil(() -> System.currentTimeMillis() > until);
  }

  /** Stores the account and password and signs in through UserAccountManager, as LoginWidget does. */
  public static void signIn(String account) {
    ServerInfoNative.setLicenseServerAddress(SERVER);
    ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("truemeet_acount", account);
    // the settings outlive a test (ConfigXmlManager keeps the first one's): sign in through the licence server
    ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("auto_access_server", true);
    UserAccountManager.getInstance().setPassword(PASSWORD);
    UserAccountManager.getInstance().login();
    // isLogin may still be true from an earlier test: the engine (fresh in each test) must be signed in too
    waitUntil(() -> UserAccountManager.getInstance().isLogin() && StandInEngine.isLoggedIn());
  }
}
