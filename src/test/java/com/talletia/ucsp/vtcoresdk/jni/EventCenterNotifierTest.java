/*
 * Tests the static listener registry that engine callbacks such as onCallStatus pass through:
 * listeners are added per interface class, and a callback reaches each listener of its interface
 * in the order they were added. The first test shows that a listener that throws doesn't stop the
 * ones after it, that adding the same listener twice still gives one call, and that removal ends
 * delivery. The second swaps the io scheduler for a TestScheduler to show that a lock state
 * arriving before any listener is delivered 200 ms later. Each test removes its listeners in
 * finally, since the registry outlives the test.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import static org.junit.Assert.assertEquals;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The engine's callbacks reach the listeners registered for their interface (DLListenerManager). */
@RunWith(RobolectricTestRunner.class)
public class EventCenterNotifierTest {

  @Test
  public void anEventReachesEachListenerOfItsInterfaceInOrderUntilRemoved() {
    List<String> calls = new ArrayList<>();
    EventCenterNotifier.ICallStatusListener failing = (status, type, number) -> {
      calls.add("failing " + status);
      throw new IllegalStateException("a screen's fault");
    };
    EventCenterNotifier.ICallStatusListener screen = (status, type, number) ->
        calls.add("call " + status + "/" + type + "/" + number);
    EventCenterNotifier.IIncomingCallListener incoming = (type, remoteNumber, caller) -> calls.add("incoming");
    EventCenterNotifier.OnConferenceScreenInfoChangedListener streams = list -> calls.add("streams " + list);
    EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, failing);
    EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, screen);
    // A second add of the same listener; the expected list has one call for it.
    EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, screen);
    // Registered for another interface, so a call status never reaches it and "incoming" never
    // appears.
    EventCenterNotifier.addListener(EventCenterNotifier.IIncomingCallListener.class, incoming);
    EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, streams);
    try {
      // Status 5 goes to failing first, whose exception stays inside the notifier, then to screen
      // once.
      EventCenterNotifier.onCallStatus(5, 1, "8001");
      EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, failing);
      EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, screen);
      // No call status listener is left, so status 6 adds nothing.
      EventCenterNotifier.onCallStatus(6, 1, "8001");
      // a null argument still finds the method
      EventCenterNotifier.onConferenceScreenInfoChanged(null);
    } finally {
      // Left in the static registry, these would get events sent by later tests.
      EventCenterNotifier.removeListener(EventCenterNotifier.IIncomingCallListener.class, incoming);
      EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, streams);
    }

    assertEquals(Arrays.asList("failing 5", "call 5/1/8001", "streams null"), calls);
  }

  /** The lock state comes right after the call connects, before the meeting screen listens: it waits 200 ms. */
  @Test
  public void theLockStateWaitsForALateListenerWithoutHoldingTheEngine() {
    TestScheduler io = new TestScheduler();
    // Every io scheduler lookup now gives the test scheduler, so the delay runs only as the test
    // moves virtual time.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    List<Integer> locked = new ArrayList<>();
    EventCenterNotifier.IQueryConfLockedListener screen = locked::add;
    try {
      // Sent while nothing listens for it, so it is held back instead of dropped.
      EventCenterNotifier.onQueryConfLocked(1);
      EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, screen);
      // 199 ms of virtual time is short of the 200 ms delay; the next millisecond reaches it and
      // the held state is delivered.
      io.advanceTimeBy(199, TimeUnit.MILLISECONDS);
      assertEquals(List.of(), locked);
      io.advanceTimeBy(1, TimeUnit.MILLISECONDS);
      assertEquals(List.of(1), locked);

      // with the screen listening it is passed on at once
      EventCenterNotifier.onQueryConfLocked(0);
      assertEquals(List.of(1, 0), locked);
    } finally {
      EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, screen);
      // A null handler gives the real io scheduler back to other tests.
      RxJavaPlugins.setIoSchedulerHandler(null);
    }
  }
}
