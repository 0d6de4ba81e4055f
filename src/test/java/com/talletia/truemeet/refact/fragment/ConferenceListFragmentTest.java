/*
 * Checks the home screen's meeting list against rows that come from the conference server: a
 * meeting booked in setUp, the public room 9001, and the live meeting 8001. Each test builds
 * MainActivity and finds rows by conference number through TestSupport; the tall screen qualifier
 * gives the list room to lay out every row. Tapping a row or its button leads to the details
 * screen, a meeting, the live player, or calendar reminders, and the reminder flags are read back
 * from Room off the main thread. The booking time and number found in setUp are shared fields the
 * tests compare against.
 */
package com.talletia.truemeet.refact.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.videoLive.PlayerLiveActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.ConferenceDetailActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.database.ConferenceRemind;
import com.talletia.truemeet.refact.database.DataBaseFactory;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** The meeting list on the home screen: rows from the conference server, details, live, reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConferenceListFragmentTest {

  /**
   * Set in setUp; used for permissions, strings, the content resolver and started intents.
   */
  private Application app;
  /**
   * Start of the booked meeting; details and the calendar event must carry these same
   * milliseconds.
   */
  private Calendar start;
  /**
   * Number of the booked meeting, read back from the server list.
   */
  private String number;

  @Before
  public void signInAndBook() {
    app = RuntimeEnvironment.getApplication();
    // The media and storage permissions are granted before AppInit runs.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    TestSupport.signIn("1001");
    // booked for tomorrow 10:00 on the conference server (as from another device)
    start = Calendar.getInstance();
    // Booking tomorrow keeps the meeting in the future. Seconds and milliseconds are zeroed
    // because the time is sent with minutes only, so the milliseconds parsed back match exactly.
    start.add(Calendar.DATE, 1);
    start.set(Calendar.HOUR_OF_DAY, 10);
    start.set(Calendar.MINUTE, 0);
    start.set(Calendar.SECOND, 0);
    start.set(Calendar.MILLISECOND, 0);
    OrderConfInfo info = new OrderConfInfo();
    info.setConfSubject("Review");
    info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US).format(start.getTime()));
    // Sixty minutes from 10:00 gives the 11:00 end the row shows.
    info.setConfDuration("60");
    info.setCallType("video");
    info.setConfMembers("sip:1001@" + ServerInfoNative.getSipServerDomain() + ",sip:1002@"
        + ServerInfoNative.getSipServerDomain() + ",");
    // The server answers "200" for an accepted booking.
    assertEquals("200", ConferenceAgentNative.SetOrderConfInfo(info));
    // Booking returns only a status, so the new meeting's number is taken from the server list.
    number = ConferenceAgentNative.getConfListByConfType(4).get(0).getConfURI();
  }

  @Test
  public void bookedPublicAndLiveMeetingsAreListedAndABookedRowOpensItsDetails() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View booked = TestSupport.conferenceRow(main, number);

    assertEquals("Review", text(booked, R.id.tvConfSubject));
    assertEquals("10:00", text(booked, R.id.tvStartTime));
    assertEquals("11:00", text(booked, R.id.tvEndTime));
    assertEquals(app.getString(R.string.meeting_booked), text(booked, R.id.tvConfStatus));
    assertEquals(app.getString(R.string.order_list_add_to_conf), text(TestSupport.conferenceRow(main, "9001"), R.id.btJoinConference));
    View live = TestSupport.conferenceRow(main, "8001");
    // The row shows the live subject shortened, while the player gets the full subject.
    assertEquals("Company...", text(live, R.id.tvConfSubject));
    assertEquals(app.getString(R.string.live_list_status_living), text(live, R.id.tvConfStatus));
    assertEquals(app.getString(R.string.watch_the_live), text(live, R.id.btJoinConference));

    booked.findViewById(R.id.clConferenceItem).performClick();
    // Skips any other activities started before the details screen.
    Intent details = started(ConferenceDetailActivity.class);
    ConferenceDetail detail = (ConferenceDetail) details.getSerializableExtra("conferenceDetail");
    assertEquals(number, detail.getConferenceNumber());
    // The details carry the same start milliseconds that were booked.
    assertEquals(start.getTimeInMillis(), detail.getStartTime());

    // a public room has no details
    TestSupport.conferenceRow(main, "9001").findViewById(R.id.clConferenceItem).performClick();
    assertEquals(app.getString(R.string.publick_meeting_not_support_detail), TestSupport.lastToast());
  }

  @Test
  public void joiningThePublicRoomFromItsRowOpensTheMeeting() {
    // Gives every MediaPlayer source a 1000 ms media info in the shadow player.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // The lifecycle observer is started, as it is while the app is in the foreground.
    AppLifecycleObserver.getInstance().onStart();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestSupport.conferenceRow(main, "9001").findViewById(R.id.btJoinConference).performClick();

    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());
    assertEquals("9001", ConferenceManager.getInstance().getConferenceNumber());
    // Hanging up ends the meeting, and the wait confirms that the manager sees it.
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void watchingALiveMeetingOpensThePlayerWithItsStreams() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestSupport.conferenceRow(main, "8001").findViewById(R.id.btJoinConference).performClick();

    Intent player = started(PlayerLiveActivity.class);
    assertEquals("8001", player.getStringExtra("liveConfUrl"));
    assertEquals("Company town hall", player.getStringExtra("liveSubject"));
    // The stream URLs are checked by their ends, which carry the number, stream and quality.
    assertTrue(player.getStringExtra("liveHDMainUrl").endsWith("/live/8001_main_hd"));
    assertTrue(player.getStringExtra("liveLDSecondUrl").endsWith("/live/8001_second_ld"));
  }

  @Test
  public void remindMeAddsACalendarEventAndTappingAgainRemovesIt() {
    // Calendar permissions are granted only here; the other tests never touch the calendar.
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    ShadowContentResolver calendar = shadowOf(app.getContentResolver());
    // Queries for calendars return OneCalendar, so the event is filed under calendar id 7.
    calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, new OneCalendar());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    TestSupport.conferenceRow(main, number).findViewById(R.id.btJoinConference).performClick();
    TestSupport.waitUntil(() -> isReminded(number));
    // The first insert is the event and the second is its reminder, five minutes before the start.
    ContentValues event = calendar.getInsertStatements().get(0).getContentValues();
    assertEquals("Review-" + number, event.getAsString(CalendarContract.Events.TITLE));
    assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
    assertEquals(start.getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
    assertEquals(5, (int) calendar.getInsertStatements().get(1).getContentValues()
        .getAsInteger(CalendarContract.Reminders.MINUTES));
    assertEquals(app.getString(R.string.reminded), text(TestSupport.conferenceRow(main, number), R.id.btJoinConference));

    // A second tap removes the reminder: the calendar delete selects by the event title, and the
    // Room flag goes off.
    TestSupport.conferenceRow(main, number).findViewById(R.id.btJoinConference).performClick();
    TestSupport.waitUntil(() -> !isReminded(number));
    assertEquals("Review-" + number, calendar.getDeleteStatements().get(0).getSelectionArgs()[0]);
    assertEquals(app.getString(R.string.order_list_conf_remind), text(TestSupport.conferenceRow(main, number), R.id.btJoinConference));
  }

  /** The calendar provider's answer: one calendar, id 7. */
  private static class OneCalendar extends BaseCursor {
    @Override
    public boolean moveToFirst() {
      // Reports a first row, so the cursor reads as one calendar.
      return true;
    }

    @Override
    public long getLong(int columnIndex) {
      // Every column read as a long gives 7, which becomes the event's calendar id.
      return 7L;
    }

    @Override
    public void close() {
    }
  }

  private static boolean isReminded(String number) {
    // Room is read off the main thread, as the app does
    List<ConferenceRemind> reminds = CompletableFuture.supplyAsync(
        () -> DataBaseFactory.getConferenceRemindDataBase().remindDao().getAll()).join();
    // A meeting counts as reminded only if its row has the number and the reminded flag is on.
    for (ConferenceRemind remind : reminds) {
      if (remind.getConferenceNumber().equals(number) && remind.isReminded()) {
        return true;
      }
    }
    return false;
  }

  private Intent started(Class<?> type) {
    // Takes started intents until one targets the given class; intents before it are discarded,
    // and running out fails.
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      if (type.getName().equals(next.getComponent().getClassName())) {
        return next;
      }
    }
    throw new AssertionError(type.getSimpleName() + " not started");
  }

  private static String text(View row, int id) {
    // Fails with a clear assertion if the row has no view with that id.
    TextView view = row.findViewById(id);
    assertNotNull(view);
    return view.getText().toString();
  }
}
