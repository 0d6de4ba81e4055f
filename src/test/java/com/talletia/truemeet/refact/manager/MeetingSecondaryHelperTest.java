package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.screenShare.ScreenSharedService;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Screen sharing from the video meeting's toolbar, up to what a device without MediaProjection allows. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSecondaryHelperTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // what the launcher has done before a meeting
    TestSupport.prepareMeetings(app, true);
  }

  @After
  public void tearDown() {
    TestSupport.leaveMeeting(app);
  }

  /** Signed in, in a video meeting from the home screen, Share tapped: the screen asks for the capture. */
  private static MeetingActivity shareInAMeeting() {
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    MeetingActivity activity = TestSupport.nextActivity(MeetingActivity.class).get();
    TestSupport.settle();
    activity.findViewById(R.id.btShare).performClick();
    TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    return activity;
  }

  @Test
  public void shareAppliesForTheSecondaryStreamThenAsksForCaptureAndReleasesWhenRefused() {
    MeetingActivity activity = shareInAMeeting();
    ShadowActivity shadow = shadowOf(activity);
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

  @Test
  public void shareAgainStopsTheGrantedShare() {
    MeetingActivity activity = shareInAMeeting();
    ShadowActivity shadow = shadowOf(activity);

    // granted: the sharing service starts (as Android runs it), a second later the secondary channel sends
    shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    Robolectric.buildService(ScreenSharedService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TestSupport.settle();
    assertEquals("2", StandInEngine.setting("channelDirection.1"));

    // Share again (what the button does, past its fast-click guard): the engine releases the stream, and its
    // answer stops the service and the channel
    activity.getSecondaryHelper().handleSecondary(MeetingSecondaryHelper.TYPE_DESKTOP_SHARE);
    TestSupport.waitUntil(() -> "0".equals(StandInEngine.setting("channelDirection.1")));
    assertEquals(ScreenSharedService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }
}
