/*
 * Tracks whether a meeting-exit exception is pending, using a volatile flag, and supplies its
 * localized message. The first mark after a clear appends the failure reason to the shared reason
 * file; later marks only keep the flag set.
 */
package com.talletia.truemeet.refact.exception;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

/**
 * @description: 退会异常处理器
 */
public class ExitMeetingExceptionHandler implements IExceptionHandle {

    /**
     * Read from app resources when the class loads, so the application context must already exist
     * at that point.
     */
    private static final String LEAVING_MEETING_WITH_EXCEPTION = UCSClientApplication.getContext().getApplicationContext().getString(R.string.meeting_exception);

    private volatile boolean shouldHandleException;

    @Override
    public void clearException() {
        shouldHandleException = false;
    }

    @Override
    public String getExceptionMsg() {
        return LEAVING_MEETING_WITH_EXCEPTION;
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
