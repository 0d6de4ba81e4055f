/*
 * Exercises MultipleConfActivity after TestSupport.prepareMeetings(app, false). Joining meeting
 * 9001 opens the screen. The More menu switches to AudioActivity, and the audio screen's button
 * switches back, while each account's media type is read from the engine's terminal list. The
 * camera button must change the camera state in that list. Subscribe pages, both
 * MultiSubscribeFragment and MultiSubscribeFragment_Test, are added onto the screen by
 * joinWithPage and fed member updates by sendMemberUpdate through the activity's
 * MultiConfController, to check paging, the big view and resubscription as members leave.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The video meeting without multi-stream, and its switches to audio and back. */
@RunWith(RobolectricTestRunner.class)
public class MultipleConfActivityTest {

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

  /**
   * Scans the engine's terminal list for the account and returns its media type; the tests expect
   * 2 on the video screen and 1 after the switch to audio. It throws rather than return a default,
   * so a member missing from the list fails the test.
   */
  private static int mediaTypeOf(String account) {
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      if (member.getTerminalNumber().equals(account)) {
        return member.getMediaType();
      }
    }
    throw new AssertionError("not in the meeting: " + account);
  }

  /** Taps the item of the latest popup list that shows the given text. */
  private void tapMenuItem(int textId) {
    // The More button shows its menu as a popup window whose content is a ListView; only the rows
    // already laid out are searched.
    ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    String text = app.getString(textId);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // Rows are matched on the text of their R.id.tvText view, so a menu item that is renamed
      // breaks the lookup.
      if (text.equals(((TextView) row.findViewById(R.id.tvText)).getText().toString())) {
        row.performClick();
        return;
      }
    }
    throw new AssertionError("no menu item " + text);
  }

  @Test
  public void videoMeetingOpensThenSwitchesToAudioAndBack() {
    // The is_multiple_conf_2.7.6 setting is set to false before sign-in and joining, so this
    // meeting runs without multi-stream.
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", false);
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    MultipleConfActivity video = TestSupport.nextActivity(MultipleConfActivity.class).get();
    TestSupport.settle();
    assertEquals(2, mediaTypeOf("1001"));

    video.findViewById(R.id.btMore).performClick();
    TestSupport.settle();
    tapMenuItem(R.string.bottom_more_toAudio);
    AudioActivity audio = TestSupport.nextActivity(AudioActivity.class).get();
    // Switching to audio replaces the video screen rather than stacking a second screen on top of
    // it.
    assertTrue(video.isFinishing());
    assertEquals(1, mediaTypeOf("1001"));

    // come from video, the audio meeting may go back to video
    TestSupport.settle();
    // The convert-to-video button is tapped after settle(), once the audio screen has finished
    // opening.
    audio.findViewById(R.id.audio_func_convert_to_video).performClick();
    TestSupport.nextActivity(MultipleConfActivity.class);
    assertTrue(audio.isFinishing());
    assertEquals(2, mediaTypeOf("1001"));
    assertTrue(ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void theCameraButtonReachesTheEngine() {
    TestSupport.signIn("1001");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Joins through the row's Join button on MainActivity rather than through ConferenceManager
    // directly.
    TestSupport.conferenceRow(main, "9001").findViewById(R.id.btJoinConference).performClick();
    MultipleConfActivity video = TestSupport.nextActivity(MultipleConfActivity.class).get();
    TestSupport.settle();
    // The camera state is 1 at join; the engine applies the button tap asynchronously, so the
    // change to 0 is polled for.
    assertEquals(1, cameraStateOf("1001"));
    video.findViewById(R.id.btCamera).performClick();
    TestSupport.waitUntil(() -> cameraStateOf("1001") == 0);
  }

  private static int cameraStateOf(String account) {
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      if (member.getTerminalNumber().equals(account)) {
        return member.getCameraState();
      }
    }
    throw new AssertionError("not in the meeting: " + account);
  }

  /** Joins meeting 9001 and adds the given subscribe page to the meeting screen. */
  private <T extends Fragment> T joinWithPage(Function<MultipleConfActivity, T> newPage) {
    TestSupport.signIn("1001");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestSupport.conferenceRow(main, "9001").findViewById(R.id.btJoinConference).performClick();
    MultipleConfActivity video = TestSupport.nextActivity(MultipleConfActivity.class).get();
    TestSupport.settle();
    T page = newPage.apply(video);
    video.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    return page;
  }

  private static void sendMemberUpdate(MultiConfController controller, List<ParticipantStatusBase> all,
      List<ParticipantStatusBase> added, List<ParticipantStatusBase> leaved) {
    // The update lists all members, those added and those who left, with sizeChanged set to true.
    // setValue delivers it synchronously to active observers on the main thread, and settle() then
    // runs any work those observers post.
    ConferenceMemberInfo update = new ConferenceMemberInfo();
    update.setAll(all);
    update.setAdded(added);
    update.setLeaved(leaved);
    update.setSizeChanged(true);
    controller.getConferenceEventLiveData().setValue(ConferenceEvent.getMemberRefreshEvent(update));
    TestSupport.settle();
  }

  @Test
  public void theTestSubscribePageBuildsPagesFromAMemberUpdateAndReplacesTheBigMemberWhoLeaves() {
    MultiSubscribeFragment_Test page = joinWithPage(MultiSubscribeFragment_Test::newInstance);
    // ViewModelProviders.of(activity) returns the activity-scoped controller, the same instance
    // the page observes.
    MultiConfController controller = ViewModelProviders.of(page.getActivity()).get(MultiConfController.class);
    StandInEngine.addMembers("1002,1003", "1002,1003");
    TestSupport.settle();
    List<ParticipantStatusBase> members = ConferenceAgentNative.getTerminalList();
    // The assertions below depend on this order, with 1001 first and 1002 at index 1.
    assertEquals("1002", members.get(1).getTerminalNumber());
    sendMemberUpdate(controller, members, members, null);
    ViewPager pager = page.getView().findViewById(R.id.viewPager);
    // Four tiles fit on a page, so the page count is the member count divided by four and rounded
    // up; three members give (3 + 3) / 4 = 1 page.
    assertEquals((members.size() + 3) / 4, pager.getAdapter().getCount());
    controller.setConfPagePosition(MultiConfController.PAGE_SUBSCRIBE);
    TestSupport.settle();

    // Bob's tile is double-clicked, so he is shown large
    View bob = ((ViewGroup) page.getView().findViewById(R.id.autoLayout)).getChildAt(1);
    bob.performClick();
    bob.performClick();
    TestSupport.settle();
    // A double click on a tile puts that member first in the stream list, which is the big view.
    assertEquals("1002", controller.getCurrentStreamList().get(0).getUserName());

    List<ParticipantStatusBase> rest = new ArrayList<>(members);
    List<ParticipantStatusBase> leaved = new ArrayList<>();
    // Removing index 1 takes out 1002, the big member, and sends it as the one who left.
    leaved.add(rest.remove(1));
    sendMemberUpdate(controller, rest, null, leaved);

    List<ConferenceStreamInfo> shown = controller.getCurrentStreamList();
    assertEquals(1, shown.size());
    assertEquals("1001", shown.get(0).getUserName());
    // Once the big member has left, 1001 is the only stream shown, and it is large ("L").
    assertEquals("L", shown.get(0).getVideoType());

    // then Alice, now shown large, leaves too
    leaved.clear();
    // rest.remove(0) takes out 1001, leaving only 1003, which must take the big view at order 0.
    leaved.add(rest.remove(0));
    sendMemberUpdate(controller, rest, null, leaved);
    shown = controller.getCurrentStreamList();
    assertEquals(1, shown.size());
    assertEquals("1003", shown.get(0).getUserName());
    assertEquals("L", shown.get(0).getVideoType());
    assertEquals(0, shown.get(0).getOrder());
  }

  @Test
  public void theSubscribePageShowsTheMemberWhoReplacesTheBigMemberOnTheSecondPageInTheBigView() {
    MultiSubscribeFragment page = joinWithPage(MultiSubscribeFragment::newInstance);
    MultiConfController controller = ViewModelProviders.of(page.getActivity()).get(MultiConfController.class);
    // three numbers with no account fill the first page; members 1002, 1003 and 1004 stand on the second
    StandInEngine.addMembers("2001,2002,2003,1002,1003,1004", "2001,2002,2003,1002,1003,1004");
    TestSupport.settle();
    List<ParticipantStatusBase> members = ConferenceAgentNative.getTerminalList();
    sendMemberUpdate(controller, members, members, null);
    controller.setConfPagePosition(MultiConfController.PAGE_SUBSCRIBE);
    ViewPager pager = page.getView().findViewById(R.id.viewPager);
    pager.setCurrentItem(1);
    TestSupport.settle();

    // the first tile of the second page (1002) is double-clicked, then 1002 leaves
    for (int i = 0; i < pager.getChildCount(); i++) {
      ViewGroup tiles = (ViewGroup) pager.getChildAt(i);
      if (((MultiSubscribePageInfo) tiles.getTag()).getPageIndex() == 1) {
        tiles.getChildAt(0).performClick();
        tiles.getChildAt(0).performClick();
      }
    }
    TestSupport.settle();
    List<ParticipantStatusBase> rest = new ArrayList<>(members);
    List<ParticipantStatusBase> leaved = new ArrayList<>();
    // Index 4 is 1002, the member just shown large from the second page.
    leaved.add(rest.remove(4));
    sendMemberUpdate(controller, rest, null, leaved);

    // 1003 takes the big view, surface 0, and its tile's stream stays a small one
    ConferenceStreamInfo big = controller.getCurrentStreamList().get(0);
    assertEquals("1003", big.getUserName());
    assertEquals("L", big.getVideoType());
    assertEquals(0, big.getOrder());
    // Reflection reads the fragment's private mAdapterDataSource, which lists the page models.
    // Every stream on page 1 must stay small ("S") even though 1003 is also in the big view.
    List<MultiSubscribePageInfo> pages = ReflectionHelpers.getField(page, "mAdapterDataSource");
    pages.get(1).getList().forEach(stream -> assertEquals("S", stream.getVideoType()));
  }

  @Test
  public void theSubscribePageResubscribesItsPageWhenAMemberLeavesAndThePageCountStays() {
    // Both page classes go through the same check, because each must handle a member leaving while
    // the page count stays the same.
    memberLeavesFromTheOnePage(joinWithPage(MultiSubscribeFragment::newInstance));
  }

  @Test
  public void theTestSubscribePageResubscribesItsPageWhenAMemberLeavesAndThePageCountStays() {
    memberLeavesFromTheOnePage(joinWithPage(MultiSubscribeFragment_Test::newInstance));
  }

  private void memberLeavesFromTheOnePage(Fragment page) {
    MultiConfController controller = ViewModelProviders.of(page.getActivity()).get(MultiConfController.class);
    StandInEngine.addMembers("1002,1003", "1002,1003");
    TestSupport.settle();
    List<ParticipantStatusBase> members = ConferenceAgentNative.getTerminalList();
    sendMemberUpdate(controller, members, members, null);
    controller.setConfPagePosition(MultiConfController.PAGE_SUBSCRIBE);
    TestSupport.settle();

    // Bob leaves; Alice and Carol still fill the one page
    List<ParticipantStatusBase> rest = new ArrayList<>(members);
    List<ParticipantStatusBase> leaved = new ArrayList<>();
    // Removing index 1 takes out 1002. Two members remain and still fit on the one page, so the
    // page count does not change.
    leaved.add(rest.remove(1));
    sendMemberUpdate(controller, rest, null, leaved);
    List<ConferenceStreamInfo> shown = controller.getCurrentStreamList();
    assertEquals(2, shown.size());
    // 1003 moves from the third slot to the second.
    assertEquals("1003", shown.get(1).getUserName());
    // the emptied third slot no longer feeds a surface
    assertEquals("false", StandInEngine.setting("surface.2"));
  }
}
