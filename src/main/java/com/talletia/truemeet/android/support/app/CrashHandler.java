/*
 * Records uncaught exceptions and then passes each one on to the handler that was installed
 * before. init installs the singleton as the process-wide default handler. On a crash,
 * handleException writes the throwable, the app version and the device details to the native
 * logger and builds the same text into the shared errorContent buffer. logStack adds one formatted
 * frame at a time to that buffer and logs the whole buffer after each frame. init must run before
 * any crash, because errorContent and mContext are set only there.
 */
package com.talletia.truemeet.android.support.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private String TAG = "CrashHandler";
    /**
     * system's UncaughtException handler
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CrashHandler INSTANCE = null;
    /**
     * application context
     */
    private Context mContext;

    /**
     * Holds the frame that logStack is formatting at the moment; it is overwritten on each loop
     * pass.
     */
    private static StackTraceElement ste;
    /**
     * Collects the crash report across handleException and logStack; each init call replaces it
     * with a new, empty buffer.
     */
    private StringBuffer errorContent;

    /**
     * Gives the Error Time line a stamp shaped as year-month-day_hour:minute:second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");


    private CrashHandler() {
    }

    /**
     * CrashHandler get
     */
    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * Record error info
     *
     * @param thread thread
     * @param ex     throwable ex
     * @return boolean
     */
    private boolean handleException(Thread thread, Throwable ex) {
        // A null throwable counts as handled: returning true keeps uncaughtException from calling
        // the saved default handler.
        if (ex == null) {
            return true;
        }

        LoggerNative.error("ex = " + ex);
        errorContent.append(ex + "\n");

        // pi stays null if the package lookup fails; the version, device and time lines are then
        // left out, but the stack is still recorded.
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi != null) {
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            LoggerNative.error("Version: " + versionName + " (" + versionCode + ") \n");
            LoggerNative.error("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");

            errorContent.append("Error Time: " + sdf.format(new Date()) + " \n");
            errorContent.append("Version: " + versionName + "(" + versionCode + ") \n");

            errorContent.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        }

        logStack(ex);

        // Only the direct cause is recorded; causes further down the chain are not walked.
        if (ex.getCause() != null) {
            LoggerNative.error("Caused by : " + ex.getCause().toString());
            errorContent.append(ex.getCause().toString());
            logStack(ex.getCause());
        }
        // Returns false once recorded, so uncaughtException passes the exception on to the saved
        // default handler.
        return false;
    }

    public void init(Context context) {
        // Capture the previous default handler before replacing it, or it would be lost. Only the
        // first init does, so a later one cannot hand exceptions back to this handler.
        if (mContext == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        mContext = context;
        errorContent = new StringBuffer();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void logStack(Throwable ex) {
        StackTraceElement[] stacks = ex.getStackTrace();
        // Each frame becomes a line shaped as "    at Class.method(File:line)" and is added to
        // errorContent. With three frames, the buffer is logged three times, once after each
        // frame, and each copy is longer than the last.
        for (int i = 0, len = stacks.length; i < len; i++) {
            //打印堆栈详细错误信息
            ste = stacks[i];
            StringBuffer sb = new StringBuffer();
            sb.append("    at ");
            sb.append(ste.getClassName());
            sb.append(".");
            sb.append(ste.getMethodName());
            sb.append("(");
            sb.append(ste.getFileName());
            sb.append(":");
            sb.append(ste.getLineNumber());
            sb.append(")");
            errorContent.append(sb.toString() + "\n");
            Log.e(TAG, "errorContent = " + errorContent.toString());
            // This trace comes from a new Throwable, so it shows the call path into logStack, not
            // the frames of ex.
            Log.e(TAG, "logStack = " + Log.getStackTraceString(new Throwable()));

            RuntimeException runtimeException = new RuntimeException();
            runtimeException.fillInStackTrace();
            Log.e("error info", "info ", runtimeException);

            LoggerNative.error(errorContent.toString());
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The default handler runs only when handleException returns false and a handler was
        // saved; with no earlier default, the crash stops here.
        if (!handleException(thread, ex) && mDefaultHandler != null) {
            //not handle user deal with
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
