/*
 * getMessage returns an empty string instead of null, so code reading the message needs no null
 * check.
 */
package cn.com.talletia.log.logger.core;

/**
 * usage:未提供异常时用作占位的Exception<br>
 */
public class LogException extends Exception {

    public LogException() {

    }


    @Override
    public String getMessage() {
        return "";
    }

}
