package com.talletia.truemeet.refact.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Packing a log folder into one zip. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

  /** A log that can't be read fails the run and leaves no zip, instead of a zip without it reported as packed. */
  @Test
  public void aLogThatCannotBeReadFailsTheZip() throws Exception {
    File logs = Files.createTempDirectory("logs").toFile();
    Files.write(new File(logs, "sdk.log").toPath(), "call connected".getBytes(StandardCharsets.UTF_8));
    // a link to a log that was rotated away
    Files.createSymbolicLink(new File(logs, "latest.log").toPath(), new File(logs, "gone.log").toPath());
    File zip = new File(Files.createTempDirectory("zip").toFile(), "logs.zip");

    assertEquals(ZipUtil.RESULT_COMPRESS_FAILED, new ZipUtil("test", null).startZipSync(logs.getPath(), zip.getPath()));
    assertFalse(zip.exists());
  }

  /** A zip whose last bytes can't be written on close fails the run and isn't kept, instead of being reported as packed. */
  @Test
  public void aZipThatCannotBeFinishedFailsTheRun() throws Exception {
    File logs = Files.createTempDirectory("logs").toFile();
    Files.write(new File(logs, "sdk.log").toPath(), "call connected".getBytes(StandardCharsets.UTF_8));
    // a disk that is full: the few bytes stay buffered until the zip is closed
    File zip = new File(Files.createTempDirectory("zip").toFile(), "logs.zip");
    Files.createSymbolicLink(zip.toPath(), new File("/dev/full").toPath());

    assertEquals(ZipUtil.RESULT_COMPRESS_FAILED, new ZipUtil("test", null).startZipSync(logs.getPath(), zip.getPath()));
    assertFalse(zip.exists());
  }
}
