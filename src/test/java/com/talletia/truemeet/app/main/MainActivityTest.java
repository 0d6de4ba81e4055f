/*
 * Signs in through LoginActivity, builds MainActivity from the intent it started, and walks the
 * home's tabs. It covers the meetings list, the history with its details screen, the QR scan round
 * trip, the me page with its settings button, and the contacts page's directory. Setup declares
 * the server an MMC one so history is kept, and makes every media file last one second. The last
 * test swaps in an audio recorder shadow that fails without the microphone permission. Because
 * open stores the controller in home, close can destroy each home before the next test starts.
 */
package com.talletia.truemeet.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.truemeet.AllScreensTest;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.OrderConfInfoActivity;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The older app's home after its sign-in: meetings, history, the "me" page, the contacts page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllScreensTest.ShadowFramedAudioRecord.class)
public class MainActivityTest {

  private Application app;
  /**
   * Set only by open; close checks it for null because a test may stop before a home was opened.
   */
  private ActivityController<MainActivity> home;

  @Before
  public void afterTheStart() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    ServerInfoNative.setServerType(1); // an MMC server: it keeps the meeting history
    // Every media source reports a duration of 1000 ms and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  @After
  public void close() {
    // its pages are kept for the process's life: they must leave this home before the next one
    if (home != null) {
      home.pause().stop().destroy();
    }
  }

  /** Signs in on the older sign-in screen, which opens this home. */
  private Intent signIn(String account) {
    // Follows the same sign-in path as a user; the intent it returns carries the login_info bundle
    // the home reads.
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.activity_login_username_editText)).setText(account);
    ((EditText) login.findViewById(R.id.activity_login_password_editText)).setText(TestSupport.PASSWORD);
    login.findViewById(R.id.login_log_button).performClick();
    TestSupport.waitUntil(login::isFinishing);
    return shadowOf(login).getNextStartedActivity();
  }

  private MainActivity open(Intent intent) {
    // Stored in home so close can destroy it; settle then runs pending work before the tests read
    // the tabs.
    home = Robolectric.buildActivity(MainActivity.class, intent).setup();
    TestSupport.settle();
    return home.get();
  }

  @Test
  public void itsMeetingPagesListTheMeetingsAndTheHistory() {
    Intent intent = signIn("1001");
    // a meeting held and ended earlier
    ConferenceAgentNative.createConference("1002", 1, "", "Weekly sync");
    TestSupport.waitUntil(StandInEngine::inCall);
    // Ended by the number the engine reports for the current meeting. The home is opened only
    // after the call has ended.
    ConferenceAgentNative.endConference(ConferenceAgentNative.getConfInfo().getConfNumber());
    TestSupport.waitUntil(() -> !StandInEngine.inCall());
    MainActivity main = open(intent);

    // the meetings page: the live meeting running now, and the public room
    ListView meetings = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
        main.findViewById(R.id.frag_task_list_conf_now_list)).getRefreshableView();
    // More than two rows must arrive before the scan. A row counts as the live meeting only if it
    // is a Map whose confNumber is 8001.
    TestSupport.waitUntil(() -> meetings.getAdapter() != null && meetings.getAdapter().getCount() > 2);
    boolean live = false;
    for (int i = 0; i < meetings.getAdapter().getCount(); i++) {
      Object row = meetings.getAdapter().getItem(i);
      live |= row instanceof Map && "8001".equals(((Map<?, ?>) row).get("confNumber"));
    }
    assertTrue(live);

    // the history page: the ended meeting, which opens its details
    main.findViewById(R.id.activity_main_msg_layout).performClick();
    ListView history = main.findViewById(R.id.msg_task_list_hisitory_conf);
    // Exactly one entry: the meeting ended above.
    TestSupport.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
    // Clicking row 0 starts OrderConfInfoActivity with the meeting's subject and master as extras.
    shadowOf(history).performItemClick(0);
    Intent details = shadowOf(main).getNextStartedActivity();
    assertEquals(OrderConfInfoActivity.class.getName(), details.getComponent().getClassName());
    assertEquals("Weekly sync", details.getStringExtra("subject"));
    assertEquals("1001", details.getStringExtra("master"));

    // the QR scan (the stand-in scanner finds nothing): leaving it returns no number to dial
    main.findViewById(R.id.activity_main_task_layout).performClick();
    main.findViewById(R.id.ico_swipe).performClick();
    // The scan is started for a result, so the scanner is built from that same intent and its
    // result is fed back by hand.
    ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(ScanCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
    ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan.intent).setup().get();
    scanner.findViewById(R.id.image_back).performClick();
    assertTrue(scanner.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    // Backing out of the scanner still reports RESULT_OK, with an empty result string.
    assertEquals("", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    TestSupport.settle();
    // An empty result starts no call.
    assertTrue(!StandInEngine.inCall());
  }

  @Test
  public void itsMePageAndContactsPageShowTheAccountRoomAndDirectory() {
    MainActivity main = open(signIn("1001"));
    main.findViewById(R.id.activity_main_person_layout).performClick();
    // 9001 is the room number the me page shows for this account; the wait covers its asynchronous
    // load.
    TestSupport.waitUntil(() -> "9001".contentEquals(((TextView) main.findViewById(
        R.id.fragment_my_txt_conf_number_content_display)).getText()));
    assertEquals("1001", ((TextView) main.findViewById(R.id.fragment_my_phone_number)).getText().toString());
    main.findViewById(R.id.fragment_my_setting_btn).performClick();
    assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    // the directory's top department, from the address-book server
    main.findViewById(R.id.activity_main_contact_layout).performClick();
    // find searches the whole view tree for a view showing that text. The wait ends once the
    // directory's top department appears.
    TestSupport.waitUntil(() -> TestSupport.find(main.getWindow().getDecorView(), "Talletia Head Office") != null);
  }

  /** A device's audio server refuses a recorder to an app without the microphone permission. */
  @Implements(AudioRecord.class)
  public static class ShadowRefusedAudioRecord extends AllScreensTest.ShadowFramedAudioRecord {
    /**
     * Replaces the recorder's native setup: it returns SUCCESS when RECORD_AUDIO is granted at the
     * time of the call and ERROR otherwise, so the outcome follows the current permission state.
     */
    @Implementation
    protected int native_setup(Object recorder, Object attributes, int[] sampleRate, int channelMask,
        int channelIndexMask, int audioFormat, int bufferSize, int[] session, Parcel attribution, long nativeRecord,
        int maxSharedAudioHistoryMs, int halInputFlags) {
      return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
          == PackageManager.PERMISSION_GRANTED ? AudioRecord.SUCCESS : AudioRecord.ERROR;
    }
  }

  @Test
  @Config(shadows = ShadowRefusedAudioRecord.class)
  public void withTheMicrophoneRefusedTheHomeOpensAndSaysSo() {
    Intent intent = signIn("1001");
    // Denied after signing in, so only the home meets the refusal.
    shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
    MainActivity main = open(intent);
    // The home still opens rather than finishing.
    assertTrue(!main.isFinishing());
    // The notice is a custom toast whose view holds R.id.toastView.
    assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.activity_videocall_media_open_tip), R.id.toastView));
  }
}
