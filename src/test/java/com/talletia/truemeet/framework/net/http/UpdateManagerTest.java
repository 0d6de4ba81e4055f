/*
 * Checks that UpdateManager.checkAppUpdate, when neither version address can be requested, posts a
 * result message to the caller's handler for each address and shows a dialog saying the version
 * can't be got. ApiClient's two address fields are static and shared by the whole test process, so
 * the test swaps them and puts the saved values back after each test.
 */
package com.talletia.truemeet.framework.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.CommonConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The version check of UpdateManager. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

  /**
   * Read when the test instance is built, before the test body changes them, so the saved values
   * are the ones in use before.
   */
  private final String inner = ApiClient.APP_VERSIONCODE_PATH_IN;
  private final String outer = ApiClient.APP_VERSIONCODE_PATH_OUT;

  /**
   * The addresses are restored even when an assertion has failed.
   */
  @After
  public void restoreAddresses() {
    ApiClient.APP_VERSIONCODE_PATH_IN = inner;
    ApiClient.APP_VERSIONCODE_PATH_OUT = outer;
  }

  /** A check whose request throws shows that the version can't be got and tells the caller, once per address. */
  @Test
  public void aFailedCheckShowsTheVersionCannotBeGotAndTellsTheCaller() {
    // addresses without a scheme: the request fails with an exception before anything is sent
    ApiClient.APP_VERSIONCODE_PATH_IN = "updates.invalid/VT100A_version.xml";
    ApiClient.APP_VERSIONCODE_PATH_OUT = "updates.invalid/VT100A_version.xml";
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Integer> results = new CopyOnWriteArrayList<>();
    // The handler runs on the main looper and only records each message's what; the list is what
    // the wait and the assertions read.
    Handler caller = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        results.add(msg.what);
      }
    };

    UpdateManager.getUpdateManager().checkAppUpdate(activity, caller, true);

    // Two messages are expected, one for each address, and both must carry
    // MSG_VERSION_COMP_RESULT.
    TestSupport.waitUntil(() -> results.size() == 2);
    assertEquals(List.of(CommonConstant.MSG_VERSION_COMP_RESULT, CommonConstant.MSG_VERSION_COMP_RESULT), results);
    // The latest dialog must still be showing and contain the update_version_noget text somewhere
    // in its window.
    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown.isShowing());
    assertNotNull(TestSupport.find(shown.getWindow().getDecorView(), activity.getString(R.string.update_version_noget)));
  }
}
