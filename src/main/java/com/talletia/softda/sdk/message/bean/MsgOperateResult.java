/*
 * Reports the result of a message operation that may affect a session: notify and result codes,
 * the request ID, the chat room URI, the session to refresh on screen and how it is to be updated.
 */
package com.talletia.softda.sdk.message.bean;

/**
 * 消息操作结果
 */
public class MsgOperateResult implements Cloneable {
    /**
     * 为0-通知需要刷新会话信息
     */
    public int notifyType;

    /**
     * 为0时刷新会话成功 为非0值刷新会话失败
     */
    public int resultCode;

    /**
     * 请求ID
     */
    public String reqId;

    /**
     * 会话chatRoomUri
     */
    public String chatRoomUri;

    /**
     * 需要在界面上更新的会话
     */
    public SessionInfo sessionInfo;

    /**
     * 会话更新方式
     */
    public int chatRoomUpdateType;


    @Override
    public Object clone() throws CloneNotSupportedException {
        MsgOperateResult msgOperateResult = (MsgOperateResult)super.clone();

        // sessionInfo is replaced with its clone so the copy can be refreshed without editing the
        // original. All other fields are ints or Strings and need no extra step.
        if(sessionInfo != null)
        {
            msgOperateResult.sessionInfo = (SessionInfo)sessionInfo.clone();
        }

        return msgOperateResult;
    }

    @Override
    public String toString() {
        return "MsgOperateResult{" +
                "notifyType=" + notifyType +
                ", resultCode=" + resultCode +
                ", reqId='" + reqId + '\'' +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", sessionInfo=" + sessionInfo +
                ", chatRoomUpdateType=" + chatRoomUpdateType +
                '}';
    }
}
