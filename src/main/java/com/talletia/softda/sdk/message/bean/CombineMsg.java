/*
 * Represents a merged message: the source chat room's URI, names and type, one participant's URI
 * and names, a message count and the list of merged Msg objects. It is Serializable but not
 * Cloneable. Its toString passes every name field through StringUtils.shieldWithStar and prints
 * URIs unchanged.
 */
package com.talletia.softda.sdk.message.bean;

import com.talletia.softda.sdk.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合并消息
 */
public class CombineMsg implements Serializable {

    /**
     * 所在会话的chatRoomUri
     */
    public String chatRoomUri;

    /**
     * 群聊中文名称，点对点(个人)时为个人的中文名
     */
    public String chatRoomName;

    /**
     * 群英文名称，点对点(个人)时为个人的英文名
     */
    public String chatRoomNameEn;

    /**
     * 会话类型（群聊或者点对点）
     */
    public int chatRoomType;

    /**
     * 参与人URI
     */
    public String participantUri;

    /**
     * 参与人中文名
     */
    public String participantName;

    /**
     * 参与人英文名
     */
    public String participantNameEn;

    /**
     * 消息数目
     */
    public int listcount;

    /**
     * 消息列表
     */
    public ArrayList<Msg> messageList;

    /**
     * messageList starts empty rather than null, so callers can add to it at once. listcount stays
     * 0, and nothing in this class updates it when messages are added.
     */
    public CombineMsg(){
        messageList = new ArrayList<Msg>();
    }

    @Override
    public String toString() {
        return "CombineMsg=" + "{" +
                "chatRoomUri=" + chatRoomUri + "," +
                "chatRoomName=" + StringUtils.shieldWithStar(chatRoomName) + "," +
                "chatRoomNameEn=" + StringUtils.shieldWithStar(chatRoomNameEn) + "," +
                "participantUri=" + participantUri + "," +
                "participantName=" + StringUtils.shieldWithStar(participantName) + "," +
                "participantNameEn=" + StringUtils.shieldWithStar(participantNameEn) + "," +
                "listcount"+listcount +
                "messageList"+messageList +
                '}';
    }
}
