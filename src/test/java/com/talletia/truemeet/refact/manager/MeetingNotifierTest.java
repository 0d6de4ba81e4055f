/*
 * Robolectric tests of the dialogs shown for engine events. Setup has 1002 book a video meeting
 * two minutes ahead, with member password 2468 and 1003 as the only invitee, and keeps its URI in
 * number. It then signs 1002 out and signs in 1001 with MainActivity set up and the app started.
 * The incoming-call test fires onIncomingCall for that URI and declines or answers the dialog. The
 * password tests join as uninvited 1001 with an empty password, wait for the password dialog, and
 * then join with 2468 or toggle the field's visibility; after each test every call is hung up.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppStatusParser;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

/** The dialogs ConferenceManager opens on the engine's events: an incoming call, a meeting password. */
@RunWith(RobolectricTestRunner.class)
public class MeetingNotifierTest {

  private Application app;
  /**
   * The booked meeting's URI: the number that calls 1001, the number a join uses, and the
   * conference number expected afterwards.
   */
  private String number;

  @Before
  public void meetingOf1002ThenSignIn1001() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, true);
    // settings outlive a test: calls not answered by themselves
    ConfigXmlManager.getInstance(app).setValueByName("auto_answer", false);
    // 1002 books a meeting with a password for 1003; 1001 is not in it
    TestSupport.signIn("1002");
    OrderConfInfo info = new OrderConfInfo();
    info.setConfSubject("Budget");
    info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US)
        .format(System.currentTimeMillis() + 120_000));
    info.setConfDuration("60");
    info.setCallType("video");
    info.setConfMemberPw("2468");
    // The one invitee is in SIP URI form on the engine's domain, and the list ends with a comma.
    info.setConfMembers("sip:1003@" + ServerInfoNative.getSipServerDomain() + ",");
    assertEquals("200", ConferenceAgentNative.SetOrderConfInfo(info));
    // Takes the first type 4 entry as the booking just made.
    number = ConferenceAgentNative.getConfListByConfType(4).get(0).getConfURI();
    UserAccountManager.getInstance().logout();
    // Waits for the sign-out to finish before 1001 signs in.
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    // Robolectric starts no ProcessLifecycleOwner (androidx.startup runs only on a device): the app comes to the front
    AppLifecycleObserver.getInstance().onStart();
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void anIncomingCallCanBeDeclinedOrAnsweredWithVideo() {
    Dialog declined = incomingCall();
    assertEquals(number + app.getString(R.string.coming_call_number),
        ((TextView) declined.findViewById(R.id.message)).getText().toString());
    declined.findViewById(R.id.negativeButton).performClick();
    TestSupport.settle();
    assertFalse(declined.isShowing());
    // Declining closes the dialog and joins nothing.
    assertFalse(ConferenceManager.getInstance().isOnConference());

    Dialog answered = incomingCall();
    answered.findViewById(R.id.positiveButton).performClick();
    // Answering starts MeetingActivity with the meeting's number and closes the dialog.
    TestSupport.startedActivity(MeetingActivity.class);
    assertEquals(number, ConferenceManager.getInstance().getConferenceNumber());
    assertFalse(answered.isShowing());
  }

  @Test
  public void aMeetingPasswordIsAskedForAndTheMeetingJoinedWithIt() {
    ConferenceManager.getInstance().joinMeeting(1, number, "");
    // Waits for the toast that AppStatusParser gives for status 432; after it, the latest dialog
    // is the password prompt.
    TestSupport.waitUntil(() -> AppStatusParser.parseCallStatus(432).equals(TestSupport.lastToast()));
    Dialog password = ShadowDialog.getLatestDialog();
    assertTrue(password.isShowing());

    ((EditText) password.findViewById(R.id.etMeetingPassword)).setText("2468");
    // tv_call joins with the typed password, so MeetingActivity starts for the meeting.
    password.findViewById(R.id.tv_call).performClick();
    TestSupport.startedActivity(MeetingActivity.class);
    assertEquals(number, ConferenceManager.getInstance().getConferenceNumber());
  }

  @Test
  public void theEyeShowsThenHidesTheTypedPassword() {
    ConferenceManager.getInstance().joinMeeting(1, number, "");
    TestSupport.waitUntil(() -> AppStatusParser.parseCallStatus(432).equals(TestSupport.lastToast()));
    EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.etMeetingPassword);
    input.setText("2468");

    // Two ACTION_UP touches at x 10 000, y 1: the first clears the transformation method so the
    // password shows, and the second sets one again.
    input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10_000, 1, 0));
    assertNull(input.getTransformationMethod());
    input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10_000, 1, 0));
    assertNotNull(input.getTransformationMethod());
  }

  /** The engine reports that the meeting calls 1001; the dialog comes 200 ms later. */
  private Dialog incomingCall() {
    EventCenterNotifier.onIncomingCall(1, number, "Budget");
    // Advances the main looper by 200 ms so the delayed dialog is shown before it is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }
}
