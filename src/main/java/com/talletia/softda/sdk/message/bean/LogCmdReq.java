/*
 * Describes a request to collect logs: the message ID, the network type, the log file name and the
 * OS type.
 */
package com.talletia.softda.sdk.message.bean;

import java.io.Serializable;

/**
 * 日志打印请求命令
 */
public class LogCmdReq implements Serializable,Cloneable {

    /**
     * LOG_FEEDBACK_REQ 消息ID
     */
    public String msgId;

    /**
     * 网络类型 4G、5G、WLAN;
     */
    public int networkType;

    /**
     * 日志文件名字：  模板：platform_号码_设备ID_日期，各字段名称之间采用"_"进行拼接
     */
    public String logName;

    /**
     * 操作系统类型
     */
    public int osType;


    /**
     * super.clone copies each field, and with only Strings and ints the copy shares no mutable
     * state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        LogCmdReq logCmdReq = (LogCmdReq)super.clone();
        return logCmdReq;
    }

    @Override
    public String toString() {
        return "LogCmdReq{" +
                "msgId='" + msgId + '\'' +
                ", networkType=" + networkType +
                ", logName='" + logName + '\'' +
                ", osType=" + osType +
                '}';
    }
}
