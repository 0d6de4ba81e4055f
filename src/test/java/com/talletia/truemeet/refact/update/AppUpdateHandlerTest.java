/*
 * Exercises the update check against a local HttpServer that serves the version XML held in
 * versionXml, through the About page's "version update" tap and through the home screen's own
 * check after sign-in. StandInEngine's "versionDownloadUrl" is pointed at that server before each
 * test, and xml() builds the file with a chosen version and forced flag. The tests cover the
 * version comparison, the results that end in a toast instead of a dialog, forced against optional
 * updates on home, and what a left About page leaves behind. Both check() and checkToast() idle
 * the main looper one second, because the check waits that long before it runs.
 */
package com.talletia.truemeet.refact.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.AboutTruemeetActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** The update check: the version XML from a local server, the version rule, and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHandlerTest {

  private HttpServer server;
  /** The version file served; null answers 404. */
  private volatile String versionXml;

  @Before
  public void versionServer() throws Exception {
    // Bound to the loopback address; port 0 lets the system pick a free port, which is read back
    // below for the URLs.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/update/", exchange -> {
      // Only a path ending in /VT100A_version.xml gets the file; the apk URL that xml() writes,
      // and any other path, answers 404.
      String xml = exchange.getRequestURI().getPath().endsWith("/VT100A_version.xml") ? versionXml : null;
      byte[] body = xml == null ? new byte[0] : xml.getBytes(StandardCharsets.UTF_8);
      // A length of -1 tells HttpServer there is no body, so the write of the empty array sends
      // nothing.
      exchange.sendResponseHeaders(xml == null ? 404 : 200, xml == null ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    StandInEngine.put("versionDownloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/update/");
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void aboutChecksOnDemandAndComparesVersionsByNumber() {
    Activity about = Robolectric.buildActivity(AboutTruemeetActivity.class).setup().get();
    // The installed version, against which each served file below is compared.
    assertEquals("V2.8.1.001_2021070202",
        ((TextView) about.findViewById(R.id.activity_about_version_txt)).getText().toString());

    // a later version, later only when compared number by number (10 > 8)
    versionXml = xml("V2.10.0.001_2021080101", "2.10.0", 0);
    Dialog dialog = check(about);
    // The dialog shows the new version number and the msgEn text of the served file.
    assertEquals("V2.10.0", ((TextView) dialog.findViewById(R.id.tv_new_version_number_c)).getText().toString());
    assertEquals("Faster joining", ((TextView) dialog.findViewById(R.id.tv_update_msg_c)).getText().toString());
    // The check stores whether a newer version exists; an equal one later stores false, shown by
    // asking with a default of true.
    assertTrue(config().getValueByName("is_has_new_version", false));
    // The optional dialog's cancel closes it.
    dialog.findViewById(R.id.btn_cancel_c).performClick();
    assertFalse(dialog.isShowing());

    versionXml = xml("V2.8.1.001_2021070202", "2.8.1", 0);
    assertEquals(about.getString(R.string.update_version_newest), checkToast(about));
    assertFalse(config().getValueByName("is_has_new_version", true));
    // 2.7.12 is older than 2.8.1 because 7 is below 8, though 12 is above 1.
    versionXml = xml("V2.7.12.001_2021120101", "2.7.12", 0);
    assertEquals(about.getString(R.string.update_version_newest), checkToast(about));
    // No file means a 404, which ends in the "could not get" toast rather than the "newest" one.
    versionXml = null;
    assertEquals(about.getString(R.string.update_version_noget), checkToast(about));

    // offline: no check at all
    ConnectivityManager connectivity = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Reset so that a null latest dialog below proves no dialog opened at all, not even the
    // loading one.
    ShadowDialog.reset();
    about.findViewById(R.id.activity_about_truemeet_version_update).performClick();
    assertEquals(about.getString(R.string.frag_main_netdisconnect_joinMeeting), TestSupport.lastToast());
    assertEquals(null, ShadowDialog.getLatestDialog());
  }

  @Test
  public void homeOffersTheUpdateAgainOnlyWhenItIsForced() {
    AppActivityManager.setNoException(true);
    TestSupport.signIn("1001");
    versionXml = xml("V2.9.0.001_2021080101", "2.9.0", 0);
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    // Other dialogs may open on home first; only the update dialog has btn_update_c, so the wait
    // ends on that one.
    TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_c) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // closing it leaves the "new version" mark on the header
    dialog.findViewById(R.id.btn_cancel_c).performClick();
    // After cancel, the header keeps the new-version mark visible.
    assertEquals(View.VISIBLE, home.get().findViewById(R.id.iv_new_version).getVisibility());
    // An optional update is not offered again when home comes back to the front.
    home.pause().resume();
    TestSupport.settle();
    assertFalse(dialog.isShowing());
    // Destroyed so that the next home starts its own check against the forced file.
    home.destroy();

    // a forced update has no close button and comes back each time home does
    versionXml = xml("V2.9.0.001_2021080101", "2.9.0", 1);
    ShadowDialog.reset();
    home = Robolectric.buildActivity(MainActivity.class).setup();
    TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_c) != null);
    dialog = ShadowDialog.getLatestDialog();
    // A forced update's dialog hides its close area, so it can only be dismissed from code, as
    // below.
    assertEquals(View.GONE, dialog.findViewById(R.id.ll_close).getVisibility());
    dialog.dismiss();
    home.pause().resume();
    // The same dialog object shows again after home resumes.
    TestSupport.waitUntil(dialog::isShowing);
    home.destroy();
  }

  /** Leaving the About page while the check waits its second: no update dialog opens on it. */
  @Test
  public void leavingAboutBeforeTheCheckOpensNoDialog() {
    ActivityController<AboutTruemeetActivity> about = Robolectric.buildActivity(AboutTruemeetActivity.class).setup();
    versionXml = xml("V2.10.0.001_2021080101", "2.10.0", 0);
    ShadowDialog.reset();
    about.get().findViewById(R.id.activity_about_truemeet_version_update).performClick();
    // The loading dialog opened by the tap.
    Dialog loading = ShadowDialog.getLatestDialog();
    about.pause().stop().destroy();
    // Idles past the one-second wait, so a check still pending would now run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TestSupport.settle();
    // The latest dialog is still the loading one, so no update dialog was created after the page
    // was destroyed.
    assertEquals(loading, ShadowDialog.getLatestDialog());
  }

  /** A left About page that checked for an update leaves nothing of it among the app-wide foreground listeners. */
  @Test
  public void aLeftAboutPageLeavesNoForegroundListener() {
    // The observer's private list is read by reflection; the reference is live, so its size after
    // the About page is gone can be compared with the size before.
    List<?> listeners = ReflectionHelpers.getField(AppLifecycleObserver.getInstance(), "listeners");
    int before = listeners.size();
    ActivityController<AboutTruemeetActivity> about = Robolectric.buildActivity(AboutTruemeetActivity.class).setup();
    versionXml = null;
    // A 404 check still runs the whole path up to the toast.
    checkToast(about.get());
    about.pause().stop().destroy();
    assertEquals(before, listeners.size());
  }

  /** Taps "version update" on the About page; returns the update dialog. */
  private static Dialog check(Activity about) {
    // Reset so that the latest dialog after the tap is the loading one of this check.
    ShadowDialog.reset();
    about.findViewById(R.id.activity_about_truemeet_version_update).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The loading dialog closes when the check answers; the dialog shown after it is the update
    // dialog.
    TestSupport.waitUntil(() -> !loading.isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /** Taps "version update"; returns the toast when no update is offered. */
  private static String checkToast(Activity about) {
    // Earlier toasts are cleared so that the wait below ends on this tap's answer.
    ShadowToast.reset();
    about.findViewById(R.id.activity_about_truemeet_version_update).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TestSupport.waitUntil(() -> TestSupport.lastToast() != null);
    return TestSupport.lastToast();
  }

  private String xml(String latestVersion, String versionNumber, int forced) {
    // forced is written as forcedUpgrade, 0 or 1; the apk URL points at this server, which answers
    // it with 404.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>"
        + "<forcedUpgrade>" + forced + "</forcedUpgrade>"
        + "<versionNumber>" + versionNumber + "</versionNumber>"
        + "<latestVersion>" + latestVersion + "</latestVersion>"
        + "<url>http://127.0.0.1:" + server.getAddress().getPort() + "/update/TrueMeet.apk</url>"
        + "<msg>加入更快</msg><msgEn>Faster joining</msgEn>"
        + "<callRate2M>0</callRate2M><emsurl></emsurl></update>";
  }

  private static ConfigXmlManager config() {
    // The app's settings store on the test application, read for the is_has_new_version flag.
    return ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
  }
}
