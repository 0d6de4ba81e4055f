package com.talletia.softda.sdk.util;

/**
 * Four-level log sink taking a tag and message; SdkLog.setILog accepts one.
 */
public interface ILog {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
