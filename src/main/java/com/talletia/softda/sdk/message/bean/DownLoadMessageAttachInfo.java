/*
 * Describes one attachment download request: the message ID and time, a download type, a request
 * ID, the local save path and, for a merged message, the sub-message ID.
 */
package com.talletia.softda.sdk.message.bean;

/**
 * 下载消息附件信息
 */
public class DownLoadMessageAttachInfo implements Cloneable {

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 消息时间
     */
    public String msgTime;

    /**
     * 下载类型
     */
    public int downLoadType;

    /**
     * reqID
     */
    public String reqId;

    /**
     * 本地保存的路径
     */
    public String localSaveToPath = "";

    /**
     * 子消息ID
     * 如果此参数不为空，则时下载合并消息中的子消息
     */
    public String subMsgId;

    /**
     * All fields are Strings or ints, so the field copy from Object.clone shares nothing that can
     * change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "DownLoadMessageAttachInfo{" +
                "msgId='" + msgId + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", downLoadType=" + downLoadType +
                ", reqId='" + reqId +  '\'' +
                ", localSaveToPath='" + localSaveToPath + '\'' +
                ", subMsgId='" + subMsgId + '\'' +
                '}';
    }
}
