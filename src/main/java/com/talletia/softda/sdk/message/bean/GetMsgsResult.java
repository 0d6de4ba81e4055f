/*
 * Carries the answer to a batch message fetch: notify and result codes, the request ID, boundary
 * and unread row IDs, unread counts, an at-me flag, the message list, unread sessions, the session
 * info of a first fetch and whether the batch reached the end. clone builds a copy whose message
 * list, session list and session info are fresh clones. The copy's lists and top-level objects are
 * therefore separate from the original's.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

/**
 * 批量获取消息的结果
 */
public class GetMsgsResult implements Cloneable {
    /**
     * 通知的消息类型
     * 如果没有响应服务器，则该值为-1
     */
    public int notifyType = -1;

    /**
     * 返回的错误码
     */
    public int resultCode = -1;

    /**
     * 请求ID
     */
    public String reqId;

    /**
     * 边界消息ID
     */
    public int boundaryMsgRowID;

    /**
     * 上一条未读文件消息ID
     */
    public int lastUnreadBulletinMsgRowId;

    /**
     * 未读消息个数(虚拟会议室返回此值为其该会议下的未读消息数)
     */
    public int unReadMsgNum;
    /**
     * 会议下的未读会话数
     */
    public int unReadSessionNum;
    /**
     * 是否有@谁的消息
     */
    public boolean isExistAtMe;
    /**
     * 虚拟会议室的URI(非虚拟会议室此字段为空)
     */
    public String chatRoomUri;
    /**
    * 消息列表
    */
    public ArrayList<Msg> msgList;

    /**
     * 未读会话列表
     */
    public ArrayList<SessionInfo> sessionInfoList;

    /**
     * 第一次拉取消息时，返回的消息体中包含会话信息。
     */
    public SessionInfo sessionInfo;

    /**
     * 此次批量消息是否已经到底了
     */
    public boolean isEnd;

    @Override
    public Object clone() throws CloneNotSupportedException {
        GetMsgsResult getMsgsResult = (GetMsgsResult)super.clone();

        // Each list is rebuilt element by element with Msg.clone or SessionInfo.clone. A null list
        // stays null, and a null element throws NullPointerException.
        if(msgList != null)
        {
            getMsgsResult.msgList = new ArrayList<>();

            for (Msg msg:msgList)
            {
                getMsgsResult.msgList.add((Msg)msg.clone());
            }
        }

        if(sessionInfoList != null)
        {
            getMsgsResult.sessionInfoList = new ArrayList<>();

            for (SessionInfo session:sessionInfoList)
            {
                getMsgsResult.sessionInfoList.add((SessionInfo) session.clone());
            }
        }


        if(sessionInfo != null)
        {
            getMsgsResult.sessionInfo = (SessionInfo) sessionInfo.clone();
        }

        return getMsgsResult;
    }

    @Override
    public String toString() {
        // The lists print as sizes only, and a null list prints 0, the same as an empty one; with
        // three messages the text reads msgList.size=3.
        return "GetMsgsResult{" +
                "notifyType=" + notifyType +
                ", resultCode=" + resultCode +
                ", reqId='" + reqId + '\'' +
                ", boundaryMsgRowID=" + boundaryMsgRowID +
                ", lastUnreadBulletinMsgRowId=" + lastUnreadBulletinMsgRowId +
                ", unReadMsgNum=" + unReadMsgNum +
                ", unReadSessionNum=" + unReadSessionNum +
                ", isExistAtMe=" + isExistAtMe +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", msgList.size=" + (null == msgList ? "0" : msgList.size()  ) +
                ", sessionInfoList.size=" + (null == sessionInfoList ? "0" : sessionInfoList.size()  ) +
                ", isEnd=" + isEnd +
                ", sessionInfo=" + sessionInfo +
                '}';
    }
}
