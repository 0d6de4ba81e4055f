/*
 * Numeric error code plus optional handler the dispatcher calls instead of broadcasting.
 */
package cn.com.talletia.error;

public interface ErrorCode {
    int getCode();

    ErrorHandler handler();
}
