/*
 * Covers MainActivity, the home screen after sign-in. Each test signs in as account 1003 and
 * builds the screen. Clicks on the tabs, the settings button and the user header are checked
 * through the activity each one starts. Failure types are sent through MainActivity.startActivity,
 * and the intent it starts is passed back to the running screen with newIntent. The dialog's title
 * and message are read. OK then acts differently depending on whether UserAccountManager still
 * reports a sign-in.
 */
package com.talletia.truemeet.refact.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.InformationActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.InstantMeetingActivity;
import com.talletia.truemeet.refact.activity.JoinMeetingActivity;
import com.talletia.truemeet.refact.activity.SubscribeMeetingActivity;
import com.talletia.truemeet.refact.activity.login.LoginActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: its header (user, settings, tabs) and the failure dialogs of LoginStatusChecker. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private ActivityController<MainActivity> controller;
  private MainActivity home;

  @Before
  public void signedInHome() {
    AppActivityManager.setNoException(true);
    // the login screen forgets the last user's profile before a sign-in
    UserAccountManager.getInstance().setUserInfo(null);
    TestSupport.signIn("1003");
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    home = controller.get();
  }

  @After
  public void closeHome() {
    // Each test builds its own screen, so the previous one is torn down here.
    controller.destroy();
  }

  @Test
  public void headerShowsTheUserAndOpensTheScreens() {
    TextView name = home.findViewById(R.id.tvUserName);
    // the account at once, then the full name from the address book
    TestSupport.waitUntil(() -> "Carol Wang".equals(name.getText().toString()));

    ViewGroup tabs = home.findViewById(R.id.llTabs);
    // Three tabs; the first child of each one is the view that takes the click.
    assertEquals(3, tabs.getChildCount());
    assertEquals(JoinMeetingActivity.class.getName(), click(((ViewGroup) tabs.getChildAt(0)).getChildAt(0)));
    assertEquals(InstantMeetingActivity.class.getName(), click(((ViewGroup) tabs.getChildAt(1)).getChildAt(0)));
    assertEquals(SubscribeMeetingActivity.class.getName(), click(((ViewGroup) tabs.getChildAt(2)).getChildAt(0)));
    assertEquals(SettingActivity.class.getName(), click(home.findViewById(R.id.flSetting)));
    assertEquals(InformationActivity.class.getName(), click(name));
    assertEquals(InformationActivity.class.getName(), click(home.findViewById(R.id.ivAvatar)));
  }

  @Test
  public void failureTypesShowTheirDialogs() {
    assertEquals(home.getString(R.string.logouted_by_server), dialogFor(MainActivity.TYPE_LOGOUT, null));
    assertEquals(home.getString(R.string.login_failed), dialogFor(MainActivity.TYPE_LOGIN_FAILED, ""));
    assertEquals(home.getString(R.string.re_connect_failed), dialogFor(MainActivity.TYPE_RE_JOIN_CONFERENCE_FAILED, null));
    assertEquals(home.getString(R.string.connect_failed_with_server), dialogFor(MainActivity.TYPE_NO_STREAM_FAILED, null));
    // A reason, when given, replaces the type's default message.
    assertEquals("Server went away", dialogFor(MainActivity.TYPE_LOGOUT, "Server went away"));

    // still signed in: OK only closes the dialog
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.positiveButton).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(home.isFinishing());

    // signed out: OK goes to the login screen, without signing in again
    dialogFor(MainActivity.TYPE_LOGOUT, null);
    // The sign-out happens while the dialog is up, so OK reads the sign-in state at click time,
    // not when the dialog opened.
    UserAccountManager.getInstance().logout();
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    assertTrue(home.isFinishing());
    Intent login = shadowOf(home).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // Login opens without automatic sign-in, so the user is not signed straight back in.
    assertFalse(login.getBooleanExtra("autoLogin", true));

    // a plain return to the home screen shows nothing
    shadowOf(home).clearNextStartedActivities();
    ShadowDialog.reset();
    // The plain startActivity carries no failure type, so delivering its intent must show no
    // dialog.
    MainActivity.startActivity(home);
    controller.newIntent(shadowOf(home).getNextStartedActivity());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void failedReLoginAfterTheNetworkComesBackShowsItsDialogAtOnce() {
    Application app = RuntimeEnvironment.getApplication();
    // what the welcome screen has done: NetworkChangeProcess and the app's foreground state listen
    AppInit.init(app);
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // the watcher reports changes of address only, after the first report
    TestSupport.networkChanges(network);
    // The first report sets the baseline; losing the network and getting it back counts as a
    // change of address.
    TestSupport.networkChanges(null);
    // A wrong stored password makes the re-login started by the network's return fail.
    UserAccountManager.getInstance().setPassword("not-the-password");
    TestSupport.networkChanges(network);

    // the home screen is in the foreground: the failure comes to it at once, as a new intent
    controller.newIntent(TestSupport.startedActivity(MainActivity.class));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(home.getString(R.string.connect_failed_with_server),
        ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    assertFalse(UserAccountManager.getInstance().isLogin());
  }

  /** What MainActivity.startActivity(from, type, reason) brings to the running home screen. */
  private String dialogFor(int type, String reason) {
    MainActivity.startActivity(home, type, reason);
    // The intent startActivity produced is handed to the existing screen, as the system does for
    // an activity already running.
    controller.newIntent(shadowOf(home).getNextStartedActivity());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(home.getString(R.string.dialog_tille),
        ((TextView) dialog.findViewById(com.talletia.magicfilter.R.id.title)).getText().toString());
    return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
  }

  private String click(android.view.View view) {
    view.performClick();
    // A click that starts nothing leaves next null, and the test fails with a
    // NullPointerException.
    Intent next = shadowOf(home).getNextStartedActivity();
    return next.getComponent().getClassName();
  }
}
