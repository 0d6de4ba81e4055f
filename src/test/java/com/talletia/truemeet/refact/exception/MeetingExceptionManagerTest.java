/*
 * Checks how MeetingExceptionManager decides which failure MainActivity reports on start. It
 * covers the login counter, the priority of login failures over in-meeting ones, the reasons file
 * with its timestamped lines, and native dump files in the logs folder. Each test starts from a
 * full clear, and the file is written asynchronously, so its line count is polled.
 * clearAllException(true) deletes everything, while false only renames a dump file.
 */
package com.talletia.truemeet.refact.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.StandInEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** What MainActivity asks on start: which failure to report, with the reasons kept in failureReason.txt. */
@RunWith(RobolectricTestRunner.class)
public class MeetingExceptionManagerTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final MeetingExceptionManager manager = MeetingExceptionManager.getInstance();
  /**
   * The logs folder under the app directory, where a dump file is looked for.
   */
  private final File logs = new File(AppInit.SDCARD_PATH + AppInit.APP_DIR + "logs");
  /**
   * The failure-reason file whose lines the tests read.
   */
  private final File reasons = new File(IExceptionHandle.FAILURE_REASON_FILE_PATH);

  @Before
  public void setUp() {
    // The folder must exist before a dump file can be written into it; the full clear then removes
    // what an earlier test left, and settle lets the deletion run.
    logs.mkdirs();
    manager.clearAllException(true);
    TestSupport.settle();
  }

  @Test
  public void loginCountsFromTheThirdFailureAndOutranksTheMeetingFailures() {
    // Only the third login failure and later ones return true, and only the third writes a line.
    assertFalse(manager.markExceptionAndCheck(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION, "login 1"));
    assertFalse(manager.markExceptionAndCheck(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION, "login 2"));
    assertTrue(manager.markExceptionAndCheck(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION, "login 3"));
    assertTrue(manager.markExceptionAndCheck(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION, "login 4"));
    TestSupport.waitUntil(() -> reasons().size() == 1);
    manager.markException(MeetingExceptionManager.TYPE_IN_MEETING_EXCEPTION, "no stream");
    // Repeating an in-meeting failure adds no line, so the file holds two lines: one for the login
    // failure and one for the in-meeting failure.
    manager.markException(MeetingExceptionManager.TYPE_IN_MEETING_EXCEPTION, "no stream again");
    TestSupport.waitUntil(() -> reasons().size() == 2);

    // While both kinds are pending, the login failure wins; once it is cleared, the in-meeting
    // failure is next.
    assertEquals(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION, manager.shouldHandleException());
    assertEquals(context.getString(R.string.login_failed),
        manager.getExceptionMsg(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION));
    manager.clearException(MeetingExceptionManager.TYPE_LOGIN_EXCEPTION);
    assertEquals(MeetingExceptionManager.TYPE_IN_MEETING_EXCEPTION, manager.shouldHandleException());
    // one line per failure that turned on, "yyyy-MM-dd HH:mm:ss:  reason"
    assertTrue(reasons().get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:  login 3"));
    assertTrue(reasons().get(1).endsWith(":  no stream"));

    // leaving the app clears all and deletes the file
    manager.clearAllException(true);
    assertEquals(MeetingExceptionManager.TYPE_NONE_EXCEPTION, manager.shouldHandleException());
    assertFalse(reasons.exists());
  }

  @Test
  public void aNativeDumpIsACrashUntilHiddenOrDeleted() throws IOException {
    File dump = new File(logs, "core.dmp");
    // A one-byte file named core.dmp in the logs folder is enough to count as a native crash.
    Files.write(dump.toPath(), new byte[]{1});

    assertEquals(MeetingExceptionManager.TYPE_NATIVE_CRASH_EXCEPTION, manager.shouldHandleException());
    // Asking twice gives the same answer, so asking does not use up the report.
    assertEquals(MeetingExceptionManager.TYPE_NATIVE_CRASH_EXCEPTION, manager.shouldHandleException());
    assertEquals(context.getString(R.string.app_crash),
        manager.getExceptionMsg(MeetingExceptionManager.TYPE_NATIVE_CRASH_EXCEPTION));
    // The crash is also written to the engine's lastAlarm setting.
    assertTrue(StandInEngine.setting("lastAlarm").startsWith("1/0: crashed time:"));
    TestSupport.waitUntil(() -> reasons().size() == 1);
    assertTrue(reasons().get(0).endsWith(":  APP闪退"));

    // a refused upload only hides the dump
    manager.clearAllException(false);
    // The dump is renamed with a .bak suffix; once renamed, it no longer counts as a crash.
    File hidden = new File(logs, "core.dmp.bak");
    TestSupport.waitUntil(hidden::exists);
    assertFalse(dump.exists());
    assertEquals(MeetingExceptionManager.TYPE_NONE_EXCEPTION, manager.shouldHandleException());

    // A full clear also deletes the renamed dump.
    manager.clearAllException(true);
    TestSupport.waitUntil(() -> !hidden.exists());
  }

  private List<String> reasons() {
    try {
      // A missing file reads as no lines, so the count checks work after the file has been
      // deleted.
      return reasons.exists() ? Files.readAllLines(reasons.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }
}
