/*
 * Checks the floating mini window shown while an audio meeting runs in the background. The test
 * joins audio meeting 9001 as 1004 and calls the lifecycle observer's onStop and onStart by hand
 * to move the app to the background and back. It counts the views added to the shadow window
 * manager: none when overlays are denied, one while stopped when they are allowed. Tapping the
 * window removes it and starts AudioActivity for the meeting again. Teardown brings the app back
 * to the foreground, hangs up any meeting and hides the window, so no state carries into the next
 * test.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The mini window of the audio meeting when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowOverlayAppOps.class)
public class FloatViewTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  @After
  public void tearDown() {
    // Comes first, so a test that fails while stopped still leaves the app in the foreground.
    AppLifecycleObserver.getInstance().onStart();
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
    FloatView.getInstance().hidePopupWindow();
  }

  private List<View> windows() {
    // Lists every view added through the window manager; the mini window is one of them while it
    // is shown.
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
  }

  /**
   * Sets the settings overlay flag and app-op 24 for this app to the same answer, so either check
   * gives the same result.
   */
  private void allowOverlay(boolean allowed) {
    ShadowSettings.setCanDrawOverlays(allowed);
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(24, Process.myUid(),
        app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
  }

  @Test
  public void backgroundAudioMeetingShowsTheMiniWindowWhoseTapReturns() {
    TestSupport.signIn("1004");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(0, "9001", "");
    TestSupport.nextActivity(AudioActivity.class);
    TestSupport.settle();

    // Counts the windows already open, so the mini window shows up as one extra.
    int windows = windows().size();
    allowOverlay(false);
    AppLifecycleObserver.getInstance().onStop();
    // With overlays denied, stopping adds no window.
    assertEquals(windows, windows().size());
    AppLifecycleObserver.getInstance().onStart();

    allowOverlay(true);
    AppLifecycleObserver.getInstance().onStop();
    assertEquals(windows + 1, windows().size());
    AppLifecycleObserver.getInstance().onStart();
    // Returning to the foreground removes the mini window again.
    assertEquals(windows, windows().size());

    AppLifecycleObserver.getInstance().onStop();
    // The mini window was added last, so its index equals the earlier count.
    windows().get(windows).performClick();
    assertEquals(windows, windows().size());
    Intent back = shadowOf(app).getNextStartedActivity();
    assertEquals(AudioActivity.class.getName(), back.getComponent().getClassName());
    assertEquals("9001", back.getStringExtra("confNumber"));
    // FLAG_NO_CREATE only looks up an existing PendingIntent, so this passes only if the app
    // already made one for the same intent, and that one must be immutable.
    assertTrue(shadowOf(PendingIntent.getActivity(app, 0, back, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE))
        .isImmutable());
  }
}
