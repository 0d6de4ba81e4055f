/*
 * Tests two parts of the account and call handling. The first test writes a server and a full SIP
 * account into ConfigXmlManager, signs in and out through UserAccountManager, and records every
 * result as "login" or "logout" with whether it ran on the main looper, the success flag and the
 * reason. The second test checks the texts that AppStatusParser maps to call status codes.
 * UserAccountManager is a singleton that lives across tests, so its listeners are removed in a
 * finally block.
 */
package com.talletia.truemeet.app.zz_multi_stream.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Looper;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final ConfigXmlManager config = ConfigXmlManager.getInstance(context);

  /** Results as the screens get them: on the main thread, one per sign-in or sign-out (8 is no result). */
  @Test
  public void aStoredSipAccountSignsInBareAndResultsReachTheListenersOnTheMainThread() {
    UserAccountManager manager = UserAccountManager.getInstance();
    // A copy-on-write list is used because results may be added by another thread while the test
    // thread polls its size.
    List<String> results = new CopyOnWriteArrayList<>();
    UserAccountManager.OnLoginResultListener login = (success, reason, cause) ->
        results.add("login " + onMain() + " " + success + " " + reason);
    UserAccountManager.OnLogoutResultListener logout = (success, reason, cause) ->
        results.add("logout " + onMain() + " " + success + " " + reason);
    manager.addLoginResultListener(login);
    manager.addLogoutResultListener(logout);
    try {
      ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
      // auto_access_server is set to true, and the account is stored as a full "sip:user@server"
      // URI.
      config.setValueByName("auto_access_server", true);
      config.setValueByName("truemeet_acount", "sip:1002@" + TestSupport.SERVER);
      manager.setPassword(TestSupport.PASSWORD);
      manager.login();
      // After the first result arrives, settle() gives any duplicate time to arrive, so the
      // equality below proves there was exactly one result.
      TestSupport.waitUntil(() -> results.size() == 1);
      TestSupport.settle();
      // "login true true 0" means it ran on the main thread, succeeded, and has reason 0.
      assertEquals(List.of("login true true 0"), results);
      // The engine is given only the user part "1002" of "sip:1002@server", while getSipAccount
      // below still returns the full URI.
      assertEquals("1002", StandInEngine.account());
      assertEquals("sip:1002@" + TestSupport.SERVER, manager.getSipAccount());

      manager.logout();
      TestSupport.waitUntil(() -> results.size() == 2);
      assertEquals("logout true true 0", results.get(1));
      // After a successful logout, isLogin must report false.
      assertFalse(manager.isLogin());
    } finally {
      // Removing the listeners keeps them from adding to this test's list while later tests use
      // the same manager.
      manager.removeLoginResultListener(login);
      manager.removeLogoutResultListener(logout);
    }
  }

  /** ConferenceManager toasts these texts for the engine's call statuses. */
  @Test
  public void callStatusesMapToTheirTexts() {
    assertEquals(context.getString(R.string.activity_call_not_exist), AppStatusParser.parseCallStatus(79));
    assertEquals(context.getString(R.string.confrecence_control_input_pw), AppStatusParser.parseCallStatus(432));
    assertEquals(context.getString(R.string.sip_local_busy), AppStatusParser.parseCallStatus(37));
    // Codes 8 and 25 are expected to give the same text.
    assertEquals(AppStatusParser.parseCallStatus(8), AppStatusParser.parseCallStatus(25));
    // A code with no mapping gives an empty string rather than null.
    assertEquals("", AppStatusParser.parseCallStatus(1000));
  }

  private static boolean onMain() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
}
