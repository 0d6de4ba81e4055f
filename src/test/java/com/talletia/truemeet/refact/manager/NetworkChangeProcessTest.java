/*
 * Drives a signed-in video meeting through a lost and a returned network under Robolectric: setUp
 * signs in as 1001, opens home, joins meeting 9001 and makes a first network report, and each test
 * then reports a loss (null) and a return through TestSupport.networkChanges. The tests check the
 * progress notice, whether the rejoin run ends still in the meeting, and how a phone call or a
 * failed re-login changes the outcome. ConferenceManager, UserAccountManager and ConfigXmlManager
 * are singletons that outlive a test, so tearDown restores the setting and the active network and
 * hangs up any meeting still on.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A network change during a video meeting: the receiver, the watcher and the logout / login / rejoin run. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeProcessTest {

  private Application app;
  private ConnectivityManager connectivity;
  /**
   * The active network Robolectric starts with; it is reported again as "the network is back" and
   * restored in tearDown after a test set it to null.
   */
  private NetworkInfo network;
  private ActivityController<MainActivity> home;
  private MeetingActivity meeting;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
    // the receiver of the app's start, on this test's application
    NetWorkWatcher.getInstance().registerReceiver(app);
    // the app's screens are started (the process lifecycle's count is shared by the tests of this JVM)
    AppLifecycleObserver.getInstance().onStart();
    // Any sound the app plays gets a 1000 ms duration and no preparation delay; Robolectric's
    // MediaPlayer fails on a data source that has no media info.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", true);
    connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    network = connectivity.getActiveNetworkInfo();

    TestSupport.signIn("1001");
    home = Robolectric.buildActivity(MainActivity.class).setup();
    // Meeting type 1, number 9001, empty third argument; nextActivity returns the MeetingActivity
    // this join started, and settle runs the queued work of the join before the first network
    // report.
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    meeting = TestSupport.nextActivity(MeetingActivity.class).get();
    TestSupport.settle();
    // the watcher reports changes of address only, after the first report
    TestSupport.networkChanges(network);
  }

  @After
  public void tearDown() {
    // the app's settings outlive the test
    ConfigXmlManager.getInstance(app).setValueByName("is_multiple_conf_2.7.6", false);
    // A test may leave a null active network behind; putting the saved one back keeps later tests
    // of this JVM online.
    shadowOf(connectivity).setActiveNetworkInfo(network);
    if (ConferenceManager.getInstance().isOnConference()) {
      // Hangs up through the engine and waits for the manager to see it, so the next setUp joins a
      // fresh meeting rather than finding one still on.
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  @Test
  public void networkLostThenBackRejoinsTheMeeting() {
    TestSupport.networkChanges(null);
    Dialog notice = ShadowDialog.getLatestDialog();
    // The instanceof check comes first so the cast on the next line cannot fail; the notice is a
    // progress dialog that stays open until the run ends.
    assertTrue(notice instanceof ProgressDialog && notice.isShowing());
    assertEquals(app.getString(R.string.network_instable), shadowOf((ProgressDialog) notice).getMessage().toString());

    TestSupport.networkChanges(network);
    // The rejoin runs off the test thread; once the change-process flag clears, the checks below
    // show the run's result: still on the conference, the terminal list filled again and the
    // account logged in.
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isInNetworkChangeProcess());
    assertTrue(ConferenceManager.getInstance().isOnConference());
    assertFalse(ConferenceAgentNative.getTerminalList().isEmpty());
    assertTrue(UserAccountManager.getInstance().isLogin());
    // The meeting screen stays open through the whole run, and the notice from the loss is closed.
    assertFalse(meeting.isFinishing());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void networkBackDuringAPhoneCallClosesTheNotice() {
    TestSupport.networkChanges(null);
    Dialog notice = ShadowDialog.getLatestDialog();
    assertTrue(notice.isShowing());

    TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    // The return is reported while the phone is off-hook, then the call state goes back to idle;
    // only the return report sees the call.
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    TestSupport.networkChanges(network);
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertFalse(notice.isShowing());
    // The run is over without any wait, unlike the rejoin of the test above.
    assertFalse(ConferenceManager.getInstance().isInNetworkChangeProcess());
  }

  @Test
  public void failedLoginAfterTheChangeEndsTheMeetingAndHomeTellsWhy() {
    TestSupport.networkChanges(null);
    // With a wrong stored password the sign-in that follows the return fails.
    UserAccountManager.getInstance().setPassword("not-the-password");
    TestSupport.networkChanges(network);
    // home (singleTask) gets the failure as a new intent
    home.newIntent(TestSupport.startedActivity(MainActivity.class));
    String reason = app.getString(R.string.connect_failed_with_server);
    // The reason is looked up as text anywhere in the latest dialog's view tree; the run has
    // ended, signed out and left no terminals.
    assertTrue(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reason) != null);
    assertFalse(ConferenceManager.getInstance().isInNetworkChangeProcess());
    assertFalse(UserAccountManager.getInstance().isLogin());
    assertTrue(ConferenceAgentNative.getTerminalList().isEmpty());

    // the engine dropped the call at the run's sign-out, while the run kept the meeting for the rejoin;
    // its end is reported as the engine reports a hang-up, so the next test starts without a meeting
    ConferenceStatusInfo ended = new ConferenceStatusInfo();
    ended.setStatus(5);
    ended.setConferenceNumber("9001");
    EventCenterNotifier.onConferenceStatusChanged(ended);
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }
}
