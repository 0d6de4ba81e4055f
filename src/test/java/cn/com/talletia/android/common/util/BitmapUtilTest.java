/*
 * Checks that BitmapUtil.readBitMap closes the raw-resource stream it opens. The test wraps the
 * Robolectric application in a context whose Resources hand out a 16-byte stream that records its
 * close() call. It then calls readBitMap and asserts the flag was set.
 */
package cn.com.talletia.android.common.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** BitmapUtil's decodes, with the streams they are given watched for closing. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

  @Test
  public void readBitMapClosesTheRawResourceItOpens() {
    // A one-element array is used because the anonymous stream's close() can only write through an
    // effectively final local.
    boolean[] closed = {false};
    Context app = RuntimeEnvironment.getApplication();
    Resources res = app.getResources();
    Context context = new ContextWrapper(app) {
      @Override
      public Resources getResources() {
        // A fresh Resources built on the real assets, metrics and configuration, so everything
        // except openRawResource behaves like the app's own.
        return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
          @Override
          public InputStream openRawResource(int id) {
            // The test looks only at whether this stream gets closed, not at what the bytes decode
            // to.
            return new ByteArrayInputStream(new byte[16]) {
              @Override
              public void close() {
                closed[0] = true;
              }
            };
          }
        };
      }
    };
    BitmapUtil.readBitMap(context, 1, 1, 1);
    assertTrue(closed[0]);
  }
}
