/*
 * Checks that the crash handler, installed twice through init, writes one uncaught exception to
 * the VTCoreSDK log tag and then passes it to the default handler that was set before. The test
 * installs a recording default handler first, so init takes it as the handler to pass crashes on
 * to, and it restores the real default in finally because that handler is process-wide state.
 */
package com.talletia.ucsp.android.support.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkCrashHandlerTest {

    @Test
    public void aCrashIsWrittenToTheSdkLogOnceAndThenHandedToThePreviousHandler() {
        // Saved so that finally can put the process's own default handler back.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            // AppInit inits it at the application's start and again at WelcomeActivity's
            FrameworkCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            // A second init must leave a single logging step in the chain; the count of six below
            // is what would catch a doubled one.
            FrameworkCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom", new IllegalStateException("cause"));
            // Drops whatever init logged, so only the crash's lines are counted.
            ShadowLog.clear();

            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // The same throwable, passed on once.
            assertEquals(List.of(crash), handedOn);
            List<String> sdkErrors = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VTCoreSDK")) {
                // Only ERROR lines count; other levels on the same tag are ignored.
                if (item.type == Log.ERROR) {
                    sdkErrors.add(item.msg);
                }
            }
            // exception, version, platform, its stack, the cause, the stack with the cause
            assertEquals(6, sdkErrors.size());
            assertTrue(sdkErrors.get(0).contains("boom"));
            // The cause comes last, after the main exception and its stack.
            assertTrue(sdkErrors.get(5).contains("IllegalStateException: cause"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
