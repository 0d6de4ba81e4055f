package com.talletia.ucsp.vtcoresdk.jni;

/**
 * Static JNI bindings for the SDK's log file. Like the other *Native classes it loads no library
 * itself: the application loads the SDK libraries (AppInit.loadSo) before any call here.
 */
public class LoggerNative {
    public static native void info(String msg);

    public static native void error(String msg);

    public static native void debug(String msg);

    public static native void warn(String msg);

    public static native void trace(String msg);
}
