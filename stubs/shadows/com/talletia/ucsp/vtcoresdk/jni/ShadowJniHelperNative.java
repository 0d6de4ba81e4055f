// Stands in for the native SDK's JNI helper (the JniHelperNative native of libVTCoreSDK_JNI): the
// stand-in runs in the same class loader, so the context is only noted.
package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniHelperNative.class)
public class ShadowJniHelperNative {

    @Implementation
    protected static void setClassLoader(Context context) {
        StandInEngine.put("packageName", context.getPackageName());
    }
}
