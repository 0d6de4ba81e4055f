/*
 * Drives the audio meeting screen end to end. Each test signs in, opens the home screen and has
 * ConferenceManager join a meeting by number or create one, then takes the AudioActivity that
 * opens. State is read from the engine's terminal list and conference status rather than from
 * icons alone. setUp grants mic and camera permissions and initializes the app; tearDown hangs up
 * any call still running. This keeps each test from starting inside a meeting left by the previous
 * one.
 */
package com.talletia.truemeet.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.MultipleConfService;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.dialog.EndMeetingDialog;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The audio meeting screen, entered as ConferenceManager opens it for an audio call. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
    // Every media file a player opens reports a 1000 ms length and no preparation delay. This lets
    // the screen's tones prepare and play under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  @After
  public void tearDown() {
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      // hangupAllCall does not end the meeting before it returns, so the wait holds the teardown
      // until isOnConference turns false.
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  /** Signs in, opens home and joins (number) or starts (null) an audio meeting. */
  private AudioActivity enter(String account, String number) {
    TestSupport.signIn(account);
    Robolectric.buildActivity(MainActivity.class).setup();
    if (number == null) {
      ConferenceManager.getInstance().createMeeting(0, "", "", "Audio");
    } else {
      ConferenceManager.getInstance().joinMeeting(0, number, "");
    }
    // nextActivity builds the screen that ConferenceManager started. settle runs before any view
    // is read.
    AudioActivity activity = TestSupport.nextActivity(AudioActivity.class).get();
    TestSupport.settle();
    return activity;
  }

  /**
   * Searches the engine's current terminal list for the participant whose terminal number equals
   * the account. When none matches it throws AssertionError naming the account, so the failing
   * test shows who is missing.
   */
  private static ParticipantStatusBase member(String account) {
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      if (member.getTerminalNumber().equals(account)) {
        return member;
      }
    }
    throw new AssertionError("not in the meeting: " + account);
  }

  @Test
  public void audioMeetingRunsTimerMicSpeakerNotificationAndLeaves() {
    AudioActivity activity = enter("1002", "9001");
    // Entering the meeting must have started MultipleConfService; the first started service still
    // queued is checked.
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(MultipleConfService.class.getName(), service.getComponent().getClassName());
    assertEquals("9001", ((TextView) activity.findViewById(R.id.audio_number)).getText().toString());

    // the meeting clock reads as a duration: three seconds in, a tick shows 00:00:03
    Chronometer timer = activity.findViewById(R.id.activity_audio_conf_timer);
    // The clock is moved three seconds and the tick listener is fired by hand, since the shadowed
    // clock does not drive the Chronometer itself.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    timer.getOnChronometerTickListener().onChronometerTick(timer);
    assertEquals("00:00:03", timer.getText().toString());

    // The mic state is taken from the engine before the click. The click must flip it either way,
    // and the wait allows the change to arrive after the click returns.
    boolean micWasOn = "on".equals(member("1002").getMicState());
    activity.findViewById(R.id.audio_func_mic_image).performClick();
    TestSupport.waitUntil(() -> "on".equals(member("1002").getMicState()) != micWasOn);

    // without a headset the speaker button switches between speaker (1) and earpiece (4)
    int voiceType = ConferenceManager.getInstance().getConferenceStatus().getVoiceType();
    ImageView speaker = activity.findViewById(R.id.audio_func_speaker_image);
    speaker.performClick();
    // Worked case: from voice type 1 the click must give 4 and the earpiece icon. From any other
    // value it must give 1 and the speaker icon.
    int switched = voiceType == 1 ? 4 : 1;
    assertEquals(switched, ConferenceManager.getInstance().getConferenceStatus().getVoiceType());
    assertEquals(switched == 1 ? R.drawable.activity_speaker_image : R.drawable.activity_earpiece_image,
        shadowOf(speaker.getDrawable()).getCreatedFromResId());

    // Hang-up opens an EndMeetingDialog. Its Leave button both finishes the screen and ends the
    // meeting, which the last two checks confirm.
    activity.findViewById(R.id.audio_func_hangup).performClick();
    Dialog end = ShadowDialog.getLatestDialog();
    assertTrue(end instanceof EndMeetingDialog);
    end.findViewById(R.id.tvLeave).performClick();
    TestSupport.waitUntil(activity::isFinishing);
    assertFalse(ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void meetingStartedAsAudioCannotSwitchToVideo() {
    AudioActivity activity = enter("1001", null);
    View toVideo = activity.findViewById(R.id.audio_func_convert_to_video);
    assertEquals(View.VISIBLE, toVideo.getVisibility());

    toVideo.performClick();
    TestSupport.settle();
    assertEquals(app.getString(R.string.not_support_change_to_video), TestSupport.lastToast());
    // After the refusal toast, the member's media type still reads 1 and the screen stays open.
    assertEquals(1, member("1001").getMediaType());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void theNotificationBringsBackTheRunningAudioMeeting() throws Exception {
    enter("1002", "9001");
    Intent start = shadowOf(app).getNextStartedService();
    // The service is built from the intent the app sent, and startCommand runs so it posts its
    // foreground notification. Sending that notification's content intent starts the activity
    // checked next.
    MultipleConfService service = Robolectric.buildService(MultipleConfService.class, start).create().startCommand(0, 1).get();
    shadowOf(service).getLastForegroundNotification().contentIntent.send();
    Intent back = shadowOf(app).getNextStartedActivity();
    assertEquals(AudioActivity.class.getName(), back.getComponent().getClassName());
    // sent from the notification, Android adds NEW_TASK only: the app's task comes back, and a standard activity
    // gets a second instance on top of the running one; a singleTask one is brought back (launch modes are Android's)
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
  }
}
