/*
 * Tests the booking form, with the clock steered through the default time zone: zoneWhereItIs
 * picks a GMT offset at which local time reads a chosen hour and minute, which fixes the start the
 * form proposes and its checks against now. Setup grants the permissions, initialises the app,
 * signs in as 1001, opens the form for a booking and waits for its subject to be filled; the saved
 * zone is put back after each test. The tests cover a booking with a member found by number
 * reaching the server and the home list, three refusals that keep the form open with nothing
 * booked, and the form in meet-now mode starting a conference.
 */
package com.talletia.truemeet.refact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.view.widget.PickerView;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.TimeZone;

/** Booking a meeting: it reaches the server and the list; the server's refusals are told. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMeetingActivityTest {

  /**
   * Read when JUnit builds the test instance, before setup changes the default zone.
   */
  private final TimeZone savedZone = TimeZone.getDefault();
  private Application app;
  private SubscribeMeetingActivity form;
  private EditText subject;

  @Before
  public void openTheForm() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    // it is 10:20 here: the form proposes 11:00 today
    TimeZone.setDefault(zoneWhereItIs(10, 20));
    TestSupport.signIn("1001");
    form = Robolectric.buildActivity(SubscribeMeetingActivity.class,
        new Intent(app, SubscribeMeetingActivity.class).putExtra("isCreateMeeting", false)).setup().get();
    subject = form.findViewById(R.id.etMeetingSubject);
    // The subject is filled asynchronously; waiting for it means the form has finished loading.
    TestSupport.waitUntil(() -> subject.length() > 0);
  }

  @After
  public void restoreZone() {
    TimeZone.setDefault(savedZone);
  }

  @Test
  public void aBookingReachesTheServerAndShowsInTheListWithItsTimeAndMembers() {
    subject.setText("Sync");
    assertTrue(((TextView) form.findViewById(R.id.tvStartTime)).getText().toString().endsWith(" 11:00"));
    // the picker opens from the member grid: Bob is found by his number
    form.onItemClick(null, null, 0, 0);
    TestSupport.settle();
    View picker = form.getSupportFragmentManager().findFragmentById(R.id.flContentContainer).getView();
    picker.findViewById(R.id.rlSearch).performClick();
    TestSupport.settle();
    ((EditText) picker.findViewById(R.id.etSearch)).setText("1002");
    picker.findViewById(R.id.tvConfirm).performClick();
    tap(picker, "Bob Li");
    // The first confirm closes the search results and the second returns the selection to the
    // form.
    picker.findViewById(R.id.btConfirm).performClick();
    TestSupport.settle();
    picker.findViewById(R.id.btConfirm).performClick();
    TestSupport.settle();
    // The signed-in user and 1002 make two members.
    assertEquals(app.getString(R.string.frag_arrange_conf_people, 2),
        ((TextView) form.findViewById(R.id.tvMemberCount)).getText().toString());

    form.findViewById(R.id.btSubscribe).performClick();
    TestSupport.waitUntil(form::isFinishing);
    assertEquals(app.getString(R.string.reserve_conf_success), TestSupport.lastToast());
    // The server stores the members as plain numbers, 1001,1002.
    OrderConfInfo booked = ConferenceAgentNative.getConfListByConfType(4).get(0);
    assertEquals("1001,1002", booked.getConfMembers());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View row = rowOf(main, "Sync");
    assertEquals("11:00", ((TextView) row.findViewById(R.id.tvStartTime)).getText().toString());
    // The start of 11:00 and the end of 13:00 come from the form's length, which was not changed
    // here.
    assertEquals("13:00", ((TextView) row.findViewById(R.id.tvEndTime)).getText().toString());
    assertEquals(booked.getConfURI(), ((TextView) row.findViewById(R.id.tvConfNumber)).getText().toString());
  }

  @Test
  public void whatTheServerRefusesIsToldAndTheFormStays() {
    // the form was left open until its start time had passed: the form itself refuses it
    TimeZone.setDefault(zoneWhereItIs(12, 5));
    form.findViewById(R.id.btSubscribe).performClick();
    TestSupport.waitUntil(() -> app.getString(R.string.conf_starttime_short).equals(TestSupport.lastToast()));

    // a length of 0 h 0 min, kept after the warning
    TimeZone.setDefault(zoneWhereItIs(10, 20));
    form.findViewById(R.id.rlDuration).performClick();
    Dialog duration = ShadowDialog.getLatestDialog();
    // The hour wheel starts at the untouched length of 2 h, so two rows down bring it to 0; with
    // the minutes at 0 the length becomes 0 h 0 min.
    dragDown((PickerView) duration.findViewById(R.id.custom_hour_min_pickview_hour_pv), 2);
    duration.findViewById(R.id.custom_hour_min_pickview_confirm_txt).performClick();
    // A warning dialog follows the confirm; its positive button keeps the zero length.
    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    assertEquals("0" + app.getString(R.string.reserve_conf_hours) + "0" + app.getString(R.string.reserve_conf_min),
        ((TextView) form.findViewById(R.id.tvDuration)).getText().toString());
    form.findViewById(R.id.btSubscribe).performClick();
    // The zero length reaches the server, whose refusal comes back as the conf_illegal_paramater
    // toast.
    TestSupport.waitUntil(() -> app.getString(R.string.conf_illegal_paramater).equals(TestSupport.lastToast()));

    // A subject of spaces counts as empty; that toast is checked at once, with no wait.
    subject.setText("   ");
    form.findViewById(R.id.btSubscribe).performClick();
    assertEquals(app.getString(R.string.reserve_conf_subject_null), TestSupport.lastToast());
    assertFalse(form.isFinishing());
    // None of the three refusals left a booking in the type 4 list.
    assertTrue(ConferenceAgentNative.getConfListByConfType(4).isEmpty());
  }

  @Test
  public void theFormForAMeetingNowStartsIt() {
    // Any media source gets a length of 1000 ms and no preparation delay, so sounds played when
    // the meeting starts can play under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    SubscribeMeetingActivity now = Robolectric.buildActivity(SubscribeMeetingActivity.class,
        new Intent(app, SubscribeMeetingActivity.class).putExtra("isCreateMeeting", true)).setup().get();
    EditText nowSubject = now.findViewById(R.id.etMeetingSubject);
    TestSupport.waitUntil(() -> nowSubject.length() > 0);
    nowSubject.setText("Quick sync");
    now.findViewById(R.id.btSubscribe).performClick();

    // This form's button starts a meeting instead of booking one; it is hung up here as well as
    // after the test.
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());
    assertEquals("Quick sync", ConferenceAgentNative.getConfInfo().getConfName());
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  /** Drags a wheel down by whole rows, bringing earlier values to the middle. */
  private static void dragDown(PickerView wheel, int rows) {
    // Once laid out, a row is a fifth of the wheel's height; before layout, 40sp stands in for a
    // row.
    float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f
        : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, wheel.getResources().getDisplayMetrics());
    // All events share one timestamp; each move goes down by one row from y 10 and ends with an up
    // event at the last position.
    long now = SystemClock.uptimeMillis();
    float y = 10;
    wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
    for (int i = 0; i < rows; i++) {
      y += row;
      wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
    }
    wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
  }

  private static void tap(View root, String text) {
    // A one-element array lets the polling lambda hand out the found view; the search then climbs
    // from the text to the parent that handles clicks.
    View[] found = new View[1];
    TestSupport.waitUntil(() -> (found[0] = TestSupport.find(root, text)) != null);
    View view = found[0];
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    TestSupport.settle();
  }

  private static View rowOf(MainActivity main, String subject) {
    View[] found = new View[1];
    // The home list loads asynchronously, so the subject's text is polled for before its
    // clConferenceItem row is found.
    TestSupport.waitUntil(() -> (found[0] = TestSupport.find(main.getWindow().getDecorView(), subject)) != null);
    View row = found[0];
    while (row.getId() != R.id.clConferenceItem) {
      row = (View) row.getParent();
    }
    return row;
  }

  /** A time zone in which it is now hour:minute. */
  private static TimeZone zoneWhereItIs(int hour, int minute) {
    // utcMinute is the current minute of the UTC day, 0 to 1439.
    long utcMinute = System.currentTimeMillis() / 60_000 % 1440;
    // The difference is wrapped into 0 to 1439. For example, at UTC 23:50 (1430) a target of 10:20
    // (620) gives (620 - 1430) % 1440 = -810, plus 1440 = 630, so GMT+10:30, where it is 10:20 on
    // the next day.
    long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
    // The offset is always written as positive, GMT+00:00 up to GMT+23:59, so the local date may
    // be a day ahead of UTC.
    return TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60));
  }
}
