/*
 * Robolectric tests of the video meeting's member-control fragment, checked against the engine's
 * own terminal list. openMemberControl signs in, builds MainActivity, creates or joins a meeting,
 * takes the started MeetingActivity, clicks its member button and returns the visible fragment.
 * member and online read the engine, while shown and tapRow read the fragment's list adapter, so a
 * test can wait for the engine to change and then for the list to reflect it. setUp prepares
 * meetings before each test and tearDown leaves the meeting after it.
 */
package com.talletia.truemeet.refact.fragment.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Member control of the video meeting: the list from the engine, the chair's actions, a member's. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMemberControlFragmentTest {

  /**
   * Set in setUp and used to resolve the string resources that the title and toast checks compare
   * against.
   */
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // what the launcher has done before a meeting
    TestSupport.prepareMeetings(app, true);
  }

  @After
  public void tearDown() {
    // JUnit runs this after every test, failed ones included, so a test that stops mid-meeting
    // still leaves.
    TestSupport.leaveMeeting(app);
  }

  /** Enters a video meeting (members: a meeting is started with them; else joins 9001), opens member control. */
  private MeetingMemberControlFragment openMemberControl(String account, String members) {
    // Sign-in comes first so the meeting is created or joined under this account.
    TestSupport.signIn(account);
    Robolectric.buildActivity(MainActivity.class).setup();
    // Media type 1 is used in both branches; a non-null members string holds the comma-separated
    // numbers the new meeting invites.
    if (members != null) {
      ConferenceManager.getInstance().createMeeting(1, members, "", "Members");
    } else {
      ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    }
    MeetingActivity activity = TestSupport.nextActivity(MeetingActivity.class).get();
    TestSupport.settle();
    activity.findViewById(R.id.btMember).performClick();
    TestSupport.settle();
    // Only a visible MeetingMemberControlFragment counts; when none is found, the AssertionError
    // fails the test here rather than later with a null view.
    for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof MeetingMemberControlFragment && fragment.isVisible()) {
        return (MeetingMemberControlFragment) fragment;
      }
    }
    throw new AssertionError("member control not shown");
  }

  private static ParticipantStatusBase member(String number) {
    // Searches the engine's current terminal list by number, one entry at a time; returns null
    // when the number is absent.
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      if (member.getTerminalNumber().equals(number)) {
        return member;
      }
    }
    return null;
  }

  private static boolean online(String number) {
    ParticipantStatusBase member = member(number);
    // True only when the member exists and its participant status equals 2; a member still listed
    // with another status counts as not online.
    return member != null && member.getParticipantStatus() == 2;
  }

  private static ParticipantStatusBase shown(ListView list, String number) {
    // Reads the adapter's items rather than the engine, so it reports what the list holds; fails
    // with an AssertionError when no row has the number.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((ParticipantStatusBase) list.getAdapter().getItem(i)).getTerminalNumber().equals(number)) {
        return (ParticipantStatusBase) list.getAdapter().getItem(i);
      }
    }
    throw new AssertionError("no row for " + number);
  }

  /** Taps the member's row in the list. */
  private static void tapRow(ListView list, String number) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((ParticipantStatusBase) list.getAdapter().getItem(i)).getTerminalNumber().equals(number)) {
        // Builds a fresh row view with no recycled view and clicks it, so this fires the click
        // handling set on the row view itself, not a ListView item listener.
        list.getAdapter().getView(i, null, list).performClick();
        return;
      }
    }
    throw new AssertionError("no row for " + number);
  }

  private static View visibleIn(MeetingMemberControlFragment fragment, int id) {
    // Returns the view by id without checking its visibility; callers assert that.
    return fragment.getView().findViewById(id);
  }

  @Test
  public void chairMutesAllHangsUpAMemberAddsMembersAndLocks() {
    // 1001 is chair of the meeting it creates; with 1002, 1003 and 9999 invited, the list holds
    // four rows.
    MeetingMemberControlFragment fragment = openMemberControl("1001", "1002,1003,9999");
    ListView list = fragment.getView().findViewById(R.id.lvMeetingMember);
    TestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
    // the title counts the members online of all invited
    TextView title = fragment.getView().findViewById(R.id.tvTitle);
    // There are four rows, and the title's (3/4) means one of the four invited is not online.
    TestSupport.waitUntil(() -> (app.getString(R.string.members) + "(3/4)").equals(title.getText().toString()));
    assertEquals(View.VISIBLE, visibleIn(fragment, R.id.ivAddMember).getVisibility());
    assertEquals(View.GONE, visibleIn(fragment, R.id.tvApplyChair).getVisibility());

    visibleIn(fragment, R.id.tvAllMute).performClick();
    TestSupport.waitUntil(() -> member("1002").getParticipantIsMute() && member("1003").getParticipantIsMute());
    // Mute-all leaves the chair's own microphone unmuted.
    assertEquals(false, member("1001").getParticipantIsMute());

    // the list shows the mute (it is refreshed from the engine) before the chair unmutes one member
    TestSupport.waitUntil(() -> shown(list, "1003").getParticipantIsMute());
    tapRow(list, "1003");
    // The latest dialog is the action dialog that the row tap opened.
    ShadowDialog.getLatestDialog().findViewById(R.id.fragment_open_mic).performClick();
    TestSupport.waitUntil(() -> !member("1003").getParticipantIsMute());

    tapRow(list, "1002");
    ShadowDialog.getLatestDialog().findViewById(R.id.fragment_hang_up_terminal).performClick();
    // Waits on online rather than on member being null, since a hang-up need not remove the member
    // from the terminal list.
    TestSupport.waitUntil(() -> !online("1002"));

    // the contacts picker's confirm: a known person answers (invite result 0), an unknown number does not (404)
    visibleIn(fragment, R.id.ivAddMember).performClick();
    TestSupport.settle();
    CommonContact known = new CommonContact();
    known.contactId = "1004";
    known.contactName = "1004";
    CommonContact unknown = new CommonContact();
    unknown.contactId = "8888";
    unknown.contactName = "8888";
    ((SimpleMemberControlClickListener) fragment.getClickListenerImpl()).onPageFinishClick(true, Arrays.asList(known, unknown));
    TestSupport.waitUntil(() -> online("1004") && member("8888") != null);
    // 8888 stays in the terminal list with participant status 0.
    assertEquals(0, member("8888").getParticipantStatus());
    // Six rows are the earlier four plus 1004 and 8888, so the hung-up 1002 keeps its row.
    TestSupport.waitUntil(() -> list.getAdapter().getCount() == 6);

    visibleIn(fragment, R.id.ivMore).performClick();
    Dialog more = ShadowDialog.getLatestDialog();
    assertTrue(more instanceof MeetingControlMoreDialog);
    CompoundButton lock = more.findViewById(R.id.cbLockMeeting);
    lock.performClick();
    // Clicking the lock checkbox in the more dialog makes the engine's conference info report a
    // locked meeting.
    TestSupport.waitUntil(() -> ConferenceAgentNative.getConfInfo().isConfLocked());
  }

  @Test
  public void memberWithoutChairHasNoChairActionsUntilItTakesTheChair() {
    // an MMC server (on MS90 a member gets no bottom bar at all)
    ServerInfoNative.setServerType(1);
    // Joins 9001 with no member list, so 1002 enters as an ordinary member.
    MeetingMemberControlFragment fragment = openMemberControl("1002", null);
    assertEquals(View.GONE, visibleIn(fragment, R.id.ivAddMember).getVisibility());
    assertEquals(View.GONE, visibleIn(fragment, R.id.tvAllMute).getVisibility());
    assertEquals(View.VISIBLE, visibleIn(fragment, R.id.tvApplyChair).getVisibility());

    visibleIn(fragment, R.id.tvApplyChair).performClick();
    // tvAllMute turning visible signals that the chair was granted; the engine's isChair, the
    // hidden apply button and the toast are checked after it.
    TestSupport.waitUntil(() -> visibleIn(fragment, R.id.tvAllMute).getVisibility() == View.VISIBLE);
    assertTrue(ConferenceAgentNative.isChair());
    assertEquals(View.GONE, visibleIn(fragment, R.id.tvApplyChair).getVisibility());
    assertEquals(app.getString(R.string.activity_videocall_chair_tip), TestSupport.lastToast());
  }
}
