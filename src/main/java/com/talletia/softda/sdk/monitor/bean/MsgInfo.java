/*
 * Base for the audio, image and text message monitor beans, storing the id, chat target,
 * forwarding data and type codes all as strings.
 */
package com.talletia.softda.sdk.monitor.bean;

public class MsgInfo extends BaseInfo
{
    public String msgId = "";//消息ID
    public String chatType = "0";//0：表示点点单聊消息 1：表示点点群聊消息
    public String chatUri = "";//聊天Uri
    public String chatRoomName = "";//聊天名称
    /**
     * Unlike the fields around it, isForward has no default and stays null until set; msgType
     * below is the same.
     */
    public String isForward;//是否转发 0 为不是 1为转发
    public String originalMsgId = "";// 原始msgid 如相同 即为转发
    public String msgType;//消息类型000.txt,001.picture,002.audio,003.file,004.roomChat
    public String mode = "0";//消息类型 0即时消息 1密聊 2密聊带时间参数

    @Override
    public String toString() {
        // Lists every field declared here; the subclasses replace this with versions that print
        // only some of these fields.
        return "MsgInfo{" +
                "msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", chatUri='" + chatUri + '\'' +
                ", chatRoomName='" + chatRoomName + '\'' +
                ", isForward='" + isForward + '\'' +
                ", originalMsgId='" + originalMsgId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
