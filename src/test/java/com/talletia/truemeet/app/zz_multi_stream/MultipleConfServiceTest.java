/*
 * Checks under Robolectric that joining meeting 9001 from MainActivity opens MeetingActivity,
 * which starts MultipleConfService. Built from that start intent, the service goes to the
 * foreground with notification 100 on the "in_meeting" channel, and tapping that notification
 * reopens MeetingActivity. A start made while no meeting has been joined ends with the service
 * stopping itself and never going to the foreground. Each test begins from
 * TestSupport.prepareMeetings(app, true) and ends with TestSupport.leaveMeeting, so meeting state
 * does not leak into the next test.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "in meeting" notification that the meeting screens keep while a meeting runs. */
@RunWith(RobolectricTestRunner.class)
public class MultipleConfServiceTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // what the launcher has done before a meeting
    TestSupport.prepareMeetings(app, true);
  }

  @After
  public void tearDown() {
    // Leaves whatever meeting the test joined, so the next test does not start inside a meeting.
    TestSupport.leaveMeeting(app);
  }

  @Test
  public void meetingScreenStartsTheNotificationThatReturnsToIt() {
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    TestSupport.nextActivity(MeetingActivity.class);
    // Robolectric only records a startService call and does not run the service, so the recorded
    // intent is taken here and replayed at the buildService call below.
    Intent start = shadowOf(app).getNextStartedService();
    assertEquals(MultipleConfService.class.getName(), start.getComponent().getClassName());

    // create() runs onCreate, and startCommand(0, 1) runs onStartCommand with no flags and start
    // id 1, which is where the foreground decision is made.
    MultipleConfService service = Robolectric.buildService(MultipleConfService.class, start).create().startCommand(0, 1).get();
    assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals("in_meeting", notification.getChannelId());
    // getSavedIntent reads the Intent wrapped inside the notification's PendingIntent, which is
    // the screen a tap on the notification would open.
    Intent back = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MeetingActivity.class.getName(), back.getComponent().getClassName());
    assertTrue(shadowOf(notification.contentIntent).isImmutable());
  }

  @Test
  public void outsideAMeetingTheServiceStopsAtOnce() {
    // Only the mediaType extra (0) is sent, and no one is signed in or in a meeting.
    Intent start = new Intent(app, MultipleConfService.class).putExtra("mediaType", 0);
    MultipleConfService service = Robolectric.buildService(MultipleConfService.class, start).create().startCommand(0, 1).get();
    assertTrue(shadowOf(service).isStoppedBySelf());
    // Robolectric reports 0 when startForeground was never called, so this shows the service
    // stopped before posting any notification.
    assertEquals(0, shadowOf(service).getLastForegroundNotificationId());
  }
}
