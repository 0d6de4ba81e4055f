/*
 * Checks the meeting statistics page and the rules of its view model. Each test starts from
 * prepared meetings and leaves the meeting afterwards. The two UI tests set the call bandwidth,
 * sign in as 1003, join meeting 9001 and open the page from the More popup menu. They then read
 * values out of the page's grid by section and row label. The last test feeds main-video reports
 * straight into the event notifier and reads what a fresh view model publishes.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meeting statistics page and the rules of its view model. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceInfoFragmentTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // what the launcher has done before a meeting
    TestSupport.prepareMeetings(app, false);
  }

  @After
  public void tearDown() {
    TestSupport.leaveMeeting(app);
  }

  /** The send (column 1) or receive (column 2) value of a row of a section of the statistics grid. */
  private static String cell(ViewGroup grid, String section, String row, int column) {
    // Header cells switch the current section as the scan goes on; a row label only counts under
    // its own header, because labels such as Bandwidth repeat in every section.
    boolean inSection = false;
    for (int i = 0; i < grid.getChildCount(); i++) {
      String text = ((TextView) grid.getChildAt(i)).getText().toString();
      if (text.equals("Video") || text.equals("Audio") || text.equals("Second video")) {
        inSection = text.equals(section);
      } else if (inSection && text.equals(row)) {
        // A row's cells follow its label: after the Audio header, a Bandwidth label followed by
        // 2048 and 2048 gives the send cell at column 1 and the receive cell at column 2.
        return ((TextView) grid.getChildAt(i + column)).getText().toString();
      }
    }
    // Fails when the section or the row is absent from the grid.
    throw new AssertionError("no " + section + " " + row);
  }

  @Test
  public void infoPageShowsTheRatesTheEngineReports() {
    // With this flag set, the join below opens MeetingActivity; the single-stream test, without
    // it, gets MultipleConfActivity.
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", true);
    MediaControlAgentNative.setCallBandWidth(2048, 2048);
    TestSupport.signIn("1003");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    MeetingActivity activity = TestSupport.nextActivity(MeetingActivity.class).get();
    TestSupport.settle();

    Fragment page = openInfoPage(activity);
    ViewGroup grid = page.getView().findViewById(R.id.info_grid_layout);
    // The figures arrive with the engine's reports, so the test waits for the first one before
    // reading the rest directly.
    TestSupport.waitUntil(() -> "2048".equals(cell(grid, "Audio", "Bandwidth", 1)));
    assertEquals("2048", cell(grid, "Audio", "Bandwidth", 2));
    assertEquals("2048", cell(grid, "Video", "Bandwidth", 1));
    // nothing shared: the secondary stream has no figures
    assertEquals("--", cell(grid, "Second video", "Bandwidth", 1));

    page.getView().findViewById(R.id.video_call_info_image_back).performClick();
    TestSupport.settle();
    // The back button hides the page, so once the looper has settled the fragment is no longer
    // visible.
    assertFalse(page.isVisible());
  }

  /** Without multi-stream the page shows the main video's figures, which come in a report of their own. */
  @Test
  public void singleStreamInfoPageShowsTheMainVideoRates() {
    // Only 1536 is expected in the grid below, as the call rate and as both video bandwidth cells.
    MediaControlAgentNative.setCallBandWidth(1, 1536);
    TestSupport.signIn("1003");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    MultipleConfActivity activity = TestSupport.nextActivity(MultipleConfActivity.class).get();
    TestSupport.settle();

    ViewGroup grid = openInfoPage(activity).getView().findViewById(R.id.info_grid_layout);
    TestSupport.waitUntil(() -> "1536".equals(cell(grid, "Video", "Call rate", 1)));
    assertEquals("1536", cell(grid, "Video", "Bandwidth", 1));
    assertEquals("1536", cell(grid, "Video", "Bandwidth", 2));
  }

  /** Opens the statistics page from the meeting's More menu. */
  private Fragment openInfoPage(androidx.fragment.app.FragmentActivity activity) {
    activity.findViewById(R.id.btMore).performClick();
    TestSupport.settle();
    // The More button shows a popup whose content view is the menu list itself.
    ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    String info = app.getString(R.string.bottom_more_information);
    // Clicks the row whose text matches the information entry; if no row matches, nothing is
    // clicked and the visibility check below fails.
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (info.equals(((TextView) menu.getChildAt(i).findViewById(R.id.tvText)).getText().toString())) {
        menu.getChildAt(i).performClick();
      }
    }
    TestSupport.settle();
    Fragment page = null;
    // Picks the ConferenceInfoFragment out of the activity's fragments; if there is none, page
    // stays null and isVisible throws.
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ConferenceInfoFragment) {
        page = fragment;
      }
    }
    assertTrue(page.isVisible());
    return page;
  }

  @Test
  public void mainVideoReportRules() {
    // The model takes its values from the notifier's reports, so it is created before the first
    // report is sent.
    ConferenceInfoViewMode model = new ConferenceInfoViewMode();
    // the report's fields in the engine's order; send bandwidth, receive bandwidth and send loss rate set
    EventCenterNotifier.onMainVideoInfo(1024, "SVC", "SVC", 900, 1000, 0, 0, 0, 0, 0, 0, "H264", "H264",
        0, 0, 0, 0, 0, 2, 0, 0, 0, 0);
    TestSupport.settle();
    // Trace: the fourth argument, 900, shows as the receive bandwidth, the fifth, 1000, as the
    // send bandwidth, and the 2 near the end as "2%".
    ConferenceMainVideoInfo shown = model.getConferenceMainVideoInfoLiveData().getValue();
    assertEquals("1000", shown.getmIntSendBandWidth());
    assertEquals("900", shown.getmIntRevBandWidth());
    assertEquals("2%", shown.getmIntVSendNetLostPktRate());

    // while the secondary stream is received the main receive figures are blanked; a 100% send loss report is dropped
    model.setRecSecVideo(true);
    EventCenterNotifier.onMainVideoInfo(1024, "SVC", "SVC", 800, 3000, 0, 0, 0, 0, 0, 0, "H264", "H264",
        0, 0, 0, 0, 0, 100, 0, 0, 0, 0);
    TestSupport.settle();
    shown = model.getConferenceMainVideoInfoLiveData().getValue();
    // The 3000 of this report never shows: send bandwidth keeps the 1000 of the first report, and
    // the receive cell reads "--" instead of 800.
    assertEquals("1000", shown.getmIntSendBandWidth());
    assertEquals("--", shown.getmIntRevBandWidth());
  }
}
