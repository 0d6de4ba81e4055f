/*
 * Writes two small files into the app's cache directory, selects both as pictures through the
 * CompressPicUtil singleton, and checks that each output holds its own source's bytes. It then
 * unselects the second picture and checks that the first output is still there and unchanged. Both
 * select calls run before the wait, so both jobs may be in flight at once.
 */
package com.talletia.truemeet.app.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Pictures picked to send: each is compressed to its own output file. */
@RunWith(RobolectricTestRunner.class)
public class CompressPicUtilTest {

  /**
   * Contents are plain UTF-8 text, and the assertions expect each output to equal its input byte
   * for byte.
   */
  private static File picture(String name, String content) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static String read(String path) throws Exception {
    return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void twoSelectedPicturesKeepTheirOwnOutputs() throws Exception {
    // External storage is reported as mounted before any selection.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File a = picture("a.jpg", "first picture");
    File b = picture("b.jpg", "second picture");
    CompressPicUtil.PicInfoBean first = new CompressPicUtil.PicInfoBean(a.getPath(), true);
    CompressPicUtil.PicInfoBean second = new CompressPicUtil.PicInfoBean(b.getPath(), true);

    CompressPicUtil.getInstance().select(first);
    CompressPicUtil.getInstance().select(second);
    // A result code of -1 means not finished yet. The wait ends once both codes have moved off it,
    // and 0 is the result both must reach.
    TestSupport.waitUntil(() -> first.getResultCode() != -1 && second.getResultCode() != -1);
    assertEquals(0, first.getResultCode());
    assertEquals(0, second.getResultCode());
    assertEquals("first picture", read(first.getDesPath()));
    assertEquals("second picture", read(second.getDesPath()));

    // unselecting the second picture deletes its output only
    CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(b.getPath(), false));
    assertTrue(new File(first.getDesPath()).isFile());
    assertEquals("first picture", read(first.getDesPath()));
  }
}
