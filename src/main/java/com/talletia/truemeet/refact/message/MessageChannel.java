/*
 * Keeps, for each conference, a channel object that enters that conference's chat room through the
 * messaging SDK and holds the room's message list and unread count. openChannel looks up or
 * creates the channel in a static map, registers it with the shared MessageCallBack and then tells
 * every open-finish listener. closeChannel unregisters the channel, clears its state and drops it
 * from the map. SDK callbacks reach the channel through the callback interfaces, are filtered by
 * room URI, update msgList and unreadNum, and are passed to one list listener and one unread
 * listener. Sends, withdrawals, deletions and history reads go straight to MsgManager, and their
 * results come back through these callbacks.
 */
package com.talletia.truemeet.refact.message;

import android.util.ArrayMap;
import android.util.Log;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * @Description:       短消息频道类，封装一个频道的各项信息。（对SDK类做封装，而不是暴露给应用层去使用sdk）
 */
public class MessageChannel implements MessageCallBack.ICacheNotify, MessageCallBack.IChatroomMsg,
        MessageCallBack.IMessageArrive {
    /**
     * Wraps one chat room of a conference. The static map keeps at most one channel per conference
     * URI, so repeated opens reuse the same instance until closeChannel removes it, or until an open
     * replaces a channel that failed to enter its room.
     */
    public static final String TAG = "MessageChannel";
    //记录频道号对应的频道房间类
    private static volatile Map<String, MessageChannel> channelMap = new ArrayMap<>();
    /**
     * Room data given to openChannel. Its chat room URI is what every room-filtered callback
     * compares against, and its user fields fill outgoing messages. close sets it to null.
     */
    private ChatRoomInfo mRoomInfo;
    /**
     * Earlier history is inserted at index 0, while new and sent messages are appended.
     * onEnterChatroomCallback replaces this list object with the SDK's list. getMsgList and both
     * listeners receive this same list, not a copy.
     */
    private List<Msg> msgList = new ArrayList<>();
    private OnNewMessageListener onNewMessageListener;
    private OnMessageListChangedListener onMessageListChangedListener;
    /**
     * Always taken from SDK counts (the enter callback or the session info of an arriving
     * message), never counted here. It is what OnNewMessageListener receives.
     */
    private int unreadNum = 0;
    /**
     * Static and shared by all channels, and guarded by openChannelFinishLock. Because it is a
     * HashSet, adding the same listener twice keeps only one entry.
     */
    private static Set<OnOpenChannelFinishListener> listeners = new HashSet<>();
    private static final Object openChannelFinishLock = new Object();
    /**
     * True only when didEnterChatRoom returned without an SdkException. openChannel discards and
     * rebuilds a channel whose flag is false.
     */
    private boolean entered;

    /**
     * Receives the current unread count, not the number of newly arrived messages. It is called
     * after the enter callback and after each arrival for this room.
     */
    public interface OnNewMessageListener {
        void onNewMessage(int count);
    }

    /**
     * onMessageListChange gets the whole current list after an enter, arrival, successful send or
     * withdrawal. onPullRefresh gets it after earlier history has been put in front.
     */
    public interface OnMessageListChangedListener {
        void onMessageListChange(List<Msg> list);

        //下拉刷新
        void onPullRefresh(List<Msg> list);
    }

    /**
     * Fired after every openChannel call, for any conference, once that channel has registered its
     * callbacks.
     */
    public interface OnOpenChannelFinishListener {
        void onOpenChannelFinish();
    }

    public static void addOpenChannelFinishListener(OnOpenChannelFinishListener listener) {
        synchronized (openChannelFinishLock) {
            listeners.add(listener);
        }

    }

    //移除此接口回调
    public static void removeOpenChannelFinishListener(OnOpenChannelFinishListener listener) {
        synchronized (openChannelFinishLock) {
            listeners.remove(listener);
        }
    }

    //开启频道后通知所有监听者
    private static void notifyOpenChannelFinish() {
        synchronized (openChannelFinishLock) {
            if (listeners.size() > 0) {
                // Loops over a copy so that a listener may add or remove listeners inside its
                // callback without a ConcurrentModificationException. The synchronized lock is
                // reentrant for the same thread, so that call does not block.
                for (OnOpenChannelFinishListener listener : new ArrayList<>(listeners)) {
                    listener.onOpenChannelFinish();
                }
            }
        }
    }

    //构造函数
    private MessageChannel(ChatRoomInfo mRoomInfo) {
        try {
            this.mRoomInfo = mRoomInfo;
            Log.i(TAG, "abc going to didEnterChatRoom");
            // This runs only when openChannel creates a new channel. Reopening an existing URI
            // enters the room again only if the last attempt failed. SDK errors are only printed,
            // and the object is still created.
            MsgManager.getInstance().didEnterChatRoom(mRoomInfo.getUniqueStrId(), mRoomInfo.getChatRoomUri(),
                    mRoomInfo.getChatRoomName(), mRoomInfo.getChatRoomType(), 0, 15,
                    0);
            // Reached only when the SDK call returned normally. If it throws, entered stays false,
            // and the next openChannel for this URI closes this channel and creates a new one.
            entered = true;
        } catch (SdkException sdkException) {
            sdkException.printStackTrace();
        }

    }

    //关闭指定频道号的频道
    public static void closeChannel(String confUri) {
        if (channelMap != null) {
            MessageChannel messageChannel = channelMap.get(confUri);
            if (messageChannel != null) {
                //对当前频道禁用消息功能
                messageChannel.close();

                // Removed after close, so that a later openChannel for the same URI builds a new
                // channel and enters the room again.
                channelMap.remove(confUri);
            }
        }
    }

    //获取指定会议号的频道，频道未开启时返回null
    public static MessageChannel getChannelByConference(String confUri) {
        // Returns null for a URI that was never opened or has been closed. It never creates a
        // channel.
        return channelMap.get(confUri);
    }

    /**
     * 打开频道
     *
     * @param confUri
     * @param roomInfo
     */
    public static MessageChannel openChannel(String confUri, ChatRoomInfo roomInfo) {
        //从频道号get
        MessageChannel channel = channelMap.get(confUri);
        // Example: the first open for a URI throws inside didEnterChatRoom, so entered is false.
        // The second open closes that channel, which unregisters it and removes it from the map,
        // and then builds a fresh one below.
        if (channel != null && !channel.entered) {
            closeChannel(confUri);
            channel = null;
        }

        //第一次进群聊，channel为空
        if (channel == null) {
            // Only the first open for a URI builds the channel, unless entering the room failed.
            // A roomInfo passed later for an entered channel is ignored.
            channel = new MessageChannel(roomInfo);
            //把频道控制类加入到集合中，方便后面使用
            channelMap.put(confUri, channel);
        }
        //开启消息功能
        channel.open();

        //开启频道后通知监听者
        notifyOpenChannelFinish();
        // open and notifyOpenChannelFinish run on every call, whether the channel is new or
        // reused, and the returned channel is the one now stored in channelMap for confUri.
        return channel;
    }

    //开启此会议的消息功能，可以收发消息
    public void open() {
        //注册消息监听器
        MessageCallBack.getInstance().addMessageArriveListener(this);
        // Arrival listeners are added and removed as a collection. The chatroom and cache
        // listeners are set directly, and close sets them to null.
        MessageCallBack.getInstance().setChatroomMsgListener(this);
        //注册缓存回调
        MessageCallBack.getInstance().setCacheNotifyListener(this);
        //离开消息频道时，在close方法中取消监听器
    }

    //手动关闭此消息频道
    public void close() {
        //把注册的监听器去掉
        MessageCallBack.getInstance().removeMessageArriveListener(this);
        MessageCallBack.getInstance().setChatroomMsgListener(null);
        //取消缓存回调
        MessageCallBack.getInstance().setCacheNotifyListener(null);

        // Clears the room info, both listeners and the cached messages. The unread count and the
        // entered flag keep their values.
        mRoomInfo = null;
        onMessageListChangedListener = null;
        onNewMessageListener = null;
        msgList.clear();
    }

    /**
     * 回调，进入聊天室，获取本地消息，点开群聊频道，获取本地（缓存）消息
     *
     * @param chatroomUri
     * @param lastUnreadBulletinMsgRowId
     * @param boundaryMsgRowID
     * @param unReadMsgNum
     * @param msgs
     * @param sessionInfo
     */
    @Override
    public void onEnterChatroomCallBack(String chatroomUri, int lastUnreadBulletinMsgRowId, int boundaryMsgRowID, int unReadMsgNum, List<Msg> msgs,
                                        SessionInfo sessionInfo) {
        //判断是否同一个会议（i.e.频道房间） 的回调，不是则return
        if (!mRoomInfo.getChatRoomUri().equals(chatroomUri)) {
            return;
        }
        Log.i(TAG, "abc messageChannel onEnterChatRoomCallBack");
        // The old list is emptied before the field is replaced, which affects anyone still holding
        // it from getMsgList or a listener. A null msgs becomes a new empty list, and both
        // listeners are then told the new state.
        msgList.clear();
        //消息列表list赋值
        msgList = (msgs == null ? new ArrayList<>() : msgs);
        //未读消息数目
        unreadNum = unReadMsgNum;
        notifyMessageListChanged();
        notifyUnreadNumChanged();
    }

    //发送消息
    public void sendMsg(String content) {
        try {
            //获取发送消息体，并且设置相关值
            Msg msg = setMsg(content);
            // A new request ID is made for each send. The message is not added to msgList here;
            // onSendMsgCallback adds it only when the SDK reports success.
            MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);

            LoggerNative.info(TAG + " send msg:[" + msg + "]");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown while building the message in setMsg, ends in
            // the send-failed toast.
            ToastUtil.show(R.string.send_message_failed);
        }
    }

    public void setOnNewMessageListener(OnNewMessageListener onNewMessageListener) {
        this.onNewMessageListener = onNewMessageListener;
    }

    public void withdrawMsg(Msg msg) {
        try {
            android.util.Log.d(TAG, "withdraw msg:[" + msg + "]");
            // msgList is not changed here. onWithdrawMsgCallback replaces the entry when the SDK
            // reports success for this room.
            MsgManager.getInstance().withdrawMsg(msg.msgId, msg.chatRoomUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //读取消息
    public void getMessageAtChatRoom() {
        try {
            // With no loaded messages there is no first row to send, so no request is made.
            if (msgList.size() == 0) {
                return;
            }
            // The rowId of the first, earliest loaded entry is passed along. The SDK's answer
            // arrives in onGetMessageAtChatRoomCallback, which inserts it at the front of the
            // list.
            MsgManager.getInstance().getMessageAtChatRoom(mRoomInfo.getChatRoomUri(), mRoomInfo.getChatRoomType(), 15, msgList.get(0).rowId);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    //删除消息
    public void deleteMsg(Msg msg) {
        try {
            // msgList is left as it is by this call.
            MsgManager.getInstance().delMsg(StringUtils.getUniqueStrId(), msg.msgId, msg.chatRoomUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCurrentTime() {
        // Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
        // calls. The text becomes msg.time of outgoing messages.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //接收并保存消息
    @Override
    public void onMessageArrive(String spaceId, Msg msg, SessionInfo sessionInfo) {
        //判断收到的聊天消息是不是当前房间的
        if (mRoomInfo.getChatRoomUri().equals(sessionInfo.chatRoomUri)) {
            // compareRowId replaces an entry that has the same rowId in place. Only a message with
            // a new rowId is appended and updates the unread count. Both listeners are notified in
            // either case.
            if (!compareRowId(msg)) {
                msgList.add(msg);
                unreadNum = sessionInfo.unReadMsgNum;
            }
            notifyMessageListChanged();
            notifyUnreadNumChanged();
        }
    }

    /**
     * 比较消息列表中有没有此条消息，有则替换为新消息
     *
     * @param msg
     * @return
     */
    private boolean compareRowId(Msg msg) {
        // A linear scan that stops at the first match, so when rowIds repeat only the earliest
        // entry is replaced.
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).rowId == msg.rowId) {
                msgList.set(i, msg);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置消息列表监听。如果本地没有消息，就不执行onMessageListChange
     *
     * @param onMessageListChangedListener
     */
    public void setOnMessageListChangedListener(OnMessageListChangedListener onMessageListChangedListener) {
        this.onMessageListChangedListener = onMessageListChangedListener;
        // A listener set after messages are already loaded gets them at once. With an empty list
        // it waits for the next change.
        if (msgList.size() > 0) {
            notifyMessageListChanged();
        }
    }

    //创建并设置消息body
    private Msg setMsg(String content) {
        Msg msg = new Msg();
        // msgType 1 marks a text message, as the note on the next line says. The sender and room
        // fields come from mRoomInfo, and the formatted local time fills msg.time.
        msg.msgDirection = 0;
        msg.msgType = 1;  //发送的消息类型，1-Text消息，2-文件消息，3-系统消息
        msg.sendUri = mRoomInfo.getUserUri();
        msg.sendName = mRoomInfo.getUserName();
        msg.msgMode = 0;
        msg.chatRoomUri = mRoomInfo.getChatRoomUri();
        msg.chatRoomType = mRoomInfo.getChatRoomType();
        msg.content = content;
        msg.time = getCurrentTime();
        return msg;
    }

    private void notifyUnreadNumChanged() {
        if (onNewMessageListener != null) {
            onNewMessageListener.onNewMessage(unreadNum);
        }
    }

    private void notifyMessageListChanged() {
        if (onMessageListChangedListener != null) {
            onMessageListChangedListener.onMessageListChange(msgList);
        }
    }

    private void notifyPullRefresh() {
        if (onMessageListChangedListener != null) {
            onMessageListChangedListener.onPullRefresh(msgList);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes and any edits they
     * make change the channel's list.
     */
    public List<Msg> getMsgList() {
        return msgList;
    }

    @Override
    public void onSendMsgCallback(MsgResult result) {
        // A null result or a result without a message is ignored, and results for other rooms are
        // dropped below.
        if (result == null || result.msg == null) {
            return;
        }
        //判断发送消息的房间是不是我们自己房间
        if (mRoomInfo.getChatRoomUri().equals(result.msg.chatRoomUri)) { //表示该消息是自己房间的
            // On success the SDK's copy of the message is appended. On failure only a toast is
            // shown and the list is unchanged.
            if (result.success) {
                //发送成功添加消息列表
                msgList.add(result.msg);
                //刷新消息列表
                notifyMessageListChanged();
            } else {
                ToastUtil.show(R.string.send_message_failed);
            }
        }
    }

    @Override
    public void onGetMessageAtChatRoomCallback(String chatRoomUri, int boundaryMsgRowID, List<Msg> msgs, boolean isEnd) {
        //把读取到的更早消息添加到列表开头
        if (!mRoomInfo.getChatRoomUri().equals(chatRoomUri)) {
            return;
        }
        // Earlier messages go in front, keeping earlier history first. Unlike the other callbacks,
        // this one notifies only onPullRefresh.
        msgList.addAll(0, msgs);
        notifyPullRefresh();
    }

    @Override
    public void onMultiDelMsgNotify(MsgResult msgResult) {

    }

    @Override
    public void onChatCacheNotify(ChatLoadCacheNotifyResult chatLoadCacheNotifyResult) {

    }

    @Override
    public void onWithdrawMsgCallback(MsgResult msgResult) {
        if (!mRoomInfo.getChatRoomUri().equals(msgResult.msg.chatRoomUri)) {
            return;
        }
        if (msgResult.success) {
            // Every entry with a matching rowId is replaced, not just the first one, so each copy
            // shows the withdrawn form returned by the SDK.
            for (int i = 0; i < msgList.size(); i++) {  //消息列表遍历，修改显示的内容
                if (msgList.get(i).rowId == msgResult.msg.rowId) {
                    msgList.set(i, msgResult.msg);
                }
            }
            notifyMessageListChanged();
        } else {
            ToastUtil.show("撤回消息失败");
        }
    }

    @Override
    public void onDownloadAttachCallback(MsgResult msgResult) {

    }

    public ChatRoomInfo getmRoomInfo() {
        return mRoomInfo;
    }
}
