/*
 * Checks SaveTimeManager's alarm text in StandInEngine's "lastAlarm" setting and the failure-time
 * file it keeps per account and key. A mobile network key reports the current time at once; a
 * saved key reports the time stored in its file; a key with no file reports nothing.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Network failure times go to the engine's alarm report (NetworkChangeProcess after a sign-in). */
@RunWith(RobolectricTestRunner.class)
public class SaveTimeManagerTest {

  /**
   * A time as four digits, dash, two, dash, two, a space, then three two-digit fields joined by
   * colons.
   */
  private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

  @Test
  public void aSavedFailureTimeIsReportedLaterAndMobileNetworksReportTheCurrentTime() throws Exception {
    // The account's user part, 1003, becomes the prefix of the saved file's name.
    ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication()).setValueByName("truemeet_acount", "sip:1003@example.test");

    // "2G" reports the current time, and its level 4 leads the alarm as "4/0: ".
    SaveTimeManager.reportTime("2G", 4);
    assertTrue(alarm(), alarm().matches("4/0: Network failure time:" + TIME));

    SaveTimeManager.saveNetworkTime("overtimeNet");
    // File name is the account number followed by the key: 1003 plus overtimeNet plus .txt.
    File saved = new File(Environment.getExternalStorageDirectory(), "Truemeet/saveTime/1003overtimeNet.txt");
    String time = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
    assertTrue(time, time.matches(TIME));
    // Cleared so that the empty result below shows that no alarm was written.
    StandInEngine.put("lastAlarm", "");
    SaveTimeManager.reportTime("NoNetworkTime", 6);
    assertEquals("", alarm());
    SaveTimeManager.reportTime("overtimeNet", 7);
    // Level 7 and the exact time read from the file come back in the alarm.
    assertEquals("7/0: Network failure time:" + time, alarm());
  }

  private static String alarm() {
    return StandInEngine.setting("lastAlarm");
  }
}
