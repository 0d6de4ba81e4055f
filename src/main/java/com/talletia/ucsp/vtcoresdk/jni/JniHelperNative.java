package com.talletia.ucsp.vtcoresdk.jni;

import android.content.Context;

/**
 * Static JNI binding that hands the application's class loader to the native side, so that native
 * threads can find the Java classes they create and call back.
 */
public class JniHelperNative {
    public static native void setClassLoader(Context context);
}
