/*
 * Tests joining a meeting by number, signed in as 1001 with video meetings and with the home
 * screen built first. The tests cover a join with the mic and camera toggled on this screen, a
 * number that reaches no meeting, the last typed number coming back on the next visit, and pasted
 * or committed text being cut down to a meeting number. A password found in pasted text is stored
 * in ConferenceManager rather than in the field, and must not show up in any log message. Each
 * test ends by hanging up all calls and waiting until no conference is on.
 */
package com.talletia.truemeet.refact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppStatusParser;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.view.Listen2PasteEditText;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Joining a meeting by its number. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingActivityTest {

  private Application app;

  @Before
  public void signIn() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, true);
    // settings outlive a test: video
    ConfigXmlManager.getInstance(app).setValueByName("audio_conf", false);
    TestSupport.signIn("1001");
    // the home screen turns the multi-stream mode on
    Robolectric.buildActivity(MainActivity.class).setup();
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void aTypedNumberJoinsWithTheMicAndCameraChosenHereAndOpensTheVideoMeeting() {
    JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    ((EditText) join.findViewById(R.id.etOrderConfNumber)).setText(" 9001 ");
    // The defaults are read before the taps, so the checks hold whatever state earlier tests left.
    boolean mutedBefore = ConferenceManager.getInstance().isMuteJoinMeeting();
    boolean cameraBefore = ConferenceManager.getInstance().isCameraEnable();
    // One tap on each icon flips its default for this join only.
    join.findViewById(R.id.ivJoinMics).performClick();
    join.findViewById(R.id.ivJoinCamera).performClick();
    join.findViewById(R.id.btJoinOrderConference).performClick();

    TestSupport.startedActivity(MeetingActivity.class);
    assertEquals("9001", ConferenceManager.getInstance().getConferenceNumber());
    assertTrue(ConferenceManager.getInstance().isMultiConference());
    // one tap on the mic and one on the camera turned the joining defaults round
    assertEquals(mutedBefore, ConferenceManager.getInstance().getConferenceStatus().isMicEnable());
    assertEquals(!cameraBefore, ConferenceManager.getInstance().getConferenceStatus().isCameraEnable());
    assertEquals(!cameraBefore, ConferenceManager.getInstance().isCurrentCameraEnable());
    // A successful join closes the join screen.
    assertTrue(join.isFinishing());
  }

  @Test
  public void theCameraPreviewOpensWhenTheCameraStartsAfterTheScreenIsShown() {
    // on a device the camera opens on a worker thread after the window is attached
    JoinMeetingActivity join = TestSupport.holdingIoWork(() -> Robolectric.buildActivity(JoinMeetingActivity.class).setup().get());
    TestSupport.waitUntil(join::isOpenCameraPreview);
    assertEquals(View.VISIBLE, join.findViewById(R.id.ivClean).getVisibility());
  }

  @Test
  public void anUnknownNumberShowsTheReasonAndKeepsTheScreen() {
    // 12345 reaches no meeting: the reason is the toast text AppStatusParser gives for status 79,
    // no conference is on and the screen stays open.
    JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    ((EditText) join.findViewById(R.id.etOrderConfNumber)).setText("12345");
    join.findViewById(R.id.btJoinOrderConference).performClick();

    String reason = AppStatusParser.parseCallStatus(79);
    TestSupport.waitUntil(() -> reason.equals(TestSupport.lastToast()));
    assertFalse(ConferenceManager.getInstance().isOnConference());
    assertFalse(join.isFinishing());
  }

  @Test
  public void theLastNumberTypedIsThereOnTheNextVisit() {
    ActivityController<JoinMeetingActivity> first = Robolectric.buildActivity(JoinMeetingActivity.class).setup();
    ((EditText) first.get().findViewById(R.id.etOrderConfNumber)).setText("70123 ");
    first.get().findViewById(R.id.ivBackView).performClick();
    // The first screen is taken through its full teardown before the second screen is built.
    first.pause().stop().destroy();

    JoinMeetingActivity again = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    EditText number = again.findViewById(R.id.etOrderConfNumber);
    // The stored number comes back trimmed, and the cursor sits at 5, the end of its five digits.
    assertEquals("70123", number.getText().toString());
    assertEquals(5, number.getSelectionStart());
  }

  @Test
  public void pastedTextGivesTheMeetingNumberAndPasswordOnly() {
    JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    Listen2PasteEditText number = join.findViewById(R.id.etOrderConfNumber);
    number.setText("70123");
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    // The text holds a room figure before the meeting number; 70456 is taken, so the result is not
    // simply the first long run of digits.
    clipboard.setPrimaryClip(ClipData.newPlainText(null,
        "Room 88888. Meeting number: 70456, Meeting password: 246810"));
    number.onTextContextMenuItem(android.R.id.paste);
    assertEquals("70456", number.getText().toString());
    // The password goes to ConferenceManager and not into the number field.
    assertEquals("246810", ConferenceManager.getInstance().getConfPassword());

    // text without a number of five digits or more brings back the last number, with no password
    clipboard.setPrimaryClip(ClipData.newPlainText(null, "call 1234 later"));
    number.onTextContextMenuItem(android.R.id.paste);
    assertEquals("70456", number.getText().toString());
    // The password is cleared to an empty string, not kept from the previous paste.
    assertEquals("", ConferenceManager.getInstance().getConfPassword());

    // text committed by a keyboard at once is cut down to the number as well
    number.setText("");
    // commitText on the field's input connection covers text sent by a keyboard rather than
    // through the paste menu.
    number.onCreateInputConnection(new EditorInfo()).commitText("my room is 80001 today", 1);
    assertEquals("80001", number.getText().toString());
  }

  @Test
  public void aPastedPasswordStaysOutOfTheLog() {
    JoinMeetingActivity join = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
    Listen2PasteEditText number = join.findViewById(R.id.etOrderConfNumber);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(null, "Meeting number: 70456, Meeting password: 246810"));
    number.onTextContextMenuItem(android.R.id.paste);

    assertEquals("246810", ConferenceManager.getInstance().getConfPassword());
    // Every captured log message is checked; the message itself is the failure text, so a failing
    // run shows which line held the password.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      assertFalse(item.msg, item.msg.contains("246810"));
    }
  }
}
