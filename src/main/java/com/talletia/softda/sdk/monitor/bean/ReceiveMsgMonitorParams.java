/*
 * Plain holder of a request id, an int SDK message type, a message id and chat uri, name and type;
 * it extends no bean and overrides nothing.
 */
package com.talletia.softda.sdk.monitor.bean;

/**
 * 接受消息时延参数
 */
public class ReceiveMsgMonitorParams
{
    public String reqId;
    public int sdkMsgType;
    public String msgId;
    public String chatUri;
    public String chatName;
    public String chatType;
}
