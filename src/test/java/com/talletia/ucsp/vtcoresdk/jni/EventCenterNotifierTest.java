package com.talletia.ucsp.vtcoresdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterNotifierTest {

    @Test
    public void callStatusReachesTheListenersOfItsInterfaceUntilRemoved() {
        List<String> calls = new ArrayList<>();
        EventCenterNotifier.ICallStatusListener callListener =
                (status, type, number) -> calls.add("call " + status + "/" + type + "/" + number);
        EventCenterNotifier.IIncomingCallListener incomingListener =
                (type, remoteNumber, caller) -> calls.add("incoming");
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, callListener);
        EventCenterNotifier.addListener(EventCenterNotifier.IIncomingCallListener.class, incomingListener);
        try {
            EventCenterNotifier.onCallStatus(5, 1, "8001");
            EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, callListener);
            EventCenterNotifier.onCallStatus(6, 1, "8001");
        } finally {
            EventCenterNotifier.removeListener(EventCenterNotifier.IIncomingCallListener.class, incomingListener);
        }

        // only the call-status listener is called, with the arguments in order, and not after removal
        assertEquals(List.of("call 5/1/8001"), calls);
    }

    @Test
    public void aNullScreenListIsPassedOnAsNull() {
        List<Object> received = new ArrayList<>();
        EventCenterNotifier.OnConferenceScreenInfoChangedListener listener = received::add;
        List<ConferenceStreamInfo> streams = List.of(new ConferenceStreamInfo("8001", 0, ConferenceStreamInfo.STREAM_LARGE));
        EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, listener);
        try {
            EventCenterNotifier.onConferenceScreenInfoChanged(null);
            EventCenterNotifier.onConferenceScreenInfoChanged(streams);
        } finally {
            EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, listener);
        }

        assertEquals(2, received.size());
        assertNull(received.get(0));
        assertEquals(streams, received.get(1));
    }

    @Test
    public void confLockedWithNoListenerDoesNotHoldTheCallerAndReachesALateListener() throws InterruptedException {
        CountDownLatch delivered = new CountDownLatch(1);
        int[] locked = {-1};
        EventCenterNotifier.IQueryConfLockedListener listener = isLocked -> {
            locked[0] = isLocked;
            delivered.countDown();
        };

        long start = System.nanoTime();
        EventCenterNotifier.onQueryConfLocked(1);
        long heldMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // the listener registers right after the event, within the grace period
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, listener);
        try {
            assertTrue(delivered.await(5, TimeUnit.SECONDS));
        } finally {
            EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, listener);
        }

        assertTrue("caller held for " + heldMillis + " ms", heldMillis < 150);
        assertEquals(1, locked[0]);
    }
}
