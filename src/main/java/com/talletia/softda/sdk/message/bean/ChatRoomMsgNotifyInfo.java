/*
 * Describes one message-sync event for a chat room: the sync timestamp, the lists of read, normal
 * and withdrawn message identifiers, and the session they belong to.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

/**
 * 消息同步信息
 */
public class ChatRoomMsgNotifyInfo implements Cloneable{
    /**
     * 本次消息同步的时间戳
     */
    public String readSyncTime;

    /**
     * 本地已读状态的消息RowId列表
     */
    public ArrayList<String> msgReadSyncList;

    /**
     * 本地正常收发的消息列表
     */
    public ArrayList<String> normalMsgList;

    /**
     * 本地撤回的消息列表
     */
    public ArrayList<String> withDrawlMsgList;

    /**
     * 被同步消息的会话信息
     */
    public SessionInfo chatRoom;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ChatRoomMsgNotifyInfo chatRoomMsgNotifyInfo = (ChatRoomMsgNotifyInfo)super.clone();

        // Only chatRoom is cloned. After super.clone the three String lists are the same ArrayList
        // objects as in the original, so adding to one through the copy changes both. A null
        // chatRoom stays null.
        if(chatRoom != null)
        {
            chatRoomMsgNotifyInfo.chatRoom = (SessionInfo)chatRoom.clone();
        }

        return chatRoomMsgNotifyInfo;
    }

    @Override
    public String toString() {
        return "ChatRoomMsgNotifyInfo{" +
                "readSyncTime='" + readSyncTime + '\'' +
                ", msgReadSyncList=" + msgReadSyncList +
                ", normalMsgList=" + normalMsgList +
                ", withDrawlMsgList=" + withDrawlMsgList +
                ", chatRoom=" + chatRoom +
                '}';
    }
}
