/*
 * Runs a video meeting end to end under Robolectric. Each test signs in, opens the home screen,
 * and joins or creates a meeting through ConferenceManager. It then works MeetingActivity's
 * toolbar, its dialogs or the app lifecycle observer, and checks both the engine state read from
 * ConferenceAgentNative and the views. Before each test the launcher's preparation is done on the
 * shared application, and afterwards the meeting is left and the MultiFloatView singleton is
 * hidden, so no call or float window carries over into the next test. The class-level Config
 * installs the app-ops shadow that the overlay test relies on.
 */
package com.talletia.truemeet.refact.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.MultiFloatView;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.dialog.EndMeetingDialog;
import com.talletia.truemeet.refact.dialog.ProlongMeetingDialog;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The multi-stream video meeting: MeetingActivity with its toolbar, dialogs and float window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowOverlayAppOps.class)
public class MeetingActivityTest {

  /**
   * Set in setUp and read by the overlay helper and by every lookup of popups, started activities
   * and strings.
   */
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // what the launcher has done before a meeting: permissions granted, AppInit run
    // what the launcher has done before a meeting
    TestSupport.prepareMeetings(app, true);
  }

  @After
  public void tearDown() {
    // Runs even when a test fails, so the next test never starts inside a call.
    TestSupport.leaveMeeting(app);
    // MultiFloatView is a singleton that outlives the test, so a float window shown by the
    // background test is taken down here.
    MultiFloatView.getInstance().hidePopupWindow();
  }

  /** Signs in, opens the home screen, joins (or creates) a video meeting: MeetingActivity opens. */
  private ActivityController<MeetingActivity> enter(String account, String number) {
    // The account signed in here is the local participant that local() later finds by terminal
    // number.
    TestSupport.signIn(account);
    Robolectric.buildActivity(MainActivity.class).setup();
    // A null number creates the meeting, which makes the caller the one who sees "end for all";
    // any other number joins that room.
    if (number == null) {
      ConferenceManager.getInstance().createMeeting(1, "", "", "Review");
    } else {
      ConferenceManager.getInstance().joinMeeting(1, number, "");
    }
    // Takes the MeetingActivity the join or create started; settle then runs pending main-thread
    // work so the toolbar already shows the engine's state when the caller inspects it.
    ActivityController<MeetingActivity> meeting = TestSupport.nextActivity(MeetingActivity.class);
    TestSupport.settle();
    return meeting;
  }

  private static ParticipantStatusBase local(String account) {
    // Linear scan of the engine's terminal list; it throws instead of returning null, so a missing
    // member fails with the account in the message.
    for (ParticipantStatusBase member : ConferenceAgentNative.getTerminalList()) {
      if (member.getTerminalNumber().equals(account)) {
        return member;
      }
    }
    throw new AssertionError("not in the meeting: " + account);
  }

  private static int imageOf(View button) {
    // Compares the resource id the icon's drawable was created from, so the test checks which icon
    // is set rather than its pixels.
    ImageView image = button.findViewById(R.id.imageView);
    return shadowOf(image.getDrawable()).getCreatedFromResId();
  }

  /** The overlay permission, as the system settings and the app ops hold it. */
  private void allowOverlay(boolean allowed) {
    // The settings flag and the app-op mode are set together for this process's uid and package,
    // so both sources agree on the permission.
    ShadowSettings.setCanDrawOverlays(allowed);
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(24, Process.myUid(),
        app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
  }

  private static Dialog latestDialog() {
    // Fails unless a dialog has been shown and is still showing, so a dialog that opened and
    // closed does not pass.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    return dialog;
  }

  @Test
  public void muteAndCameraReachTheEngineAndTheToolbar() {
    MeetingActivity activity = enter("1001", "9001").get();
    assertFalse(activity.isFinishing());
    View mute = activity.findViewById(R.id.btMute);
    View camera = activity.findViewById(R.id.btCamera);
    // The previous state is recorded instead of assumed, so the test holds whatever state the
    // engine starts in; the mic counts as on only when its state is the string "on".
    boolean micWasOn = "on".equals(local("1001").getMicState());

    mute.performClick();
    // The toggle reaches the engine asynchronously; polling until the state differs from the
    // recorded one, then settling, lets the toolbar refresh. If the mic was on, the expected icon
    // is mic_disable.
    TestSupport.waitUntil(() -> "on".equals(local("1001").getMicState()) != micWasOn);
    TestSupport.settle();
    assertEquals(micWasOn ? R.drawable.ic_meeting_control_mic_disable : R.drawable.ic_meeting_control_mic_enable,
        imageOf(mute));

    // The camera state is an int, and only 1 is counted as on here.
    boolean cameraWasOn = local("1001").getCameraState() == 1;
    camera.performClick();
    TestSupport.waitUntil(() -> (local("1001").getCameraState() == 1) != cameraWasOn);
    TestSupport.settle();
    assertEquals(cameraWasOn ? R.drawable.ic_meeting_control_camera_disable
        : R.drawable.ic_meeting_control_camera_enable, imageOf(camera));
  }

  @Test
  public void memberLeavesThroughTheEndDialog() {
    MeetingActivity activity = enter("1001", "9001").get();
    // a member's "more" menu has no "extend"
    activity.findViewById(R.id.btMore).performClick();
    TestSupport.settle();
    // The more menu's popup content is a ListView whose first row, for a member, is the
    // screen-voice entry rather than extend.
    ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    assertEquals(app.getString(R.string.bottom_start_screen_voice),
        ((TextView) items.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
    // Dismissed so the popup does not stay open over the screen when quit is tapped.
    shadowOf(app).getLatestPopupWindow().dismiss();

    activity.findViewById(R.id.ivQuit).performClick();
    TestSupport.settle();
    Dialog dialog = latestDialog();
    assertTrue(dialog instanceof EndMeetingDialog);
    // not the chair: no "end for all"
    assertEquals(View.GONE, dialog.findViewById(R.id.tvEndAll).getVisibility());

    // Leaving finishes the activity asynchronously; after that the manager reports no conference
    // and the terminal list is empty.
    dialog.findViewById(R.id.tvLeave).performClick();
    TestSupport.waitUntil(activity::isFinishing);
    assertFalse(ConferenceManager.getInstance().isOnConference());
    assertTrue(ConferenceAgentNative.getTerminalList().isEmpty());
  }

  @Test
  public void chairProlongsFromMoreMenuThenEndsForAll() {
    MeetingActivity activity = enter("1001", null).get();
    // Both values are taken before any change: the number is reused after the end to try
    // rejoining, and the duration is the baseline for the extension.
    String number = ConferenceManager.getInstance().getConferenceNumber();
    int duration = ConferenceAgentNative.getConfInfo().getConfDuration();

    activity.findViewById(R.id.btMore).performClick();
    TestSupport.settle();
    PopupWindow more = shadowOf(app).getLatestPopupWindow();
    assertTrue(more.isShowing());
    ListView items = (ListView) more.getContentView();
    String extend = app.getString(R.string.fragment_extend_conf_more);
    assertEquals(extend, ((TextView) items.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
    items.getChildAt(0).performClick();
    TestSupport.settle();
    Dialog prolong = latestDialog();
    assertTrue(prolong instanceof ProlongMeetingDialog);
    prolong.findViewById(R.id.tv30Minutes).performClick();
    // Picking 30 minutes adds to the recorded duration, so 60 becomes 90.
    TestSupport.waitUntil(() -> ConferenceAgentNative.getConfInfo().getConfDuration() == duration + 30);

    activity.findViewById(R.id.ivQuit).performClick();
    TestSupport.settle();
    Dialog end = latestDialog();
    // For the creator the end dialog shows "end for all", unlike the member case where it is gone.
    assertEquals(View.VISIBLE, end.findViewById(R.id.tvEndAll).getVisibility());
    end.findViewById(R.id.tvEndAll).performClick();
    TestSupport.waitUntil(activity::isFinishing);
    assertFalse(ConferenceManager.getInstance().isOnConference());
    // the meeting is over: joining it again is refused
    ConferenceManager.getInstance().joinMeeting(1, number, "");
    // The refusal comes back asynchronously as a toast with the conf_finished text.
    TestSupport.waitUntil(() -> app.getString(R.string.conf_finished).equals(TestSupport.lastToast()));
  }

  @Test
  public void packetLossAsksThenFreezesThenRestores() {
    MeetingActivity activity = enter("1001", "9001").get();
    View lostWindow = activity.findViewById(R.id.lost_packet_set_window);

    // The test maps each reported quality to a screen state: 1 asks with a dialog, 2 closes it,
    // shows the lost-packet window and blocks its button, and 3 hides the window and allows the
    // button again.
    EventCenterNotifier.onNotifyNetQuality(1);
    TestSupport.settle();
    Dialog ask = latestDialog();
    assertEquals(app.getString(R.string.lost_packet_dialog_content),
        ((TextView) ask.findViewById(R.id.tv_tips)).getText().toString());

    EventCenterNotifier.onNotifyNetQuality(2);
    TestSupport.settle();
    assertFalse(ask.isShowing());
    assertEquals(View.VISIBLE, lostWindow.getVisibility());
    assertFalse(ConferenceManager.getInstance().isEnableClickLostPacket());

    EventCenterNotifier.onNotifyNetQuality(3);
    TestSupport.settle();
    assertEquals(View.GONE, lostWindow.getVisibility());
    assertTrue(ConferenceManager.getInstance().isEnableClickLostPacket());
  }

  @Test
  public void backgroundShowsTheFloatWindowOnlyWithOverlayPermission() {
    // The controller is not needed; the meeting only has to be running when the app goes to the
    // background.
    enter("1001", "9001");
    allowOverlay(false);
    // onStop stands for the app going to the background; without the overlay permission no float
    // window appears.
    AppLifecycleObserver.getInstance().onStop();
    TestSupport.settle();
    assertFalse(MultiFloatView.getInstance().isShown());
    // The app is brought back to the foreground before each new attempt, so every onStop is a
    // fresh move to the background.
    AppLifecycleObserver.getInstance().onStart();

    allowOverlay(true);
    AppLifecycleObserver.getInstance().onStop();
    TestSupport.settle();
    assertTrue(MultiFloatView.getInstance().isShown());
    AppLifecycleObserver.getInstance().onStart();
    TestSupport.settle();
    assertFalse(MultiFloatView.getInstance().isShown());

    // a tap on the mini window returns to the meeting through an immutable PendingIntent
    AppLifecycleObserver.getInstance().onStop();
    TestSupport.settle();
    // The float window is added straight to the window manager, so the most recently added view is
    // taken as the mini window.
    List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    windows.get(windows.size() - 1).performClick();
    assertFalse(MultiFloatView.getInstance().isShown());
    // The tap both hides the float window and starts MeetingActivity, which is the next started
    // intent.
    Intent back = shadowOf(app).getNextStartedActivity();
    assertEquals(MeetingActivity.class.getName(), back.getComponent().getClassName());
    // FLAG_NO_CREATE looks up the PendingIntent the app already made for that intent instead of
    // making a new one, and its immutability is then checked.
    assertTrue(shadowOf(PendingIntent.getActivity(app, 0, back, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE))
        .isImmutable());
  }
}
