/*
 * Broadcasts ACTION_HEADSET_PLUG with state 1 and then 0 during an audio meeting. It checks
 * HeadSetDeviceWatcher's headset flag, the voice type held by ConferenceManager, and the image on
 * the speaker button. A second test checks that the watcher starts on a phone with no Bluetooth.
 * The watcher is a singleton whose receivers are registered on an application, so setUp releases
 * it and registers it again on each test's application.
 */
package com.talletia.truemeet.app.zz_multi_stream.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A wired headset plugged in and out during an audio meeting moves the voice route. */
@RunWith(RobolectricTestRunner.class)
public class HeadSetDeviceWatcherTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    AppActivityManager.setNoException(true);
    AppInit.init(app);
    // the watcher's receivers as the app's start registers them, on this test's application
    try {
      // unregisterReceiver throws IllegalArgumentException for a receiver not registered with the
      // current application, which is what release meets after an earlier test.
      HeadSetDeviceWatcher.getInstance().release();
    } catch (IllegalArgumentException registeredInAnEarlierTest) {
      // the receivers of an earlier test's application are gone with it
    }
    HeadSetDeviceWatcher.getInstance().init();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  @After
  public void tearDown() {
    // An unplug is broadcast first so the singleton watcher does not carry a plugged headset into
    // the next test.
    app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    TestSupport.settle();
    if (ConferenceManager.getInstance().isOnConference()) {
      CallAgentNative.hangupAllCall();
      TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
    }
  }

  /**
   * Returns the resource id the drawable was created from, so images are compared by drawable
   * resource rather than by pixels.
   */
  private static int imageOf(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void headsetPluggedInAndOutMovesTheVoiceRoute() {
    TestSupport.signIn("1005");
    Robolectric.buildActivity(MainActivity.class).setup();
    // Media type 0 opens the meeting on AudioActivity.
    ConferenceManager.getInstance().joinMeeting(0, "9001", "");
    AudioActivity activity = TestSupport.nextActivity(AudioActivity.class).get();
    TestSupport.settle();
    ImageView speaker = activity.findViewById(R.id.audio_func_speaker_image);

    app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    TestSupport.settle();
    assertTrue(HeadSetDeviceWatcher.getInstance().isHeaderOn());
    // With the headset in, the voice type is 2 and the button shows the headset image.
    assertEquals(2, ConferenceManager.getInstance().getConferenceStatus().getVoiceType());
    assertEquals(R.drawable.activity_headset_image, imageOf(speaker));
    // with the headset in, the speaker button only tells so
    speaker.performClick();
    assertEquals(2, ConferenceManager.getInstance().getConferenceStatus().getVoiceType());

    app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    TestSupport.settle();
    assertFalse(HeadSetDeviceWatcher.getInstance().isHeaderOn());
    // After unplugging, the route becomes 4 and the button shows the earpiece image.
    assertEquals(4, ConferenceManager.getInstance().getConferenceStatus().getVoiceType());
    assertEquals(R.drawable.activity_earpiece_image, imageOf(speaker));
  }

  @Test
  public void aPhoneWithoutBluetoothStartsTheWatcher() {
    // With Bluetooth unsupported, Robolectric returns no default BluetoothAdapter, so init must
    // cope without one.
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    // setUp already registered the receivers, so they are released before init registers them a
    // second time.
    HeadSetDeviceWatcher.getInstance().release();
    // as the app's start does
    HeadSetDeviceWatcher.getInstance().init();
    assertFalse(HeadSetDeviceWatcher.getInstance().isBluetoothOn());
    // the next test's start registers the receivers on its own application
    HeadSetDeviceWatcher.getInstance().release();
  }
}
