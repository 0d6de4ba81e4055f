package com.talletia.ucsp.vtcoresdk.jni.media.refact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.truemeet.TestSupport;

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
@Config(shadows = ClientAudioBridgeTest.ShadowRecordSink.class)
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

    /** The engine asks for its sample rate at each call; audio goes in 10 ms blocks of 16-bit mono. */
    @Test
    public void audioRunsAtTheRateTheEngineAsksForEachTime() {
        Application app = RuntimeEnvironment.getApplication();
        ClientAudioBridge.initContext(app);
        try {
            ClientAudioBridge.initPlayer(48000);
            ClientAudioBridge.initRecord(48000);
            ClientAudioBridge.reStartJava();
            TestSupport.waitUntil(() -> ShadowRecordSink.blockLengths.contains(960));
            assertTrue(ClientAudioBridge.isPlayStart());
            assertTrue(ClientAudioBridge.isRecordStart());
            assertEquals(1920, ClientAudioBridge.playWithdData(new byte[1920], 1920));

            // the next call at 16 kHz gets a new recorder, not the one of the last call
            ClientAudioBridge.initPlayer(16000);
            ClientAudioBridge.initRecord(16000);
            ClientAudioBridge.reStartJava();
            TestSupport.waitUntil(() -> ShadowRecordSink.blockLengths.contains(320));

            ClientAudioBridge.closePlay();
            assertEquals(-1, ClientAudioBridge.playWithdData(new byte[640], 640));
        } finally {
            ClientAudioManager.getInstance(app).releaseAll(true);
        }
    }

    /** A second start at the same rate keeps the recorder and leaves one thread reading it. */
    @Test
    public void aRestartAtTheSameRateLeavesOneReader() {
        Application app = RuntimeEnvironment.getApplication();
        ClientAudioBridge.initContext(app);
        try {
            ClientAudioBridge.initPlayer(16000);
            ClientAudioBridge.initRecord(16000);
            ClientAudioBridge.reStartJava();
            ClientAudioBridge.reStartJava();
            TestSupport.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("AudioConsumerThread")).count() == 1);
        } finally {
            ClientAudioManager.getInstance(app).releaseAll(true);
        }
    }
}
