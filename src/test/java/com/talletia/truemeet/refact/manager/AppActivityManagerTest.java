/*
 * Checks AppActivityManager's restart rule. With setNoException(false), a screen set up before
 * WelcomeActivity has run at once starts WelcomeActivity in a cleared new task, yet stays
 * registered. Once WelcomeActivity has been set up from the launch intent, the same screen starts
 * nothing and becomes the top activity.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.refact.activity.setting.AgreementAndPravicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityManagerTest {

  @Test
  public void screenResumedBeforeWelcomeRestartsFromWelcome() {
    AppActivityManager.setNoException(false);
    Activity inner = Robolectric.buildActivity(AgreementAndPravicyActivity.class).setup().get();
    Intent restart = shadowOf(inner).getNextStartedActivity();
    assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
    // Both flags are needed for the restart to replace the whole task rather than stack on it.
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue(AppActivityManager.getInstance().isActivityExist(AgreementAndPravicyActivity.class.getName()));

    Application application = RuntimeEnvironment.getApplication();
    // Starts WelcomeActivity with the package's launch intent, as the launcher would.
    Robolectric.buildActivity(WelcomeActivity.class,
        application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
    inner = Robolectric.buildActivity(AgreementAndPravicyActivity.class).setup().get();
    assertNull(shadowOf(inner).getNextStartedActivity());
    assertEquals(inner, AppActivityManager.getInstance().getTopActivity());
  }
}
