// Stands in for loading the native SDK's libraries (AppInit.loadSo through ReLinker): there is no
// .so under the host; loading VTCoreSDK_JNI starts a fresh stand-in engine, as a new process would.
package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinkerInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReLinkerInstance.class)
public class ShadowReLinkerInstance {

    @Implementation
    protected void loadLibrary(Context context, String library) {
        if ("VTCoreSDK_JNI".equals(library)) {
            StandInEngine.reset();
        }
        LoggerNative.info("StandInEngine, " + library + " is served by the stand-in");
    }
}
