// Stands in for the native SDK's logger (the LoggerNative natives of libVTCoreSDK_JNI): writes to
// android.util.Log instead of the SDK's log file.
package com.talletia.ucsp.vtcoresdk.jni;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LoggerNative.class)
public class ShadowLoggerNative {
    private static final String TAG = "VTCoreSDK";

    @Implementation
    protected static void info(String msg) {
        Log.i(TAG, msg);
    }

    @Implementation
    protected static void error(String msg) {
        Log.e(TAG, msg);
    }

    @Implementation
    protected static void debug(String msg) {
        Log.d(TAG, msg);
    }

    @Implementation
    protected static void warn(String msg) {
        Log.w(TAG, msg);
    }

    @Implementation
    protected static void trace(String msg) {
        Log.v(TAG, msg);
    }
}
