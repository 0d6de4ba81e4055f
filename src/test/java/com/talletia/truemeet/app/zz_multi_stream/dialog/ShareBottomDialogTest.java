/*
 * Drives the invitation sheet, ShareBottomDialog, under Robolectric with a signed-in account 1001.
 * The first test schedules a meeting through ConferenceAgentNative and builds MainActivity so the
 * meeting shows as a row. It then opens the sheet from that row's Invite button three times,
 * taking SMS, mail and clipboard in turn. The SMS body is checked line by line, and the mail text
 * and clipboard must equal it. The second test joins meeting 9001 and shows the sheet with no
 * number given, so the text must come from the meeting that is running.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.refact.activity.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** The invitation sheet: the meeting's invitation goes out by SMS, by mail, or to the clipboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareBottomDialogTest {

  private Application app;
  private MainActivity main;

  @Before
  public void signIn() {
    app = RuntimeEnvironment.getApplication();
    // Recording, camera and storage permissions are granted before AppInit.init runs, so its
    // start-up does not stop on a permission request.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    // Robolectric's ShadowMediaPlayer needs media info for a data source before it can be
    // prepared, so every source is given a 1000 ms duration with no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    TestSupport.signIn("1001");
  }

  @After
  public void leave() {
    CallAgentNative.hangupAllCall();
    // The hang-up is asynchronous, so the test polls until ConferenceManager no longer reports a
    // meeting; otherwise the next test could start inside this one.
    TestSupport.waitUntil(() -> !ConferenceManager.getInstance().isOnConference());
  }

  @Test
  public void aListedMeetingsInvitationGoesBySmsMailOrClipboard() {
    // Start time is tomorrow at 10:00, a time that lies in the future whenever the test runs.
    Calendar start = Calendar.getInstance();
    start.add(Calendar.DATE, 1);
    start.set(Calendar.HOUR_OF_DAY, 10);
    start.set(Calendar.MINUTE, 0);
    OrderConfInfo info = new OrderConfInfo();
    info.setConfSubject("Review");
    // Seconds are fixed to "00", and Locale.US keeps the digits ASCII whatever the device locale.
    info.setConfStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US).format(start.getTime()));
    info.setConfDuration("60");
    info.setConfMemberPw("5150");
    // The engine answers with the string "200" when it accepts the scheduled meeting.
    assertEquals("200", ConferenceAgentNative.SetOrderConfInfo(info));
    // The test takes the first entry of type 4 as the meeting just scheduled and uses its URI as
    // the number that the row and the invitation show.
    String number = ConferenceAgentNative.getConfListByConfType(4).get(0).getConfURI();
    // MainActivity is built only after the meeting is stored, so its list already holds the row
    // that share() looks for.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();

    share(number, ShareItem.TAG_SMS);
    Intent sms = sent();
    // "smsto:" with nothing after it opens the SMS app with no recipient filled in.
    assertEquals("smsto:", sms.getDataString());
    String invitation = sms.getStringExtra("sms_body");
    // Each field is one line, a label followed by a space and its value and then a newline. The
    // duration is "60" followed directly by the minutes text, and the password line comes last
    // with no newline.
    assertTrue(invitation, invitation.contains(app.getString(R.string.meeting_subject) + " Review\n"));
    assertTrue(invitation, invitation.contains(app.getString(R.string.meeting_number) + " " + number + "\n"));
    assertTrue(invitation, invitation.contains(app.getString(R.string.meeting_duration) + " 60"
        + app.getString(R.string.minutes)));
    assertTrue(invitation, invitation.endsWith(app.getString(R.string.meeting_password) + " 5150"));

    // The sheet is opened again from the row, because a tap on a target dismisses it or leaves it
    // to be looked up anew by tag.
    share(number, ShareItem.TAG_MIAL);
    Intent mail = sent();
    assertEquals("mailto:", mail.getDataString());
    assertEquals(invitation, mail.getStringExtra(Intent.EXTRA_TEXT));

    share(number, ShareItem.TAG_COPY);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(invitation, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // Copying shows the share_copyed toast, which TestSupport.lastToast reads back.
    assertEquals(app.getString(R.string.share_copyed), TestSupport.lastToast());
  }

  @Test
  public void inAMeetingTheSheetLooksTheMeetingUpItself() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppLifecycleObserver.getInstance().onStart();
    ConferenceManager.getInstance().joinMeeting(1, "9001", "");
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().isOnConference());

    // The sheet is created without a meeting number, so it must work out the meeting 9001 on its
    // own.
    ShareBottomDialog sheet = new ShareBottomDialog();
    sheet.show(main.getSupportFragmentManager(), "ShareBottomDialog");
    // Counts the views showing the share_by_sms text to prove the SMS target appears exactly once.
    TestSupport.settle();
    ArrayList<View> sms = new ArrayList<>();
    sheet.getView().findViewsWithText(sms, app.getString(R.string.share_by_sms), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, sms.size());
    sheet.getView().findViewWithTag(ShareItem.TAG_SMS).performClick();
    // The invitation can take time to build, so the condition is polled. Each poll pops one
    // started activity, and intents that do not match are dropped.
    TestSupport.waitUntil(() -> {
      Intent next = shadowOf(app).getNextStartedActivity();
      return next != null && next.getStringExtra("sms_body").contains(app.getString(R.string.meeting_number) + " 9001");
    });
  }

  /** The next app opened to send something. */
  private Intent sent() {
    // Pops started activities in order and skips any that are not ACTION_SENDTO, which are
    // consumed and lost. It throws if the queue empties, so a share that opened nothing fails
    // here.
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      if (Intent.ACTION_SENDTO.equals(next.getAction())) {
        return next;
      }
    }
    throw new AssertionError("nothing sent");
  }

  /** Opens the sheet from the row's Invite button and taps one target. */
  private void share(String number, String target) {
    // The row is found by meeting number, and its Invite button opens the sheet. settle() lets the
    // fragment transaction finish before the sheet is looked up by its "ShareBottomDialog" tag.
    View row = TestSupport.conferenceRow(main, number);
    row.findViewById(R.id.btInvite).performClick();
    TestSupport.settle();
    Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog");
    // Each target view carries one of the ShareItem tags, so the target is found by tag rather
    // than by its text.
    sheet.getView().findViewWithTag(target).performClick();
    TestSupport.settle();
  }
}
