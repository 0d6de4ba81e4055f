/*
 * Drives the older sign-in screen through its account and password fields and checks each answer.
 * An empty, unknown or wrong account gets a toast; success gives a signed-in engine, a finished
 * screen and a MainActivity intent carrying the account. A second test stops the screen from
 * hearing the answer, to show that the 50-second limit closes the progress dialog and signs out. A
 * third follows the forgotten-password link. Each test builds a fresh screen in setup, after the
 * app is initialised.
 */
package com.talletia.truemeet.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.password.FindPasswordActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The older app's sign-in screen: AuthAgentNative.login, its results, the 50 s limit, the forgotten-password link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  private Application app;
  private LoginActivity login;

  @Before
  public void openAfterTheStart() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    // Built last, after the app is initialised and the license server address is set.
    login = Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  /**
   * Fills both fields and presses the button; callers wait for the outcome themselves.
   */
  private void signIn(String account, String password) {
    ((EditText) login.findViewById(R.id.activity_login_username_editText)).setText(account);
    ((EditText) login.findViewById(R.id.activity_login_password_editText)).setText(password);
    login.findViewById(R.id.login_log_button).performClick();
  }

  @Test
  public void signsInThroughTheEngineAndOpensTheOldHome() {
    signIn("", TestSupport.PASSWORD);
    // An empty account is refused at once, without waiting for the engine.
    assertEquals(app.getString(R.string.user_no_available), TestSupport.lastToast());

    signIn("1001", "wrong");
    // A wrong password is answered asynchronously, hence the wait on the toast.
    TestSupport.waitUntil(() -> app.getString(R.string.passwork_error).equals(TestSupport.lastToast()));
    assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Signing in..." is gone
    signIn("1009", TestSupport.PASSWORD);
    // An unknown account gets the same user_no_available text as an empty one.
    TestSupport.waitUntil(() -> app.getString(R.string.user_no_available).equals(TestSupport.lastToast()));

    signIn("1001", TestSupport.PASSWORD);
    TestSupport.waitUntil(login::isFinishing);
    assertTrue(StandInEngine.isLoggedIn());
    assertEquals(app.getString(R.string.activity_login_login_success), TestSupport.lastToast());
    Intent home = shadowOf(login).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    // The account travels in the login_info bundle under login_account.
    assertEquals("1001", home.getBundleExtra("login_info").getString("login_account"));
    // the 50 s limit no longer runs once the answer came
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    // Runs whatever the minute of idling queued; the sign-in must survive it.
    TestSupport.settle();
    assertTrue(StandInEngine.isLoggedIn());
  }

  @Test
  public void withoutAnAnswerIn50SecondsItSignsOutAndClosesTheProgress() {
    // the server's answer never reaches the screen
    EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class, login);
    signIn("1001", TestSupport.PASSWORD);
    // The engine still completes the sign-in even though the screen never hears of it.
    TestSupport.waitUntil(StandInEngine::isLoggedIn);
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());

    // At 49 seconds the dialog is still up; one more second reaches 50 and closes it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
    assertTrue(progress.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(progress.isShowing());
    // The engine is then signed out, asynchronously.
    TestSupport.waitUntil(() -> !StandInEngine.isLoggedIn());
    // The screen stays open for another attempt.
    assertFalse(login.isFinishing());
  }

  @Test
  public void theForgottenPasswordScreenWantsAPhoneNumber() {
    login.findViewById(R.id.activity_login_forget_password_txt).performClick();
    Intent intent = shadowOf(login).getNextStartedActivity();
    FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();

    find.findViewById(R.id.activity_find_password_btn).performClick();
    // Pressing with an empty phone field only shows a toast and keeps the screen open.
    assertEquals(app.getString(R.string.please_input_phone_number), TestSupport.lastToast());
    assertFalse(find.isFinishing());
    ((EditText) find.findViewById(R.id.activity_find_password_editText)).setText("13800000000");
    find.findViewById(R.id.activity_find_password_btn).performClick();
    // With a number filled in, the same button closes the screen.
    assertTrue(find.isFinishing());
    assertNull(shadowOf(find).getNextStartedActivity()); // it sends nothing anywhere
  }
}
