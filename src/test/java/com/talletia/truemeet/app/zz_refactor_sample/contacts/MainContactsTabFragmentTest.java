/*
 * Drives the Meet now member picker through Robolectric, signed in as 1001, by tapping rows by
 * their visible text and reading the confirm button, whose label shows the selection as a count
 * out of 100. Confirming hands the chosen members back to the instant-meeting screen, which shows
 * their number and can start the meeting with them. One test first dials numbers from the join
 * screen, then checks that the number that reached a person is stored as the only recent contact
 * and listed in the picker, while the number that reached no one is not. The helpers tap and
 * visible settle the main looper, so list loads have run before the next step.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppStatusParser;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.activity.InstantMeetingActivity;
import com.talletia.truemeet.refact.activity.JoinMeetingActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.database.DataBaseFactory;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

/** The member picker of Meet now: recent contacts, the enterprise directory, the selection strip. */
@RunWith(RobolectricTestRunner.class)
public class MainContactsTabFragmentTest {

  private Application app;
  /**
   * The instant-meeting screen the picker opens from; the second test rebuilds it so the picker
   * reloads the recent contacts.
   */
  private InstantMeetingActivity instant;

  /**
   * The home screen is built and the app marked as started before the instant-meeting screen
   * exists, and isCreateMeeting true opens that screen for a new meeting.
   */
  @Before
  public void openThePicker() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, true);
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    AppLifecycleObserver.getInstance().onStart();
    instant = Robolectric.buildActivity(InstantMeetingActivity.class,
        new Intent(app, InstantMeetingActivity.class).putExtra("isCreateMeeting", true)).setup().get();
  }

  /**
   * Hangs up every call and waits until no conference is on, so a meeting started in one test is
   * over before the next test signs in.
   */
  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void membersPickedInTheDirectoryComeBackAndAreCalledIntoTheMeeting() {
    View picker = openPicker();
    ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(1).select();
    tap(picker, "Talletia Head Office");
    tap(picker, "Research and Development");
    tap(picker, "Bob Li");
    Button confirm = picker.findViewById(R.id.btConfirm);
    // The count already includes the signed-in user, so one picked member reads (2/100).
    assertEquals(app.getString(R.string.confirm) + "(2/100)", confirm.getText().toString());
    // oneself stays in the meeting
    tap(picker, "Alice Chen");
    assertEquals(app.getString(R.string.can_not_add_oneself), TestSupport.lastToast());
    assertEquals(app.getString(R.string.confirm) + "(2/100)", confirm.getText().toString());

    // Confirming closes the picker; the instant-meeting screen then shows the same two members.
    confirm.performClick();
    TestSupport.settle();
    assertEquals(app.getString(R.string.meeting_member, 2),
        ((TextView) instant.findViewById(R.id.tvMeetingMember)).getText().toString());

    // Starting the meeting calls the picked members in; the wait ends once ConferenceManager
    // reports a conference.
    instant.findViewById(R.id.btSubscribe).performClick();
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());
    boolean bobOnline = false;
    // The flag is OR-ed over the whole terminal list, so it turns true if any entry has number
    // 1002 with status 2, whatever its position in the list.
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      bobOnline |= "1002".equals(member.getTerminalNumber()) && member.getParticipantStatus() == 2;
    }
    assertTrue(bobOnline);
  }

  @Test
  public void aPersonCalledByNumberBecomesARecentContactThatCanBeChosen() {
    // an unknown number reaches no one; a person's number is a two-party call, without conference control
    JoinMeetingActivity join = dial("5555");
    // The failed call is seen only through the toast text that AppStatusParser gives for status
    // 79; the join screen stays open after it.
    TestSupport.waitUntil(() -> AppStatusParser.parseCallStatus(79).equals(TestSupport.lastToast()));
    assertFalse(join.isFinishing());
    // The second dial reaches a person, and the call opens MultipleConfActivity rather than a
    // conference-controlled meeting.
    dial("1003");
    TestSupport.nextActivity(MultipleConfActivity.class);
    assertFalse(ConferenceAgentNative.isConfCtrlMeeting());
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    // The recent-contact query runs on a pool thread through supplyAsync and is joined; the wait
    // ends when exactly one entry is stored for the current server type, so only 1003 was kept.
    TestSupport.waitUntil(() -> CompletableFuture.supplyAsync(() -> DataBaseFactory.getRecentContactDataBase()
        .recentContactDao().getAll(UserAccountManager.getInstance().getServerType())).join().size() == 1);

    // A new instant-meeting screen is built so its picker reads the recent contacts that now
    // include 1003.
    instant = Robolectric.buildActivity(InstantMeetingActivity.class,
        new Intent(app, InstantMeetingActivity.class).putExtra("isCreateMeeting", true)).setup().get();
    View picker = openPicker();
    assertFalse(visible(picker, "5555"));
    // Picking the recent contact counts as one member next to the signed-in user, giving (2/100).
    tap(picker, "Carol Wang");
    Button confirm = picker.findViewById(R.id.btConfirm);
    assertEquals(app.getString(R.string.confirm) + "(2/100)", confirm.getText().toString());
    // the header folds the recent list
    tap(picker, app.getString(R.string.fragment_contacts_recent_contacts));
    assertFalse(visible(picker, "Carol Wang"));
  }

  /** Types a number on the join screen and joins. */
  private JoinMeetingActivity dial(String number) {
    // Each call builds a fresh join screen and returns it, so the caller can check whether the
    // screen stays open.
    JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    ((EditText) join.findViewById(R.id.etOrderConfNumber)).setText(number);
    join.findViewById(R.id.btJoinOrderConference).performClick();
    return join;
  }

  @Test
  public void searchFindsPeopleByNameAndOffersATypedNumberToo() {
    View picker = openPicker();
    // The search bar has to be opened and settled before etSearch can be found in the picker.
    picker.findViewById(R.id.rlSearch).performClick();
    TestSupport.settle();
    EditText box = picker.findViewById(R.id.etSearch);
    box.setText("bob");
    // tvConfirm runs the search for the text in the box; tapping the result adds that member to
    // the selection.
    picker.findViewById(R.id.tvConfirm).performClick();
    tap(picker, "Bob Li");
    // no one is called "bob" exactly: the keyword itself is offered as a number to call
    assertTrue(visible(picker, "bob"));
    // A search by a known number shows the member's name and offers no raw number row.
    box.setText("1002");
    picker.findViewById(R.id.tvConfirm).performClick();
    assertTrue(visible(picker, "Bob Li"));
    assertFalse(visible(picker, "1002"));
    // An unknown number is offered as a row of its own; tapping it adds the typed number to the
    // selection.
    box.setText("7777");
    picker.findViewById(R.id.tvConfirm).performClick();
    tap(picker, "7777");

    Button confirm = picker.findViewById(R.id.btConfirm);
    // The signed-in user, the member and the typed number make three.
    assertEquals(app.getString(R.string.confirm) + "(3/100)", confirm.getText().toString());
    // the first confirm closes the search, the second the picker
    confirm.performClick();
    TestSupport.settle();
    // After the first confirm the search box has left the view tree.
    assertNull(picker.findViewById(R.id.etSearch));
    confirm.performClick();
    TestSupport.settle();
    assertEquals(app.getString(R.string.meeting_member, 3),
        ((TextView) instant.findViewById(R.id.tvMeetingMember)).getText().toString());
  }

  /**
   * The member icon opens a popup; its add button shows the picker as the fragment in
   * flContentContainer, whose view is returned once the looper has settled.
   */
  private View openPicker() {
    instant.findViewById(R.id.ivMeetingMember).performClick();
    shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnAddMember).performClick();
    TestSupport.settle();
    return instant.getSupportFragmentManager().findFragmentById(R.id.flContentContainer).getView();
  }

  /** Taps the row (or view) that shows this text, once it is on screen. */
  private static void tap(View root, String text) {
    // A one-element array lets the polling lambda hand the found view out; waitUntil keeps
    // retrying until the text appears.
    View[] found = new View[1];
    TestSupport.waitUntil(() -> (found[0] = TestSupport.find(root, text)) != null);
    View view = found[0];
    // The text usually sits in a child view with no listener, so the search climbs the parents up
    // to the row that handles the click.
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    TestSupport.settle();
  }

  /**
   * Settles once and looks once, without waiting; a row that is still loading counts as not
   * visible.
   */
  private static boolean visible(View root, String text) {
    TestSupport.settle();
    return TestSupport.find(root, text) != null;
  }
}
