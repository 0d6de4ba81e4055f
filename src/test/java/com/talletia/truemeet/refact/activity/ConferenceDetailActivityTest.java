/*
 * Tests the detail screen of a listed meeting: its fields and members, cancelling it, changing it
 * through the booking form, and joining one that has already started. Each test books a meeting
 * for 1001 and 1002 straight through ConferenceAgentNative, then openDetails builds the home
 * screen, finds the booking's number in the meeting list and clicks its row to open the details.
 * The home screen is kept in the field main, so the cancel test can pause and resume it to make
 * the list load again. All calls are hung up after each test, and the test waits until no
 * conference is on.
 */
package com.talletia.truemeet.refact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The details of a listed meeting: shown with its members; cancelled, changed or joined from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConferenceDetailActivityTest {

  private Application app;
  /**
   * Set by openDetails; it stays null until a test has opened a detail screen.
   */
  private ActivityController<MainActivity> main;

  @Before
  public void signIn() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, true);
    // settings outlive a test: video
    ConfigXmlManager.getInstance(app).setValueByName("audio_conf", false);
    TestSupport.signIn("1001");
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void aBookingShowsItsDetailsAndMembersAndCancellingTakesItOffTheList() {
    // The booking starts tomorrow at 10:00 and lasts 60 minutes, which gives the start 10:00, the
    // end 11:00 and the duration 60 shown below.
    String number = book("Review", tomorrowAt10());
    ConferenceDetailActivity details = openDetails(number);

    assertEquals("Review", text(details, R.id.tvConferenceSubject));
    assertEquals(number, text(details, R.id.tvConferenceNumber));
    assertEquals("1001", text(details, R.id.tvCreator));
    assertEquals("10:00", text(details, R.id.tvMeetingStartTime));
    assertEquals("11:00", text(details, R.id.tvMeetingEndTime));
    assertEquals("60" + app.getString(R.string.min), text(details, R.id.tvMeetingDuration));
    // Members load after the screen opens, so the count is waited for; then the entry for 1002
    // must be in the view tree.
    TestSupport.waitUntil(() -> app.getString(R.string.frag_arrange_conf_people, 2).equals(text(details, R.id.tvMemberCount)));
    assertTrue(TestSupport.find(details.getWindow().getDecorView(), "Bob Li") != null);
    // For a booking that starts tomorrow the action button is not on screen.
    assertFalse(details.findViewById(R.id.btAction).isShown());

    // Cancelling first asks for confirmation; the screen finishes only after tv_ok is clicked.
    details.findViewById(R.id.btCancelAppoint).performClick();
    Dialog ask = ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.activity_conf_order_cancel_yes), ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString());
    ask.findViewById(R.id.tv_ok).performClick();
    TestSupport.waitUntil(details::isFinishing);
    assertEquals(app.getString(R.string.activity_conf_order_cancel_success), TestSupport.lastToast());

    // back on the list, which loads again
    main.pause().resume();
    TestSupport.waitUntil(() -> TestSupport.find(main.get().getWindow().getDecorView(), number) == null);
    assertTrue(TestSupport.find(main.get().getWindow().getDecorView(), "9001") != null);
  }

  @Test
  public void aBookingChangedFromItsDetailsShowsTheNewSubject() {
    String number = book("Review", tomorrowAt10());
    ConferenceDetailActivity details = openDetails(number);
    // The member count is awaited so the details have loaded before the booking form is opened
    // from them.
    TestSupport.waitUntil(() -> app.getString(R.string.frag_arrange_conf_people, 2).equals(text(details, R.id.tvMemberCount)));

    details.findViewById(R.id.btModifyAppoint).performClick();
    SubscribeMeetingActivity form = TestSupport.nextActivity(SubscribeMeetingActivity.class).get();
    EditText subject = form.findViewById(R.id.etMeetingSubject);
    // The form fills its subject and members from the booking after it opens, so the subject is
    // polled for.
    TestSupport.waitUntil(() -> "Review".equals(subject.getText().toString()));
    assertEquals(app.getString(R.string.frag_arrange_conf_people, 2), text(form, R.id.tvMemberCount));
    subject.setText("Retro");
    form.findViewById(R.id.btSubscribe).performClick();
    TestSupport.waitUntil(() -> app.getString(R.string.modify_appoint_success).equals(TestSupport.lastToast()));

    MainActivity home = TestSupport.nextActivity(MainActivity.class).get();
    TestSupport.waitUntil(() -> TestSupport.find(home.getWindow().getDecorView(), "Retro") != null);
    // The changed booking keeps its number, and the server returns the members as 1001,1002
    // although book sent them as sip URIs with a domain and a trailing comma.
    OrderConfInfo changed = ConferenceAgentNative.getConfListByConfType(4).get(0);
    assertEquals(number, changed.getConfURI());
    assertEquals("1001,1002", changed.getConfMembers());
  }

  @Test
  public void aRunningMeetingIsJoinedFromItsDetails() {
    // A start of the current time makes the meeting a running one, so the details offer to join
    // it.
    String number = book("Standup", Calendar.getInstance());
    ConferenceDetailActivity details = openDetails(number);
    AppLifecycleObserver.getInstance().onStart();

    assertEquals(app.getString(R.string.join_the_meeting), text(details, R.id.btAction));
    details.findViewById(R.id.btAction).performClick();
    // getNextStartedActivity removes each intent it returns, so polling skips any other started
    // activities until MeetingActivity comes up.
    TestSupport.waitUntil(() -> {
      Intent next = shadowOf(app).getNextStartedActivity();
      return next != null && MeetingActivity.class.getName().equals(next.getComponent().getClassName());
    });
    assertEquals(number, ConferenceManager.getInstance().getConferenceNumber());
  }

  /** Books a meeting of 1001 and 1002 on the conference server; the booking's number. */
  private String book(String subject, Calendar start) {
    String domain = ServerInfoNative.getSipServerDomain();
    OrderConfInfo info = new OrderConfInfo();
    info.setConfSubject(subject);
    info.setConfDuration("60");
    info.setCallType("video");
    info.setConfMembers("sip:1001@" + domain + ",sip:1002@" + domain + ",");
    // The start time is cut to the minute with seconds 00; Locale.US keeps the digits ASCII
    // whatever the device locale.
    info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US).format(start.getTime()));
    String result = ConferenceAgentNative.SetOrderConfInfo(info);
    // The retry uses the clock at that moment rather than start, so it only fits bookings meant to
    // start now.
    if ("10001706".equals(result)) {
      // the current minute turned meanwhile
      info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US).format(System.currentTimeMillis()));
      result = ConferenceAgentNative.SetOrderConfInfo(info);
    }
    // Any result other than 200 fails the test here rather than later in the list.
    assertEquals("200", result);
    // The booking is looked for in the lists of types 3 and 4, and the first entry with the same
    // subject gives its number; subjects must be unique within a test for this to find the right
    // one.
    for (int type = 3; type <= 4; type++) {
      for (OrderConfInfo booked : ConferenceAgentNative.getConfListByConfType(type)) {
        if (subject.equals(booked.getConfSubject())) {
          return booked.getConfURI();
        }
      }
    }
    throw new AssertionError("not booked");
  }

  /**
   * Only the hour and minute are set; the seconds are left as they are, which the minute format in
   * book drops. For example, Monday 15:42:17 gives Tuesday 10:00:17, sent as 10:00:00.
   */
  private static Calendar tomorrowAt10() {
    Calendar start = Calendar.getInstance();
    start.add(Calendar.DATE, 1);
    start.set(Calendar.HOUR_OF_DAY, 10);
    start.set(Calendar.MINUTE, 0);
    return start;
  }

  /** Opens the details as the list does when its row is tapped. */
  private ConferenceDetailActivity openDetails(String number) {
    // A fresh home screen is built on each call and kept in main, replacing any earlier one.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    View[] found = new View[1];
    // The list loads asynchronously, so the number's text is polled for; the matched view is then
    // climbed up to its clConferenceItem row, which carries the click.
    TestSupport.waitUntil(() -> (found[0] = TestSupport.find(main.get().getWindow().getDecorView(), number)) != null);
    View row = found[0];
    while (row.getId() != R.id.clConferenceItem) {
      row = (View) row.getParent();
    }
    row.performClick();
    // The details are the activity started by the row's click.
    return TestSupport.nextActivity(ConferenceDetailActivity.class).get();
  }

  /**
   * Assumes the view with that id is a TextView; a button works too, since Button extends
   * TextView.
   */
  private static String text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
