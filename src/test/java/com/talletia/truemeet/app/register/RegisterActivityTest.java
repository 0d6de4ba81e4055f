/*
 * Drives the registration screen under Robolectric. Setup grants the storage permissions,
 * initialises the app and sets the licence server address to TestSupport.SERVER. The test then
 * types into the screen's fields and clicks its buttons. askForCode requests an SMS code and
 * recovers it from the log, and register submits the code, a nickname and a password, then waits
 * for a given toast. The single test covers four cases: the empty-phone refusal, a wrong code, a
 * successful registration that finishes the screen, and a second registration of the same phone
 * that is refused while the screen stays open.
 */
package com.talletia.truemeet.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Registration: the SMS code, then the account, with the server's answers 200, 403 and 202. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

  /**
   * The same number is used for both registrations in the test, so the second attempt gets the
   * account-exists answer.
   */
  private static final String PHONE = "13800000001";

  private Application app;

  @Before
  public void afterTheStart() {
    app = RuntimeEnvironment.getApplication();
    // The permissions are granted before AppInit.init runs on the next line, so init already sees
    // them.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
  }

  private static void type(RegisterActivity screen, int field, String text) {
    ((EditText) screen.findViewById(field)).setText(text);
  }

  /** Asks for the SMS code, and reads it where the phone gets it (the engine writes it to its log). */
  private String askForCode(RegisterActivity screen) {
    type(screen, R.id.activity_register_phone_number_editText, PHONE);
    screen.findViewById(R.id.activity_register_verification_code).performClick();
    assertEquals(app.getString(R.string.register_send_message_success), TestSupport.lastToast());
    String code = null;
    // Every log entry is scanned and the last one naming this phone wins, so a later code request
    // replaces an earlier one; the code is the message's final six characters, and null is
    // returned if no entry matches.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if (item.msg.contains("SMS to " + PHONE)) {
        code = item.msg.substring(item.msg.length() - 6);
      }
    }
    return code;
  }

  private void register(RegisterActivity screen, String code, int message) {
    type(screen, R.id.activity_register_verification_code_editText, code);
    type(screen, R.id.activity_register_nick_editText, "Lee");
    type(screen, R.id.activity_register_pw_editText, "Abc999");
    screen.findViewById(R.id.activity_register_next_step_button).performClick();
    // register returns only once the expected toast text is seen, so the isFinishing checks after
    // it see the screen's reaction to the server's answer.
    TestSupport.waitUntil(() -> app.getString(message).equals(TestSupport.lastToast()));
  }

  @Test
  public void registersWithTheSmsCode() {
    RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    screen.findViewById(R.id.activity_register_next_step_button).performClick();
    assertEquals(app.getString(R.string.activity_register_input_telephone), TestSupport.lastToast());

    String code = askForCode(screen);
    // Picks a code sure to differ from the real one: if the real code is 000000 the wrong one is
    // 000001, otherwise it is 000000.
    register(screen, code.equals("000000") ? "000001" : "000000", R.string.register_authcode_wrong_tip);
    assertFalse(screen.isFinishing());
    // The same screen, now given the real code, registers the account and finishes.
    register(screen, code, R.string.register_apply_account_success);
    assertTrue(screen.isFinishing());

    // A fresh screen requests a new code for the same phone; the account created above makes the
    // server answer that it exists, and this screen stays open.
    screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    register(screen, askForCode(screen), R.string.register_apply_account_exist);
    assertFalse(screen.isFinishing());
  }
}
