/*
 * Tests the Meet now screen, signed in as 1001 with video meetings and with the home screen built
 * and the app marked as started before each test. The screen is built three ways: with a list of
 * members passed in, with isCreateMeeting to start a meeting with a subject and password, and with
 * IO work held back so that the camera starts after setup. Each test ends by hanging up all calls
 * and waiting until no conference is on, so a started meeting does not carry over.
 */
package com.talletia.truemeet.refact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Meet now: a meeting started at once with a subject and a password. */
@RunWith(RobolectricTestRunner.class)
public class InstantMeetingActivityTest {

  private Application app;

  @Before
  public void signIn() {
    app = RuntimeEnvironment.getApplication();
    TestSupport.prepareMeetings(app, true);
    // settings outlive a test: video
    ConfigXmlManager.getInstance(app).setValueByName("audio_conf", false);
    TestSupport.signIn("1001");
    Robolectric.buildActivity(MainActivity.class).setup();
    AppLifecycleObserver.getInstance().onStart();
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void membersPassedInAreCounted() {
    // Only contactId is set on each contact; the screen counts the list, so two contacts give
    // meeting_member with 2.
    ArrayList<CommonContact> members = new ArrayList<>();
    for (String number : new String[] {"1001", "1002"}) {
      CommonContact contact = new CommonContact();
      contact.contactId = number;
      members.add(contact);
    }
    InstantMeetingActivity instant = Robolectric.buildActivity(InstantMeetingActivity.class,
        new Intent(app, InstantMeetingActivity.class).putParcelableArrayListExtra("commonContacts", members)).setup().get();
    assertEquals(app.getString(R.string.meeting_member, 2),
        ((TextView) instant.findViewById(R.id.tvMeetingMember)).getText().toString());
  }

  @Test
  public void aSubjectAndPasswordStartAMeetingAndItsScreenOpens() {
    InstantMeetingActivity instant = Robolectric.buildActivity(InstantMeetingActivity.class,
        new Intent(app, InstantMeetingActivity.class).putExtra("isCreateMeeting", true)).setup().get();
    EditText subject = instant.findViewById(R.id.etMeetingSubject);
    // the subject starts as the user's name and the hint
    TestSupport.waitUntil(() -> subject.length() > 0);
    // Only the end of the subject is checked; the user's name before the hint is not compared.
    assertTrue(subject.getText().toString().endsWith(app.getString(R.string.frag_arrange_conf_subject_hint)));

    subject.setText("Quick sync");
    ((EditText) instant.findViewById(R.id.etMeetingPassword)).setText("1357");
    instant.findViewById(R.id.btSubscribe).performClick();

    // getNextStartedActivity removes each intent it returns, so the poll passes over other started
    // activities until MeetingActivity is started.
    TestSupport.waitUntil(() -> {
      Intent next = shadowOf(app).getNextStartedActivity();
      return next != null && MeetingActivity.class.getName().equals(next.getComponent().getClassName());
    });
    // The meeting the native agent reports must carry the typed subject and password, the number
    // ConferenceManager holds, and the signed-in user as chair.
    ConfInfoBase meeting = ConferenceAgentNative.getConfInfo();
    assertEquals("Quick sync", meeting.getConfName());
    assertEquals("1357", meeting.getConfPassword());
    assertEquals(meeting.getConfNumber(), ConferenceManager.getInstance().getConferenceNumber());
    assertTrue(ConferenceAgentNative.isChair());
    // Starting the meeting closes the Meet now screen.
    assertTrue(instant.isFinishing());
  }

  @Test
  public void theCameraPreviewOpensWhenTheCameraStartsAfterTheScreenIsShown() {
    // on a device the camera opens on a worker thread after the window is attached
    InstantMeetingActivity instant = TestSupport.holdingIoWork(() -> Robolectric.buildActivity(InstantMeetingActivity.class,
        new Intent(app, InstantMeetingActivity.class).putExtra("isCreateMeeting", true)).setup().get());
    // The wait ends once the screen reports an open preview; ivClean then has to be visible.
    TestSupport.waitUntil(instant::isOpenCameraPreview);
    assertEquals(View.VISIBLE, instant.findViewById(R.id.ivClean).getVisibility());
  }
}
