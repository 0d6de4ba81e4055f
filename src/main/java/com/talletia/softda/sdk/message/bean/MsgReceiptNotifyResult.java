/*
 * Carries the answer to a read-receipt query: request ID, result code, the queried message ID, the
 * read and unread user lists as single strings, the message list and a notify type that starts at
 * -1.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

/**
 * 查看消息回执返回结果
 */
public class MsgReceiptNotifyResult implements Cloneable {
    /**
     * 关键字
     */
    public String reqId;

    /**
     * 错误码 成功为0x00000 失败为其他
     */
    public int resultCode;

    /**
     * 查询消息的唯一标识
     */
    public String queryMsgID;

    /**
     * 本地模式返回的已读用户列表 用户Uri之间用“；”分割
     */
    public String readList;

    /**
     * 本地模式返回的未读列表 用户Uri之间用“；”分割
     */
    public String unreadList;

    /**
     * 消息列表
     */
    public ArrayList<Msg> msgList;

    /**
     * 消息通知类型
     */
    public int msgReceiptNotifyType = -1;


    @Override
    public Object clone() throws CloneNotSupportedException {
        MsgReceiptNotifyResult msgReceiptNotifyResult = (MsgReceiptNotifyResult)super.clone();
        // msgList is rebuilt from Msg.clone copies in the same order, so the copy's list and
        // messages can change without touching the original. A null list stays null.
        if(msgList != null)
        {
            msgReceiptNotifyResult.msgList  = new ArrayList<>();
            for (Msg msg:msgList)
            {
                msgReceiptNotifyResult.msgList.add((Msg)msg.clone())  ;
            }
        }
        return msgReceiptNotifyResult;
    }

    @Override
    public String toString() {
        // resultCode is quoted like a string in the output, and msgList prints each Msg through
        // its own toString.
        return "MsgReceiptNotifyResult{" +
                "msgReceiptNotifyType=" + msgReceiptNotifyType +
                ", reqId='" + reqId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", queryMsgID='" + queryMsgID + '\'' +
                ", readList='" + readList + '\'' +
                ", unreadList='" + unreadList + '\'' +
                ", msgList=" + msgList +
                '}';
    }
}
