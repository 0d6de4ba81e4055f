package com.talletia.ucsp.vtcoresdk.jni.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraGrabberTest {

    @Test
    public void sharedScreenFramesUpTo1080pAreTakenInEitherOrientation() {
        CameraGrabber grabber = CameraGrabber.shareInstance(RuntimeEnvironment.getApplication());

        // a portrait frame is checked against the rotated limit
        assertTrue(grabber.copyShareImgData(new byte[1080 * 1920 * 3 / 2], 1080, 1920));
        assertTrue(grabber.copyShareImgData(new byte[1920 * 1080 * 3 / 2], 1920, 1080));
        assertFalse(grabber.copyShareImgData(new byte[1920 * 1200 * 3 / 2], 1920, 1200));
        assertFalse(grabber.copyShareImgData(new byte[1200 * 1920 * 3 / 2], 1200, 1920));
        assertFalse(grabber.copyShareImgData(new byte[16], 0, 720));
        assertFalse(grabber.copyShareImgData(null, 1280, 720));
    }
}
