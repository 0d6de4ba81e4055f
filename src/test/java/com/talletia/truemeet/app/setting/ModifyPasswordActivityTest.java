/*
 * Signs in as account 1004 and builds the password-change screen before each test. refused fills
 * the three fields, confirms, asserts that no dialog opened and maps the toast back to one of
 * three refusal text ids. answer confirms a valid change, checks that the loading dialog gives way
 * to a ResetPasswordDialog, and returns that dialog's message after dismissing it. The tests cover
 * the confirm button's enabling, the local rules, and the engine's answers for a wrong old
 * password, a success and a signed-out account. They also check that closing the screen
 * mid-request leaves no new dialog yet still stores the new password.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the screen's rules, then the engine's answer as a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

  /**
   * Kept so the second test can drive the screen through pause, stop and destroy.
   */
  private ActivityController<ModifyPasswordActivity> controller;
  private Activity screen;

  @Before
  public void signedIn() {
    TestSupport.signIn("1004");
    controller = Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
    screen = controller.get();
  }

  @Test
  public void newPasswordIsCheckedThenChanged() {
    TextView confirm = screen.findViewById(R.id.setting_confirm_reset_password);
    type(TestSupport.PASSWORD, "Newpass99", "");
    // Confirm stays disabled while the third field is empty; one character there enables it,
    // before any rule is applied.
    assertFalse(confirm.isEnabled());
    ((EditText) screen.findViewById(R.id.activity_login_confirm_new_password_editText)).setText("N");
    assertTrue(confirm.isEnabled());

    assertEquals(R.string.activity_reset_password_atypism, refused(TestSupport.PASSWORD, "Newpass99", "Newpass98"));
    // A new password equal to the old one is refused with its own message.
    assertEquals(R.string.password_can_not_be_same, refused(TestSupport.PASSWORD, TestSupport.PASSWORD, TestSupport.PASSWORD));
    // 8 to 16 letters and digits, with a digit, a small and a capital letter
    assertEquals(R.string.password_not_strong, refused(TestSupport.PASSWORD, "newpass99", "newpass99"));
    // No digit.
    assertEquals(R.string.password_not_strong, refused(TestSupport.PASSWORD, "Newpassword", "Newpassword"));
    // Seven characters, one short of eight.
    assertEquals(R.string.password_not_strong, refused(TestSupport.PASSWORD, "Newpa99", "Newpa99"));
    // Seventeen characters, one over sixteen.
    assertEquals(R.string.password_not_strong, refused(TestSupport.PASSWORD, "Newpass99Newpass9", "Newpass99Newpass9"));
    // The underscore is neither a letter nor a digit.
    assertEquals(R.string.password_not_strong, refused(TestSupport.PASSWORD, "Newpass_99", "Newpass_99"));

    // A wrong old password gets the engine's error dialog, and the stored password stays as it
    // was.
    assertEquals(screen.getString(R.string.activity_old_password_error), answer("Wrong1234", "Newpass99"));
    assertEquals(TestSupport.PASSWORD, UserAccountManager.getInstance().getWord());

    // Newpass9999999 has 14 characters, inside the 8 to 16 range, so it passes the local rules and
    // goes to the engine.
    assertEquals(screen.getString(R.string.activity_reset_password_success), answer(TestSupport.PASSWORD, "Newpass9999999"));
    // kept for the next sign-in
    assertEquals("Newpass9999999", UserAccountManager.getInstance().getWord());

    // the engine only changes the signed-in account's password
    UserAccountManager.getInstance().logout();
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    // Signed out, a change that passes the screen's rules still gets the failure dialog.
    assertEquals(screen.getString(R.string.modify_password_failed), answer("Newpass9999999", "Other1234"));
  }

  @Test
  public void screenClosedBeforeTheAnswerShowsNoDialogButKeepsTheNewPassword() {
    ShadowDialog.reset();
    type(TestSupport.PASSWORD, "Newpass99", "Newpass99");
    screen.findViewById(R.id.setting_confirm_reset_password).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    // The screen goes through pause, stop and destroy right after the click, while the loading
    // dialog is still the latest one.
    controller.pause().stop().destroy();
    // closed with the screen, before the answer comes
    assertFalse(loading.isShowing());
    // The change still completes after the screen is gone and stores the new password.
    TestSupport.waitUntil(() -> "Newpass99".equals(UserAccountManager.getInstance().getWord()));
    TestSupport.settle();
    // no dialog opened on the closed screen's window
    assertEquals(loading, ShadowDialog.getLatestDialog());
  }

  /** Confirms and returns the refusal's text id; no request is made. */
  private int refused(String old, String fresh, String again) {
    // Both shadows are reset so the null-dialog check and the toast see only this confirmation.
    ShadowToast.reset();
    ShadowDialog.reset();
    type(old, fresh, again);
    screen.findViewById(R.id.setting_confirm_reset_password).performClick();
    TestSupport.settle();
    assertEquals(null, ShadowDialog.getLatestDialog());
    String toast = TestSupport.lastToast();
    // Only these three refusal texts are recognised; any other toast, or none, throws
    // AssertionError carrying the toast text.
    for (int id : new int[] {R.string.activity_reset_password_atypism, R.string.password_can_not_be_same,
        R.string.password_not_strong}) {
      if (screen.getString(id).equals(toast)) {
        return id;
      }
    }
    throw new AssertionError("toast: " + toast);
  }

  /** Confirms a valid change; returns the result dialog's text once the engine has answered. */
  private String answer(String old, String fresh) {
    ShadowDialog.reset();
    type(old, fresh, fresh);
    screen.findViewById(R.id.setting_confirm_reset_password).performClick();
    // Right after the click the latest dialog is the loading one; it must be showing now and
    // closed by the time the result dialog appears.
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ResetPasswordDialog);
    assertFalse(loading.isShowing());
    Dialog result = ShadowDialog.getLatestDialog();
    String text = ((TextView) result.findViewById(R.id.message)).getText().toString();
    // Tapping confirm dismisses the result dialog, so the next call starts with no dialog up.
    result.findViewById(R.id.confirm).performClick();
    assertFalse(result.isShowing());
    return text;
  }

  /**
   * All three fields are set on every call, so no value carries over from an earlier call.
   */
  private void type(String old, String fresh, String again) {
    ((EditText) screen.findViewById(R.id.activity_login_old_password_editText)).setText(old);
    ((EditText) screen.findViewById(R.id.activity_login_new_password_editText)).setText(fresh);
    ((EditText) screen.findViewById(R.id.activity_login_confirm_new_password_editText)).setText(again);
  }
}
