/*
 * Carries the outcome of a message request, matched by reqId, with a type, result code and success
 * flag. Its optional payloads are a single Msg, its SessionInfo, and string-keyed maps of
 * messages, chat-room notifications and updates. clone produces a copy whose nested beans and maps
 * can be changed without touching the original. toString renders every field for logging.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgResult implements Cloneable
{
    public String reqId;
    
    public String subMsgId;
    
    /**
     * Defaults to -1 rather than 0 until assigned; resultCode below does the same.
     */
    public int type = -1;
    
    public int resultCode = -1;
    
    public boolean success;
    
    public Msg msg;
    
    public SessionInfo sessionInfo;
    
    public HashMap<String, Msg> multiMsgs;
    
    public HashMap<String, ChatRoomMsgNotifyInfo> multiChatRoomMsgs;
    
    public String chatRoomUri;
    
    public boolean isEnd;
    
    public HashMap<String, ChatRoomMsgUpdateInfo> chatRoomMsgUpdateInfoHashMap;
    
    public HashMap<String, Msg> multiUpdateMsgs;

    /**
     * clone does not copy this list, so the clone refers to the same list object as the original.
     */
    public ArrayList<String> respondReqIdList;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies every field by reference first. The steps below then replace the
        // nested beans and maps with copies, while Strings, primitives and respondReqIdList stay
        // shared.
        MsgResult newMsgResult = (MsgResult) super.clone();
        if(msg != null)
        {
            newMsgResult.msg = (Msg) msg.clone();
        }
        if(sessionInfo != null)
        {
            newMsgResult.sessionInfo = (SessionInfo) sessionInfo.clone();
        }
        if (multiMsgs != null)
        {
            // Each map is rebuilt with the same keys and cloned values, so putting into or
            // removing from the copy leaves the original map unchanged. Every value must be
            // non-null, because clone is called on it. A null map stays null in the copy.
            newMsgResult.multiMsgs = new HashMap<String, Msg>();
            for (Map.Entry<String, Msg> entry : multiMsgs.entrySet())
            {
                newMsgResult.multiMsgs.put(entry.getKey(),
                        (Msg) entry.getValue().clone());
            }
        }

        if (multiChatRoomMsgs != null)
        {
            newMsgResult.multiChatRoomMsgs = new HashMap<String, ChatRoomMsgNotifyInfo>();
            for (Map.Entry<String, ChatRoomMsgNotifyInfo> entry : multiChatRoomMsgs.entrySet())
            {
                newMsgResult.multiChatRoomMsgs.put(entry.getKey(),
                        (ChatRoomMsgNotifyInfo) entry.getValue().clone());
            }
        }

        if (chatRoomMsgUpdateInfoHashMap != null)
        {
            newMsgResult.chatRoomMsgUpdateInfoHashMap = new HashMap<String, ChatRoomMsgUpdateInfo>();
            for (Map.Entry<String, ChatRoomMsgUpdateInfo> entry : chatRoomMsgUpdateInfoHashMap.entrySet())
            {
                newMsgResult.chatRoomMsgUpdateInfoHashMap.put(entry.getKey(),
                        (ChatRoomMsgUpdateInfo) entry.getValue().clone());
            }
        }
        if (multiUpdateMsgs != null)
        {
            newMsgResult.multiUpdateMsgs = new HashMap<String, Msg>();
            for (Map.Entry<String, Msg> entry : multiUpdateMsgs.entrySet())
            {
                newMsgResult.multiUpdateMsgs.put(entry.getKey(),
                        (Msg) entry.getValue().clone());
            }
        }
        return newMsgResult;
    }
    
    @Override
    public String toString() {
        return "MsgResult{" +
                "reqId=" + reqId +
                ", subMsgId=" + subMsgId +
                ", type=" + type +
                ", resultCode=" + resultCode +
                ", success=" + success +
                ", msg=" + msg +
                ", sessionInfo=" + sessionInfo +
                ", multiMsgs=" + multiMsgs +
                ", multiChatRoomMsgs=" + multiChatRoomMsgs +
                ", chatRoomUri=" + chatRoomUri +
                ", isEnd=" + isEnd +
                ", chatRoomMsgUpdateInfoHashMap=" + chatRoomMsgUpdateInfoHashMap +
                ", multiUpdateMsgs=" + multiUpdateMsgs +
                ", respondReqIdList=" + respondReqIdList +
                '}';
    }
}
