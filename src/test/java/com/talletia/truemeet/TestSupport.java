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

  /** Stores the account and password and signs in through UserAccountManager, as LoginWidget does. */
  public static void signIn(String account) {
    ServerInfoNative.setLicenseServerAddress(SERVER);
    ConfigXmlManager.getInstance(UCSClientApplication.getContext()).setValueByName("truemeet_acount", account);
    UserAccountManager.getInstance().setPassword(PASSWORD);
    UserAccountManager.getInstance().login();
    waitUntil(() -> UserAccountManager.getInstance().isLogin());
  }
}
