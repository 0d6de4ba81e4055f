/*
 * Callback that receives the error code when dispatch finds it set.
 */
package cn.com.talletia.error;

public interface ErrorHandler {
    void handle(ErrorCode errorCode);
}
