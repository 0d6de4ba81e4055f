package com.talletia.softda.sdk.message.observer;

import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Msg observer. The observer of MsgNotify which include onMsgArrivedNotify,
 * onBusinessMsgPushCallBack, onMsgContentUpdateNotify and
 * onMsgReceiptNotify.
 */
public interface MsgObserver {

    /**
     * Msg arrived notification callback interface.
     *
     * @param spaceId     the space id
     * @param msg         the msg
     * @param sessionInfo the session info
     */
    void onMsgArrivedNotify(String spaceId, Msg msg, SessionInfo sessionInfo);

    /**
     * BusinessMsg callback interface.
     *
     * @param groupId      the group id
     * @param spaceId      the space id
     * @param businessMsgs the business msgs, include the list of msgs
     */
    void onBusinessMsgPushCallBack(String groupId, String spaceId, List<Msg> businessMsgs);

    /**
     * Msg content updated notification callback interface.
     *
     * @param msg         the msg updated
     * @param sessionInfo the session info
     */
    void onMsgContentUpdateNotify(Msg msg, SessionInfo sessionInfo);

    /**
     * Msg receipt notification callback interface.
     *
     * @param msgs the receipt msgs
     */
    void onMsgReceiptNotify(ArrayList<Msg> msgs);

    /**
     * Plural messages arrived notification callback interface.
     *
     * @param result the plural msgs of the result
     */
    void onMultiMsgArrivedNotify(MsgResult result);

    /**
     * Send msg result callback interface.
     *
     * @param result the send result
     */
    void onSendMsgCallback(MsgResult result);

    /**
     * Download the original picture of the interface.
     *
     * @param result the download result
     */
    void onDownloadBigImageCallback(MsgResult result);

    /**
     * Send msgs receipts.
     *
     * @param conversationId the conversation id
     * @param msgs           the receipt msgs
     */
    void onSendMsgReceiptNotify(String conversationId, ArrayList<Msg> msgs);
    /**
     * Public account history msgs callback interface.
     *
     * @param getMsgsResult Get msgs result
     */
    void onPubAccGetHistoryMsgCallback(GetMsgsResult getMsgsResult);

    /**
     * Get all chat session info notification callback interface.
     *
     * @param result          the result
     * @param sessionInfoList the plural session info
     */
    void onGetALLChatSessionInfo(String result, List<SessionInfo> sessionInfoList);

    /**
     * Plural messages content changed notification callback interface.
     *
     * @param result the plural msgs of the result
     */
    void onMultiUpdateMsgContentNotify(MsgResult result);

    /**
     * Set top result notification.
     *
     * @param sessionInfo the session info
     */
    void onSetTopResult(SessionInfo sessionInfo);

    /**
     * Plural messages update read status notify.
     *
     * @param result Read msg list result
     */
    void onMultiUpdateMsgReadStatusNotify(MsgResult result);

    /**
     * Notify update chatroom info in ChatService.
     *
     * @param resultCode  the result code
     * @param type        the update type
     * @param sessionInfo the session info
     */
    void onUpdateChatRoomInfoResult(int resultCode, int type, SessionInfo sessionInfo);

    /**
     * get message box cache list.
     *
     * @param result Chat load cache notify result
     */
    void onChatCacheNotify(ChatLoadCacheNotifyResult result);

    /**
     * Notify update chat room list in ChatService.
     *
     * @param result Chat load cache notify result
     */
    void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult result);

    /**
     * Withdraw one msg interface to server.
     *
     * @param result the result of withdraw
     */
    void onWithdrawMsgCallback(MsgResult result);

    /**
     * Download the attachment of the interface.
     *
     * @param result the download result
     */
    void onDownloadAttachCallback(MsgResult result);

    /**
     * Delete a list of msgs Notification callback interface.
     *
     * @param result delete multi msg result
     */
    void onMultiDelMsgNotify(MsgResult result);

    /**
     * Enter chat room rsp interface.
     *
     * @param result describe this operation's effectiveness
     * @param sdkChatRoomId describe the chatroom's id
     * @param appChatRoomId describe the chatroom's id
     */
    void onDidEnterChatRoomCallback(String result, int sdkChatRoomId, int appChatRoomId, int sessionType, List<Msg> allMsgList, final SessionInfo sessionInfo);

    /**
     * Delete chat room rsp notify.
     *
     * @param result delete result
     * @param chatRoomId chatroom id
     */
    void onDelChatRoomCallback(int result, String chatRoomId);

    /**
     * Delete all msgs at chat room rsp notify.
     *
     * @param sessionInfo the session info
     */
    void onDelAllMsgAtChatRoomCallback(final SessionInfo sessionInfo);

    /**
     * Each callback here is abstract, so adding one forces every implementor to change. This one
     * carries only a refresh flag, a cookie and a page index, with no message list.
     */
    void onGetCollectMsgInfoCallback(boolean isFresh, int cookie, int curPageIdx);

    /**
     * Comes as a single typed result object, unlike the query callbacks below, which spread their
     * fields over separate parameters.
     */
    void onQueryChatReceiptCallback(QueryChatReceiptResult rst);


    /**
     * Takes an HttpRequestResult rather than the MsgResult used by most callbacks in this
     * interface.
     */
    void onQueryCardUrlCallback(HttpRequestResult queryCardUrlDetail);

    /**
     * Unlike the chat-room searches below, results arrive grouped per session with a page index,
     * so several pages can come for one search.
     */
    void onQueryTxtMsgsCallback(String condition, String keyword, int resultCode, int curPageIndex, List<QuerySession> querySessionInfos);

    /**
     * Same shape as onQueryTxtMsgsCallback: condition, keyword, result code, page index, then the
     * sessions found.
     */
    void onQueryMsgsAtMeCallback(String condition, String keyword, int resultCode, int curPageIndex, List<QuerySession> querySessionInfos);

    /**
     * The chat-room searches share one shape: room id, search term, result code, then the matched
     * msgs. The final modifiers on these parameters do not bind implementors.
     */
    void onQueryMsgsAtMeAtChatRoomCallback(final String chatroomId, final String keyword, final int resultCode, final List<Msg> msgs);

    void onQueryTxtMsgsAtChatRoomCallback(final String chatroomId, final String keyword, final int resultCode, final List<Msg> msgs);

    void onQueryMsgsByImgAtChatRoomCallback(final String chatroomId, final String keyword, final int resultCode, final List<Msg> msgs);

    void onQueryMsgsByFileAtChatRoomCallback(final String chatroomId, final String keyword, final int resultCode, final List<Msg> msgs);

    /**
     * Filters by a member account in place of a keyword.
     */
    void onQueryMsgsByGroupMemberAtChatRoomCallback(String chatroomId, String account, int resultCode, List<Msg> msgs);

    /**
     * Filters by date in place of a keyword. The date arrives as a String, so this signature does
     * not fix its format.
     */
    void onQueryMsgsByDateAtChatRoomCallback(String chatroomId, String date, int resultCode, List<Msg> msgs);

    /**
     * Here the int is named result rather than resultCode, and a boolean flag arrives along with
     * the msgs.
     */
    void onGetMessageAtChatRoomCallback(String chatroomId, int result, List<Msg> msgs, boolean offMessageHasMore);

    /**
     * Reports one int count with no session id attached.
     */
    void onGetALLChatSessionUnreadNum(int unreadNum);

    /**
     * 消息透出接口
     *
     * @param rst 响应信息
     */
    void onPubAccMenuMsgCallback(MsgResult rst);

}
