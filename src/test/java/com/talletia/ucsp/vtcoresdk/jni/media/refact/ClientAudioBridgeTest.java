package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ClientAudioBridgeTest.ShadowRecordSink.class)
public class ClientAudioBridgeTest {

    /** Takes the recorded blocks that would go to the native audio engine. */
    @Implements(ClientAudioBridge.class)
    public static class ShadowRecordSink {
        static final List<Integer> blockLengths = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void onProcessRecordData(byte[] data, int len) {
            blockLengths.add(len);
        }
    }

    @Test
    public void audioRunsAtTheEngineSampleRateInTenMillisecondBlocks() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ClientAudioBridge.initContext(app);
        // the native engine asks for 48 kHz both ways
        ClientAudioBridge.initPlayer(48000);
        ClientAudioBridge.initRecord(48000);
        ClientAudioBridge.reStartJava();
        try {
            for (int i = 0; i < 50 && ShadowRecordSink.blockLengths.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(ClientAudioBridge.isPlayStart());
            assertTrue(ClientAudioBridge.isRecordStart());
            // 10 ms of 16-bit mono at 48 kHz
            assertFalse(ShadowRecordSink.blockLengths.isEmpty());
            assertEquals(960, (int) ShadowRecordSink.blockLengths.get(0));

            assertEquals(1920, ClientAudioBridge.playWithdData(new byte[1920], 1920));
            ClientAudioBridge.closePlay();
            assertEquals(-1, ClientAudioBridge.playWithdData(new byte[1920], 1920));
        } finally {
            ClientAudioManager.getInstance(app).releaseAll(true);
        }
    }
}
