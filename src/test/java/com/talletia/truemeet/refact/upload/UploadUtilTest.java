/*
 * Sends logs over HTTP to an HttpServer of the test's own on a free local port, which records
 * every request body and replies with the text held in answer. One test runs the meeting-end
 * upload from AppLogUtil and opens the multipart body to list the zipped files; the other calls
 * UploadUtil.startUploadSync directly and checks the returned code against the one each call
 * reports to the listener.
 */
package com.talletia.truemeet.refact.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.util.AppLogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Log upload over HTTP (the upload_log_url setting) to a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {

  private HttpServer server;
  private String url;
  /**
   * Written on the server's thread and read on the test's, hence the copy-on-write list.
   */
  private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
  /**
   * The server's reply; "0" is taken as a successful upload and "1" as a failed one, as the second
   * test shows.
   */
  private volatile String answer = "0";

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/upload", exchange -> {
      // The whole request body is kept before the reply is sent.
      bodies.add(exchange.getRequestBody().readAllBytes());
      byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  /** After a meeting the SDK's own logs are zipped and sent; the copies are removed again. */
  @Test
  public void theMeetingEndUploadSendsTheSdkLogsZipped() throws Exception {
    ConfigXmlManager config = ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication());
    config.setValueByName(UploadUtil.KEY_UPLOAD_LOG_URL, url);
    // The account's user part, 1001, appears in the uploaded file's name below.
    config.setValueByName("truemeet_acount", "sip:1001@example.test");
    File logs = new File(Environment.getExternalStorageDirectory(), "Truemeet/logs");
    logs.mkdirs();
    Files.write(new File(logs, "Truemeet.log").toPath(), "app log".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(logs, "SipAgent.log").toPath(), "sip log".getBytes(StandardCharsets.UTF_8));
    // Not a .log file, so it must stay out of the zip.
    Files.write(new File(logs, "notes.txt").toPath(), "not a log".getBytes(StandardCharsets.UTF_8));

    // The upload runs off the test thread; the wait ends only when the body has arrived and the
    // temporary copies under tempUpload are deleted.
    AppLogUtil.autoUploadLog();
    File temp = new File(Environment.getExternalStorageDirectory(), "Truemeet/tempUpload");
    TestSupport.waitUntil(() -> bodies.size() == 1 && !temp.exists());

    String body = new String(bodies.get(0), StandardCharsets.ISO_8859_1);
    // The zip goes as multipart part "img" with a name starting with the app, "Log" and the
    // account number.
    assertTrue(body.contains("name=\"img\"; filename=\"VT100A_Log_1001_"));
    // Exactly the two .log files are zipped, compared in sorted order.
    assertEquals(List.of("SipAgent.log", "Truemeet.log"), zipEntries(bodies.get(0)));
  }

  /** The listener hears of the end of an upload once, with the reason. */
  @Test
  public void eachUploadEndsOnceWithItsResult() throws Exception {
    List<Integer> ends = new CopyOnWriteArrayList<>();
    // Only the end status is recorded; the other callbacks are left empty.
    UploadUtil upload = new UploadUtil("test", new UploadUtil.OnUploadListener() {
      @Override
      public void onUploadStart() {
      }

      @Override
      public void onUploadProgress(int totalProgress) {
      }

      @Override
      public void onUploadEnd(int status) {
        ends.add(status);
      }

      @Override
      public void onUploadCanceled() {
      }
    });
    // Any content will do; only the file's existence and the server's answer decide the result.
    File zip = File.createTempFile("log", ".zip");
    Files.write(zip.toPath(), new byte[]{1, 2, 3});

    answer = "1";
    assertEquals(UploadUtil.RESULT_UPLOAD_FAILED, upload.startUploadSync(zip.getPath(), "log.zip", url, 5000));
    // A path that does not exist returns the file-not-exist code.
    assertEquals(UploadUtil.RESULT_FILE_NOT_EXIST, upload.startUploadSync(zip.getPath() + ".gone", "log.zip", url, 5000));
    answer = "0";
    assertEquals(UploadUtil.RESULT_UPLOAD_SUCCESS, upload.startUploadSync(zip.getPath(), "log.zip", url, 5000));
    // Runs queued main-looper work before the list is compared, in case the listener is called
    // through it.
    TestSupport.settle();
    // Exactly one end per call, in call order, each equal to what that call returned.
    assertEquals(List.of(UploadUtil.RESULT_UPLOAD_FAILED, UploadUtil.RESULT_FILE_NOT_EXIST, UploadUtil.RESULT_UPLOAD_SUCCESS), ends);
  }

  /** The zip between the multipart headers and the closing boundary. */
  private static List<String> zipEntries(byte[] body) throws Exception {
    // ISO-8859-1 maps each byte to one char, so indices in this string are byte offsets into the
    // body.
    String text = new String(body, StandardCharsets.ISO_8859_1);
    // The first blank line ends the part headers; the zip bytes start right after it.
    int start = text.indexOf("\r\n\r\n") + 4;
    // The last CRLF followed by "--" opens the closing boundary, so the zip ends just before it.
    int end = text.lastIndexOf("\r\n--");
    List<String> names = new ArrayList<>();
    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, start, end - start))) {
      for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
        names.add(entry.getName());
      }
    }
    // Sorted so the comparison does not depend on the order of entries in the zip.
    names.sort(null);
    return names;
  }
}
