package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Screen sharing from the video meeting's toolbar, up to what a device without MediaProjection allows. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSecondaryHelperTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", true);
  }

  @After
  public void tearDown() {
    // the app's settings outlive the test
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", false);
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  @Test
  public void shareAppliesForTheSecondaryStreamThenAsksForCaptureAndReleasesWhenRefused() {
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    MeetingActivity activity = TestSupport.nextActivity(MeetingActivity.class).get();
    TestSupport.settle();

    activity.findViewById(R.id.btShare).performClick();
    ShadowActivity shadow = shadowOf(activity);
    TestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
    assertEquals(1, capture.requestCode);
    assertNotNull(capture.intent.getComponent());
    // the engine holds the stream for this screen meanwhile
    assertEquals(2, MediaControlAgentNative.applyDBFlowVideo());

    // refused: the stream is released, so sharing can be asked for again
    shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
    TestSupport.settle();
    activity.getSecondaryHelper().handleSecondary(MeetingSecondaryHelper.TYPE_DESKTOP_SHARE);
    TestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
    shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    TestSupport.settle();

    // while another member's secondary stream comes in, this screen may not share
    EventCenterNotifier.onSecondaryVideoStatus(1);
    TestSupport.settle();
    activity.getSecondaryHelper().handleSecondary(MeetingSecondaryHelper.TYPE_DESKTOP_SHARE);
    TestSupport.settle();
    assertEquals(app.getString(R.string.sec_video_receving), TestSupport.lastToast());
    for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
      assertEquals(-1, started.requestCode);
    }
  }
}
