package com.talletia.softda.sdk.exception;

/**
 * Description : General Exception
 */
public class SdkException extends Exception {
	/**
	 * 构造函数
	 * @param msg 消息
	 */
    public SdkException(String msg) {
        // Carries only the message text; no cause exception is ever attached.
        super(msg);
    }
}
