/*
 * Follows app startup under Robolectric. launch() resolves the package's launch intent, checks it
 * targets WelcomeActivity and sets it up. idle() advances the main looper's clock to release the
 * screen's delayed steps. The stored flags is_first_entry and is_first_use, the granted
 * permissions and UserAccountManager's sign-in state decide what comes next: the agreement popup,
 * the permission request, the guide, the login screen or home. answer() feeds a permission result
 * back as the system would, and newProcess() clears the static and singleton state a fresh process
 * would not have.
 */
package com.talletia.truemeet.refact.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.GuidanceActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.IsRootUtil;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The start: the Application, then WelcomeActivity from the launch intent, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

  @Test
  public void firstRunGoesThroughAgreementPermissionAndGuideToLogin() {
    // Both flags at 1 make a first run: agreeing resets is_first_entry and finishing the guide
    // resets is_first_use.
    config().setValueByName("is_first_entry", 1);
    config().setValueByName("is_first_use", 1);
    Activity welcome = launch();

    // the licence and privacy popup comes after 2 s; Agree asks for the storage permission
    idle(2);
    Dialog popup = ShadowDialog.getLatestDialog();
    assertTrue(popup.isShowing());
    assertTrue(((TextView) popup.findViewById(R.id.tv_content)).getText().toString()
        .contains(welcome.getString(R.string.agreement_and_pravicy_dialog_content_key1)));
    popup.findViewById(R.id.bt_agree).performClick();
    // idle(0) runs what the click posted without moving the clock on.
    idle(0);
    assertFalse(popup.isShowing());
    // Agreement is stored, so a later start skips the popup.
    assertEquals(0, config().getValueByName("is_first_entry", 1));
    ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
    assertNotNull(request);
    // The permissions are granted before the callback, so any check the activity makes while
    // handling it sees them granted.
    answer(welcome, request, PackageManager.PERMISSION_GRANTED);

    // AppInit ran, the user agent went to the engine; 2 s later the first-run guide opens
    assertTrue(AppInit.isHasInit());
    // AppInit passed the user agent to the engine during the start that the granted permission
    // released.
    assertTrue(StandInEngine.setting("userAgent").startsWith("VT100;Android_"));
    idle(2);
    assertTrue(welcome.isFinishing());
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(GuidanceActivity.class.getName(), next.getComponent().getClassName());

    // the guide (server wizard): a licence server, then "start" opens the login screen
    Activity guide = Robolectric.buildActivity(GuidanceActivity.class, next).setup().get();
    EditText licence = guide.findViewById(R.id.guid_setting_authentication_server_edit);
    licence.setText("192.0.2.10");
    guide.findViewById(R.id.server_setting_start_use).performClick();
    assertEquals("192.0.2.10", ServerInfoNative.getLicenseServerAddress());
    assertEquals(0, config().getValueByName("is_first_use", 1));
    Intent login = shadowOf(guide).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // The guide opens login without automatic sign-in, since nothing is stored to sign in with
    // yet.
    assertFalse(login.getBooleanExtra("autoLogin", true));

    Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    assertNotNull(loginScreen.findViewById(R.id.etAccount));
    // Pending work is allowed to run first, so the check proves that no sign-in started on its
    // own.
    TestSupport.settle();
    assertFalse(UserAccountManager.getInstance().isLogin());
  }

  @Test
  public void laterStartGoesToHomeWhenSignedInElseToLogin() {
    config().setValueByName("is_first_entry", 0);
    config().setValueByName("is_first_use", 0);
    // Permission and sign-in are in place beforehand, so the start asks for nothing and goes
    // straight on after two seconds.
    grantStorage();
    TestSupport.signIn("1001");
    Activity welcome = launch();
    // no popup: the permission is there, so after 2 s the home screen opens
    idle(2);
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(MainActivity.class.getName(),
        shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    assertTrue(welcome.isFinishing());

    UserAccountManager.getInstance().logout();
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    welcome = launch();
    idle(2);
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // On a later start with no one signed in, login opens with autoLogin true so a stored account
    // can sign in at once.
    assertTrue(next.getBooleanExtra("autoLogin", false));
  }

  /** Signed in once after the guide; started again, the new engine has the settings back and signs in by itself. */
  @Test
  public void aStartAfterTheFirstSignInReachesHomeWithTheSettingsTheEngineKept() {
    config().setValueByName("is_first_entry", 0);
    config().setValueByName("is_first_use", 1);
    grantStorage();
    // Also called before the first launch, so the first run starts from a fresh engine with
    // AppInit not yet run.
    newProcess();
    Activity welcome = launch();
    idle(2);
    Activity guide = Robolectric.buildActivity(GuidanceActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    // the guide takes an IP address only (the stand-in serves any host it is given, and calls none)
    ((EditText) guide.findViewById(R.id.guid_setting_authentication_server_edit)).setText("192.0.2.10");
    guide.findViewById(R.id.server_setting_start_use).performClick();
    Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
    ((EditText) login.findViewById(R.id.etAccount)).setText("1004");
    ((EditText) login.findViewById(R.id.etPassword)).setText(TestSupport.PASSWORD);
    login.findViewById(R.id.tvLogin).performClick();
    // Home opening proves the sign-in succeeded against the server the guide set.
    TestSupport.nextActivity(MainActivity.class);

    newProcess();
    // The fresh engine starts with an empty licence server; the start restores it from what was
    // saved before login is reached.
    assertEquals("", ServerInfoNative.getLicenseServerAddress());
    welcome = launch();
    idle(2);
    assertEquals("192.0.2.10", ServerInfoNative.getLicenseServerAddress());
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertTrue(next.getBooleanExtra("autoLogin", false));
    Robolectric.buildActivity(LoginActivity.class, next).setup();
    TestSupport.nextActivity(MainActivity.class);
    // The automatic sign-in used the account typed on the first run.
    assertEquals("1004", StandInEngine.account());
  }

  /** What a new process has: the SDK's libraries load again (a fresh engine), AppInit has not run, no one is signed in. */
  private static void newProcess() {
    // Both flags are cleared before the libraries load again, so the next welcome screen runs
    // AppInit anew and sees no one signed in.
    ReflectionHelpers.setStaticField(AppInit.class, "hasInit", false);
    ReflectionHelpers.setField(UserAccountManager.getInstance(), "isLogin", false);
    AppInit.loadSo();
  }

  @Test
  public void disagreeOrDeniedPermissionClosesTheApp() {
    config().setValueByName("is_first_entry", 1);
    Activity welcome = launch();
    idle(2);
    // Disagree closes the screen at once and leaves is_first_entry at 1, so the popup returns on
    // the next start.
    ShadowDialog.getLatestDialog().findViewById(R.id.bt_disagree).performClick();
    assertTrue(welcome.isFinishing());
    assertEquals(1, config().getValueByName("is_first_entry", 0));

    // agreed, but the storage permission refused: the tips dialog; Cancel closes the app
    welcome = launch();
    idle(2);
    ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
    idle(0);
    // A refusal brings the tips dialog instead of closing the screen; only Cancel closes it.
    answer(welcome, shadowOf(welcome).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
    Dialog tips = ShadowDialog.getLatestDialog();
    assertTrue(tips.isShowing());
    assertTrue(((TextView) tips.findViewById(R.id.message)).getText().toString()
        .contains(welcome.getString(R.string.dialog_phone_storage_permissions)));
    assertFalse(welcome.isFinishing());
    tips.findViewById(R.id.negativeButton).performClick();
    assertTrue(welcome.isFinishing());
  }

  /** Refused, then granted in the system settings: back from there, the start goes on once. */
  @Test
  public void permissionGrantedInTheSettingsGoesOnOnce() {
    config().setValueByName("is_first_entry", 0);
    config().setValueByName("is_first_use", 0);
    Application application = RuntimeEnvironment.getApplication();
    ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class,
        application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
    Activity welcome = controller.get();
    // With is_first_entry at 0 and no permission granted, setup itself makes the request, so there
    // is no popup to get past first.
    answer(welcome, shadowOf(welcome).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    // The positive button opens the app's details page in the system settings.
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(welcome).getNextStartedActivity().getAction());
    // Cleared so the checks at the end see only what is started after the return.
    shadowOf(welcome).clearNextStartedActivities();

    grantStorage();
    // Two pause and resume cycles count as returning twice; the start must go on only once, so
    // exactly one activity is started and the second lookup finds none.
    controller.pause().resume();
    controller.pause().resume();
    idle(2);
    assertNotNull(shadowOf(welcome).getNextStartedActivity());
    assertNull(shadowOf(welcome).getNextStartedActivity());
  }

  /** A rooted device: the warning first; Confirm goes on to the popup, Cancel closes the app. */
  @Test
  @Config(shadows = WelcomeActivityTest.ShadowRootedDevice.class)
  public void rootedDeviceIsWarnedFirst() {
    config().setValueByName("is_first_entry", 1);
    Activity welcome = launch();
    // The warning shows as soon as setup ends, before the two-second step.
    Dialog warning = ShadowDialog.getLatestDialog();
    assertEquals(welcome.getString(R.string.root_tip_content),
        ((TextView) warning.findViewById(R.id.tv_tips)).getText().toString());
    warning.findViewById(R.id.tv_ok).performClick();
    assertFalse(warning.isShowing());
    idle(2);
    // After Confirm, the usual popup follows once the two seconds pass.
    assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).isShown());

    welcome = launch();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
    // Cancel shows the closing toast first; the screen finishes only after the delay runs.
    assertEquals(welcome.getString(R.string.will_close_app), TestSupport.lastToast());
    assertFalse(welcome.isFinishing());
    idle(2);
    assertTrue(welcome.isFinishing());
  }

  /** Stands in for the su binary that IsRootUtil looks for on a rooted device. */
  @Implements(IsRootUtil.class)
  public static class ShadowRootedDevice {
    @Implementation
    protected static boolean isRooted() {
      // Always true, so each root check in this test sees a rooted device.
      return true;
    }
  }

  private static Activity launch() {
    Application application = RuntimeEnvironment.getApplication();
    Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    // Checks that the launcher entry in the manifest resolves to WelcomeActivity.
    assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
    return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
  }

  /** The user's answer to the system's permission request. */
  private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
    if (result == PackageManager.PERMISSION_GRANTED) {
      grantStorage();
    }
    // One result per requested permission, all the same, sent with the request's own code so the
    // activity matches it to its request.
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, result);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    // Runs whatever the callback posted, such as a dialog or the next step.
    idle(0);
  }

  private static void grantStorage() {
    // Granted on the shadow application, so the app's permission checks report these three as
    // granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private static ConfigXmlManager config() {
    return ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
  }
}
