/*
 * Provides a singleton that attaches itself to MessageCallBack as the chat-cache listener and as
 * one of the message-arrival listeners. Getting this instance therefore also creates
 * MessageCallBack, which registers with the SDK. The only callback that does work is entering a
 * chat room, which copies its arguments into a local GetMsgsResult; the other callbacks are empty.
 */
package com.talletia.truemeet.refact.message;

import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageCallBackManager implements MessageCallBack.ICacheNotify, MessageCallBack.IMessageArrive {
    private static final String TAG = "MessageCallBackManager";
    private static volatile MessageCallBackManager instance;
    private String userUri;
    private IUpdateSessionList updateSessionListListener;

    public interface IUpdateSessionList {
        void updateSessionList();
    }


    public static MessageCallBackManager getInstance() {
        if (instance == null) {
            synchronized (MessageCallBackManager.class) {
                if (instance == null) {
                    instance = new MessageCallBackManager();
                }
            }
        }
        return instance;
    }

    /**
     * setCacheNotifyListener replaces any cache listener set earlier, while
     * addMessageArriveListener adds this instance alongside existing listeners.
     */
    private MessageCallBackManager() {
        MessageCallBack.getInstance().setCacheNotifyListener(this);
        MessageCallBack.getInstance().addMessageArriveListener(this);
    }


    @Override
    public void onChatCacheNotify(ChatLoadCacheNotifyResult chatLoadCacheNotifyResult) {
    }

    @Override
    public void onEnterChatroomCallBack(String chatRoomUri, int lastUnreadBulletinMsgRowId, int boundaryMsgRowID, int unReadMsgNum, List<Msg> msgList, SessionInfo sessionInfo) {
        GetMsgsResult result = new GetMsgsResult();
        result.chatRoomUri = chatRoomUri;
        result.lastUnreadBulletinMsgRowId = lastUnreadBulletinMsgRowId;
        result.boundaryMsgRowID = boundaryMsgRowID;
        result.unReadMsgNum = unReadMsgNum;
        // The cast needs msgList to be an ArrayList or null; any other List implementation throws
        // ClassCastException.
        result.msgList = (ArrayList<Msg>) msgList;
        result.sessionInfo = sessionInfo;
    }

    @Override
    public void onMessageArrive(String spaceId, Msg msg, SessionInfo sessionInfo) {
    }

    @Override
    public void onSendMsgCallback(MsgResult msgResult) {
    }

    @Override
    public void onMultiDelMsgNotify(MsgResult msgResult) {
    }

    public void setUpdateSessionListListener(IUpdateSessionList updateSessionListListener) {
        this.updateSessionListListener = updateSessionListListener;
    }

}
