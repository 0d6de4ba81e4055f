/*
 * Tracks whether an in-meeting exception is pending, using a volatile flag, and supplies its
 * localized message. Only the first mark after a clear writes the reason to the shared file.
 */
package com.talletia.truemeet.refact.exception;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

/**
 * @description: 会中异常处理器
 */
public class InMeetingExceptionHandler implements IExceptionHandle {

    /**
     * Resolved from app resources at class load, so the application context must be ready before
     * this class is first used.
     */
    private static final String IN_MEETING_EXCEPTION = UCSClientApplication.getContext().getApplicationContext().getString(R.string.in_meeting_exception);

    private volatile boolean shouldHandleException;

    @Override
    public void clearException() {
        shouldHandleException = false;
    }

    @Override
    public String getExceptionMsg() {
        return IN_MEETING_EXCEPTION;
    }

    @Override
    public void markException(String failureMsg) {
        if (!shouldHandleException) {
            IExceptionHandle.writeFailureReasonToTXT(failureMsg);
        }
        shouldHandleException = true;
    }

    @Override
    public boolean shouldHandleException() {
        return shouldHandleException;
    }

}
