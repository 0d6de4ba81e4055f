/*
 * Runs YuvFrameRenderer with GLES20 shadowed, so every glTexImage2D call is logged as "WxH from N"
 * instead of reaching GL. The test holds the renderer's monitor while a second thread calls
 * update(1280, 720), and draws a frame before letting go. The texture log shows which video size
 * that frame used.
 */
package com.talletia.truemeet.android.uilib.view.yuv;

import static org.junit.Assert.assertEquals;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/** The renderer of the YUV video view: the frames it hands to GL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YuvFrameRendererTest.RecordingGLES20.class)
public class YuvFrameRendererTest {

  /** Records the size of each texture loaded and the bytes it is loaded from. */
  @Implements(GLES20.class)
  public static class RecordingGLES20 {
    static final List<String> loaded = new ArrayList<>();

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
        int format, int type, Buffer pixels) {
      // pixels.capacity() is the size of the buffer the texture is loaded from. This is what lets
      // the assertion tell a 640x480 plane from a 320x240 one.
      loaded.add(width + "x" + height + " from " + pixels.capacity());
    }
  }

  @Test
  public void aFrameDrawnWhileTheVideoSizeChangesKeepsItsOwnSize() throws Exception {
    DisplayMetrics screen = new DisplayMetrics();
    screen.widthPixels = 1080;
    screen.heightPixels = 1920;
    YuvFrameRenderer renderer = new YuvFrameRenderer(new IYuvFrameRendererListener() {
      @Override
      public void onReceiveState(int zoomState) {
      }

      @Override
      public void onPlayStart() {
      }
    }, new GLSurfaceView(RuntimeEnvironment.getApplication()), screen);
    renderer.update(640, 480);

    // the GL thread has begun a frame when the video turns 1280x720
    Thread resize;
    // While holding the renderer's lock, the test starts the resize thread. It waits until that
    // thread is BLOCKED on a monitor, or has already ended, and only then draws, still inside the
    // lock.
    synchronized (renderer) {
      resize = new Thread(() -> renderer.update(1280, 720));
      resize.start();
      TestSupport.waitUntil(() -> resize.getState() == Thread.State.BLOCKED || !resize.isAlive());
      renderer.onDrawFrame(null);
    }
    resize.join();

    // One frame at 640x480 loads three textures. The first is the full plane, 640x480 = 307200
    // bytes; the next two are at half width and half height, 320x240 = 76800 bytes each. No
    // texture sized from 1280x720 appears.
    assertEquals(List.of("640x480 from 307200", "320x240 from 76800", "320x240 from 76800"), RecordingGLES20.loaded);
  }
}
