/*
 * Holds the outcome of a QR-code request: notify type, result code, request id, validity time,
 * JSON key, decoded data string, roster uri and file path. Every field is an int or a String, so
 * the shallow clone gives a copy whose fields can be reassigned without touching the original.
 */
package com.talletia.softda.sdk.ps.bean;

public class QRCodeResult implements Cloneable
{
    public int notifyType;// 要求消息通知类型
    public int resultCode; // 返回的结果码
    /** 请求标识 */
    public String reqId;
    /**
     * 名片二维码图片有效时间
     */
    public String validTime;
    /**
     * 名片二维码图片json字符串
     */
    public String jsonKey;
    /**
     * 名片二维码图片解析出来的数据内容字符串
     */
    public String dataStr;

    public String rosterUri;

    public String filePath;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    @Override
    public String toString()
    {
        return "QRCodeResult{" +"reqId="+reqId
                + "notifyType=" + notifyType +
                ", resultCode=" + resultCode +
                ", validTime='" + validTime + '\'' +
                ", jsonKey='" + jsonKey + '\'' +
                ", dataStr='" + dataStr + '\'' +
                ", rosterUri='" + rosterUri + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
