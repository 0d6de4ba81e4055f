/*
 * Drives LoginActivity under Robolectric against the UserAccountManager singleton and the native
 * server settings. Each test starts signed out, with no stored account or password and the licence
 * server set. It opens the screen through open(), fills the account and password fields and clicks
 * the login button. It then checks the toast, the loading dialog, the activity started next and
 * what was stored. Sign-in completes asynchronously, so results are awaited with
 * TestSupport.waitUntil. The controller field holds the single open screen, which is destroyed
 * before the next one is built and after each test.
 */
package com.talletia.truemeet.refact.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through LoginActivity and its LoginWidget over UserAccountManager and the engine. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  private ActivityController<LoginActivity> controller;

  @Before
  public void signedOutWithServer() {
    UserAccountManager.getInstance().logout();
    // The singleton keeps its sign-in state between tests, so the signed-out state is awaited
    // rather than assumed right after logout.
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    config().setValueByName("auto_access_server", true);
    config().setValueByName("truemeet_acount", "");
    config().setValueByName("truemeet_password", "");
    // Reset each time because one test blanks the server address, which would otherwise break the
    // tests run after it.
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
  }

  @After
  public void closeScreen() {
    if (controller != null) {
      controller.destroy();
    }
  }

  @Test
  public void signInOpensHomeAndTheGearOpensReducedSettings() {
    Activity login = open(false);
    type(login, "1001", TestSupport.PASSWORD);
    login.findViewById(R.id.tvLogin).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    // The loading dialog is up while the request runs; once the screen finishes it must be closed
    // again.
    assertTrue(loading.isShowing());

    TestSupport.waitUntil(() -> login.isFinishing());
    assertTrue(UserAccountManager.getInstance().isLogin());
    assertFalse(loading.isShowing());
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    // what the form sent is kept for the next start
    assertEquals("1001", UserAccountManager.getCleanAccount());
    assertEquals(TestSupport.PASSWORD, UserAccountManager.getInstance().getWord());

    // the title's gear: the settings hub, told it comes from the login screen
    Activity again = open(false);
    // The title view is searched for its last ImageView, the gear, since the back arrow comes
    // first.
    lastImage(controller.get().getTitleView()).performClick();
    Intent settings = shadowOf(again).getNextStartedActivity();
    assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    assertEquals("LoginActivity", settings.getStringExtra("from"));
  }

  @Test
  public void failedSignInShowsTheCauseAndStaysOnTheForm() {
    Activity login = open(false);
    // nothing typed: no sign-in at all
    login.findViewById(R.id.tvLogin).performClick();
    assertEquals(login.getString(R.string.user_no_available), TestSupport.lastToast());
    assertNull(ShadowDialog.getLatestDialog());

    // Each failure cause brings its own toast: a wrong password, an unknown account, and then a
    // blank licence server.
    assertEquals(login.getString(R.string.passwork_error), signIn(login, "1001", "wrong"));
    assertEquals(login.getString(R.string.user_no_available), signIn(login, "4711", TestSupport.PASSWORD));
    ServerInfoNative.setLicenseServerAddress("");
    assertEquals(login.getString(R.string.server_unkown_fail), signIn(login, "1001", TestSupport.PASSWORD));
    assertFalse(UserAccountManager.getInstance().isLogin());
    assertFalse(login.isFinishing());

    // no network: refused before the engine is asked
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Cleared so that lastToast can only be the toast from this click.
    ShadowToast.reset();
    type(login, "1001", TestSupport.PASSWORD);
    login.findViewById(R.id.tvLogin).performClick();
    assertEquals(login.getString(R.string.network_error), TestSupport.lastToast());
    // The latest dialog must not be showing, so no loading dialog is left up after the refusal.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void storedAccountSignsInAtOnceWithAutoLogin() {
    config().setValueByName("truemeet_acount", "1002");
    // The account is stored in config and the password in the manager before the screen opens, so
    // with autoLogin true the screen fills the field and signs in without a click.
    UserAccountManager.getInstance().setPassword(TestSupport.PASSWORD);
    Activity login = open(true);
    assertEquals("1002", ((EditText) login.findViewById(R.id.etAccount)).getText().toString());
    TestSupport.waitUntil(() -> login.isFinishing());
    assertTrue(UserAccountManager.getInstance().isLogin());
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  /** Opens the login screen with the intent that LoginActivity.startActivity builds. */
  private Activity open(boolean autoLogin) {
    // Destroying the previous screen first keeps one LoginActivity alive, so controller.get() and
    // closeScreen refer to the current one.
    if (controller != null) {
      controller.destroy();
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("autoLogin", autoLogin);
    controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
    return controller.get();
  }

  /** The gear: the last image of the title bar (the back arrow is the first). */
  private static View lastImage(View view) {
    // Depth-first: each non-null result from a child replaces found, so the last ImageView in tree
    // order wins. For a bar holding a back arrow and then a gear, the gear is returned; null means
    // there was no image.
    View found = view instanceof ImageView ? view : null;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View image = lastImage(((ViewGroup) view).getChildAt(i));
        found = image != null ? image : found;
      }
    }
    return found;
  }

  private static String signIn(Activity login, String account, String password) {
    // Reset so waitUntil waits for this attempt's toast rather than returning at once on an
    // earlier one.
    ShadowToast.reset();
    type(login, account, password);
    login.findViewById(R.id.tvLogin).performClick();
    TestSupport.waitUntil(() -> TestSupport.lastToast() != null);
    // A failure must also close the loading dialog that the click opened.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    return TestSupport.lastToast();
  }

  private static void type(Activity login, String account, String password) {
    ((EditText) login.findViewById(R.id.etAccount)).setText(account);
    ((EditText) login.findViewById(R.id.etPassword)).setText(password);
  }

  private static ConfigXmlManager config() {
    return ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
  }
}
