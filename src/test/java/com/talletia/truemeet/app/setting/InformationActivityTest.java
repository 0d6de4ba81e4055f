/*
 * Signs in as account 1005, opens the home screen and follows the Intent started by its avatar
 * click into the profile page. It then checks the profile rows, the nickname check on back, and
 * that a saved nickname reaches both the Room database and the home screen. row reads the
 * showing_item_txt view inside a row, and storedNickname reads the stored nickname on a separate
 * thread and joins it. The same Intent opens the profile page a second time after the nickname is
 * saved.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.AppActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** The profile page, opened from the home screen's avatar: the address-book profile and the nickname. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

  @Test
  public void nicknameIsSavedAndShownOnHome() {
    AppActivityManager.setNoException(true);
    // Starts from no user info held in the singleton before signing in, so the names checked come
    // from this sign-in.
    UserAccountManager.getInstance().setUserInfo(null);
    TestSupport.signIn("1005");
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    TextView homeName = home.get().findViewById(R.id.tvUserName);
    // The test waits for the name to appear on home rather than asserting it at once.
    TestSupport.waitUntil(() -> "Eve Liu".equals(homeName.getText().toString()));
    home.get().findViewById(R.id.ivAvatar).performClick();
    // Robolectric records the Intent the avatar click starts instead of launching it, so the
    // profile page is built by hand from that Intent next.
    Intent open = shadowOf(home.get()).getNextStartedActivity();

    Activity profile = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
    EditText nickname = profile.findViewById(R.id.activity_my_information_set_nickname);
    TestSupport.waitUntil(() -> "Eve Liu".equals(nickname.getText().toString()));
    assertEquals("Eve Liu", ((TextView) profile.findViewById(R.id.tvFullName)).getText().toString());
    assertEquals("Director", row(profile, R.id.activity_my_information_position));
    assertEquals("13800001005", row(profile, R.id.activity_my_information_phone));
    assertEquals("eve.liu@talletia.example", row(profile, R.id.activity_my_information_email));
    assertEquals(profile.getString(R.string.fragment_contacts_company_address_book),
        row(profile, R.id.activity_my_information_enterprise));
    // Only the suffix is checked: the account text shown ends with the signed-in number 1005.
    assertTrue(((TextView) profile.findViewById(R.id.activity_my_information_nickname)).getText().toString().endsWith("1005"));

    // a blank nickname keeps the page open
    nickname.setText("   ");
    // Back is where the nickname is checked: three spaces count as blank, giving the
    // input-nickname toast and no finish.
    profile.onBackPressed();
    assertEquals(profile.getString(R.string.activity_register_input_nickname), TestSupport.lastToast());
    assertFalse(profile.isFinishing());

    nickname.setText("Evie");
    profile.onBackPressed();
    assertTrue(profile.isFinishing());
    // The stored value is polled through storedNickname until it holds the new name, rather than
    // read once.
    TestSupport.waitUntil(() -> "Evie".equals(storedNickname()));

    // the home screen shows it when it comes back, and so does the page
    home.pause().resume();
    // Pausing and resuming home makes it show the stored name again.
    TestSupport.waitUntil(() -> "Evie".equals(homeName.getText().toString()));
    // Rebuilt from the same Intent, the page must show the saved nickname too.
    profile = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
    EditText again = profile.findViewById(R.id.activity_my_information_set_nickname);
    TestSupport.waitUntil(() -> "Evie".equals(again.getText().toString()));
    home.destroy();
  }

  private static String row(Activity profile, int rowId) {
    View row = profile.findViewById(rowId);
    return ((TextView) row.findViewById(R.id.showing_item_txt)).getText().toString();
  }

  /** The nickname in the Room database (read off the main thread, as the app does). */
  private static String storedNickname() {
    // The reader thread leaves its result in an AtomicReference; join waits for the thread to end,
    // so the value is visible here afterwards, and an interrupt becomes a test failure.
    AtomicReference<String> name = new AtomicReference<>();
    Thread reader = new Thread(() -> name.set(UserInformation.getNickName()));
    reader.start();
    try {
      reader.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    return name.get();
  }
}
