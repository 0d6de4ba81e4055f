/*
 * Calls the MainService singleton as if a call had come in and checks that it opens
 * CallingActivity carrying the caller's address. The app is initialised and its status set to
 * normal first, in the same order as the other screens' setups.
 */
package com.talletia.truemeet.app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.conf.CallingActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older app's service: what it opens for an incoming call. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

  @Test
  public void anIncomingCallOpensTheCallScreenWithTheCaller() {
    AppInit.init(RuntimeEnvironment.getApplication());
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    // The caller's SIP URI is passed on unchanged as the screen's userUri extra.
    MainService.getServiceInstance().handleSomeoneCallMe(1, "sip:1001@" + TestSupport.SERVER);
    // The next started activity must be a CallingActivity, and it must still be open.
    CallingActivity screen = TestSupport.nextActivity(CallingActivity.class).get();
    assertFalse(screen.isFinishing());
    assertEquals("sip:1001@" + TestSupport.SERVER, screen.getIntent().getStringExtra("userUri"));
  }
}
