/*
 * Network-layer exception whose constructors pass every argument pattern straight to
 * BaseException. It can be built from an error code with optional parameters or a cause, or from a
 * plain message or cause.
 */
package cn.com.talletia.android.http.exception;

import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.error.BaseException;
import cn.com.talletia.error.ErrorCode;

public class NetWorkException extends BaseException {


    public NetWorkException(ErrorCode errorCode) {
        super(errorCode);
    }

    public NetWorkException(ErrorCode errorCode, Object message) {
        super(errorCode, message);
    }

    public NetWorkException(ErrorCode errorCode, Object[] message) {
        super(errorCode, message);
    }

    public NetWorkException(ErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public NetWorkException(ErrorCode errorCode, Object[] parameters, Throwable cause) {
        super(errorCode, parameters, cause);
    }

    public NetWorkException(String message) {
        super(message);
    }

    public NetWorkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetWorkException(Throwable cause) {
        super(cause);
    }

    /**
     * Logs the message at info level under the NetWork tag on every call, including calls made by
     * toString, then returns it unchanged.
     */
    @Override
    public String getMessage() {
        String message = super.getMessage();

        LogTag.i("NetWork", "getMessage : " + message);
        return message;
    }
}
