/*
 * Opens every activity the manifest declares and starts every declared service inside one
 * Robolectric process. Before each test, permissions are granted, the app is initialised and a
 * user is signed in, and the meeting screens get a joined meeting. hangUp ends any call after each
 * test so one test's meeting does not carry into the next. The services test has to run first,
 * which the name ordering guarantees, because it checks receivers that are registered only at the
 * process's first start. The activity test opens each screen with the intent its caller would
 * build and collects failures in a list, so one assertion reports them all.
 */
package com.talletia.truemeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import cn.com.talletia.android.securityauth.appservice.AlarmCheckTokenService;
import cn.com.talletia.android.securityauth.receiver.SSOAppToLoginReceiver;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.CoreService;
import com.talletia.truemeet.app.zz_multi_stream.MultipleConfService;
import com.talletia.truemeet.app.zz_multi_stream.network.NetworkChangeReceiver;
import com.talletia.truemeet.app.zz_multi_stream.screenShare.ScreenSharedService;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.activity.ConferenceDetailActivity;
import com.talletia.truemeet.refact.activity.InstantMeetingActivity;
import com.talletia.truemeet.refact.activity.JoinMeetingActivity;
import com.talletia.truemeet.refact.activity.SubscribeMeetingActivity;
import com.talletia.truemeet.refact.activity.control.ConferenceControlActivity;
import com.talletia.truemeet.refact.activity.login.LoginActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.activity.setting.AgreementAndPravicyActivity;
import com.talletia.truemeet.refact.bean.LiveDetail;
import com.talletia.truemeet.refact.fragment.ConferenceListDataSource;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Every screen of the manifest opens with its layout; the services start and the receivers are registered. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
// instrumentedPackages: a sandbox of its own, a process as the device starts it: AppInit registers its receivers at
// the first start of a process, which the later tests of a shared sandbox don't get (no class is in ownprocess)
@Config(instrumentedPackages = {"com.talletia.truemeet.app.init.MainService", "com.talletia.truemeet.ownprocess"},
    shadows = {AllScreensTest.ShadowFramedAudioRecord.class, AllScreensTest.ShadowSurfaceViewWithSurface.class,
    AllScreensTest.ShadowGLSurfaceViewWithSurface.class})
public class AllScreensTest {

