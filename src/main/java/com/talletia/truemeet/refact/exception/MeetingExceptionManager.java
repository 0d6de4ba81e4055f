/*
 * A single registry that routes exception marks, clears, messages and pending checks by integer
 * type to four handlers, built once when the singleton is first requested. Type 0 and unknown keys
 * have no handler, so for them the calls do nothing, return an empty string or report false. The
 * no-argument shouldHandleException polls the handlers and reports the first pending type.
 * clearAllException resets all handlers but treats the native-crash one differently depending on
 * whether the app is exiting.
 */
package com.talletia.truemeet.refact.exception;

import android.util.SparseArray;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description: MeetingExceptionManager
 */
public class MeetingExceptionManager {

    private static final String TAG = "MeetingExceptionManager, ";

    /**
     * Static, yet filled by the constructor, so it is usable only after getInstance has run once.
     */
    private static SparseArray<IExceptionHandle> mHandleList;

    private static volatile MeetingExceptionManager instance;

    /**
     * A source-only marker for int parameters that take the TYPE_ constants below. It lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AppExceptionType {
    }

    public static final int TYPE_NONE_EXCEPTION = 0;
    public static final int TYPE_LOGIN_EXCEPTION = 1;
    public static final int TYPE_EXIT_MEETING_EXCEPTION = 2;
    public static final int TYPE_IN_MEETING_EXCEPTION = 3;
    public static final int TYPE_NATIVE_CRASH_EXCEPTION = 4;

    private MeetingExceptionManager() {
        mHandleList = new SparseArray<>(4);

        mHandleList.append(TYPE_LOGIN_EXCEPTION, new LoginExceptionHandler());
        mHandleList.append(TYPE_EXIT_MEETING_EXCEPTION, new ExitMeetingExceptionHandler());
        mHandleList.append(TYPE_IN_MEETING_EXCEPTION, new InMeetingExceptionHandler());
        mHandleList.append(TYPE_NATIVE_CRASH_EXCEPTION, new NativeCrashExceptionHandler());
    }

    /**
     * Double-checked locking: the volatile instance field keeps other threads from seeing a partly
     * built manager.
     */
    public static MeetingExceptionManager getInstance() {
        if (instance == null) {
            synchronized (MeetingExceptionManager.class) {
                if (instance == null) {
                    instance = new MeetingExceptionManager();
                }
            }
        }
        return instance;
    }

    public void clearAllException(boolean isExitAppCase) {
        if (isExitAppCase) {
            IExceptionHandle.deleteTXT();
        }

        for (int i = 0; i < mHandleList.size(); i++) {
            IExceptionHandle exceptionHandle = mHandleList.valueAt(i);
            // A null value fails instanceof and falls through to the null check. Outside app exit,
            // the crash handler only renames its dump files, so a later exit can still delete
            // them.
            if (exceptionHandle instanceof NativeCrashExceptionHandler) {
                if (!isExitAppCase) {
                    NativeCrashExceptionHandler crashHandler = (NativeCrashExceptionHandler) exceptionHandle;
                    crashHandler.hideException();
                    continue;
                }
            } else if (exceptionHandle == null) {
                continue;
            }
            exceptionHandle.clearException();
        }
    }

    public void clearException(@AppExceptionType int typeException) {
        LoggerNative.info(TAG + "clearException, exceptionType = " + typeException);
        IExceptionHandle exceptionHandle = mHandleList.get(typeException);
        if (exceptionHandle != null) {
            exceptionHandle.clearException();
        }
    }

    public String getExceptionMsg(@AppExceptionType int typeException) {
        LoggerNative.info(TAG + "getExceptionMsg, exceptionType = " + typeException);
        IExceptionHandle exceptionHandle = mHandleList.get(typeException);
        if (exceptionHandle != null) {
            return exceptionHandle.getExceptionMsg();
        }
        return "";
    }

    public void markException(@AppExceptionType int typeException, String failureMsg) {
        LoggerNative.info(TAG + "markException, exceptionType = " + typeException + ", reason = " + failureMsg);
        IExceptionHandle exceptionHandle = mHandleList.get(typeException);
        if (exceptionHandle != null) {
            exceptionHandle.markException(failureMsg);
        }
    }

    /**
     * For the native-crash type the mark does nothing and the check rescans the logs directory, so
     * the result reflects the dump files on disk rather than this call.
     */
    public boolean markExceptionAndCheck(@AppExceptionType int typeException, String failureMsg) {
        LoggerNative.info(TAG + "markExceptionAndCheck, exceptionType = " + typeException + ", reason = " + failureMsg);
        markException(typeException, failureMsg);
        return shouldHandleException(typeException);
    }

    /**
     * SparseArray keeps its keys sorted, so the lowest pending type wins: login (1), then exit
     * (2), in-meeting (3) and native crash (4). Polling the crash handler may scan the disk and
     * write a reason.
     */
    public int shouldHandleException() {
        for (int i = 0; i < mHandleList.size(); i++) {
            IExceptionHandle exceptionHandle = mHandleList.valueAt(i);
            if (exceptionHandle != null && exceptionHandle.shouldHandleException()) {
                return mHandleList.keyAt(i);
            }
        }
        return TYPE_NONE_EXCEPTION;
    }

    public boolean shouldHandleException(@AppExceptionType int typeException) {
        LoggerNative.info(TAG + "shouldHandleException, exceptionType = " + typeException);
        boolean exception = false;
        IExceptionHandle exceptionHandle = mHandleList.get(typeException);
        if (exceptionHandle != null) {
            exception = exceptionHandle.shouldHandleException();
        }
        return exception;
    }
}
