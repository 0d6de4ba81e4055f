/*
 * Acts as the hub between the SDK's message and group callbacks and the app's listeners. Building
 * the singleton registers a GroupCallBack with GroupManager and this object with MsgManager, so no
 * events reach here before the first getInstance call. Incoming callbacks fan out to one
 * ICacheNotify, one IChatroomMsg and a list of IMessageArrive listeners; the remaining MsgObserver
 * methods are empty. Each single slot is null-checked before use, and setting it replaces the
 * previous holder.
 */
package com.talletia.truemeet.refact.message;

import android.util.Log;

import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.message.observer.MsgObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageCallBack implements MsgObserver {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MessageCallBack instance;
    private PSCallBack mPSCallback;
    /**
     * Created once in the constructor and kept so that setGroupCallback can attach a listener to
     * it later.
     */
    private GroupCallBack mGroupCallback;
    /**
     * Single slot; MessageCallBackManager fills it when created, and any later
     * setCacheNotifyListener call replaces it.
     */
    private ICacheNotify cacheNotifyListener;
    private IChatroomMsg chatroomMsgListener;
    /**
     * Kept in insertion order and free of duplicates by equals; each arrival and send result goes
     * to every entry in that order.
     */
    private List<IMessageArrive> messageArriveListener;

    public static MessageCallBack getInstance() {
        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MessageCallBack.class) {
                if (instance == null) {
                    instance = new MessageCallBack();
                }
            }
        }
        return instance;
    }

    private MessageCallBack() {
        messageArriveListener = new ArrayList<>();

        //set group call back
        mGroupCallback = new GroupCallBack();
        // Registering inside the constructor ties SDK group and message events to this singleton
        // as soon as it is built.
        GroupManager.getInstance().setObserver(mGroupCallback);

        //set msg call back
        MsgManager.getInstance().setMsgObserver(this);

    }
    @Override
    public void onBusinessMsgPushCallBack(String groupId, String spaceId, List<Msg> businessMsgs) {

    }

    @Override
    public void onChatCacheNotify(ChatLoadCacheNotifyResult chatLoadCacheNotifyResult) {
        if (cacheNotifyListener != null) {
            cacheNotifyListener.onChatCacheNotify(chatLoadCacheNotifyResult);
        }
    }

    @Override
    public void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult chatLoadCacheNotifyResult) {

    }

    @Override
    public void onDelAllMsgAtChatRoomCallback(SessionInfo sessionInfo) {

    }

    @Override
    public void onDelChatRoomCallback(int result, String chatRoomId) {

    }

    @Override
    public void onDidEnterChatRoomCallback(String chatRoomUri, int lastUnreadBulletinMsgRowId, int boundaryMsgRowID, int unReadMsgNum, List<Msg> msgList, SessionInfo sessionInfo) {
        if (cacheNotifyListener != null) {
            // Both the log and the forward are skipped when no cache listener is set.
            Log.i("MessageCallBack", " dwh on DidEnterChatRoomCallback");
            cacheNotifyListener.onEnterChatroomCallBack(chatRoomUri, lastUnreadBulletinMsgRowId, boundaryMsgRowID, unReadMsgNum, msgList, sessionInfo);
        }
    }

    @Override
    public void onDownloadAttachCallback(MsgResult msgResult) {
        if (chatroomMsgListener != null) {
            chatroomMsgListener.onDownloadAttachCallback(msgResult);
        }
    }

    @Override
    public void onDownloadBigImageCallback(MsgResult msgResult) {

    }

    @Override
    public void onGetALLChatSessionInfo(String result, List<SessionInfo> sessionInfoList) {

    }

    @Override
    public void onGetALLChatSessionUnreadNum(int unreadNum) {

    }

    @Override
    public void onGetCollectMsgInfoCallback(boolean isExistAtMe, int unReadSessionNum, int unReadMsgNum) {

    }

    @Override
    public void onGetMessageAtChatRoomCallback(String chatRoomUri, int boundaryMsgRowID, List<Msg> msgs, boolean isEnd) {
        if (chatroomMsgListener != null) {
            chatroomMsgListener.onGetMessageAtChatRoomCallback(chatRoomUri, boundaryMsgRowID, msgs, isEnd);
        }
    }

    @Override
    public void onMsgArrivedNotify(String spaceId, Msg msg, SessionInfo sessionInfo) {
        // Indexed loop over the live list; an exception thrown by one listener stops delivery to
        // the listeners after it.
        for (int i = 0; i < messageArriveListener.size(); i++) {
            messageArriveListener.get(i).onMessageArrive(spaceId, msg, sessionInfo);
        }
    }

    @Override
    public void onMsgContentUpdateNotify(Msg msg, SessionInfo sessionInfo) {

    }

    @Override
    public void onMsgReceiptNotify(ArrayList<Msg> msgs) {

    }

    @Override
    public void onMultiDelMsgNotify(MsgResult msgResult) {
        if (this.cacheNotifyListener != null) {
            this.cacheNotifyListener.onMultiDelMsgNotify(msgResult);
        }
    }

    @Override
    public void onMultiMsgArrivedNotify(MsgResult msgResult) {

    }

    @Override
    public void onMultiUpdateMsgContentNotify(MsgResult msgResult) {

    }

    @Override
    public void onMultiUpdateMsgReadStatusNotify(MsgResult msgResult) {

    }

    @Override
    public void onPubAccGetHistoryMsgCallback(GetMsgsResult getMsgsResult) {

    }

    @Override
    public void onPubAccMenuMsgCallback(MsgResult msgResult) {

    }

    @Override
    public void onQueryCardUrlCallback(HttpRequestResult httpRequestResult) {

    }

    @Override
    public void onQueryChatReceiptCallback(QueryChatReceiptResult queryChatReceiptResult) {

    }

    @Override
    public void onQueryMsgsAtMeAtChatRoomCallback(String chatroomId, String keyword, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryMsgsAtMeCallback(String condition, String keyword, int resultCode, int curPageIndex, List<QuerySession> querySessionInfos) {

    }

    @Override
    public void onQueryMsgsByDateAtChatRoomCallback(String chatroomId, String date, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryMsgsByFileAtChatRoomCallback(String chatroomId, String keyword, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryMsgsByGroupMemberAtChatRoomCallback(String chatroomId, String account, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryMsgsByImgAtChatRoomCallback(String chatroomId, String keyword, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryTxtMsgsAtChatRoomCallback(String chatroomId, String keyword, int resultCode, List<Msg> msgs) {

    }

    @Override
    public void onQueryTxtMsgsCallback(String condition, String keyword, int resultCode, int curPageIndex, List<QuerySession> querySessionInfos) {

    }

    @Override
    public void onSendMsgCallback(MsgResult msgResult) {
        // Send results use the same listener list as arrivals, so every IMessageArrive receives
        // both.
        for (int i = 0; i < messageArriveListener.size(); i++) {
            messageArriveListener.get(i).onSendMsgCallback(msgResult);
        }
    }

    @Override
    public void onSendMsgReceiptNotify(String conversationId, ArrayList<Msg> msgs) {

    }

    @Override
    public void onSetTopResult(SessionInfo sessionInfo) {

    }

    @Override
    public void onUpdateChatRoomInfoResult(int resultCode, int type, SessionInfo sessionInfo) {

    }

    @Override
    public void onWithdrawMsgCallback(MsgResult msgResult) {
        if (chatroomMsgListener != null) {
            chatroomMsgListener.onWithdrawMsgCallback(msgResult);
        }
    }

    public void addMessageArriveListener(IMessageArrive arrive) {
        // contains uses equals, so a second add of the same listener has no effect and each event
        // reaches it once.
        if (messageArriveListener.contains(arrive)) {
            return;
        }
        messageArriveListener.add(arrive);
    }

    public void removeMessageArriveListener(IMessageArrive arrive) {
        // Removing a listener that was never added leaves the list unchanged.
        messageArriveListener.remove(arrive);
    }

    public void setCacheNotifyListener(ICacheNotify notify) {
        this.cacheNotifyListener = notify;
    }

    public void setChatroomMsgListener(IChatroomMsg chatroomMsgListener) {
        this.chatroomMsgListener = chatroomMsgListener;
    }


    /**
     * Relays to the GroupCallBack built in the constructor; passing null clears its listener.
     */
    public void setGroupCallback(GroupCallBack.OnGroupListener callback) {
        this.mGroupCallback.setOnGroupListener(callback);
    }

    /**
     * Only one implementation can be registered at a time; MessageCallBackManager registers itself
     * here.
     */
    public interface ICacheNotify {
        void onChatCacheNotify(ChatLoadCacheNotifyResult chatLoadCacheNotifyResult);
        void onEnterChatroomCallBack(String chatRoomUri, int lastUnreadBulletinMsgRowId, int boundaryMsgRowID, int unReadMsgNum, List<Msg> msgList, SessionInfo sessionInfo);
        void onMultiDelMsgNotify(MsgResult msgResult);
    }

    public interface IChatroomMsg {
        void onGetMessageAtChatRoomCallback(String chatRoomUri, int boundaryMsgRowID, List<Msg> msgs, boolean isEnd);
        void onDownloadAttachCallback(MsgResult msgResult);
        void onWithdrawMsgCallback(MsgResult msgResult);
    }

    public interface IMessageArrive {
        void onMessageArrive(String spaceId, Msg msg, SessionInfo sessionInfo);
        void onSendMsgCallback(MsgResult msgResult);
    }
}
