/*
 * Factory methods build network error definitions, each pairing a numeric code between 13825 and
 * 13828 with a fixed message string. The connect and socket timeout factories share code 13828 and
 * differ only in their message.
 */
package cn.com.talletia.android.http.exception;

import cn.com.talletia.error.ErrorDefinition;
import cn.com.talletia.error.ErrorHandler;

public class NetWorkErrorCode extends ErrorDefinition {

    public NetWorkErrorCode(int iCode, String msg) {
        super(iCode, msg);
    }

    public NetWorkErrorCode(int iCode, String msg, ErrorHandler errorHandler) {
        super(iCode, msg, errorHandler);
    }

    /**
     * Each call returns a new instance, so callers should compare results by code rather than by
     * identity.
     */
    public static NetWorkErrorCode httpConnectTimeOutFailed() {
        return new NetWorkErrorCode(13828, "httpConnectTimeOutFailed");
    }

    public static NetWorkErrorCode httpError() {
        return new NetWorkErrorCode(13825, "httpError");
    }

    public static NetWorkErrorCode httpFailed() {
        return new NetWorkErrorCode(13826, "httpFailed");
    }

    public static NetWorkErrorCode httpResponCastFailed() {
        return new NetWorkErrorCode(13827, "httpResponCastFailed");
    }

    public static NetWorkErrorCode httpSockedTimeOutFailed() {
        return new NetWorkErrorCode(13828, "httpSockedTimeOutFailed");
    }

}
