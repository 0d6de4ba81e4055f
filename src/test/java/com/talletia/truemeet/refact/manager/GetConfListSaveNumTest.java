/*
 * Checks the per-account join history file after a call connects; each line is "subject" plus the
 * meeting's subject, then "number" plus its number. Starting from ten lines, a join of 8001 drops
 * the oldest line and appends the new entry. Starting from two lines with 8001 first, a second
 * join moves it to the end instead of adding it again.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.talletia.truemeet.TestSupport;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The join history (Truemeet/<account>.txt, read by the join screen's history) after a meeting connects. */
@RunWith(RobolectricTestRunner.class)
public class GetConfListSaveNumTest {

  @Test
  public void aJoinedMeetingGoesLastOnceAndTheHistoryKeepsTen() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    Robolectric.buildActivity(FragmentActivity.class).setup();
    TestSupport.signIn("1005");
    // AppInit starts it, and with it the engine's call events
    ConferenceManager.getInstance();
    // The path lies under external storage and is named after the signed-in account 1005.
    File history = new File(Environment.getExternalStorageDirectory(), "Truemeet/1005.txt");
    history.getParentFile().mkdirs();
    List<String> old = new ArrayList<>();
    for (int i = 0; i < 10; i++) {
      // For example, i = 3 gives "subjectWeekly 3number70003".
      old.add("subjectWeekly " + i + "number7000" + i);
    }
    Files.write(history.toPath(), old, StandardCharsets.UTF_8);

    join("8001");
    TestSupport.waitUntil(() -> lines(history).contains("subjectCompany town hallnumber8001"));
    List<String> expected = new ArrayList<>(old.subList(1, 10));
    expected.add("subjectCompany town hallnumber8001");
    assertEquals(expected, lines(history));
    hangUp();

    // joined again: moved to the end, not repeated
    Files.write(history.toPath(), List.of("subjectCompany town hallnumber8001", old.get(0)), StandardCharsets.UTF_8);
    join("8001");
    TestSupport.waitUntil(() -> lines(history).size() == 2 && lines(history).get(0).equals(old.get(0)));
    assertEquals(List.of(old.get(0), "subjectCompany town hallnumber8001"), lines(history));
    hangUp();
  }

  private static void join(String number) {
    CallAgentNative.createCall(ConferenceManager.MEDIA_TYPE_AUDIO, number, "");
    // Calls the engine directly, bypassing joinMeeting, and waits until the manager reports 8001
    // as its conference.
    TestSupport.waitUntil(() -> number.equals(ConferenceManager.getInstance().getConferenceNumber()));
  }

  private static void hangUp() {
    CallAgentNative.hangupAllCall();
    TestSupport.waitUntil(() -> ConferenceManager.getInstance().getConferenceNumber().isEmpty());
  }

  private static List<String> lines(File file) {
    try {
      // An absent file reads as an empty list, so waitUntil can poll before the file is written;
      // read errors fail the test.
      return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
