package com.talletia.truemeet.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.talletia.truemeet.AllScreensTest;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.CoreService;
import com.talletia.truemeet.app.init.InitializeActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A guest joins a meeting by number from the older app's join screen; the older video meeting screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AllScreensTest.ShadowSurfaceViewWithSurface.class, AllScreensTest.ShadowGLSurfaceViewWithSurface.class})
public class JoinConfActivityTest {

  private Application app;

  @Before
  public void afterTheStart() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    // the ring-back tone while the call connects
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  // Sets the text of one EditText on the join screen by its view id.
  private static void type(JoinConfActivity screen, int field, String text) {
    ((EditText) screen.findViewById(field)).setText(text);
  }

  @After
  public void stopTheCallRouter() {
    // it stays registered for the life of the process: not past this test
    EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, CoreService.getCoreService());
    EventCenterNotifier.removeListener(EventCenterNotifier.IIncomingCallListener.class, CoreService.getCoreService());
    EventCenterNotifier.removeListener(EventCenterNotifier.onUploadLogListener.class, CoreService.getCoreService());
  }

  /** The join screen as the older app reaches it: from its first screen, which starts the call router. */
  private JoinConfActivity openJoin() {
    InitializeActivity home = Robolectric.buildActivity(InitializeActivity.class).setup().get();
    // Robolectric only records started services, so the CoreService intent from the first screen
    // is turned into a running service here. The join screen is then built from the activity the
    // button started.
    Robolectric.buildService(CoreService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
    home.findViewById(R.id.activity_initialize_join_button).performClick();
    return Robolectric.buildActivity(JoinConfActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
  }

  /** Fills the form as a guest and joins; returns the meeting screen that opens. */
  private ActivityController<VideoActivity> joinAsGuest(JoinConfActivity join, String number) {
    type(join, R.id.activity_join_conf_id_editText, number);
    type(join, R.id.activity_join_conf_username_editText, "Guest");
    join.findViewById(R.id.activity_join_conf_button).performClick();
    TestSupport.settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the call goes out 3 s later
    TestSupport.waitUntil(StandInEngine::inCall);
    // (the current app's ConferenceManager, which hears every call, opens its own meeting screen too)
    ActivityController<VideoActivity> meeting = TestSupport.nextActivity(VideoActivity.class);
    TestSupport.settle();
    return meeting;
  }

  @Test
  public void aGuestJoinsTheVideoMeetingAndLeavesIt() {
    JoinConfActivity join = openJoin();
    // Worked order of refusals. An empty number comes first. Then, with number 9001, an empty
    // nickname. Then a nickname of Chinese characters. Each click shows its own toast and no call
    // starts.
    join.findViewById(R.id.activity_join_conf_button).performClick();
    assertEquals(app.getString(R.string.join_meeting_meetingId_input), TestSupport.lastToast());
    type(join, R.id.activity_join_conf_id_editText, "9001");
    type(join, R.id.activity_join_conf_username_editText, "");
    join.findViewById(R.id.activity_join_conf_button).performClick();
    assertEquals(app.getString(R.string.nickname_no_null2), TestSupport.lastToast());
    type(join, R.id.activity_join_conf_username_editText, "访客");
    join.findViewById(R.id.activity_join_conf_button).performClick();
    assertEquals(app.getString(R.string.nickname_no_chinese), TestSupport.lastToast());
    assertFalse(StandInEngine.inCall());

    ActivityController<VideoActivity> meeting = joinAsGuest(join, "9001");
    assertFalse(meeting.get().isFinishing());
    // Leave opens a dialog whose positive button hangs up; the test waits for the screen to finish
    // and the call to end. The controller is then taken through pause, stop and destroy by hand,
    // as Robolectric does not do it on its own.
    meeting.get().findViewById(R.id.activity_videocalll_leave_imagebtn).performClick();
    Dialog hangUp = ShadowDialog.getLatestDialog();
    hangUp.findViewById(R.id.positiveButton).performClick();
    TestSupport.waitUntil(() -> meeting.get().isFinishing());
    assertFalse(StandInEngine.inCall());
    meeting.pause().stop().destroy();
  }

  @Test
  public void aPhoneCallTakenOnMobileDataEndsTheMeeting() {
    ActivityController<VideoActivity> meeting = joinAsGuest(openJoin(), "9001");
    // An ACTION_PHONE_STATE_CHANGED broadcast with state OFFHOOK stands for a phone call being
    // taken. The meeting screen must finish, end the call and show the confing_has_phonecall
    // toast.
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
    TestSupport.waitUntil(() -> meeting.get().isFinishing());
    assertFalse(StandInEngine.inCall());
    assertEquals(app.getString(R.string.confing_has_phonecall), TestSupport.lastToast());
    meeting.pause().stop().destroy();
  }

  @Test
  public void theNextMeetingKeepsItsCameraWhenTheLastMeetingScreenIsDestroyedLate() {
    ActivityController<VideoActivity> first = joinAsGuest(openJoin(), "9001");
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> first.get().isFinishing());
    // The first screen is only paused here. Its stop and destroy wait until the second meeting
    // screen is up, so its teardown runs while the second meeting is live.
    first.pause();
    ActivityController<VideoActivity> second = joinAsGuest(openJoin(), "9001");
    first.stop().destroy(); // Android destroys a finished screen after the next one shows
    second.get().findViewById(R.id.video_camera_state).performClick(); // the guest turns the camera on
    // The second screen must still be running after the camera click, with the first screen's
    // destroy already behind it.
    assertFalse(second.get().isFinishing());
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !StandInEngine.inCall());
    second.pause().stop().destroy();
  }

  /** A picture in the app's cache folder, as the picker lists one. */
  private String picture(String name) throws Exception {
    // Writes a 64x48 PNG into the cache folder and returns its path. The pager's page views are
    // looked up by this path as their tag.
    File file = new File(app.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getPath();
  }

  @Test
  public void theStreamGrantedAfterTheGuestTurnedToTheThirdPictureShowsTheFirst() throws Exception {
    ActivityController<VideoActivity> meeting = joinAsGuest(openJoin(), "9001");
    VideoActivity screen = meeting.get();
    screen.findViewById(R.id.activity_videocalll_share_imagebtn).performClick();
    TestSupport.settle();
    String first = picture("first.png");
    // Three paths go into the static selectPhotoList, with the first picture at index 0.
    MainService.selectPhotoList.add(first);
    MainService.selectPhotoList.add(picture("second.png"));
    MainService.selectPhotoList.add(picture("third.png"));
    // the engine answers the apply on its own thread, here once the guest has turned the pages
    CountDownLatch turned = new CountDownLatch(1);
    // This listener holds the engine's answering thread for up to 10 s, until the latch opens. It
    // stands for a grant that arrives after the guest has paged.
    EventCenterNotifier.ISecondaryVideoApplyResListener late = (confId, result) -> {
      try {
        turned.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        // Restores the interrupt flag that await cleared.
        Thread.currentThread().interrupt();
      }
    };
    // The screen is removed and added again after the blocking listener, so the blocking listener
    // is registered first.
    EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, screen);
    EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, late);
    EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, screen);
    try {
      // No result Intent is passed; the picked paths are the three put in selectPhotoList above.
      screen.onSelectActivityResult(1, 120, null); // the picker's "done"
      ViewPager pages = screen.findViewById(R.id.video_shar_viewpager);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // Turns to the third page (index 2) without animation. Once the looper idles, the first
      // picture's view is gone, since a ViewPager keeps by default only the pages next to the
      // current one.
      pages.setCurrentItem(2, false);
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(pages.findViewWithTag(first));
      // Opening the latch lets the grant through to the screen. The pager must then be back at
      // index 0, with the first picture's view present again.
      turned.countDown();
      TestSupport.settle();
      // granted, the first picture is sent and the pages go back to it
      assertEquals(0, pages.getCurrentItem());
      assertNotNull(pages.findViewWithTag(first));
    } finally {
      // Removing the blocking listener in finally keeps a failed assertion from leaving it
      // registered.
      EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, late);
    }
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> !StandInEngine.inCall());
    meeting.pause().stop().destroy();
  }
}
