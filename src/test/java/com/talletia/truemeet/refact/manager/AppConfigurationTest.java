/*
 * Calls AppConfiguration.init twice on one context. The first call runs with is_first_use 1 and
 * writes defaults into ConfigXmlManager and into the engine's server, media and setting values.
 * The second runs with is_first_use 0 after the test changes some values; it shows that a later
 * start leaves the licence server and bandwidth alone and pushes the stored SRTP choice to the
 * engine.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppConfiguration.init as AppInit runs it: the first-run defaults, and what a later start restores. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {

  @Test
  public void firstRunWritesDefaultsLaterStartsOnlyRestoreSrtp() {
    Context context = RuntimeEnvironment.getApplication();
    ConfigXmlManager config = ConfigXmlManager.getInstance(context);
    config.setValueByName("is_first_use", 1);
    // Both flags start false, so the true values asserted below can only come from init.
    config.setValueByName("auto_access_server", false);
    config.setValueByName("is_srtp_encryption", false);
    // An old SIP address is set beforehand; the empty string asserted after init shows that the
    // first run clears it.
    ServerInfoNative.setSipServerAddress("sip.old.test");
    AppConfiguration.init(context);

    assertEquals(1, ServerInfoNative.getSipTransferMode());
    assertEquals(1, ServerInfoNative.getBfcpTransferMode());
    // a licence server to start from (never contacted here), no SIP server yet
    assertFalse(ServerInfoNative.getLicenseServerAddress().isEmpty());
    assertEquals("", ServerInfoNative.getSipServerAddress());
    assertEquals(0, ServerInfoNative.getSipServerPort());
    assertFalse(ServerInfoNative.getSipEncryptEnable());
    assertTrue(ServerInfoNative.getFecEnable());
    assertTrue(config.getValueByName("auto_access_server", false));
    assertFalse(config.getValueByName("advanced_settings", true));
    assertEquals(1024, MediaControlAgentNative.getCallBandWidth());
    assertTrue(config.getValueByName("is_srtp_encryption", false));
    // The SRTP choice is checked in both places: the config value and the engine's own setting.
    assertTrue(StandInEngine.boolSetting("srtp"));
    assertTrue(config.getValueByName("micro_phone_mute", false));
    assertFalse(config.getValueByName("audio_conf", true));
    assertTrue(StandInEngine.intSetting("screenWidth") > 0);

    // a later start keeps the user's server and restores the SRTP choice
    config.setValueByName("is_first_use", 0);
    // SRTP is off in config, so the engine's value after the second init follows the stored
    // choice.
    config.setValueByName("is_srtp_encryption", false);
    ServerInfoNative.setLicenseServerAddress("licence.example.test");
    // Both values are changed directly in the engine; equal values after the second init show that
    // it overwrote neither.
    MediaControlAgentNative.setCallBandWidth(1, 512);
    AppConfiguration.init(context);
    assertEquals("licence.example.test", ServerInfoNative.getLicenseServerAddress());
    assertEquals(512, MediaControlAgentNative.getCallBandWidth());
    assertFalse(StandInEngine.boolSetting("srtp"));
  }
}
