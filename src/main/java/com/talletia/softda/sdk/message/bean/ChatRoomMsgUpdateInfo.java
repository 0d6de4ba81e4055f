/*
 * Reports which messages of a batch request the server accepted or rejected, together with the
 * session they belong to.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class ChatRoomMsgUpdateInfo implements Cloneable {
    /**
     * 服务器批量请求成功的消息列表
     */
    public ArrayList<String> successMsgList;

    /**
     * 服务器批量请求失败的消息列表
     */
    public ArrayList<String> failedMsgList;

    /**
     * 成功失败会话信息
     */
    public SessionInfo chatRoom;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ChatRoomMsgUpdateInfo chatRoomMsgUpdateInfo = (ChatRoomMsgUpdateInfo)super.clone();

        // chatRoom is replaced by its clone, while successMsgList and failedMsgList stay shared
        // with the original. A null chatRoom is left null.
        if(chatRoom != null)
        {
            chatRoomMsgUpdateInfo.chatRoom = (SessionInfo)chatRoom.clone();
        }

        return chatRoomMsgUpdateInfo;
    }

    @Override
    public String toString() {
        return "ChatRoomMsgUpdateInfo{" +
                "successMsgList=" + successMsgList +
                ", failedMsgList=" + failedMsgList +
                ", chatRoom=" + chatRoom +
                '}';
    }
}
