/*
 * Opens the first screen with Robolectric and checks what it does on its own and on each button.
 * It starts CoreService, requests a fixed list of permissions with code 30, and routes to
 * registration, guest join or sign-in. A second test feeds failure codes through the launch intent
 * and reads the toast. A third puts a meeting invite on the clipboard and checks the popup it
 * offers. Setup grants only the storage permissions, so the permission request is visible on a
 * fresh screen.
 */
package com.talletia.truemeet.app.init;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.JoinConfActivity;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.register.RegisterActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;

/** The older app's first screen: sign in, join as a guest, register; the permissions it asks for; auto sign-in failures. */
@RunWith(RobolectricTestRunner.class)
public class InitializeActivityTest {

  /**
   * The exact order matters, because assertArrayEquals compares the request element by element.
   */
  private static final String[] ASKED = {Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA,
      Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.BODY_SENSORS, Manifest.permission.READ_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private Application app;

  @Before
  public void afterTheStart() {
    app = RuntimeEnvironment.getApplication();
    // WRITE_EXTERNAL_STORAGE is granted here yet still appears in ASKED, so the screen's request
    // lists it even when it is granted.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
  }

  /**
   * A null intent opens the screen as a plain launch; setup brings it up to resumed and visible.
   */
  private InitializeActivity open(Intent intent) {
    return Robolectric.buildActivity(InitializeActivity.class, intent).setup().get();
  }

  @Test
  public void itsButtonsLeadToSignInGuestJoinAndRegistration() {
    InitializeActivity screen = open(null);
    // Opening the screen starts CoreService before any button is pressed.
    assertEquals(CoreService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
    assertArrayEquals(ASKED, request.requestedPermissions);
    assertEquals(30, request.requestCode);

    screen.findViewById(R.id.activity_login_register_now_btn).performClick();
    assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    assertFalse(screen.isFinishing()); // back from registration comes here
    screen.findViewById(R.id.activity_initialize_join_button).performClick();
    assertEquals(JoinConfActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    // Unlike registration, the guest join finishes this screen.
    assertTrue(screen.isFinishing());

    // A fresh screen is needed, since the previous one is already finishing after the guest join.
    screen = open(null);
    screen.findViewById(R.id.activity_initialize_login_button).performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    assertTrue(screen.isFinishing());

    // once everything is granted it asks nothing
    shadowOf(app).grantPermissions(ASKED);
    // Once all eight are granted, a new screen records no request at all.
    assertNull(shadowOf(open(null)).getLastRequestedPermission());
  }

  @Test
  public void anAutomaticSignInFailureIsExplained() {
    // Each result code pairs with the message at the same index: 1 gives the password error, 408
    // the time-out, and 99 the catch-all text.
    int[] results = {1, 408, 99};
    int[] messages = {R.string.auto_passwork_error, R.string.auto_over_time, R.string.auto_other_error};
    for (int i = 0; i < results.length; i++) {
      // The code arrives as the login_fail_result extra, and the screen shows its toast while
      // opening.
      open(new Intent(app, InitializeActivity.class).putExtra("login_fail_result", results[i]));
      assertEquals(app.getString(messages[i]), TestSupport.lastToast());
    }
  }

  @Test
  public void aCopiedInviteForTodayOffersToJoin() {
    Calendar now = Calendar.getInstance();
    // Builds the date as year/month/day without zero padding. The month is raised by one because
    // Calendar counts months from zero, so March's index 2 becomes 3.
    String today = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // The inviter sits between ampersands, the meeting number between hash signs and the time span
    // between percent signs. The span covers all of today, which is what makes the invite current.
    clipboard.setPrimaryClip(ClipData.newPlainText("invite",
        "&Alice& invites you to the meeting: Weekly #8001# %" + today + " 00:00:00 - 23:59:59%"));
    open(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen reads the clipboard a second after it shows
    PopupWindow invite = shadowOf(app).getLatestPopupWindow();
    assertTrue(invite.isShowing());
    // The popup's subject field shows the number taken from between the hash signs.
    assertEquals("8001", ((TextView) invite.getContentView().findViewById(R.id.window_txt_invate_subject)).getText().toString());
  }
}
