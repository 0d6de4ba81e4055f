/*
 * Drives the older app's meeting booking against the server. A helper signs in on LoginActivity.
 * The booking helper fills subject, date and time on OrderConfActivity, presses the button and
 * returns the toast it produces. Results are checked in the engine's list for conference type 4,
 * and the details screen is opened from a row of the old home's meeting list and used to cancel.
 * Setup sets the license server and server type 1, which one test changes to 0. close destroys the
 * home screen only when a test built one.
 */
package com.talletia.truemeet.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talletia.truemeet.AllScreensTest;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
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
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The older app's booking (SetOrderConfInfo), and the booked meeting's details with its cancelling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllScreensTest.ShadowFramedAudioRecord.class)
public class OrderConfActivityTest {

  /**
   * One day in ms: 24 × 3,600,000 = 86,400,000. Bookings use now plus or minus DAY, so one start
   * lies in the past and the other in the future.
   */
  private static final long DAY = 24 * 3600_000L;

  private Application app;
  private ActivityController<MainActivity> home;

  @Before
  public void afterTheStart() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    ServerInfoNative.setServerType(1);
  }

  @After
  public void close() {
    if (home != null) {
      home.pause().stop().destroy();
    }
  }

  /** Signs in on the older sign-in screen; returns the home it opens. */
  private Intent signIn() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.activity_login_username_editText)).setText("1001");
    ((EditText) login.findViewById(R.id.activity_login_password_editText)).setText(TestSupport.PASSWORD);
    login.findViewById(R.id.login_log_button).performClick();
    TestSupport.waitUntil(login::isFinishing);
    // The intent the finishing sign-in screen started; openDetails and one test build the home
    // screen from it.
    return shadowOf(login).getNextStartedActivity();
  }

  /** Books on the booking screen (as the home's "book" entry opens it) for the time given; returns the toast. */
  private String book(String subject, long start, OrderConfActivity[] screen) {
    screen[0] = Robolectric.buildActivity(OrderConfActivity.class,
        new Intent(app, OrderConfActivity.class).putExtra("isNowMode", false)).setup().get();
    ((EditText) screen[0].findViewById(R.id.frag_arrange_conf_subject_content)).setText(subject);
    // what the date and time pickers set
    ((TextView) screen[0].findViewById(R.id.acitivity_meeting_property_startDate))
        .setText(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(start)));
    ((TextView) screen[0].findViewById(R.id.acitivity_meeting_property_starttime))
        .setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(start)));
    // The wait looks for a toast different from the previous one. Worked: the past-time booking
    // must give conf_starttime_passed after the subject refusal, and the success toast follows
    // that. An empty subject ends the wait at once, so its refusal toast must already show when
    // the click returns.
    String before = TestSupport.lastToast();
    screen[0].findViewById(R.id.activity_find_password_btn).performClick();
    TestSupport.waitUntil(() -> TestSupport.lastToast() != null && !TestSupport.lastToast().equals(before)
        || subject.isEmpty());
    return TestSupport.lastToast();
  }

  /** Opens the old home and taps the booked meeting with this subject in its list. */
  private OrderConfInfoActivity openDetails(Intent intent, String subject) {
    home = Robolectric.buildActivity(MainActivity.class, intent).setup();
    ListView meetings = ((PullToRefreshListView) home.get().findViewById(R.id.frag_task_list_conf_now_list))
        .getRefreshableView();
    // row is an array so the lambda can set it. The wait polls the adapter until a Map row with a
    // matching "subject" appears; with several matches, the last index is kept.
    int[] row = {-1};
    TestSupport.waitUntil(() -> {
      for (int i = 0; meetings.getAdapter() != null && i < meetings.getAdapter().getCount(); i++) {
        Object item = meetings.getAdapter().getItem(i);
        if (item instanceof Map && subject.equals(((Map<?, ?>) item).get("subject"))) {
          row[0] = i;
        }
      }
      return row[0] >= 0;
    });
    // The item click makes the home start the details screen, which is then built from that
    // started intent.
    shadowOf(meetings).performItemClick(row[0]);
    return Robolectric.buildActivity(OrderConfInfoActivity.class,
        shadowOf(home.get()).getNextStartedActivity()).setup().get();
  }

  private static boolean booked(String subject) {
    // Matches by exact subject in the engine's list for conference type 4.
    for (OrderConfInfo info : ConferenceAgentNative.getConfListByConfType(4)) {
      if (info.getConfSubject().equals(subject)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void booksAMeetingOnTheServer() {
    signIn();
    OrderConfActivity[] screen = new OrderConfActivity[1];
    assertEquals(app.getString(R.string.reserve_conf_subject_null), book("", System.currentTimeMillis() + DAY, screen));
    assertEquals(app.getString(R.string.conf_starttime_passed), book("Design review", System.currentTimeMillis() - DAY, screen));
    // After both refusals, the booking screen stays open and nothing with this subject is stored.
    // After the accepted booking, the screen finishes and the meeting is listed.
    assertFalse(screen[0].isFinishing());
    assertFalse(booked("Design review"));

    assertEquals(app.getString(R.string.reserve_conf_success), book("Design review", System.currentTimeMillis() + DAY, screen));
    assertTrue(screen[0].isFinishing());
    assertTrue(booked("Design review"));
  }

  @Test
  public void theBookingScreenCountsItsMembers() {
    home = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
    OrderConfActivity screen = Robolectric.buildActivity(OrderConfActivity.class,
        new Intent(app, OrderConfActivity.class).putExtra("isNowMode", false)).setup().get();
    TextView count = screen.findViewById(R.id.frag_arrange_conf_member_num);
    // The member-count label fills after setup, so the test waits until it equals
    // frag_arrange_conf_people formatted with 1.
    TestSupport.waitUntil(() -> app.getString(R.string.frag_arrange_conf_people, 1).equals(count.getText().toString()));
  }

  @Test
  public void theBookedMeetingShowsItsDetailsAndCanBeCancelled() {
    Intent intent = signIn();
    book("Budget", System.currentTimeMillis() + DAY, new OrderConfActivity[1]);
    OrderConfInfoActivity info = openDetails(intent, "Budget");
    TestSupport.settle();
    assertEquals("Budget", ((TextView) info.findViewById(R.id.activity_order_txt_conf_subject)).getText().toString());

    info.findViewById(R.id.msg_edit_to_confrerence).performClick();
    // Cancel asks for confirmation; the positive button must show the cancel-success toast, finish
    // the details screen and remove the meeting from the engine's list.
    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    assertEquals(app.getString(R.string.activity_conf_order_cancel_success), TestSupport.lastToast());
    assertTrue(info.isFinishing());
    assertFalse(booked("Budget"));
  }

  @Test
  public void aBookingDoesNotInviteTheBooker() {
    signIn();
    assertEquals(app.getString(R.string.reserve_conf_success), book("Retro", System.currentTimeMillis() + DAY, new OrderConfActivity[1]));
    // Every listed meeting with subject Retro must have an empty member string.
    for (OrderConfInfo info : ConferenceAgentNative.getConfListByConfType(4)) {
      if (info.getConfSubject().equals("Retro")) {
        assertEquals("", info.getConfMembers());
      }
    }
  }

  @Test
  public void aBookedMeetingWithNoOneInvitedShowsItsMasterAsMember() {
    // an MS90 server
    ServerInfoNative.setServerType(0);
    Intent intent = signIn();
    book("Kickoff", System.currentTimeMillis() + DAY, new OrderConfActivity[1]);
    OrderConfInfoActivity info = openDetails(intent, "Kickoff");
    GridView members = info.findViewById(R.id.activity_order_gridview_member_info);
    // The member grid fills after the details load, so the test waits for its adapter. It must
    // then hold exactly one item, whose "text" is 1001, the account that signed in.
    TestSupport.waitUntil(() -> members.getAdapter() != null);
    assertEquals(1, members.getAdapter().getCount());
    assertEquals("1001", ((Map<?, ?>) members.getAdapter().getItem(0)).get("text"));
  }
}