  /**
   * Robolectric's AudioRecord gives a minimum buffer that ignores the channel count, which a device never does
   * (old MainActivity checks the microphone with a stereo recorder of that size).
   */
  @Implements(AudioRecord.class)
  public static class ShadowFramedAudioRecord {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
      // For 16000 Hz stereo this gives 2 bytes × 2 channels × 320 frames = 1280 bytes, twice the
      // mono size.
      return 2 * channelCount * (sampleRate / 50); // 20 ms of 16-bit frames
    }
  }

  /** Robolectric's SurfaceView holder has no Surface, which a device's always has (VideoActivity releases it). */
  @Implements(SurfaceView.class)
  public static class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {
    /**
     * One holder per view, and one Surface per holder, created on the first request, so repeated
     * getSurface calls return the same object.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
      private Surface surface;

      @Override
      public Surface getSurface() {
        if (surface == null) {
          surface = new Surface(new SurfaceTexture(false));
        }
        return surface;
      }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
      return holder;
    }
  }

  /** The same for GLSurfaceView, whose GL thread is not started or paused, as with Robolectric's own shadow. */
  @Implements(GLSurfaceView.class)
  public static class ShadowGLSurfaceViewWithSurface extends ShadowSurfaceViewWithSurface {
    /**
     * Empty, so the hosting activity's pause and resume calls into the view do nothing.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
  }

  // Simple class names of the screens that need a connected call. The activity test holds them
  // back until a meeting is joined, then checks that all six were found in the manifest.
  private static final List<String> IN_A_MEETING = Arrays.asList("AudioActivity", "ConfMemberActivity", "VideoActivity",
      "MultipleConfActivity", "MeetingActivity", "ConferenceControlActivity");

  private Application app;
  private Activity host;

  @Before
  public void startAsAfterPermissions() {
    app = RuntimeEnvironment.getApplication();
    // the user has granted what WelcomeActivity asks for, so the app initialises as it does then
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_CONTACTS);
    // At the first run in the process, this is the call that registers the receivers the services
    // test looks for.
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    // Signs in as user 1001, so the screens and the meeting join run under a logged-in account.
    TestSupport.signIn("1001");
    // A plain started Activity serves as the caller. The static starters launch from it, and
    // Robolectric records the intents it starts instead of launching them.
    host = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void hangUp() {
    // Only when a meeting is on: hangs up every call and waits, since the hang-up completes
    // asynchronously; without this the next test would start inside a meeting.
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  /** Runs first (name order): AppInit registers its receivers only at the first start of the process. */
  @Test
  public void declaredServicesStartAsTheirStartersDoAndReceiversAndProvidersAreRegistered() throws Exception {
    // the receivers AppInit registers: network change, headset plug / Bluetooth, audio becoming noisy
    List<String> receivers = new ArrayList<>();
    // Class names of every receiver registered at runtime; the assertion prints the whole list if
    // one is missing.
    for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
      receivers.add(wrapper.getBroadcastReceiver().getClass().getName());
    }
    assertTrue(receivers.toString(), receivers.containsAll(Arrays.asList(NetworkChangeReceiver.class.getName(),
        HeadSetDeviceWatcher.class.getName() + "$HeaderSetReceiver", HeadSetDeviceWatcher.class.getName() + "$BecomingNoisyReceiver")));
    // the SSO login request of the manifest, and the providers
    PackageManager pm = app.getPackageManager();
    // Resolves the manifest's SSO broadcast, restricted to this package, and expects the first
    // match to be the login receiver.
    assertEquals(SSOAppToLoginReceiver.class.getName(), pm.queryBroadcastReceivers(
        new Intent("cn.com.talletia.emm.sso.receivers.applogin").setPackage(app.getPackageName()), 0)
        .get(0).activityInfo.name);
    File apk = new File(Environment.getExternalStorageDirectory(), "Truemeet/ApkPackages/truemeet.apk");
    // The apk under the update folder must map to the apk_packages root of this authority, so a
    // change to the provider's path configuration shows up here.
    assertEquals("content://com.talletia.truemeet.app.provider/apk_packages/truemeet.apk",
        FileProvider.getUriForFile(app, "com.talletia.truemeet.app.provider", apk).toString());
    // Each of these resolves only if the manifest declares a provider with exactly that authority.
    assertNotNull(pm.resolveContentProvider("com.talletia.truemeet.app.updateFileProvider", 0));
    assertNotNull(pm.resolveContentProvider("com.talletia.truemeet.app.androidx-startup", 0));

    // in a meeting, the services its screens start
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    // Joining completes asynchronously, hence the wait on isOnConference; hangUp ends this call
    // after the test.
    ConferenceManager.getInstance().joinMeeting(0, "9001", "");
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());
    List<ServiceController<?>> started = new ArrayList<>();
    // Only asks the host to start the service; start() then runs the intent the host recorded.
    MultipleConfService.startService(host, 0); // as AudioActivity does
    MultipleConfService notifier = start(MultipleConfService.class, started);
    // The service goes to the foreground with notification id 100, and tapping that notification
    // opens AudioActivity.
    assertEquals(100, shadowOf(notifier).getLastForegroundNotificationId());
    assertEquals(AudioActivity.class.getName(), shadowOf(shadowOf(notifier).getLastForegroundNotification().contentIntent)
        .getSavedIntent().getComponent().getClassName());
    host.startService(new Intent(host, ScreenSharedService.class)); // as MeetingSecondaryHelper does
    // Once started, the screen-share service must be the object the conference manager uses to
    // send video.
    assertSame(start(ScreenSharedService.class, started), ConferenceManager.getInstance().getSendVideoImpl());
    // nothing starts these two
    host.startService(new Intent(host, CoreService.class));
    CoreService core = start(CoreService.class, started);
    // CoreService keeps a static reference to its running instance, which must be the one just
    // created.
    assertSame(core, CoreService.getCoreService());
    host.startService(new Intent(host, AlarmCheckTokenService.class));
    start(AlarmCheckTokenService.class, started);
    List<String> declared = new ArrayList<>();
    for (ServiceInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
      declared.add(info.name);
    }
    // Each started service is struck off the declared list and destroyed. Anything still on the
    // list was declared but never started here, and the assertion fails with its name.
    for (ServiceController<?> service : started) {
      declared.remove(service.get().getClass().getName());
      service.destroy();
    }
    assertEquals("declared services not started", new ArrayList<String>(), declared);
    // the old call router stays registered for the process's life: not past this test
    EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, core);
    EventCenterNotifier.removeListener(EventCenterNotifier.IIncomingCallListener.class, core);
    EventCenterNotifier.removeListener(EventCenterNotifier.onUploadLogListener.class, core);
  }

  /** Runs the service the host asked for, as Android does (create, start command). */
  private <T extends Service> T start(Class<T> type, List<ServiceController<?>> started) {
    // Takes the next intent the host asked to start, so the order of start() calls must follow the
    // order of the startService calls.
    Intent intent = shadowOf(host).getNextStartedService();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // create, then startCommand with flags 0 and start id 1: the lifecycle Android gives a started
    // service.
    ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
    TestSupport.settle();
    started.add(service);
    return service.get();
  }

  @Test
  public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
    // Caller intents are built first, so each screen opens with the extras its real caller passes.
    Map<String, Intent> callers = callerIntents();
    List<String> failures = new ArrayList<>();
    List<String> inMeeting = new ArrayList<>();
    for (ActivityInfo info : app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
      // Compares the simple name after the last dot against the meeting list; those screens are
      // opened later, once a call is up.
      if (IN_A_MEETING.contains(info.name.substring(info.name.lastIndexOf('.') + 1))) {
        inMeeting.add(info.name);
      } else if (!info.name.equals(Activity.class.getName())) { // not the callers' host
        close(open(info.name, callers, failures), failures);
      }
    }
    // the meeting screens open once a call is connected
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ConferenceManager.getInstance().joinMeeting(0, "9001", "");
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());
    // Fails if a meeting screen is renamed or dropped from the manifest, since one of the six
    // would then be missing.
    assertEquals(IN_A_MEETING.size(), inMeeting.size());
    for (String name : inMeeting) {
      // the member list opens over the audio meeting, whose screen it reports to
      ActivityController<? extends Activity> under =
          name.endsWith("ConfMemberActivity") ? open(AudioActivity.class.getName(), callers, failures) : null;
      close(open(name, callers, failures), failures);
      // close ignores null, so a screen opened with nothing beneath it needs no extra branch.
      close(under, failures);
    }
    assertEquals("screens that do not open", new ArrayList<String>(), failures);
  }

  /** Opens a screen with its caller's intent, and keeps it shown a moment; null (and a failure) if it can't. */
  private ActivityController<? extends Activity> open(String name, Map<String, Intent> callers, List<String> failures) {
    // A screen with no known caller gets a bare explicit intent for its class.
    Intent intent = callers.containsKey(name) ? callers.get(name) : new Intent().setClassName(app, name);
    try {
      @SuppressWarnings("unchecked")
      ActivityController<? extends Activity> screen =
          Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
      TestSupport.settle();
      // shown a moment, as a user sees it (the older screens check the clipboard 1 s after they show)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      ViewGroup content = screen.get().findViewById(android.R.id.content);
      // A screen counts as failed if it set no content view, even when nothing threw.
      if (content == null || content.getChildCount() == 0) {
        failures.add(name + ": no content view");
      }
      return screen;
    } catch (Throwable t) {
      failures.add(name + ": " + describe(t));
      return null;
    }
  }

  private static void close(ActivityController<? extends Activity> screen, List<String> failures) {
    if (screen == null) {
      return;
    }
    try {
      // Tears the screen down in Android's order; a throw at any step is recorded against the
      // screen's class.
      screen.pause().stop().destroy();
    } catch (Throwable t) {
      failures.add(screen.get().getClass().getName() + " on closing: " + describe(t));
    }
  }

  // Walks to the innermost cause and reports it with its top stack frame. For example, a
  // RuntimeException wrapping a NullPointerException is reported as the NullPointerException and
  // the line that threw it. An empty stack trace leaves only the exception's text.
  private static String describe(Throwable t) {
    Throwable cause = t;
    while (cause.getCause() != null) {
      cause = cause.getCause();
    }
    return cause + " at " + (cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : "");
  }

  /** The intents the screens' callers make (their static starters where they have one). */
  private Map<String, Intent> callerIntents() {
    Map<String, Intent> intents = new HashMap<>();
    LiveDetail live = null;
    // Of the rows the data source builds, the last LiveDetail that is live now is kept for the
    // live screens.
    for (Object row : new ConferenceListDataSource(app).processDataSource(true)) {
      if (row instanceof LiveDetail && ((LiveDetail) row).isLiveNow()) {
        live = (LiveDetail) row;
      }
    }
    assertNotNull("the live meeting 8001 is listed", live);
    final LiveDetail liveNow = live;
    // Each starter runs against the host, and put then takes the intent the host recorded, keyed
    // by its target class.
    put(intents, h -> ConferenceDetailActivity.startActivity(h, liveNow));
    put(intents, h -> LiveUtil.JoinToLive(h, liveNow.getConferenceNumber(), "0", liveNow.getLiveHDMainUrl(),
        liveNow.getLiveLDMainUrl(), liveNow.getLiveHDSecondUrl(), liveNow.getLiveLDSecondUrl(), "", liveNow.getSubject(),
        liveNow.getStartTimeStr(), liveNow.getHttpURL()));
    put(intents, h -> LoginActivity.startActivity(h, true));
    put(intents, JoinMeetingActivity::startActivity);
    put(intents, h -> InstantMeetingActivity.startActivity(h, true));
    put(intents, h -> SubscribeMeetingActivity.startActivity(h, true));
    put(intents, MeetingActivity::startActivity);
    put(intents, h -> ConferenceControlActivity.startActivityForResult(h, 1, 1));
    put(intents, h -> AgreementAndPravicyActivity.startActivity(h, true));
    put(intents, h -> MultipleConfActivity.startActivity(h, "9001", 1, 0, 0));
    put(intents, h -> AudioActivity.startActivity(h, "9001", true, false, false, 0));

    // Screens without a static starter get explicit intents carrying the extras they read.
    put(intents, screen("app.conf.VideoActivity").putExtra("isMultConf", true).putExtra("confNumber", "9001"));
    put(intents, screen("app.register.RegisterVerifyActivity").putExtra("phoneNumber", "13800000000"));
    put(intents, screen("app.register.RegisterSetNicknameActivity").putExtra("phoneNumber", "13800000000")
        .putExtra("passWord", "abc123"));
    put(intents, screen("app.scancode.ScanCodeActivity")
        .putExtra("activity_type", com.talletia.truemeet.app.main.MainActivity.TAG));
    put(intents, screen("app.conf.OrderConfActivity").putExtra("isNowMode", false));
    put(intents, screen("app.conf.OrderConfInfoActivity").putExtra("confUri", "8002").putExtra("subject", "Review")
        .putExtra("master", "1005").putExtra("confId", 2).putExtra("confNumber", "8002")
        .putExtra("time", "2030.01.01 10:00-12:00").putExtra("confPassword", "").putExtra("isFuture", true));
    // The VOD screen reads a bundle holding a JSON array with one recording.
    Bundle vod = new Bundle();
    vod.putString("vod_json", "[{\"MainVideoURL_HD\":\"http://127.0.0.1:1/hd\",\"MainVideoURL_SD\":\"\","
        + "\"SencondVideoURL_HD\":\"\",\"SencondVideoURL_SD\":\"\",\"beginTime\":\"2030.01.01 10:00:00\","
        + "\"endTime\":\"2030.01.01 11:00:00\",\"creator\":\"1005\"}]");
    put(intents, screen("app.videoLive.VodActivity").putExtra("vod_info", vod));
    // A contact whose id, name and uri are all 1002, passed as the screen's CommonContact extra.
    CommonContact contact = new CommonContact();
    contact.contactId = "1002";
    contact.contactName = "1002";
    contact.uri = "1002";
    contact.dataOrigin = 2;
    put(intents, screen("app.contact.frag.DetailedDataActivity").putExtra("CommonContact", contact));
    return intents;
  }

  // Builds an explicit intent from a class name relative to the app's root package, for example
  // app.conf.VideoActivity.
  private Intent screen(String name) {
    return new Intent().setClassName(app, "com.talletia.truemeet." + name);
  }

  private void put(Map<String, Intent> intents, Intent intent) {
    // Keyed by target class name, so a later intent for the same screen replaces an earlier one.
    intents.put(intent.getComponent().getClassName(), intent);
  }

  private void put(Map<String, Intent> intents, Consumer<Activity> starter) {
    starter.accept(host);
    // getNextStartedActivity also removes the intent it returns, so each starter's intent is read
    // exactly once; a starter that launches nothing yields null here.
    put(intents, shadowOf(host).getNextStartedActivity());
  }
}
