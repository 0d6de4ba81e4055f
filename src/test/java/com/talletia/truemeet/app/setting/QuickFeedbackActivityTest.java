/*
 * Before each test, starts a local HTTP server on the loopback address and a free port, stores its
 * /upload URL in ConfigXmlManager, and writes sdk.log into the log folder. The server's handler
 * keeps the last request body in received and replies with the text held in answer. upload drives
 * the commit button, the upload notice and the result dialog. unzipUpload cuts the multipart body
 * after the first blank line and reads each zip entry. The test checks the character counter, a
 * successful upload with its archive contents and removal, a refused upload, and the dial
 * confirmation for a phone number.
 */
package com.talletia.truemeet.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.upload.UploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Feedback: the description and the logs are zipped and uploaded to the log server (a local one here). */
@RunWith(RobolectricTestRunner.class)
public class QuickFeedbackActivityTest {

  private HttpServer server;
  /**
   * Written on the server's thread and read on the test thread, hence volatile; upload sets it to
   * null first so a body from an earlier upload can't satisfy the check.
   */
  private volatile byte[] received;
  /**
   * The server's reply body: the test expects 0 to be reported as a successful upload and 1 as a
   * failed one.
   */
  private volatile String answer = "0";
  private File logs;

  @Before
  public void logServerAndLogs() throws Exception {
    // Port 0 lets the system pick a free port, and a backlog of 0 leaves the connection queue at
    // the system default.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/upload", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole request body is read before replying.
        in.transferTo(body);
        received = body.toByteArray();
      }
      byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
      // The reply length is given up front, so the response is sent with a fixed length rather
      // than chunked.
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication())
        .setValueByName(UploadUtil.KEY_UPLOAD_LOG_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
    AppActivityManager.setNoException(true);

    // the log folder that the start makes (external storage, else the app's files), with a log in it
    logs = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        ? new File(Environment.getExternalStorageDirectory(), "Truemeet/logs")
        : new File(RuntimeEnvironment.getApplication().getFilesDir(), "Truemeet/logs");
    // mkdirs returns false when the folder already exists, so isDirectory covers a folder left by
    // an earlier run.
    assertTrue(logs.mkdirs() || logs.isDirectory());
    try (FileOutputStream out = new FileOutputStream(new File(logs, "sdk.log"))) {
      out.write("call connected".getBytes(StandardCharsets.UTF_8));
    }
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once, without waiting for open exchanges.
    server.stop(0);
  }

  @Test
  public void descriptionAndLogsAreUploaded() throws Exception {
    Activity feedback = Robolectric.buildActivity(QuickFeedbackActivity.class).setup().get();
    ((EditText) feedback.findViewById(R.id.activity_quick_feedback_description_edit)).setText("Audio drops");
    // Audio drops has 11 characters, shown against the limit of 200.
    assertEquals("11/200", ((TextView) feedback.findViewById(R.id.activity_quick_feedback_description_txt_tips)).getText().toString());

    assertEquals(feedback.getString(R.string.upload_zip_success), upload(feedback));
    Map<String, String> zip = unzipUpload();
    assertEquals("Audio drops", zip.get("errorReadme.txt"));
    assertEquals("call connected", zip.get("sdk.log"));
    // the archive is removed once sent
    assertEquals(0, logs.listFiles((dir, name) -> name.endsWith(".zip")).length);

    // the log server refuses it
    answer = "1";
    assertEquals(feedback.getString(R.string.upload_zip_fail), upload(feedback));

    // the phone numbers open the dialler after a confirmation
    feedback.findViewById(R.id.activity_quick_feedback_layout_number_1).performClick();
    // The confirmation dialog's call button is what starts the dial Intent.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
    Intent dial = shadowOf(feedback).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The number in the Intent's data, its scheme-specific part, must equal the text shown in the
    // row.
    assertEquals(((TextView) feedback.findViewById(R.id.activity_quick_feedback_layout_number_1)).getText().toString(),
        dial.getData().getSchemeSpecificPart());
  }

  /** Commit, confirm the upload; returns the result dialog's text. */
  private String upload(Activity feedback) {
    received = null;
    feedback.findViewById(R.id.activity_quick_feedback_commit_button).performClick();
    Dialog notice = ShadowDialog.getLatestDialog();
    assertEquals(feedback.getString(R.string.refact_upload_log_tips),
        ((TextView) notice.findViewById(R.id.tv_tips)).getText().toString());
    notice.findViewById(R.id.tv_ok).performClick();
    assertFalse(notice.isShowing());
    // The wait ends only for a dialog other than the notice that contains the split-line view and
    // is showing, which marks the result dialog.
    TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != notice
        && ShadowDialog.getLatestDialog().findViewById(R.id.v_split_line) != null
        && ShadowDialog.getLatestDialog().isShowing());
    // The server must have received a body before the result dialog appeared.
    assertTrue(received != null);
    Dialog result = ShadowDialog.getLatestDialog();
    String text = ((TextView) result.findViewById(R.id.tv_tips)).getText().toString();
    result.findViewById(R.id.tv_ok).performClick();
    return text;
  }

  /** The files in the zip of the multipart upload, by name. */
  private Map<String, String> unzipUpload() throws Exception {
    // ISO-8859-1 maps each byte to exactly one char, so indexes in this string equal byte offsets
    // in received.
    String text = new String(received, StandardCharsets.ISO_8859_1);
    assertTrue(text.contains("filename=\"VT100A_Log_"));
    // The first blank line ends the file part's headers, and the archive starts four bytes later;
    // ZipInputStream returns no more entries at the archive's end, so the trailing boundary is
    // never read.
    int start = text.indexOf("\r\n\r\n") + 4;
    Map<String, String> files = new HashMap<>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(received, start, received.length - start))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        // Each entry's bytes are read as UTF-8 text and stored under the entry's name.
        files.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    return files;
  }
}
