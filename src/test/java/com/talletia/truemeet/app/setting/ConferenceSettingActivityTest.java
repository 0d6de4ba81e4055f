/*
 * Exercises the meeting-settings screen by tapping its Switch views and checking up to three
 * places. These are the value ConfigXmlManager stores under a key, the engine-side value read
 * through StandInEngine or ServerInfoNative, and what a newly built screen shows. flip taps a
 * switch, asserts that its state changed and returns the new state; config returns the
 * ConfigXmlManager instance for the application. The call-rate test selects a spinner entry by its
 * label and checks MediaControlAgentNative. It then sets the bandwidth on the engine and checks
 * that a new screen selects the matching label.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.Switch;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meeting settings: each switch is stored at once and, where the engine keeps it, sent to the engine. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceSettingActivityTest {

  /**
   * Replaced whenever a test builds the screen again, so flip and the lookups act on the most
   * recently built one.
   */
  private Activity screen;

  @Test
  public void switchesAreStoredAndReachTheEngine() {
    screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
    // both ways for each switch, so the settings end as they were
    for (int round = 0; round < 2; round++) {
      boolean on = flip(R.id.conference_setting_meida_srtp);
      // The default passed is the opposite of the expected value, so a missing key fails the
      // assertion instead of passing by accident.
      assertEquals(on, config().getValueByName("is_srtp_encryption", !on));
      assertEquals(on, StandInEngine.boolSetting("srtp"));

      on = flip(R.id.conference_setting_activate_fec_checkbox);
      assertEquals(on, ServerInfoNative.getFecEnable());

      on = flip(R.id.switchSetEnableAINR);
      assertEquals(on, config().getValueByName("open_ainr", !on));
      assertEquals(on, StandInEngine.boolSetting("ainr"));

      on = flip(R.id.conference_setting_Single_or_Multiple_Conf_checkbox);
      assertEquals(on, config().getValueByName("is_multiple_conf_2.7.6", !on));

      // the switch says "microphone on"; what is stored is "join muted"
      on = flip(R.id.conference_setting_microphone_mute_join_checkbox);
      // The default here is on, again the opposite of the expected !on.
      assertEquals(!on, config().getValueByName("micro_phone_mute", on));

      on = flip(R.id.conference_setting_camera_join_checkbox);
      assertEquals(on, config().getValueByName("open_camera", !on));
      on = flip(R.id.conference_setting_audio_join_checkbox);
      assertEquals(on, config().getValueByName("audio_conf", !on));
      on = flip(R.id.conference_setting_auto_answer_checkbox);
      assertEquals(on, config().getValueByName("auto_answer", !on));

      // what is stored is what the screen shows when it opens again
      boolean srtp = ((Switch) screen.findViewById(R.id.conference_setting_meida_srtp)).isChecked();
      boolean mic = ((Switch) screen.findViewById(R.id.conference_setting_microphone_mute_join_checkbox)).isChecked();
      screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
      assertEquals(srtp, ((Switch) screen.findViewById(R.id.conference_setting_meida_srtp)).isChecked());
      assertEquals(mic, ((Switch) screen.findViewById(R.id.conference_setting_microphone_mute_join_checkbox)).isChecked());
    }
  }

  @Test
  public void callRateGoesToTheEngineAndIsShownBack() {
    screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
    Spinner rates = screen.findViewById(R.id.conference_setting_coding_scheme_spinner);
    rates.setSelection(position(rates, "512 kbit/s"));
    // Runs pending main-looper work so the spinner's selection callback has run before the
    // bandwidth is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(512, MediaControlAgentNative.getCallBandWidth());

    // Sets the bandwidth on the engine directly, then rebuilds the screen to check that it selects
    // the 384 label and leaves the engine value unchanged.
    MediaControlAgentNative.setCallBandWidth(1, 384);
    screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
    rates = screen.findViewById(R.id.conference_setting_coding_scheme_spinner);
    assertEquals("384 kbit/s", rates.getSelectedItem().toString());
    assertEquals(384, MediaControlAgentNative.getCallBandWidth());
  }

  /**
   * Returns the index of the first item whose toString equals the label; if none matches it throws
   * AssertionError naming the label, so a renamed entry fails the test.
   */
  private static int position(Spinner spinner, String label) {
    for (int i = 0; i < spinner.getCount(); i++) {
      if (label.equals(spinner.getItemAtPosition(i).toString())) {
        return i;
      }
    }
    throw new AssertionError("no " + label);
  }

  /** Taps a switch; returns its new state. */
  private boolean flip(int id) {
    Switch view = screen.findViewById(id);
    boolean before = view.isChecked();
    view.performClick();
    // A click that did not toggle the switch fails here, before any stored value is compared.
    assertTrue(view.isChecked() != before);
    return view.isChecked();
  }

  private static ConfigXmlManager config() {
    return ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
  }

  @Test
  public void theBeautySwitchIsStoredAndShownAgain() {
    screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
    boolean on = flip(R.id.conference_setting_open_beauty);
    // Unlike the loop above, this flips the beauty switch once and leaves it in its new state.
    assertEquals(on, config().getValueByName("is_open_beauty", !on));
    screen = Robolectric.buildActivity(ConferenceSettingActivity.class).setup().get();
    assertEquals(on, ((Switch) screen.findViewById(R.id.conference_setting_open_beauty)).isChecked());
  }
}
