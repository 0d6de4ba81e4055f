/*
 * Counts login failures and raises its flag only from the third mark since the last clear, writing
 * the failure reason once when the flag first turns on. Clearing resets both the count and the
 * flag, and every state method is synchronized.
 */
package com.talletia.truemeet.refact.exception;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

/**
 * @description: 登录异常处理器
 */
public class LoginExceptionHandler implements IExceptionHandle {

    private static final int MAX_FAILED_COUNT = 3;

    private static final String LOGIN_FAILED = UCSClientApplication.getContext().getApplicationContext().getString(R.string.login_failed);

    private boolean shouldHandleException;
    private int mLoginExceptionCount = 0;

    @Override
    public synchronized void clearException() {
        mLoginExceptionCount = 0;
        shouldHandleException = false;
    }

    @Override
    public String getExceptionMsg() {
        return LOGIN_FAILED;
    }

    @Override
    public synchronized void markException(String failureMsg) {
        mLoginExceptionCount++;
        // Example: marks one and two leave the flag false. The third sets it and writes the
        // reason. A fourth keeps it true without writing again.
        boolean reachedMax = mLoginExceptionCount >= MAX_FAILED_COUNT;
        if (reachedMax && !shouldHandleException) {
            IExceptionHandle.writeFailureReasonToTXT(failureMsg);
        }
        shouldHandleException = reachedMax;
    }

    @Override
    public synchronized boolean shouldHandleException() {
        return shouldHandleException;
    }
}
