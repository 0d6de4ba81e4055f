/*
 * Tests the server-settings screen; before each test the app is restarted through start and signed
 * out, stored server profiles are removed and two config values are cleared. The first test saves
 * a manual SIP server and checks it in ServerInfoNative, on the screen after a restart, and at
 * sign-in. The second adds, renames, applies and deletes a licence-server profile in
 * DatabaseCenter through AddServerFrag and EditServerFrag. The third switches the SIP and BFCP
 * transport modes on their own screens, and the fourth runs the network test and reads its popup.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.truemeet.app.setting.frag.AddServerFrag;
import com.talletia.truemeet.app.setting.frag.EditServerFrag;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.AppInit;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Server settings: the manual server, the licence-server profiles (SQLite) and the network test. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingActivityTest {

  /**
   * Each test builds the screen through open, and close destroys it afterwards, so every test must
   * call open at least once.
   */
  private ActivityController<ServerSettingActivity> controller;
  private ServerSettingActivity screen;

  @Before
  public void signedOutWithoutProfiles() {
    // the start (WelcomeActivity) has set the app up before any screen opens
    start();
    UserAccountManager.getInstance().logout();
    // Logout is waited for, so every test starts signed out.
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    // Every saved profile is deleted one by one, so profile counts in the tests start from zero.
    for (Server server : DatabaseCenter.getInstance().queryServerAllData()) {
      DatabaseCenter.getInstance().deleteServerData(server);
    }
    config().setValueByName("conf_number", "");
    config().setValueByName("auto_show_join_conf_ui", false);
  }

  @After
  public void close() {
    // Destroys whichever screen open built last, including the one reopened after the simulated
    // restart.
    controller.destroy();
  }

  @Test
  public void manualServerIsSavedReadBackAndUsedAtSignIn() {
    config().setValueByName("auto_access_server", true);
    config().setValueByName("is_first_use", 0); // past the first-run guide: a start sets no defaults
    open();
    // Tapping the auto-acquire switch turns auto_access_server from true to false; the true
    // default in the check makes a missing key fail.
    screen.findViewById(R.id.server_setting_auto_acquire_checkbox).performClick();
    assertFalse(config().getValueByName("auto_access_server", true));
    // The domain bad domain! is refused on leaving: a toast appears and the screen stays open.
    fill("licence.example.test:8089", "sip.example.test", "5070", "bad domain!");
    screen.findViewById(R.id.image_back).performClick();
    assertEquals(screen.getString(R.string.server_setting_domain_invalid), TestSupport.lastToast());
    assertFalse(screen.isFinishing());

    text(R.id.server_setting_register_server_edit).setText("example.test");
    screen.findViewById(R.id.image_back).performClick();
    // With a valid domain, back finishes the screen and hands the three SIP values to
    // ServerInfoNative, the port as the number 5070.
    assertTrue(screen.isFinishing());
    assertEquals("sip.example.test", ServerInfoNative.getSipServerAddress());
    assertEquals(5070, ServerInfoNative.getSipServerPort());
    assertEquals("example.test", ServerInfoNative.getSipServerDomain());

    // read back when the screen opens again, after a restart too: the new engine reads what the last one kept
    controller.destroy();
    AppInit.loadSo();
    start();
    open();
    assertEquals("sip.example.test", text(R.id.server_setting_proxy_server_edit).getText().toString());
    assertEquals("5070", text(R.id.server_setting_port_number_edit).getText().toString());
    assertEquals("example.test", text(R.id.server_setting_register_server_edit).getText().toString());
    // The licence field shows host and port together, as they were typed.
    assertEquals("licence.example.test:8089", text(R.id.server_setting_authentication_server_edit).getText().toString());

    // and used by the next sign-in (manual access: the SIP server as saved)
    config().setValueByName("truemeet_acount", "1001");
    UserAccountManager.getInstance().setPassword(TestSupport.PASSWORD);
    UserAccountManager.getInstance().login();
    TestSupport.waitUntil(() -> UserAccountManager.getInstance().isLogin());
    // With manual access the sign-in gives the engine the SIP server address saved on the screen.
    assertEquals("sip.example.test", StandInEngine.setting("sipServerAddress"));
    assertEquals("example.test", ServerInfoNative.getSipServerDomain());
  }

  @Test
  public void licenceServerProfilesAreKeptInTheDatabase() {
    config().setValueByName("auto_access_server", true);
    open();
    screen.findViewById(R.id.server_setting_authentication_server_add).performClick();
    // The add button starts AddServerFrag; its recorded Intent is reused for every addProfile call
    // below.
    Intent add = shadowOf(screen).getNextStartedActivity();
    assertEquals(AddServerFrag.class.getName(), add.getComponent().getClassName());
    // An invalid address leaves the ip-invalid toast and saves nothing.
    assertEquals(screen.getString(R.string.server_setting_ip_invalid), addProfile(add, "Office", "bad address!"));
    // A valid address leaves no toast, and exactly one profile is saved with the address as typed.
    assertEquals(null, addProfile(add, "Office", "licence.example.test:8089"));
    List<Server> saved = DatabaseCenter.getInstance().queryServerAllData();
    assertEquals(1, saved.size());
    assertEquals("licence.example.test:8089", saved.get(0).licenceAddr);

    // back on the list: the only profile is the chosen one; a second with the same name is refused
    controller.pause().resume();
    ListView list = screen.findViewById(R.id.server_setting_listview);
    TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
    // dataList is a static field of the screen, read here directly.
    assertTrue(ServerSettingActivity.dataList.get(0).bChecked);
    // A second profile named Office is refused for its name, whatever its address, and the count
    // stays at one.
    assertEquals(screen.getString(R.string.server_setting_name_repeat), addProfile(add, "Office", "other.example.test"));
    assertEquals(1, DatabaseCenter.getInstance().queryServerAllData().size());

    // the row's arrow opens the editor with that profile; a new name is written back
    list.getAdapter().getView(0, null, list).findViewById(R.id.setting_item_arrow).performClick();
    Intent edit = shadowOf(screen).getNextStartedActivity();
    assertEquals(EditServerFrag.class.getName(), edit.getComponent().getClassName());
    Activity editor = Robolectric.buildActivity(EditServerFrag.class, edit).setup().get();
    ((EditText) editor.findViewById(R.id.server_setting_auth_add_name_edit)).setText("Head office");
    // Back in the editor writes the new name to the stored profile.
    editor.onBackPressed();
    assertEquals("Head office", DatabaseCenter.getInstance().queryServerAllData().get(0).licenceName);

    // leaving the screen applies the chosen profile: the next sign-in asks that licence server
    controller.pause().resume();
    // Waits until the reloaded list shows the new name before leaving the screen.
    TestSupport.waitUntil(() -> "Head office".equals(ServerSettingActivity.dataList.get(0).licenceName));
    screen.findViewById(R.id.image_back).performClick();
    assertTrue(screen.isFinishing());
    // Leaving splits the profile's licence.example.test:8089 into the address licence.example.test
    // and the port 8089.
    assertEquals("licence.example.test", ServerInfoNative.getLicenseServerAddress());
    assertEquals(8089, ServerInfoNative.getLicenseServerPort());
    config().setValueByName("truemeet_acount", "1001");
    UserAccountManager.getInstance().setPassword(TestSupport.PASSWORD);
    UserAccountManager.getInstance().login();
    TestSupport.waitUntil(() -> UserAccountManager.getInstance().isLogin());
    // With this profile, the sign-in's SIP server address is the licence host.
    assertEquals("licence.example.test", StandInEngine.setting("sipServerAddress"));

    // signed in, the profile can't be deleted; signed out it can
    Activity again = Robolectric.buildActivity(EditServerFrag.class, edit).setup().get();
    again.findViewById(R.id.server_setting_auth_delete_edit).performClick();
    // Signed in, delete only leaves a toast; after logout the same button finishes the editor and
    // the table is empty.
    assertEquals(again.getString(R.string.server_setting_diasenable_delete), TestSupport.lastToast());
    UserAccountManager.getInstance().logout();
    TestSupport.waitUntil(() -> !UserAccountManager.getInstance().isLogin());
    again.findViewById(R.id.server_setting_auth_delete_edit).performClick();
    assertTrue(again.isFinishing());
    assertTrue(DatabaseCenter.getInstance().queryServerAllData().isEmpty());
  }

  @Test
  public void transportModesAreChosenOnTheirOwnScreens() {
    config().setValueByName("auto_access_server", false);
    // Both transports start at mode 1, which the screen shows as TCP.
    ServerInfoNative.setSipTransferMode(1);
    ServerInfoNative.setBfcpTransferMode(1);
    open();
    TextView sip = screen.findViewById(R.id.conference_setting_txt_transport);
    assertEquals("TCP", sip.getText().toString());

    // SIP over UDP: the encryption row comes back; TLS: it goes, and encryption is switched off
    assertEquals(0, chooseMode(R.id.conference_setting_tcp_layout, R.id.activity_transport_udp_layout,
        ServerInfoNative::getSipTransferMode));
    assertEquals("UDP", sip.getText().toString());
    assertEquals(android.view.View.VISIBLE,
        screen.findViewById(R.id.conference_setting_information_encryption_layout).getVisibility());
    // Encryption is switched on here so that choosing TLS can be seen to switch it off.
    screen.findViewById(R.id.conference_setting_information_encryption_checkbox).performClick();
    assertTrue(ServerInfoNative.getSipEncryptEnable());
    assertEquals(2, chooseMode(R.id.conference_setting_tcp_layout, R.id.activity_transport_tls_layout,
        ServerInfoNative::getSipTransferMode));
    assertEquals("TLS", sip.getText().toString());
    assertEquals(android.view.View.GONE,
        screen.findViewById(R.id.conference_setting_information_encryption_layout).getVisibility());
    assertFalse(ServerInfoNative.getSipEncryptEnable());

    // The BFCP row opens its own screen, and its mode appears in a separate text view.
    assertEquals(0, chooseMode(R.id.conference_setting_bfcp_layout, R.id.activity_transport_udp_layout,
        ServerInfoNative::getBfcpTransferMode));
    assertEquals("UDP", ((TextView) screen.findViewById(R.id.conference_setting_txt_transport_bfcp)).getText().toString());
  }

  /** Opens a transport screen from its row, taps a mode and goes back; returns the engine's mode. */
  private int chooseMode(int row, int mode, java.util.function.IntSupplier engine) {
    // The row id selects the expected screen class: the BFCP row opens BFCPTransferModeActivity,
    // and any other row opens TransferModeActivity.
    screen.findViewById(row).performClick();
    Intent intent = shadowOf(screen).getNextStartedActivity();
    Class<? extends Activity> type = row == R.id.conference_setting_bfcp_layout
        ? BFCPTransferModeActivity.class : TransferModeActivity.class;
    assertEquals(type.getName(), intent.getComponent().getClassName());
    Activity modes = Robolectric.buildActivity(type, intent).setup().get();
    modes.findViewById(mode).performClick();
    modes.findViewById(R.id.image_back).performClick();
    assertTrue(modes.isFinishing());
    // Pausing and resuming the settings screen refreshes its rows before the engine's mode is
    // read.
    controller.pause().resume();
    return engine.getAsInt();
  }

  @Test
  public void networkTestReportsTheServersState() {
    config().setValueByName("auto_access_server", false);
    open();
    // This time the licence host has no port, and the SIP port is 5060.
    fill("licence.example.test", "sip.example.test", "5060", "example.test");
    screen.findViewById(R.id.server_setting_net_test_begin).performClick();
    TestSupport.waitUntil(() -> resultShows(R.string.server_setting_net_test_ok));
    // The popup is fetched once the wait has seen it showing the OK text.
    PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Both delay values end in ms.
    assertTrue(resultText(result, R.id.net_test_sip_vaule).endsWith("ms"));
    assertTrue(resultText(result, R.id.net_test_http_vaule).endsWith("ms"));
    result.dismiss();

    // no SIP server: the servers can't be reached
    text(R.id.server_setting_proxy_server_edit).setText("");
    screen.findViewById(R.id.server_setting_net_test_begin).performClick();
    TestSupport.waitUntil(() -> resultShows(R.string.server_setting_net_test_error_3));
    result.dismiss();
  }

  /** The network test's result popup is up and tells the given result. */
  private boolean resultShows(int text) {
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // False while no popup exists or the latest one is hidden, so the wait keeps polling.
    return popup != null && popup.isShowing()
        && screen.getString(text).equals(resultText(popup, R.id.net_test_result));
  }

  /** A start of the program: AppInit runs (once a process), handing the engine the app's directory. */
  private static void start() {
    // hasInit is cleared by reflection so that AppInit.init runs its setup again in the same
    // process.
    ReflectionHelpers.setStaticField(AppInit.class, "hasInit", false);
    AppInit.init(RuntimeEnvironment.getApplication());
  }

  private void open() {
    controller = Robolectric.buildActivity(ServerSettingActivity.class).setup();
    screen = controller.get();
  }

  private void fill(String licence, String server, String port, String domain) {
    text(R.id.server_setting_authentication_server_edit).setText(licence);
    text(R.id.server_setting_proxy_server_edit).setText(server);
    text(R.id.server_setting_port_number_edit).setText(port);
    text(R.id.server_setting_register_server_edit).setText(domain);
  }

  /** Adds a profile in AddServerFrag and leaves it; returns the toast it left, if any. */
  private static String addProfile(Intent add, String name, String address) {
    // Toasts are reset again after the screen is built, so only a toast left by leaving counts;
    // the tests expect null when none appeared.
    org.robolectric.shadows.ShadowToast.reset();
    Activity screen = Robolectric.buildActivity(AddServerFrag.class, add).setup().get();
    ((EditText) screen.findViewById(R.id.server_setting_auth_add_name_edit)).setText(name);
    ((EditText) screen.findViewById(R.id.server_setting_auth_add_edit)).setText(address);
    org.robolectric.shadows.ShadowToast.reset();
    screen.onBackPressed();
    // The add screen finishes on back whether the profile was refused or saved.
    assertTrue(screen.isFinishing());
    return TestSupport.lastToast();
  }

  private static String resultText(PopupWindow popup, int id) {
    // Reads from the popup's content view, not from the activity's views.
    return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
  }

  private EditText text(int id) {
    return screen.findViewById(id);
  }

  private static ConfigXmlManager config() {
    return ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
  }
}
