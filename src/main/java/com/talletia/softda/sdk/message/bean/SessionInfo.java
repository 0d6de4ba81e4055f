/*
 * Holds the state of one chat session: chat room identity and type, the latest message, unread and
 * @-mention counters, ordering times, draft and logo URIs. clone gives a shallow copy, which
 * MsgResult.clone uses for its sessionInfo. toString builds a log line with the names passed
 * through StringUtils.shieldWithStar.
 */
package com.talletia.softda.sdk.message.bean;

import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;

public class SessionInfo implements Cloneable
{
    /**
     * 数据库中的rowid
     */
    public int rowId;
    
    public String chatRoomUri;
    
    public int chatType;
    
    public int chatSubType;
    
    public String sendUri;
    
    public String sendName;
    
    public String sendNameEn;
    
    public String msgId;
    
    public String content;

    public int msgType;
    
    public int msgDirection;
    
    public String time;
    
    public int unReadMsgNum;
    
    public int chatRoomStatus;
    
    public int atMeSum; // @我的总数
    
    public int unReadAtMeNum; // 未读@我的消息数
    
    // 会话创建排序用时间
    public String sortTime;
    
    public String setTopDate;
    
    public String lastMsgReadTime;
    
    // 新标识的草稿
    public String lastNotSendmsg;
    
    public String chatRoomName;

    public int chatRoomAttribute;
    
    /**
     * A shallow clone leaves this list shared, so adding to the copy's list also changes the
     * original's.
     */
    public ArrayList<String> uriListForLogo;
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Only the reference to uriListForLogo is copied; all other fields are primitives or
        // Strings, so they need no further copying.
        return super.clone();
    }

    @Override
    public String toString() {
        // sendName, sendNameEn and chatRoomName are passed through StringUtils.shieldWithStar
        // instead of being printed directly. content and lastNotSendmsg are not written at all.
        return "SessionInfo{" +
                "rowId=" + rowId + ", " +
                "chatRoomUri='" + chatRoomUri + '\'' + ", " +
                "chatType=" + chatType + ", " +
                "chatSubType=" + chatSubType + ", " +
                "sendUri='" + sendUri + '\'' + ", " +
                "sendName='" + StringUtils.shieldWithStar(sendName) + '\'' + ", " +
                "sendNameEn='" + StringUtils.shieldWithStar(sendNameEn) + '\'' + ", " +
                "msgId='" + msgId + '\'' + ", " +
                "msgType=" + msgType + ", " +
                "msgDirection=" + msgDirection + ", " +
                "time='" + time + '\'' + ", " +
                "unReadMsgNum=" + unReadMsgNum + ", " +
                "chatRoomStatus=" + chatRoomStatus + ", " +
                "atMeSum=" + atMeSum + ", " +
                "unReadAtMeNum=" + unReadAtMeNum + ", " +
                "sortTime='" + sortTime + '\'' + ", " +
                "setTopDate='" + setTopDate + '\'' + ", " +
                "lastMsgReadTime='" + lastMsgReadTime + '\'' + ", " +
                "chatRoomName='" + StringUtils.shieldWithStar(chatRoomName) + '\'' + ", " +
                "chatRoomAttribute='" + chatRoomAttribute + '\'' + ", " +
                "uriListForLogo=" + uriListForLogo +
                '}';
    }
}
