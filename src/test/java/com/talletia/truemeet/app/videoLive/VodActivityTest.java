/*
 * Follows a past meeting to its recordings. The test signs in as 1001 through the login screen,
 * creates and ends a meeting with 1002 so the history has one entry, then opens that entry's
 * details from the home screen's message tab and, from there, the recordings screen. A local HTTP
 * server, started on a free port before each test and stopped after it, answers every request with
 * an empty 200, and the SIP server address is pointed at it. Each screen is built from the intent
 * the previous one started, popped from its shadow. The home screen is kept in a field so it can
 * be destroyed after the test.
 */
package com.talletia.truemeet.app.videoLive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.talletia.truemeet.AllScreensTest;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.OrderConfInfoActivity;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.main.MainActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;

/** The recordings of a past meeting's details: the list of the recording server's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllScreensTest.ShadowFramedAudioRecord.class)
public class VodActivityTest {

  private Application app;
  private HttpServer recordings;
  /**
   * Set only during the test; it stays null if the test fails before home is built, which teardown
   * checks for.
   */
  private ActivityController<MainActivity> home;

  @Before
  public void afterTheStart() throws Exception {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    ServerInfoNative.setServerType(1); // an MMC server: it keeps the history and the recordings
    // Every media source reports a 1000 ms duration and no preparation delay, so players prepare
    // at once.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // the recording server, which the details screen asks whether a video is there
    recordings = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    recordings.createContext("/", exchange -> {
      // A length of -1 sends the 200 with no body, after which the exchange is closed.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    recordings.start();
  }

  @After
  public void close() {
    if (home != null) {
      home.pause().stop().destroy();
    }
    // stop(0) shuts the server down without waiting for open exchanges.
    recordings.stop(0);
  }

  @Test
  public void aPastMeetingsDetailsListTheRecordings() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.activity_login_username_editText)).setText("1001");
    ((EditText) login.findViewById(R.id.activity_login_password_editText)).setText(TestSupport.PASSWORD);
    login.findViewById(R.id.login_log_button).performClick();
    // The login screen finishes once sign-in is done; the intent it started then becomes the home
    // screen's.
    TestSupport.waitUntil(login::isFinishing);
    // the recordings are kept on the conference server
    ServerInfoNative.setSipServerAddress("127.0.0.1:" + recordings.getAddress().getPort());
    // Waits on the engine for the call to start and then to drop, so one finished meeting is in
    // the history.
    ConferenceAgentNative.createConference("1002", 1, "", "Weekly sync");
    TestSupport.waitUntil(StandInEngine::inCall);
    ConferenceAgentNative.endConference(ConferenceAgentNative.getConfInfo().getConfNumber());
    TestSupport.waitUntil(() -> !StandInEngine.inCall());

    home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    home.get().findViewById(R.id.activity_main_msg_layout).performClick();
    ListView history = home.get().findViewById(R.id.msg_task_list_hisitory_conf);
    // The history adapter is filled asynchronously; waiting for exactly one row confirms that the
    // meeting just ended is the only entry.
    TestSupport.waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
    shadowOf(history).performItemClick(0);
    // Built from the intent that the item click started on the home screen.
    OrderConfInfoActivity details = Robolectric.buildActivity(OrderConfInfoActivity.class,
        shadowOf(home.get()).getNextStartedActivity()).setup().get();
    // The recordings entry shows only once the details screen has had its answer, so the test
    // waits until it is visible.
    TestSupport.waitUntil(() -> details.findViewById(R.id.activity_order_txt_conf_vod).isShown());

    details.findViewById(R.id.activity_order_txt_conf_vod).performClick();
    Intent[] next = new Intent[1];
    // Polls the details screen until the click's intent is started, keeping it in the array for
    // the next build.
    TestSupport.waitUntil(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
    VodActivity vod = Robolectric.buildActivity(VodActivity.class, next[0]).setup().get();
    ListView list = vod.findViewById(R.id.vod_list);
    // the live meeting that has started has one recording
    assertEquals(1, list.getAdapter().getCount());
  }
}
