/*
 * Holds the outcome of an HTTP request: a notify type that starts at -1, a result code, the
 * request ID and the response body.
 */
package com.talletia.softda.sdk.message.bean;

/**
 * http请求结果
 */
public class HttpRequestResult implements Cloneable {
    /**
     * 通知消息类型
     * 如果没有响应服务器，则此值为-1
     */
    public int notifyType = -1;

    /**
     * 请求返回的错误码
     */
    public int resultCode ;

    /**
     * reqID
     */
    public String reqId;

    public String body;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * body is not printed, so response text stays out of log lines built from this string.
     */
    @Override
    public String toString() {
        return "HttpRequestResult{" +
                "notifyType=" + notifyType +
                ", resultCode=" + resultCode +
                ", reqId='" + reqId + '\'' +
                '}';
    }
}
