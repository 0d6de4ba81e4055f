package com.talletia.truemeet.android.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.talletia.truemeet.app.password.FindPasswordActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The state the process was started in: only WelcomeActivity, the launch screen, marks a start as normal. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusManagerTest {

  @Test
  public void aScreenRestoredInANewProcessRestartsTheAppFromTheWelcomeScreen() {
    // the system recreates the screen from its saved state; WelcomeActivity has not run in this process
    FindPasswordActivity restored = Robolectric.buildActivity(FindPasswordActivity.class).create(new Bundle()).get();
    assertTrue(restored.isFinishing());
    assertEquals(WelcomeActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
  }
}
