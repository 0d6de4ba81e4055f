/*
 * Describes one received message for monitoring, with chat id fields defaulting to empty or "0"
 * and the rest null; it has no toString override.
 */
package com.talletia.softda.sdk.monitor.bean;

public class ReceiveMsgInfo extends BaseInfo
{
    public String size;
    public String appType;
    public String chatRoomName = "";//聊天名称
    public String msgId = "";//消息ID
    public String chatType = "0";//0：表示点点单聊消息 1：表示点点群聊消息
    public String chatUri = "";//群组Uri或用户Uri
    public String details;//接收一条消息的详细过程日志
    public String chatHisType;
}
