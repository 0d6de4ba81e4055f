/*
 * Reports progress of a log collection: the message ID, a step code, a result code and the packed
 * log file name.
 */
package com.talletia.softda.sdk.message.bean;

import java.io.Serializable;

/**
 * 日志命令反馈
 */
public class LogCmdRsp implements Serializable,Cloneable {

    /**
     * LOG_FEEDBACK_RSP 消息ID
     */
    public String msgId;

    /**
     * 状态 0：收到，1：文件复制
     */
    public int step;

    /**
     * 错误码 0x00000：成功
     */
    public int resultCode;

    /**
     * 打包的日志路径; 只有错误码为0x00000的时候有效
     */
    public String zipName;

    /**
     * Object.clone copies the four fields, and none of them can change in place, so the copy is
     * fully independent.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        LogCmdRsp logCmdRsp = (LogCmdRsp)super.clone();
        return logCmdRsp;
    }

    @Override
    public String toString() {
        return "LogCmdRsp{" +
                "msgId='" + msgId + '\'' +
                ", step=" + step +
                ", resultCode=" + resultCode +
                ", zipName='" + zipName + '\'' +
                '}';
    }
}
