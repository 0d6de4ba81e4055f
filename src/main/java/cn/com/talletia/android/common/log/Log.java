/*
 * Passes each log call on to android.util.Log with the same tag, level and throwable, and returns
 * its result. Messages go through String.valueOf first, so a null message is logged as the text
 * "null" rather than being handed on as null.
 */
package cn.com.talletia.android.common.log;

/**
 * Common log of the cn.com.talletia libraries: same signatures as {@link android.util.Log},
 * written to the Android log.
 */
public final class Log {

    /**
     * The constructor is private, so the class has no instances and callers use the static
     * methods.
     */
    private Log() {
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, String.valueOf(msg));
    }

    public static int v(String tag, String msg, Throwable tr) {
        return android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    /**
     * This overload has no message, so nothing goes through String.valueOf and the throwable is
     * passed on unchanged.
     */
    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
