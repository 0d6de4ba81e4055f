/*
 * Robolectric tests of ConferenceManager's join path against the engine's native layer. Before
 * each test, 1001 signs in with MainActivity set up and the app lifecycle observer started. After
 * each test, every call is hung up and the test waits until the manager is off the conference. The
 * tests check which activity a join starts for audio and for video, the toast a refused join shows
 * in three cases, and that a keep-alive status before a meeting's loss is written to the
 * failure-reason file and flags the exit exception.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.exception.IExceptionHandle;
import com.talletia.truemeet.refact.exception.MeetingExceptionManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** ConferenceManager's rules: which screen a connected meeting opens, what a failed join tells. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceManagerTest {

  private Application app;
  /**
   * The singleton shared by all tests; leave() relies on its isOnConference to know the meeting
   * has ended.
   */
  private final ConferenceManager manager = ConferenceManager.getInstance();

  @Before
  public void signIn() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, false);
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    // onStart is called directly so the app counts as started before any join.
    AppLifecycleObserver.getInstance().onStart();
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !manager.isOnConference());
  }

  @Test
  public void anAudioMeetingOpensTheAudioScreenAndASingleStreamVideoOneTheOlderMeetingScreen() {
    manager.joinMeeting(ConferenceManager.MEDIA_TYPE_AUDIO, "9001", "");
    // startedActivity returns the intent that opened the screen; its confNumber extra carries the
    // joined number.
    assertEquals("9001", TestSupport.startedActivity(AudioActivity.class).getStringExtra("confNumber"));
    assertEquals(ConferenceManager.MEDIA_TYPE_AUDIO, manager.getMediaType());
    CallAgentNative.hangupAllCall();
    // Waits until the meeting ends before joining again, since a join during a meeting is refused
    // as busy, as the next test shows.
    TestSupport.waitUntil(() -> !manager.isOnConference());

    manager.joinMeeting(ConferenceManager.MEDIA_TYPE_VIDEO, "9001", "");
    assertEquals("9001", TestSupport.startedActivity(MultipleConfActivity.class).getStringExtra("confNumber"));
    // A video join of 9001 opens MultipleConfActivity yet reports no multi-stream conference.
    assertFalse(manager.isMultiConference());
  }

  @Test
  public void aJoinThatFailsSaysWhy() {
    // a booking that was cancelled
    OrderConfInfo info = new OrderConfInfo();
    info.setConfSubject("Gone");
    // The start is one hour ahead, with seconds fixed at 00 by the pattern.
    info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US)
        .format(System.currentTimeMillis() + 3_600_000));
    info.setConfDuration("30");
    assertEquals("200", ConferenceAgentNative.SetOrderConfInfo(info));
    // Takes the first type 4 entry as the booking just made.
    OrderConfInfo booked = ConferenceAgentNative.getConfListByConfType(4).get(0);
    assertEquals(0, ConferenceAgentNative.CancelOrderConf("", String.valueOf(booked.getConfID())));
    manager.joinMeeting(1, booked.getConfURI(), "");
    // Joining the cancelled booking's URI ends in the conf_finished toast.
    TestSupport.waitUntil(() -> app.getString(R.string.conf_finished).equals(TestSupport.lastToast()));

    // already in a meeting
    manager.joinMeeting(1, "9001", "");
    TestSupport.waitUntil(manager::isOnConference);
    // A second join of the same meeting while on it yields sip_local_busy.
    manager.joinMeeting(1, "9001", "");
    TestSupport.waitUntil(() -> app.getString(R.string.sip_local_busy).equals(TestSupport.lastToast()));

    // signed out: nothing is called
    UserAccountManager.getInstance().logout();
    TestSupport.waitUntil(() -> !manager.isOnConference() && !UserAccountManager.getInstance().isLogin());
    manager.joinMeeting(1, "9001", "");
    // Checked without waiting: the offline toast is already the last one when joinMeeting returns,
    // and after settling the manager is still off the conference.
    assertEquals(app.getString(R.string.user_status_off_line), TestSupport.lastToast());
    TestSupport.settle();
    assertFalse(manager.isOnConference());
  }

  @Test
  public void aMeetingLostAfterAKeepAliveTimeoutIsRecordedWithThatReason() throws Exception {
    File reasons = new File(IExceptionHandle.FAILURE_REASON_FILE_PATH);
    reasons.getParentFile().mkdirs();
    reasons.delete();
    // The file is deleted and the flag cleared first, so the length and flag checks below reflect
    // only this test.
    MeetingExceptionManager.getInstance().clearException(MeetingExceptionManager.TYPE_EXIT_MEETING_EXCEPTION);
    manager.joinMeeting(1, "9001", "");
    TestSupport.waitUntil(manager::isOnConference);

    // the engine reports the keep-alive timeout, then the meeting's loss
    EventCenterNotifier.onConferenceStatusChanged(status(85));
    EventCenterNotifier.onConferenceStatusChanged(status(-1));
    TestSupport.waitUntil(() -> reasons.length() > 0);
    String text = new String(Files.readAllBytes(reasons.toPath()), StandardCharsets.UTF_8);
    // The trimmed file text must end with the escaped reason string; the whole text serves as the
    // failure message.
    assertTrue(text, text.trim().endsWith("\u4f1a\u8bae\u4fdd\u6d3b\u8d85\u65f6"));
    assertTrue(MeetingExceptionManager.getInstance()
        .shouldHandleException(MeetingExceptionManager.TYPE_EXIT_MEETING_EXCEPTION));
  }

  /**
   * Builds a status event for call type 1 and number 9001, matching the joined meeting, so only
   * the status differs between the two events.
   */
  private static ConferenceStatusInfo status(int status) {
    ConferenceStatusInfo info = new ConferenceStatusInfo();
    info.setStatus(status);
    info.setCallType(1);
    info.setConferenceNumber("9001");
    return info;
  }
}
