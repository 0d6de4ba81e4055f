/*
 * Exercises the live player screen, granting audio and camera permissions and initialising the app
 * before each test. The first test finds live meeting 8001 in the engine's list and opens it the
 * way the meeting list does. It then taps apply-to-speak until a MultipleConfActivity intent
 * carrying liveData is started, and checks that the player finished and the conference is 8001.
 * The other two tests open the player with only a conference address and no stream, and reach its
 * timer fields by reflection: one fires the flow timeout by hand, the other checks that timers are
 * cancelled on destroy or on a second tap. Any meeting still up is hung up after each test.
 */
package com.talletia.truemeet.app.videoLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** The live player, opened from a live meeting of the list, and "apply to speak" into the meeting. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLiveActivityTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
  }

  @After
  public void tearDown() {
    // Hangs up only when a meeting is on, then waits until the manager reports it ended, so the
    // next test starts outside a meeting.
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  @Test
  public void liveMeetingPlaysThenApplyToSpeakJoinsTheMeeting() {
    TestSupport.signIn("1002");
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    OrderConfInfo live = null;
    // Keeps the last entry whose URI is 8001; if there is none, live stays null and the call below
    // fails with a NullPointerException.
    for (OrderConfInfo info : ConferenceAgentNative.getConfListByConfTypeV2(5)) {
      if ("8001".equals(info.getConfURI())) {
        live = info;
      }
    }
    // as the meeting list opens a live meeting now on
    LiveUtil.JoinToLive(home, live.getConfURI(), "0", live.getStrMainLiveurl_h(), live.getStrMainliveurl_l(),
        live.getStrAssisliveurl_h(), live.getStrAssisliveurl_l(), "", live.getConfSubject(), live.getConfStartTime(),
        live.getStrHttpurl());
    PlayerLiveActivity player = TestSupport.nextActivity(PlayerLiveActivity.class).get();
    TestSupport.settle();
    // The HD main URL passed to JoinToLive reaches the player as its liveHDMainUrl extra.
    assertEquals(live.getStrMainLiveurl_h(), player.getIntent().getStringExtra("liveHDMainUrl"));

    player.findViewById(R.id.activity_live_speak_imagebtn).performClick();
    Intent[] conference = new Intent[1];
    // Each poll pops started intents one by one and skips the others until the
    // MultipleConfActivity intent with liveData appears; the one-element array lets the lambda
    // hand that intent out.
    TestSupport.waitUntil(() -> {
      for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (started.getComponent().getClassName().equals(MultipleConfActivity.class.getName())
            && started.hasExtra("liveData")) {
          conference[0] = started;
          return true;
        }
      }
      return false;
    });
    assertTrue(player.isFinishing());
    assertTrue(ConferenceManager.getInstance().isOnConference());
    assertEquals("8001", ConferenceManager.getInstance().getConferenceNumber());
    // The liveData extra carries the live info back to the meeting screen, so its HD main URL
    // equals the one the player was given.
    LiveInfo back = (LiveInfo) conference[0].getSerializableExtra("liveData");
    assertEquals(live.getStrMainLiveurl_h(), back.getLiveHDMainUrl());
  }

  @Test
  public void liveThatNeverLoadsIsEndedOnTheUiThreadAndItsTimeoutsGoWithTheScreen() throws Exception {
    TestSupport.signIn("1002");
    // no stream address: the loading view stays and the 60 s flow timeout is armed
    Intent noStream = new Intent(app, PlayerLiveActivity.class).putExtra("liveConfUrl", "sip:8001@" + TestSupport.SERVER);
    PlayerLiveActivity player = Robolectric.buildActivity(PlayerLiveActivity.class, noStream).setup().get();
    TestSupport.settle();
    // TimerTask is a Runnable, so running it on a new thread and joining that thread does what the
    // 60 s timer would do, at once and off the UI thread.
    Thread timer = new Thread(ReflectionHelpers.<TimerTask>getField(player, "mLiveFlowTimeOutTask"));
    timer.start();
    timer.join();
    // the timer thread leaves the player and the screen to the UI thread
    assertFalse(player.isFinishing());
    TestSupport.settle();
    // The player finishes only once the main looper has run the work the timer thread posted.
    assertTrue(player.isFinishing());

    // A second player, whose timers are read before it is destroyed.
    ActivityController<PlayerLiveActivity> closed = Robolectric.buildActivity(PlayerLiveActivity.class, noStream).setup();
    closed.get().findViewById(R.id.activity_live_speak_imagebtn).performClick();
    Timer flowTimeout = ReflectionHelpers.getField(closed.get(), "mLiveFlowTimeOutTimer");
    Timer speakTimeout = ReflectionHelpers.getField(closed.get(), "mApplySpeakTimeOutTimer");
    // Drives the lifecycle through pause, stop and destroy in the order the system would.
    closed.pause().stop().destroy();
    // cancelled with the screen: nothing runs on it any more, and no "apply to speak failed" 40 s
    // after the user left
    assertCancelled(flowTimeout);
    assertCancelled(speakTimeout);
  }

  @Test
  public void applyToSpeakTappedAgainDropsTheFirstTapsTimeout() {
    TestSupport.signIn("1002");
    Intent noStream = new Intent(app, PlayerLiveActivity.class).putExtra("liveConfUrl", "sip:8001@" + TestSupport.SERVER);
    PlayerLiveActivity player = Robolectric.buildActivity(PlayerLiveActivity.class, noStream).setup().get();
    player.findViewById(R.id.activity_live_speak_imagebtn).performClick();
    // Read before the second tap, because the second tap replaces this field with a new timer.
    Timer firstTimeout = ReflectionHelpers.getField(player, "mApplySpeakTimeOutTimer");
    // tapped again while the first request still runs: that request is cancelled
    player.findViewById(R.id.activity_live_speak_imagebtn).performClick();
    // the first tap's timeout may not end the second request as failed 40 s on
    assertCancelled(firstTimeout);
  }

  /**
   * Timer.schedule throws IllegalStateException once the timer has been cancelled, so if
   * scheduling succeeds the timer is still live and the assertion fails.
   */
  private static void assertCancelled(Timer timer) {
    assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
      @Override
      public void run() {
      }
    }, 0));
  }
}
