/*
 * Tests three paths of the camera grabber: the size check on shared-screen frames, pinch zoom when
 * the camera is already at its largest zoom, and the queue of CameraDataProcessor that rotates
 * frames before handing them to the native capture call. That native call is replaced by the
 * Robolectric shadow ShadowFrameSink, which holds the first frame until the test counts a latch
 * down, so both frames are queued before either is recorded. The zoom test sets the static camera
 * field directly and clears it in finally.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.MotionEvent;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CameraGrabberTest {

    /** Keeps the camera frames that would go to the native engine; the first waits for the test. */
    @Implements(CameraGrabber.class)
    public static class ShadowFrameSink {
        /**
         * A count of one: the first capture waits for the test's countDown, later ones pass
         * straight through.
         */
        static final CountDownLatch go = new CountDownLatch(1);
        /**
         * Copy-on-write because the processor's thread adds while the test thread reads.
         */
        static final List<byte[]> frames = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void onCameraGrabberCapture(byte[] data, int inSize, int outType, int width, int height, int degree) throws InterruptedException {
            go.await();
            // Cloned, so what is kept is the pixels at the time of the call, whatever happens to
            // the buffer afterwards.
            frames.add(data.clone());
        }
    }

    @Test
    public void sharedScreenFramesUpTo1080pAreTakenInEitherOrientation() {
        CameraGrabber grabber = CameraGrabber.shareInstance(RuntimeEnvironment.getApplication());

        // a portrait frame is checked against the rotated limit
        assertTrue(grabber.copyShareImgData(new byte[1080 * 1920 * 3 / 2], 1080, 1920));
        // Each frame is width × height × 3/2 bytes of YUV 4:2:0, so 1920×1080 takes 3,110,400
        // bytes; this size is the limit itself and passes.
        assertTrue(grabber.copyShareImgData(new byte[1920 * 1080 * 3 / 2], 1920, 1080));
        // 1200 rows is over 1080, and below, 1200 columns is over 1080 once the portrait frame is
        // turned.
        assertFalse(grabber.copyShareImgData(new byte[1920 * 1200 * 3 / 2], 1920, 1200));
        assertFalse(grabber.copyShareImgData(new byte[1200 * 1920 * 3 / 2], 1200, 1920));
        // A zero width is refused, and so is a null buffer below.
        assertFalse(grabber.copyShareImgData(new byte[16], 0, 720));
        assertFalse(grabber.copyShareImgData(null, 1280, 720));
    }

    /** Spreading two fingers at the largest zoom keeps it there. */
    @Test
    public void pinchingOutAtTheLargestZoomKeepsIt() {
        CameraGrabber grabber = CameraGrabber.shareInstance(RuntimeEnvironment.getApplication());
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // isZoomSupported and getMaxZoom read these keys; maximum 3 and current zoom 3 put the
        // camera at its limit.
        params.set("zoom-supported", "true");
        params.set("max-zoom", 3);
        params.setZoom(3);
        camera.setParameters(params);
        CameraGrabber.mCamera = camera;
        try {
            MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            fingers[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[1].x = 300;
            // One ACTION_MOVE with two pointers, the second 300 px to the right of the first; the
            // grabber reports that it handled the gesture.
            assertTrue(grabber.zoomCameraFocus(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0)));
            // Zoom stays at 3 instead of going past the maximum.
            assertEquals(3, camera.getParameters().getZoom());
        } finally {
            // Cleared before release, so no later test finds a released camera in the static
            // field.
            CameraGrabber.mCamera = null;
            camera.release();
        }
    }

    /** Rotated frames wait in the queue; each reaches the engine with its own pixels. */
    @Test
    @Config(shadows = ShadowFrameSink.class)
    public void queuedRotatedFramesKeepTheirOwnPixels() {
        CameraDataProcessor processor = new CameraDataProcessor();
        processor.start();
        try {
            byte[] first = new byte[4 * 2 * 3 / 2];
            byte[] second = new byte[4 * 2 * 3 / 2];
            Arrays.fill(first, (byte) 1);
            Arrays.fill(second, (byte) 2);
            // Two 4×2 frames of 12 bytes each, turned by 90; both are put before the latch opens,
            // so they wait in the queue together.
            processor.put(first, 0, 0, 4, 2, 90);
            processor.put(second, 0, 0, 4, 2, 90);
            ShadowFrameSink.go.countDown();
            TestSupport.waitUntil(() -> ShadowFrameSink.frames.size() == 2);
            // The first frame arrives with its 1s and the second with its 2s, in the order they
            // were put.
            assertArrayEquals(first, ShadowFrameSink.frames.get(0));
            assertArrayEquals(second, ShadowFrameSink.frames.get(1));
        } finally {
            // Runs even when an assertion fails.
            processor.stop();
        }
    }
}
