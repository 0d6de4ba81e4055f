/*
 * Drives the settings screen under Robolectric, with account 1002 signed in before each test. The
 * sign-out test builds the home screen first so it can check that sign-out finishes it. It then
 * pops the next started intent off the settings activity to confirm that the login screen opens
 * without auto sign-in and that the account is kept. A second settings instance, started with the
 * from extra set to LoginActivity, checks which rows are hidden. The share test opens the share
 * panel, walks its SMS, copy-link, QR code and WeChat entries in turn, and closes it again.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.login.LoginActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings hub: sign-out, sharing the app, and the rows opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

  /**
   * Runs before each test, so both tests start from the same signed-in 1002 account.
   */
  @Before
  public void signedIn() {
    AppActivityManager.setNoException(true);
    TestSupport.signIn("1002");
  }

  @Test
  public void signOutClosesHomeAndOpensLogin() {
    // Home is built before settings so that it is already alive when sign-out runs, and its
    // finishing can be asserted afterwards.
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_logout).getVisibility());
    settings.findViewById(R.id.activity_setting_logout).performClick();
    // the password is forgotten at once; the account stays for the next sign-in
    assertEquals("", UserAccountManager.getInstance().getWord());
    // Sign-out finishes the settings screen asynchronously, so the checks below wait for that
    // rather than run right after the click.
    TestSupport.waitUntil(settings::isFinishing);
    assertFalse(UserAccountManager.getInstance().isLogin());
    assertTrue(home.isFinishing());
    // Pops the intent the settings screen started, which must be the login screen.
    Intent login = shadowOf(settings).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // The default of true makes this fail if the extra is missing, so the login intent must carry
    // autoLogin explicitly set to false.
    assertFalse(login.getBooleanExtra("autoLogin", true));
    assertEquals("1002", UserAccountManager.getCleanAccount());

    // from the login screen: no sign-out, meeting settings or password rows
    Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("from", "LoginActivity");
    // A fresh settings instance; only the from extra differs, and it alone decides which rows
    // show.
    settings = Robolectric.buildActivity(SettingActivity.class, fromLogin).setup().get();
    assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_logout).getVisibility());
    assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_meeting_setting).getVisibility());
    assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_password_setting).getVisibility());
    // Server settings stays reachable before anyone signs in.
    assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_server_setting).getVisibility());
  }

  @Test
  public void shareEntriesSendTheDownloadLink() {
    Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    // Kept so its visibility can be checked both after opening and after cancelling.
    View panel = settings.findViewById(R.id.setting_acitivity_layout_share);
    settings.findViewById(R.id.activity_setting_share).performClick();
    assertEquals(View.VISIBLE, panel.getVisibility());
    // While the panel is open, the about row below it stops taking clicks.
    assertFalse(settings.findViewById(R.id.activity_setting_about_truemeet).isClickable());

    settings.findViewById(R.id.setting_activity_bty_share_by_sms).performClick();
    Intent sms = shadowOf(settings).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto", sms.getData().getScheme());
    String body = sms.getStringExtra("sms_body");
    assertTrue(body.startsWith(settings.getString(R.string.share_tip)));
    // The link is the SMS body minus the share tip text at its start; it is reused below as the
    // expected clipboard text.
    String link = body.substring(settings.getString(R.string.share_tip).length());
    assertTrue(link.startsWith("http"));

    settings.findViewById(R.id.setting_activity_bty_share_by_url).performClick();
    ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(link, clipboard.getText().toString());
    // Copying the link also raises the copied toast.
    assertEquals(settings.getString(R.string.share_copyed), TestSupport.lastToast());

    settings.findViewById(R.id.setting_activity_bty_share_by_qrcode).performClick();
    // The latest popup window of the application is the QR code popup that was just opened.
    PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(qr.isShowing());
    assertNotNull(((ImageView) qr.getContentView().findViewById(R.id.main_activity_img_code_picture)).getDrawable());
    // WeChat: the request goes to the WeChat API (no WeChat here); the QR popup closes
    settings.findViewById(R.id.setting_activity_bty_share_by_wx).performClick();
    assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

    settings.findViewById(R.id.share_cancal).performClick();
    // Cancel hides the panel with INVISIBLE rather than GONE, so it keeps its space in the layout,
    // and the about row takes clicks again.
    assertEquals(View.INVISIBLE, panel.getVisibility());
    assertTrue(settings.findViewById(R.id.activity_setting_about_truemeet).isClickable());
  }
}
