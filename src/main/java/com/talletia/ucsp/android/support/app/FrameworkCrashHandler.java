/*
 * Installs itself as the process-wide default uncaught-exception handler. It writes crash details
 * to the native logger and logcat, then either passes the crash to the handler it replaced or
 * finishes all activities and exits. init must run first: it stores the context used for the
 * package lookup and creates the buffer the report is appended to. For each crash, handleException
 * appends the time, app version, Android release and device model, the stack frames, and the
 * direct cause with its frames. The buffer and the static ste field are shared across calls, so
 * reports from successive crashes accumulate.
 */
package com.talletia.ucsp.android.support.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 框架异常退出捕捉类
 */
public class FrameworkCrashHandler implements Thread.UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // FrameworkCrashHandler单例
    private static FrameworkCrashHandler INSTANCE;
    // 程序的Context对象
    private Context mContext;
    /**
     * The buffer is recreated only by init and is otherwise never cleared, so every handled
     * exception adds to it.
     */
    private StringBuffer errorContent ;
    private static StackTraceElement ste;
    /**
     * Timestamps are formatted as year-month-day, an underscore, then 24-hour
     * hours:minutes:seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    private String TAG = "FrameworkCrashHandler";


    /**
     * 保证只有一个FrameworkCrashHandler实例
     */
    private FrameworkCrashHandler() {
    }

    /**
     * 获取FrameworkCrashHandler实例 ,单例模式
     */
    public static FrameworkCrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FrameworkCrashHandler();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // The previous handler is saved before this one replaces it, so uncaughtException can
        // still hand off to it. Only the first init saves it: AppInit runs at the application's
        // start and again at WelcomeActivity's, and the second would save this handler itself.
        if (mContext == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        mContext = context;
        errorContent = new StringBuffer();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false once it has recorded the exception, so the previous
        // handler still runs; only without one (or for a null throwable) does this handler finish
        // the registered activities and exit the process with status 0.
        if (!handleException(thread, ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出程序
            ActivityManagerUtils.getInstance().exit(true);
        }
    }

    /**
     * 自定义错误处理，收集错误信息.
     *
     * @param ex
     * @return true:如果处理了该异常信息；否则返回false.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        // A null throwable is reported as handled, which makes uncaughtException skip the previous
        // handler and exit.
        if (ex == null) {
            return true;
        }
        LoggerNative.error("ex = " + ex);
        errorContent.append(ex+"\n");
        PackageInfo pi = null;
        try {
            // The package info of the context passed to init supplies versionName and versionCode
            // for the report.
            pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LoggerNative.error( "Version: " + pi.versionName + " (" + pi.versionCode + ") \n");
        LoggerNative.error("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        errorContent.append("Error Time: " + sdf.format(new Date()) + " \n");
        errorContent.append("Version: " + pi.versionName + "(" + pi.versionCode + ") \n");
        errorContent.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        logStack(ex);

        // Only the direct cause is logged; deeper causes in the chain are not walked.
        if(ex.getCause() != null){
            LoggerNative.error("Caused by : "+ex.getCause().toString());
            errorContent.append(ex.getCause().toString());
            logStack(ex.getCause());
        }

        return false;
    }

    public void logStack(Throwable ex){
        // Each frame becomes a line like "    at com.example.Foo.bar(Foo.java:42)"; a null file
        // name is printed as "null".
        StackTraceElement[] stacks = ex.getStackTrace();
        for (int i = 0; i < stacks.length; i++) {
            ste = stacks[i];
            StringBuffer message = new StringBuffer()
                    .append("    at ")
                    .append(ste.getClassName())
                    .append(".")
                    .append(ste.getMethodName())
                    .append("(")
                    .append(ste.getFileName())
                    .append(":")
                    .append(ste.getLineNumber())
                    .append(")");
            errorContent.append(message.toString()+"\n");
        }
        Log.e(TAG, "errorContent = "+errorContent.toString());
        // These two logcat entries show the call path into logStack itself, not the stack of the
        // thread that crashed.
        Log.e(TAG, "logStack = "+Log.getStackTraceString(new Throwable()));
        RuntimeException exx = new RuntimeException();
        exx.fillInStackTrace();
        Log.e("error info", "info ", exx);
        // The native log receives the whole buffer, including earlier reports, so a crash with a
        // cause logs its first part twice.
        LoggerNative.error(errorContent.toString());
    }
    /**
     * Dumps the current logcat buffer in time format at debug level and above, and forwards each
     * line to the native logger with the tag prefix.
     */
    private void getConsoleLog() {
        LoggerNative.info(TAG + "  --------getConsoleLog start--------");
        try {
            List<String> command = new ArrayList<>();
            command.add("logcat");
            command.add("-d");
            command.add("-v");
            command.add("time");
            command.add("*:D");
            List<String> commandClear = new ArrayList<>();
            commandClear.add("logcat");
            commandClear.add("-c");
            Process process =  Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line=bufferedReader.readLine())!= null){
                Runtime.getRuntime().exec(commandClear.toArray(new String[commandClear.size()]));
                LoggerNative.info(TAG + " [getConsoleLog]error === " + line);
            }

            if (line == null){
                LoggerNative.info(TAG + "  --   is null   --");
            }
            // The logcat process is destroyed once its output runs out; any exception, such as a
            // failed exec, is printed, and the end marker is still logged.
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggerNative.info(TAG + "  --------getConsoleLog end--------");
    }
}
