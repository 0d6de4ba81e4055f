/*
 * Routes chat messaging work between callers and the JniNative layer through one shared MsgManager
 * instance. Request methods log their arguments, check them, throw SdkException on bad input, and
 * then call the matching JniNative method. Some requests return a value at once; others return
 * nothing, and their results come back later through the public on...MattersNotify dispatchers.
 * Those dispatchers switch on a type field and hand each result to a private handler, which
 * forwards selected fields to the one MsgObserver stored by setMsgObserver. Register the observer
 * before making requests whose results matter, because handlers that forward to the observer drop
 * the result when none is set.
 */
package com.talletia.softda.sdk.message;

import android.text.TextUtils;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.ChatRoomMsgNotifyInfo;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.message.bean.ContentForShow;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgReceiptNotifyResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.PubAccMenuMsg;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QueryDataResult;
import com.talletia.softda.sdk.message.bean.QueryMsgsResult;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.message.observer.MsgObserver;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

/*
 * 会话相关功能类
 */
public class MsgManager 
{

    /**
     * The single receiver of every forwarded result. setMsgObserver replaces it, so only one
     * observer is active at a time. While it is null, each forwarding handler returns early and
     * the result is lost.
     */
    private MsgObserver observer = null;

    /**
     * volatile lets the double-checked locking in getInstance work: a thread that reads a non-null
     * value also sees the fully built object, not one that is only partly constructed.
     */
    private volatile static MsgManager instance;

    /**
     * Private, so getInstance is the only way to get a MsgManager and all callers share the same
     * observer.
     */
    private MsgManager()
    {

    }
    
    /*
     * 获取会话管理类实例
     */
    public static MsgManager getInstance()
    {
        // The first check runs without the lock, so once the instance exists, later calls never
        // synchronize.
        if (instance == null)
        {
            synchronized (MsgManager.class)
            {
                // Re-checked under the lock because two threads can both pass the outer check.
                // Without this, the second thread would build another instance and overwrite the
                // first, along with any observer already set on it.
                if (instance == null)
                    instance = new MsgManager();
            }
        }
        return instance;
    }

    /*
     * 设置会话回调接口实例
     */
    public void setMsgObserver(MsgObserver observer)
    {
        SdkLog.i(TAG, "setMsgObserver observer["+observer+"]");
        // Passing null clears the observer, after which results reaching the forwarding handlers
        // are logged as failures and dropped.
        this.observer = observer;
    }

    /*
     * 获取消息通知内容解析为结构化的数据
     * @param contentForShow 消息通知内容
     * @param msgType 消息类型
     * return 结构化消息通知
     */
    public ContentForShow parseContentForShow(String contentForShow, int msgType)
    {
        // A null or empty string returns null without calling JniNative, so callers must handle a
        // null result.
        if (TextUtils.isEmpty(contentForShow))
        {
            return null;
        }
        // The elapsed nanoseconds are divided by 1,000,000 with integer division for the log. For
        // example, 2,700,000 ns is logged as 2ms, and anything under 1,000,000 ns is logged as
        // 0ms.
        long start = System.nanoTime();
        
        // Whatever JniNative returns is logged and returned unchanged; this method adds no
        // conversion of its own.
        ContentForShow jniMsg = JniNative.jniParseContentForShow(contentForShow, msgType);
        SdkLog.i(TAG, "parseContentForShow took "+(System.nanoTime()-start) / 1000000L+"ms show["+jniMsg+"]contentForShow["+contentForShow+"] msgType["+msgType+"]");
        return jniMsg;
    }
    
    /**
     * 判断文件是否在转发 true:如果消息id对应的文件正在发送中
     * 
     * @param msgId
     * @return
     * @throws SdkException 
     */
    public boolean isTranserfing(String msgId) throws SdkException 
    {
        SdkLog.i(TAG, "isTranserfing msgId["+msgId+"]");
        // An empty id throws instead of returning false, so false from this method always comes
        // from JniNative.
        if (StringUtils.isEmpty(msgId)) {
            throw new SdkException("msgId is null");
        }
        boolean isTranserfing = JniNative.jniIsTranserfing(msgId);
        SdkLog.i(TAG, "isTranserfing isTranserfing["+isTranserfing+"]");
        return isTranserfing;
    }

    /**
     * MOA模式转换接口 false:模式转换发生错误
     * 
     * @param sourceFilePath 源文件全路径
     * @param destFilePath 目标文件全路径
     * @param flag 转换类型
     * @return
     * @throws SdkException 
     */
    public boolean moaEncryptFile(String sourceFilePath, String destFilePath, int flag) throws SdkException 
    {
        SdkLog.i(TAG, "moaEncryptFile sourceFilePath["+sourceFilePath+"] destFilePath["+destFilePath+"] type["+flag+"]");
        // The destination is checked before the source, so when both paths are empty the exception
        // names destFilePath.
        if (StringUtils.isEmpty(destFilePath)) {
            throw new SdkException("destFilePath is empty");
        }
        if (StringUtils.isEmpty(sourceFilePath)) {
            throw new SdkException("sourceFilePath is empty");
        }
        // A failed conversion comes back as false rather than as an exception. Only the empty-path
        // checks above throw.
        boolean moaEncryptRet = JniNative.jniMOAEncryptFile(sourceFilePath, destFilePath, flag);
        SdkLog.i(TAG, "moaEncryptFile result["+moaEncryptRet+"]");
        return moaEncryptRet;
    }

    /**
     * 获取预定义的MOA数据库是否开启数据库升级
     */
    public boolean beginMOADBUpdate()
    {
        // A direct delegate with no checks or logging; the boolean from JniNative is returned as
        // is.
        return JniNative.jniBeginMOADBUpdate();
    }

    /**
     * SDK 开启DB事务，详细通告参见JNI
     */
    public boolean sdkDBBegin()
    {
        // Like sdkDBCommit below, this forwards straight to JniNative with no logging, so its
        // result is the only trace of the call on the Java side.
        return JniNative.jniSDKDBBegin();
    }

    /**
     * SDK 提交DB事务，详细通告参见JNI
     */
    public boolean sdkDBCommit()
    {
        return JniNative.jniSDKDBCommit();
    }
    /**
     * 焚毁消息的查看限制次数
     * @param burnLimit
     */
    public void setBurnLimit(int burnLimit)
    {
    	SdkLog.i(TAG, "setBurnLimit burnLimit["+burnLimit+"]");
    	// burnLimit is not range-checked, so zero or negative values reach JniNative exactly as
    	// given.
    	JniNative.jniSetBurnLimit(burnLimit);
    }

    /*
     * 删除会话对上层通知执行回调函数 @param result 删除的结果
     */
    private void onDelChatRoomCallback(MsgOperateResult result)
    {
        // Like the other handlers, this dereferences result without a null check. The public
        // dispatchers reject a null result before they route here.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDelChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDelChatRoomCallback result[" + result + "]");
        // Only resultCode and chatRoomUri reach the observer; other fields of the MsgOperateResult
        // are not passed on.
        observer.onDelChatRoomCallback(result.resultCode, result.chatRoomUri);
    }

    /*
     * 删除会话 @param reqId 请求id @param rowId 会话行id @param chatRoomUri 会话id
     */
    public void delChatRoom(String reqId, int rowId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delChatRoom reqId[" + reqId + "] rowId[" + rowId + "] chatRoomUri[" + chatRoomUri + "]");
        // Only chatRoomUri is checked; reqId and rowId go through as given.
        // onMessageOperationMattersNotify routes MSG_OPERATE_TYPE_DEL_CHATROOM to
        // onDelChatRoomCallback.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniDelChatRoom(reqId, rowId, chatRoomUri);
    }

    /*
     * 删除消息 @param reqId 请求id @param msgId 消息id @param chatRoomUri 会话id
     */
    public void delMsg(String reqId, String msgId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delMsg chatRoomUri[" + chatRoomUri + "] msgId[" + msgId + "]");
        // The single-id form checks both arguments, then wraps the id in a new one-element list
        // and delegates to the list overload, which repeats the checks.
        if (StringUtils.isEmpty(msgId))
        {
            throw new SdkException("msgId is empty");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if(msgId!=null)
        {
            // A new list is built on every call, so the list overload never receives a list the
            // caller still holds.
            ArrayList<String> list=new ArrayList<String>();
            list.add(msgId);
            delMsg(reqId, list, chatRoomUri);
        }
    }

    /*
     * 删除消息 @param reqId 请求id @param msgIdList 消息id列表 @param chatRoomUri
     * 会话id
     */
    public void delMsg(String reqId, ArrayList<String> msgIdList, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delMsg reqId[" + reqId + "] msgIdList[" + msgIdList + "] chatRoomUri[" + chatRoomUri + "]");
        // Both a null list and an empty list are rejected. The ids themselves are not checked, so
        // duplicate or empty entries reach JniNative unchanged.
        if (msgIdList == null || msgIdList.isEmpty())
        {
            throw new SdkException("msgIdList is empty");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniDelMsg(reqId, msgIdList, chatRoomUri);
    }

    /*
     * 批量删除消息上层通知执行的函数
     */
    private void onMultiDelMsgNotify(MsgResult result)
    {
        // Reached from MSG_BASE_MULTI_DEL_MSG_NOTIFY, and the whole MsgResult is forwarded so the
        // observer sees every field.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMultiDelMsgNotify observer is null notify failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMultiDelMsgNotify result[" + result + "]");
        observer.onMultiDelMsgNotify(result);
    }

    /*
     * 删除聊天室中的所有消息 @param reqId 请求id @param chatRoomUri 会话id
     */
    public void delAllMsg(String reqId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "delAllMsg reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "]");
        // reqId is not checked here. The dispatcher routes
        // MSG_OPERATE_TYPE_DEL_ALL_MSGS_AT_CHATROOM to onDelAllMsgAtChatRoomCallback.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniDelAllMsg(reqId, chatRoomUri);
    }

    /*
     * 删除会话的所有消息给上层执行回调函数 @param result 删除的结果
     */
    private void onDelAllMsgAtChatRoomCallback(MsgOperateResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDelAllMsgAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDelAllMsgAtChatRoomCallback result[" + result + "]");
        // Only sessionInfo is forwarded, so the observer gets no result code for this operation.
        observer.onDelAllMsgAtChatRoomCallback(result.sessionInfo);
    }

    /*
     * 消息撤回或过期后的处理有上层执行回调函数 @param result 返回的结果
     */
    private void onWithdrawMsgCallback(MsgResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onWithdrawMsgCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onWithdrawMsgCallback result[" + result + "]");
        // Reached from MSG_BASE_WITHDRAW_RESULT and forwards the whole MsgResult.
        observer.onWithdrawMsgCallback(result);
    }

    /*
     * 消息内容更新有上层执行的回调函数 @param result 消息更新的返回信息
     */
    private void onMsgContentUpdateNotify(MsgResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMsgContentUpdateNotify observer is null callback failed.");
            return;
        }
        // The log shows only result.msg, and the observer receives msg and sessionInfo as two
        // separate arguments.
        SdkLog.i(OBSERVER_TAG, "onMsgContentUpdateNotify msg[" + result.msg + "]");
        observer.onMsgContentUpdateNotify(result.msg, result.sessionInfo);
    }

    /*
     * 更新消息阅读状态 @param msgid 消息id @param readStatus 阅读状态
     */
    public void updateMessageReadStatus(String msgid, int readStatus) throws SdkException
    {
        // The request id is generated before validation, so a call that is rejected for an empty
        // msgid still logs a fresh id. readStatus is not range-checked.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "updateMessageReadStatus reqId[" + reqId + "] msgid[" + msgid + "] readStatus[" + readStatus + "]");
        if (StringUtils.isEmpty(msgid))
        {
            throw new SdkException("msgid is empty");
        }
        JniNative.jniUpdateMsgReadStatus(reqId, msgid, readStatus);
    }

    /*
     * 更新消息阅读状态的回调函数，只记录日志
     */
    @Deprecated
    private void onUpdateMsgReadStatusCallback(MsgOperateResult result)
    {
        // Only logs; the observer is not called even when set. The dispatcher also treats
        // MSG_OPERATE_TYPE_UPDATE_MSG_READ_STATUS as a no-op.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onUpdateMsgReadStatusCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onUpdateMsgReadStatusCallback result[" + result + "]");
    }

    /**
     * 更新聊天室信息 chatRoomUri：聊天ID 必须，不能为空 chatRoomUpdateType：更新的字段
     * roomInfo：新的聊天室信息
     * 
     * 接口无返回值，结果通过MsgObserver回调
     */
    public void updateChatRoomInfo(String chatRoomUri, int chatRoomUpdateType, String roomInfo) throws SdkException
    {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "updateChatRoomInfo reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] chatRoomUpdateType[" + chatRoomUpdateType + "]");

        // Only chatRoomUri is checked. roomInfo may be null or empty and is passed on unchanged,
        // and no value of chatRoomUpdateType is rejected.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniUpdateChatRoomInfo(reqId, chatRoomUri, chatRoomUpdateType, roomInfo);
    }

    /*
     * 更新聊天室信息后的回调执行函数 @param result 聊天室更新结果
     */
    private void onUpdateChatRoomInfoResult(MsgOperateResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onUpdateChatRoomInfoResult observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onUpdateChatRoomInfoResult result[" + result + "]");
        // chatRoomUpdateType comes back with the result, so the observer can tell which field was
        // updated.
        observer.onUpdateChatRoomInfoResult(result.resultCode, result.chatRoomUpdateType, result.sessionInfo);
    }

    /*
     * 进入会话
     * 
     * @param reqId 请求id
     * 
     * @param chatRoomUri 进聊天室id
     * 
     * @param nickName 昵称
     */
    public void didEnterChatRoom(String reqId, String chatRoomUri, String nickName, int curMsgRowId, int unreadMsgsGetType, int maxMsgsCount,
            int boundaryMsgRowId) throws SdkException
    {
        SdkLog.i(TAG, "didEnterChatRoom reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] chatRoomType[" + curMsgRowId + "] enterType["
                + unreadMsgsGetType + "] maxMessageNum[" + maxMsgsCount + "] tapMsgRowId[" + boundaryMsgRowId + "]");

        // Unlike methods that generate their own id, this one needs a non-empty reqId from the
        // caller.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(chatRoomUri))
            throw new SdkException("chatRoomUri is empty");
        // A null or empty nickName is normalized to "", so JniNative always receives a non-null
        // string for it.
        if (TextUtils.isEmpty(nickName))
            nickName = "";
        // The four int arguments are passed through unchecked; any value, including negative ones,
        // reaches JniNative.
        JniNative.jniDidEnterChatRoom(reqId, chatRoomUri, nickName, curMsgRowId, unreadMsgsGetType, maxMsgsCount, boundaryMsgRowId);
    }

    /*
     * 选择进入聊天室后的回调执行函数 @param result 进聊天室回调结果
     */
    private void onDidEnterChatRoomCallback(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDidEnterChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDidEnterChatRoomCallback result[" + result + "]");
        // Reached from GET_MSG_NOTIFY_DID_ENTER_CHATROOM. Six fields of GetMsgsResult are spread
        // into separate observer arguments; reqId is not among them.
        observer.onDidEnterChatRoomCallback(result.chatRoomUri, result.lastUnreadBulletinMsgRowId, result.boundaryMsgRowID, result.unReadMsgNum,
                result.msgList, result.sessionInfo);
    }

    /*
     * 离开会话 @param reqId 请求id @param chatRoomUri 离开的聊天室id
     */
    public void didLeaveChatRoom(String reqId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "didLeaveChatRoom reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "]");
        // reqId is checked before chatRoomUri, so when both are empty the reqId message wins.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is null");
        }
        JniNative.jniDidLeaveChatRoom(reqId, chatRoomUri);
    }

    /*
     * 退出聊天界面的回调执行函数 @param result 离开返回的结果
     */
    private void onDidLeaveChatRoomCallback(GetMsgsResult result)
    {
        // Reached from GET_MSG_NOTIFY_DID_LEAVE_CHATROOM. It only logs, so the observer receives
        // nothing when a room is left.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDidLeaveChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDidLeaveChatRoomCallback result[" + result + "]");
    }

    /*
     * 设置置顶结果回调
     */
    private void onSetTopResult(MsgOperateResult result)
    {
        // Forwards only the sessionInfo of the operation result.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onSetTopResult observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onSetTopResult result[" + result + "]");
        observer.onSetTopResult(result.sessionInfo);
    }

    /*
     * 文件内容敏感词过滤 @param words 文件内容 @return 不为null返回替换*后的内容,为null表示没有敏感词或该文件不应被上传
     * 该方法直接返回String类型，没有回调消息
     */
    public String checkSensWord(String words) throws SdkException
    {
        SdkLog.i(TAG, "checkSensWord");
        // Empty input throws, so a null return always means JniNative found nothing to replace or
        // the file should not be uploaded.
        if (StringUtils.isEmpty(words))
        {
            throw new SdkException("words is empty");
        }
        String checkResult = JniNative.jniCheckSensWord(words);
        // An empty string from JniNative is turned into null, so callers test for null only. For
        // example, "" becomes null, while "a**b" is returned as is.
        if (StringUtils.isEmpty(checkResult))
        {
            return null;
        }
        else
        {
            return checkResult;
        }
    }

    /*
     * 获取url的卡片内容 @param reqId 请求id @param url url
     */
    public void queryCardContentOfUrl(String reqId, String url) throws SdkException
    {
        SdkLog.i(TAG, "queryCardContentOfUrl reqId[" + reqId + "] url[" + url + "]");
        // url is checked before reqId, so when both are empty the exception names url.
        if (StringUtils.isEmpty(url))
        {
            throw new SdkException("url is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        // onHttpApRequestMattersNotify routes HTTP_REQUEST_QUERY_CARD_URL results to
        // onQueryCardUrlCallback.
        JniNative.jniQueryCardContentOfUrl(reqId, url);
    }

    /*
     * 查询卡片链接返回结果 @param result 查询返回结果
     */
    private void onQueryCardUrlCallback(HttpRequestResult result)
    {
        // Forwards the whole HttpRequestResult.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryCardUrlCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryCardUrlCallback result[" + result + "]");
        observer.onQueryCardUrlCallback(result);
    }

    /*
     * 下载附件 @param imageUrl 附件的url @param chatRoomUri
     * 聊天室id @param msgId 消息id
     */
    @Deprecated
    public void downLoadMsgAttach(String imageUrl, String chatRoomUri, String msgId) throws SdkException
    {
        // The single-attachment form generates its own request id and checks chatRoomUri, then
        // imageUrl, then msgId, in that order.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "downLoadMessageAttach reqId[" + reqId + "] attachUrl[" + imageUrl + "] chatRoomUri[" + chatRoomUri + "] msgId[" + msgId
                + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (StringUtils.isEmpty(imageUrl))
        {
            throw new SdkException("attachUrl is empty");
        }
        if (StringUtils.isEmpty(msgId))
        {
            throw new SdkException("msgId is empty");
        }
        JniNative.jniDownLoadMsgAttach(reqId, imageUrl, chatRoomUri, msgId);
    }

    /**
     * The batch form passes no request id. Entries are not checked one by one, only that the list
     * is non-empty, and the log shows the list size or "null" rather than its contents.
     */
    public void downLoadMsgAttach(String chatRoomUri, ArrayList<DownLoadMessageAttachInfo> msgInfoList) throws SdkException
    {
        SdkLog.i(TAG, "downLoadMessageAttach chatRoomUri[" + chatRoomUri + "] msgsInfo[" + (msgInfoList == null ? "null" : msgInfoList.size()) + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (msgInfoList == null || msgInfoList.isEmpty())
        {
            throw new SdkException("msgsInfo is empty");
        }
        JniNative.jniDownLoadMsgsAttach(chatRoomUri, msgInfoList);
    }

    /**
     * 获取离线消息
     */
    public void getOffLineMsg()
    {
        // Takes no arguments and does no checks; each call sends a freshly generated request id.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getOffLineMsg reqId[" + reqId + "]");
        JniNative.jniGetOffLineMsg(reqId);
    }

    /*
     * 获取指定会话消息
     * 
     * @param chatRoomUri 会话id
     * 
     * @param getDirection 获取方向 上下方向获取
     * 
     * @param maxCount 消息条数
     */

    public void getMessageAtChatRoom(String chatRoomUri, int getDirection, int maxCount, int timeStamp) throws SdkException
    {
        // getDirection and maxCount are not validated. Results are routed from
        // GET_MSG_NOTIFY_GET_MSGS_AT_CHATROOM to onGetMessageAtChatRoomCallback.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getMessageAtChatRoom reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] pullType[" + getDirection + "] maxMessageNum["
                + maxCount + "] boundaryMsgRowId[" + timeStamp + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is null");
        }
        JniNative.jniGetMessageAtChatRoom(reqId, chatRoomUri, getDirection, maxCount, timeStamp);
    }

    /**
     * 获取指定公众号历史消息
     * 
     * @param reqId
     * @param chatRoomUri
     * @param getDirection
     * @param maxCount
     * @param timeStamp
     * 
     * @throws SdkException
     */
    public void getPubAccHistoryMsg(String reqId, String chatRoomUri, int getDirection, int maxCount, int timeStamp) throws SdkException
    {
        // Only chatRoomUri is checked; the caller-supplied reqId may be empty. Results come back
        // under GET_PUBACC_HISTORY_MESSAGE_LIST.
        SdkLog.i(TAG, "getPubAccHistoryMsg reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] pullType[" + getDirection + "] maxMessageNum["
                + maxCount + "] boundaryMsgRowId[" + timeStamp + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is null");
        }
        JniNative.jniGetPubAccHistoryMsg(reqId, chatRoomUri, getDirection, maxCount, timeStamp);
    }

    /*
     * 历史消息查询给上层通知的函数 @param result 返回的消息列表
     */
    private void onGetMessageAtChatRoomCallback(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onGetMessageAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onGetMessageAtChatRoomCallback result[" + result + "]");
        // isEnd is passed through so the observer knows when paging in this direction has no more
        // messages.
        observer.onGetMessageAtChatRoomCallback(result.chatRoomUri, result.boundaryMsgRowID, result.msgList, result.isEnd);
    }

    /**
     * Public as well as reachable through onGetMessagesMattersNotify, and it forwards the whole
     * GetMsgsResult instead of chosen fields.
     */
    public void onPubAccGetHistoryMsgCallback(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onPubAccGetHistoryMsgCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onPubAccGetHistoryMsgCallback result[" + result + "]");
        observer.onPubAccGetHistoryMsgCallback(result);
    }

    /**
     * 生成会话列表
     * 
     * @param urlList 会话uri列表
     * @param status 取值0、1、2，为0时dataOwnerUri不能为空
     * @param dataOwnerUri
     */
    public boolean generateChatRoomList(ArrayList<String> urlList, int status, String dataOwnerUri) throws SdkException
    {
        SdkLog.i(TAG, "generateChatRoomList status[" + status + "] dataOwnerUri[" + dataOwnerUri + "]");
        // A null list is rejected, but an empty list is accepted and passed on.
        if (urlList == null)
        {
            throw new SdkException("urlList is null");
        }
        // status must be 0, 1 or 2. For example, -1 or 3 throws. Only 0 also needs a non-empty
        // dataOwnerUri; 1 and 2 accept an empty one.
        if (status < 0 || status > 2)
        {
            throw new SdkException("IllegalArgument: status=" + status + ", status=[0,1,2]");
        }
        if (status == 0 && StringUtils.isEmpty(dataOwnerUri))
        {
            throw new SdkException("when status==0 dataOwnerUri is isEmpty");
        }
        // Returns synchronously with the boolean from JniNative; no observer callback is involved.
        return JniNative.jniGenerateChatRoomList(urlList, status, dataOwnerUri);
    }

    /**
     * @param msgs 插入的消息列表
     * @param oprType 取值0、1、2，为0时headerurl不能为空
     * @param headerurl
     */
    public boolean insertChatMsg(ArrayList<Msg> msgs, int oprType, String headerurl) throws SdkException
    {
        // Uses the same rules as generateChatRoomList, with oprType in place of status. The log
        // and exception texts still use the words status and dataOwnerUri.
        SdkLog.i(TAG, "insertChatMsg status[" + oprType + "] dataOwnerUri[" + headerurl + "]");
        // Only null is rejected; an empty message list goes through.
        if (msgs == null)
        {
            throw new SdkException("msgList is null");
        }
        if (oprType < 0 || oprType > 2)
        {
            throw new SdkException("IllegalArgument: status=" + oprType + ", status=[0,1,2]");
        }
        if (oprType == 0 && StringUtils.isEmpty(headerurl))
        {
            throw new SdkException("when status==0 dataOwnerUri is isEmpty");
        }
        return JniNative.jniInsertChatMsg(msgs, oprType, headerurl);
    }

    /**
     * @param msg 插入的消息，oprType为2时可以为null
     * @param oprType 取值0、1、2，为0时headerurl不能为空
     * @param headerurl
     */
    public boolean insertOneChatMsg(Msg msg, int oprType, String headerurl) throws SdkException
    {
        // A null msg is allowed only for oprType 2. This check runs before the range check, so a
        // null msg with oprType 5 throws "msg is null" rather than the range error.
        if (msg == null && oprType != 2)
        {
            throw new SdkException("msg is null");
        }
        if (oprType < 0 || oprType > 2)
        {
            throw new SdkException("IllegalArgument: status=" + oprType + ", status=[0,1,2]");
        }
        // As in the list form, oprType 0 needs a non-empty headerurl.
        if (oprType == 0 && StringUtils.isEmpty(headerurl))
        {
            throw new SdkException("when status==0 dataOwnerUri is isEmpty");
        }
        // No logging happens in this method; the boolean from JniNative is the only output.
        return JniNative.jniInsertOneChatMsg(msg, oprType, headerurl);
    }

    /*
     * 获取全部会话信息
     * 
     * @param reqId 请求id，为空时自动生成
     */
    public void getALLChatSessionInfo(String reqId)
    {
        // An empty reqId is replaced with a generated one. onGetALLChatSessionInfo forwards
        // result.reqId, so a caller that passes its own id can match the reply.
        if (StringUtils.isEmpty(reqId))
        {
            reqId = StringUtils.getUniqueStrId();
        }
        SdkLog.i(TAG, "getALLChatSessionInfo reqId[" + reqId + "]");
        JniNative.jniGetALLChatSessionInfo(reqId);
    }

    /*
     * 获取所有会话信息提供给上层的回调函数 @param result 会话的列表
     */
    private void onGetALLChatSessionInfo(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onGetALLChatSessionInfo observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onGetALLChatSessionInfo result[" + result + "]");
        // Only reqId and sessionInfoList are forwarded.
        observer.onGetALLChatSessionInfo(result.reqId, result.sessionInfoList);

    }

    /*
     * 获取所有会话未读消息数
     * 
     * @param chatRoomUriList 会话id
     */
    public void getAllChatSessionUnReadNum(ArrayList<String> chatRoomUriList) throws SdkException
    {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getAllChatSessionUnReadNum reqId[" + reqId + "] uriList[" + chatRoomUriList + "]");
        // A null list is rejected, but an empty list is accepted, unlike getCollectMessageInfo,
        // which rejects both.
        if (chatRoomUriList == null)
        {
            throw new SdkException("uriList is null");
        }
        JniNative.jniGetAllChatSessionUnReadNum(reqId, chatRoomUriList);
    }

    /*
     * 获取会话汇总消息信息
     * 
     * @param chatRoomUriList 会话id列表
     */
    public void getCollectMessageInfo(ArrayList<String> chatRoomUriList) throws SdkException
    {
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "getCollectMessageInfo reqId[" + reqId + "] chatRoomUriList[" + chatRoomUriList + "]");
        // Both null and empty lists throw.
        if (chatRoomUriList == null || chatRoomUriList.isEmpty())
        {
            throw new SdkException("chatRoomUriList is empty");
        }
        JniNative.jniGetCollectMessageInfo(reqId, chatRoomUriList);
    }

    /*
     * 上层回调函数所有会话未读消息数 @param result 查询返回结果
     */

    private void onGetALLChatSessionUnreadNum(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onGetALLChatSessionUnreadNum observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onGetALLChatSessionUnreadNum result[" + result + "]");
        // Only unReadMsgNum is forwarded; the result's other fields do not reach the observer.
        observer.onGetALLChatSessionUnreadNum(result.unReadMsgNum);
    }

    /*
     * 获取公众号菜单请求 @param reqId 请求id @param msg 发送的消息
     */
    public boolean sendPubMenuMsg(String reqId, PubAccMenuMsg msg)
    {
        // No argument is checked, and JniNative receives msg before reqId. The returned boolean is
        // the only synchronous result.
        SdkLog.i(TAG, "sendPubMenuMsg reqId[" + reqId + "]");
        return (JniNative.jniSendPubaccMenuMsg(msg, reqId));
    }

    /*
     * 公众号菜单信息等回执消息 @param result 返回的公众号菜单列表
     */
    public void onPubAccMenuMsgCallback(MsgResult result)
    {
        // Public, and also reached from MSG_BASE_SEND_PUBACC_MENU_RESULT in
        // onMessageBaseMatterNotify.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onPubAccMenuMsgCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onPubAccMenuMsgCallback result[" + result + "]");
        observer.onPubAccMenuMsgCallback(result);
    }

    /*
     * 设置消息已阅读回执 @param reqId 请求id @param msgId 已阅读消息的id @param
     * chatRoomUri 聊天室id
     */
    public void sendReadReceiptOfMsg(String reqId, String msgId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "sendReadReceiptOfMsg reqId[" + reqId + "] msgId[" + msgId + "] chatRoomUri[" + chatRoomUri + "]");
        // Checks run in the order chatRoomUri, msgId, reqId, which decides which message is thrown
        // when several arguments are empty.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (StringUtils.isEmpty(msgId))
        {
            throw new SdkException("msgId is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        // msgId is already known to be non-empty here. It is wrapped in a new one-element list for
        // the list overload, which checks everything again.
        if(msgId!=null)
        {
            ArrayList<String> list=new ArrayList<String>();
            list.add(msgId);
            sendReadReceiptOfMsg(reqId, list, chatRoomUri);
        }
    }
    
    /*
     * 设置消息已阅读回执 @param reqId 请求id @param msgIdList 已阅读消息的id列表 @param
     * chatRoomUri 聊天室id
     */
    public void sendReadReceiptOfMsg(String reqId, ArrayList<String> msgIdList, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "sendReadReceiptOfMsg reqId[" + reqId + "] msgIdList[" + msgIdList + "] chatRoomUri[" + chatRoomUri + "]");
        // The list overload uses the same order of checks, and it rejects a null list and an empty
        // list alike.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (msgIdList == null || msgIdList.isEmpty())
        {
            throw new SdkException("msgIdList is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        JniNative.jniSendReadReceiptOfMsg(reqId, msgIdList, chatRoomUri);
    }

    /*
     * 消息回执向上层发通知的函数 @param result 返回消息已阅读回执列表
     */
    private void onMsgReceiptNotify(MsgReceiptNotifyResult result)
    {
        // Only msgList is forwarded, and the log line leaves out the result contents.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMsgReceiptNotify observer is null notify failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMsgReceiptNotify");
        observer.onMsgReceiptNotify(result.msgList);

    }

    /*
     * 设置草稿 @param chatRoomUri 聊天室id @param draft
     * 草稿 @param type @param subType
     */
    public void saveDraftAtChatRoom(String chatRoomUri, String draft, int type, int subType) throws SdkException
    {
        // An empty draft is rejected, so removing a draft has to go through clearDraftAtChatRoom.
        // type and subType are not validated.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "saveDraftAtChatRoom reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] chatRoomType[" + type
                + "] chatRoomSubType[" + subType + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is null");
        }
        if (StringUtils.isEmpty(draft))
        {
            throw new SdkException("draft is empty");
        }
        JniNative.jniSaveDraftAtChatRoom(reqId, chatRoomUri, draft, type, subType);
    }

    /*
     * 保存草稿有上层执行的回调函数 @param result 保存的结果
     */
    @Deprecated
    private void onSaveDraftCallback(MsgOperateResult result)
    {
        // Only logs; the observer is not called for a saved draft.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDelAllMsgAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDelAllMsgAtChatRoomCallback result[" + result + "]");
    }

    /*
     * 同步会话消息已读状态
     * 
     * @param chatRoomUri 聊天室id
     *
     * @param type 类型
     *
     * @param subType 子类型
     */
    public void syncChatMsgReadStatus(String chatRoomUri, String readId, int type, int subType) throws SdkException
    {
        // readId is reported under the name msgTime in both the log and the exception text.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "syncChatMsgReadStatus reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "] msgTime[" + readId
                + "] chatRoomType[" + type + "] chatRoomSubType[" + subType + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (StringUtils.isEmpty(readId))
        {
            throw new SdkException("msgTime is empty");
        }
        JniNative.jniSyncChatMsgReadStatus(reqId, chatRoomUri, readId, type, subType);
    }

    /*
     * 保存聊天消息的回调函数 @param result 保存结果
     */
    private void onSaveMsgCallback(MsgOperateResult result)
    {
        // Only logs; the observer is not called.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onSaveMsgCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onSaveMsgCallback result[" + result + "]");
    }

    /*
     * 删除聊天草稿
     *
     * @param chatRoomUri 聊天室id
     */
    public void clearDraftAtChatRoom(String chatRoomUri) throws SdkException
    {
        // A fresh request id is generated for each call; only chatRoomUri is validated.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "clearDraftAtChatRoom reqId[" + reqId + "] chatRoomUri[" + chatRoomUri + "]");
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniClearDraftAtChatRoom(reqId, chatRoomUri);
    }

    /*
     * 消息回执查询
     *
     * @param reqId 请求id
     *
     * @param msgId 消息id
     *
     * @param chatRoomUri 聊天室id
     */
    public void queryMsgReceipt(String reqId, String msgId, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "queryMsgReceipt reqId[" + reqId + "] msgId[" + msgId + "] chatRoomUri[" + chatRoomUri + "]");
        // Checks run in the order chatRoomUri, msgId, reqId.
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        if (StringUtils.isEmpty(msgId))
        {
            throw new SdkException("msgId is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        JniNative.jniQueryMsgReceipt(reqId, msgId, chatRoomUri);
    }

    /*
     * 查询消息回执回调执行函数，将逗号分隔的已读/未读列表拆分后通知上层
     *
     * @param result 返回结果
     */

    private void onQueryMsgReceiptCallback(MsgReceiptNotifyResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgReceiptCallback observer is null callback failed.");
            return;
        }
        // Builds a new result for the observer instead of passing the MsgReceiptNotifyResult
        // itself; queryMsgID becomes msgId.
        QueryChatReceiptResult ret = new QueryChatReceiptResult();
        ret.reqId = result.reqId;
        ret.msgId = result.queryMsgID;
        ret.resultCode = result.resultCode;
        // A non-empty comma list is split into separate ids. For example, "a,b,c" gives [a, b, c].
        // String.split drops trailing empty parts, so "a,b," gives [a, b], while ",a" gives ["",
        // a]. When the list is null or empty, ret.readList is left untouched.
        if (!StringUtils.isEmpty(result.readList))
        {
            String[] readList = result.readList.split(",");
            ret.readList = new ArrayList<String>();
            for (String each : readList)
            {
                ret.readList.add(each);
            }
        }
        // The same splitting rules apply to the unread ids.
        if (!StringUtils.isEmpty(result.unreadList))
        {
            String[] unreadList = result.unreadList.split(",");
            ret.unreadList = new ArrayList<String>();
            for (String each : unreadList)
            {
                ret.unreadList.add(each);
            }
        }
        // msgList is shared by reference, not copied, and only when it is non-null.
        if (result.msgList != null)
        {
            ret.msgList = result.msgList;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryGroupChatReceiptCallback ret[" + ret + "]");
        observer.onQueryChatReceiptCallback(ret);
    }

    /*
     * 会话内查询消息
     *
     * @param reqId 请求id
     *
     * @param msgKeyword 消息关键字
     *
     * @param chatRoomUri 会话id
     */
    public void queryMessageAtChatRoom(String reqId, int getDirection, String msgKeyword, int maxCount, String chatRoomUri) throws SdkException
    {
        SdkLog.i(TAG, "queryMessageAtChatRoom reqId[" + reqId + "] queryType[" + getDirection + "] maxMessageNum[" + maxCount + "] chatRoomUri["
                + chatRoomUri + "]");
        // A null keyword throws, but an empty keyword is allowed, unlike queryMessage, which
        // rejects empty content.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (msgKeyword == null)
        {
            throw new SdkException("content is null");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        // This overload sends 0 for both the start time and the end time.
        JniNative.jniQueryMessageAtChatRoom(reqId, getDirection, msgKeyword, maxCount, chatRoomUri, 0, 0);
    }

    /**
     * Same checks as the shorter overload, but startTime and endTime are passed through unchecked,
     * and neither time is logged.
     */
    public void queryMessageAtChatRoom(String reqId, int getDirection, String msgKeyword, int maxCount, String chatRoomUri, int startTime,
            int endTime) throws SdkException
    {
        SdkLog.i(TAG, "queryMessageAtChatRoom reqId[" + reqId + "] queryType[" + getDirection + "] maxMessageNum[" + maxCount + "] chatRoomUri["
                + chatRoomUri + "]");
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (msgKeyword == null)
        {
            throw new SdkException("content is null");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniQueryMessageAtChatRoom(reqId, getDirection, msgKeyword, maxCount, chatRoomUri, startTime, endTime);
    }

    /**
     * content must be non-empty and is checked before reqId; maxSessionNum and queryType are not
     * validated. Results come back under QUERY_MSG_TYPE_QUERY_MSG.
     */
    public void queryMessage(String reqId, int queryType, String content, int maxSessionNum) throws SdkException
    {
        SdkLog.i(TAG, "queryMessage reqId[" + reqId + "] queryType[" + queryType + "] maxSessionNum[" + maxSessionNum + "]");

        if (StringUtils.isEmpty(content))
        {
            throw new SdkException("content is empty");
        }
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        JniNative.jniQueryMessage(reqId, queryType, content, maxSessionNum);
    }

    /*
     * 全局查询消息回调给上层的回调函数 @param result 返回全局查询的结果
     */
    private void onQueryTxtMsgsCallback(QueryMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsCallback result[" + result + "]");
        // Forwards the counts of messages and sessions together with the list of sessions that
        // matched.
        observer.onQueryTxtMsgsCallback(result.reqId, result.chatRoomUri, result.msgNum, result.sessionsNum, result.sessionInfoList);
    }

    /*
     * 会话内查询消息回调给上层的回调函数 @param result 返回会话内查询的结果
     */
    private void onQueryTxtMsgsAtChatRoomCallback(QueryMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsAtChatRoomCallback result[" + result + "]");
        // Forwards the message count and the list of messages found within a single room.
        observer.onQueryTxtMsgsAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);
    }

    /*
     * 发送消息 @param reqId 消息发送的id @param msg 发送的消息 @return
     * 底层返回的消息
     */
    public Msg sendMsg(String reqId, Msg msg) throws SdkException
    {
        SdkLog.i(TAG, "sendMsg reqId[" + reqId + "] msg[" + msg + "]");
        // A null msg is rejected before any field is read, and chatRoomUri must be non-empty for
        // every message type.
        if (msg == null)
            throw new SdkException("msg is null");
        if (StringUtils.isEmpty(msg.chatRoomUri))
            throw new SdkException("chatRoomUri is empty");

        // A null time is replaced with "" on the caller's own Msg object, so the caller sees the
        // change after the call.
        if (msg.time == null)
            msg.time = "";

        // 按消息类型校验参数
        switch (msg.msgType)
        {
            case Const.MSG_TYPE_IMAGE:
                // The limit is in bytes of the default charset, which is UTF-8 on Android, not in
                // characters. For example, a path of 200 three-byte characters is 600 bytes and is
                // rejected.
                if (!StringUtils.isEmpty(msg.imgSmallPath) && msg.imgSmallPath.getBytes().length > 512)
                    throw new SdkException("imgSmallPath length is over 512 bytes");
                break;
            case Const.MSG_TYPE_AUDIO:
                try
                {
                    // The text content must parse as a whole integer, and the value is written
                    // into the caller's msg.audioInterval. For example, "15" becomes 15, while
                    // "15s", " 15" or null content throws an SdkException.
                    msg.audioInterval = Integer.valueOf(msg.content);
                }
                catch (NumberFormatException e)
                {
                    throw new SdkException("audio msg file play length convert exception");
                }
                break;
            case Const.MSG_TYPE_VISITING_CARD:
            case Const.MSG_TYPE_PUBACC_VISITING_CARD:

                // Both visiting-card types need a card object.
                if (msg.card == null)
                    throw new SdkException("card is null");
                break;
            case Const.MSG_TYPE_PUBACC_LINK:
            case Const.MSG_TYPE_CUSTOM_SHARE:
            case Const.MSG_TYPE_CUSTOM_NOTIFY:
                // The public-account link and the two custom types all need a non-empty
                // subContent.
                if (StringUtils.isEmpty(msg.subContent))
                    throw new SdkException("subContent is empty");
                break;
            case Const.MSG_TYPE_UPLOAD_LOG_REQ:
                if (msg.logCmdReq == null)
                {
                    throw new SdkException("logCmdReq obj is null");
                }
                break;
            case Const.MSG_TYPE_UPLOAD_LOG_RSP:
                if (msg.logCmdRsp == null)
                {
                    throw new SdkException("logCmdRsp obj is null");
                }
                break;
            // All other types reach JniNative with no type-specific check; only this log line
            // marks them.
            default:
                SdkLog.i(TAG, "msg type[" + msg.msgType + "] do not check param");
                break;
        }
        // The Msg returned by JniNative is handed back at once. The later send outcome is routed
        // through MSG_BASE_SEND_RESULT to onSendMsgCallback.
        Msg retMsg = JniNative.jniSendMsg(reqId, msg);
        SdkLog.i(TAG, "sendMsg retMsg[" + retMsg + "]");
        return retMsg;
    }

    /*
     * 消息发送回调执行 @param result 发送返回的结果
     */
    private void onSendMsgCallback(MsgResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onSendMsgCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onSendMsgCallback result[" + result + "]");
        observer.onSendMsgCallback(result);
    }

    /**
     * 发送合并消息，返回消息
     */
    public Msg sendCombineMsg(String reqId, CombineMsg combineMsg, Msg msg) throws SdkException
    {
        SdkLog.i(TAG, "sendCombineMsg reqId[" + reqId + "]" + "COMBINE_MSG[" + combineMsg + "] msg[" + msg + "]");
        // combineMsg is checked before msg; reqId is passed through unchecked.
        if (combineMsg == null)
        {
            throw new SdkException("COMBINE_MSG is null");
        }
        if (msg == null)
        {
            throw new SdkException("msg is null");
        }
        return JniNative.jniSendCombineMsg(reqId, combineMsg, msg);
    }

    /**
     * 转发合并消息，返回消息
     */
    public Msg forwardCombineMsg(String reqId, Msg msg) throws SdkException
    {
        SdkLog.i(TAG, "forwardCombineMsg reqId[" + reqId + "]" + "msg[" + msg + "]");
        if (msg == null)
        {
            throw new SdkException("msg is null");
        }
        // Only msg is checked, and the Msg from JniNative is returned directly.
        return JniNative.jniForwardCombineMsg(reqId, msg);
    }

    /**
     * Public; also reached from GET_MSG_NOTIFY_BUSINESS_PUSH. It forwards reqId, chatRoomUri and
     * msgList.
     */
    public void onBusinessMsgPushCallBack(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onBusinessMsgPushCallBack observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onBusinessMsgPushCallBack result[" + result + "]");
        observer.onBusinessMsgPushCallBack(result.reqId, result.chatRoomUri, result.msgList);
    }
    
    /**
     * 进入合并消息详情
     */
    public CombineMsg enterCombineMsgDetail(EnterCombineMsgDetailPara enterCombineMsgDetailPara) 
    {
        // No null check and no logging; the parameter goes to JniNative as given and its
        // CombineMsg is returned.
        return JniNative.jniEnterCombineMsgDetail(enterCombineMsgDetailPara);
    }

    /**
     * 重发消息
     */
    public void resendMsg(String reqId, String msgId) throws SdkException {
        SdkLog.i(TAG, "resendMsg reqId[" + reqId + "] msgId[" + msgId + "]");
        // Only msgId is checked; reqId may be empty.
        if (StringUtils.isEmpty(msgId)) {
            throw new SdkException("msgId is empty");
        }
        JniNative.jniResendMsg(reqId, msgId);
    }

    /*
     * 撤回消息 @param msgId 消息id @param chatRoomUri
     * 聊天室id
     */
    public void withdrawMsg(String msgId, String chatRoomUri) throws SdkException
    {
        // A fresh request id is made per call; the outcome is routed through
        // MSG_BASE_WITHDRAW_RESULT.
        String reqId = StringUtils.getUniqueStrId();
        SdkLog.i(TAG, "withdrawMsg reqId[" + reqId + "] msgId[" + msgId + "] chatRoomUri[" + chatRoomUri + "]");
        if (StringUtils.isEmpty(msgId))
        {
            throw new SdkException("msgId is empty");
        }
        if (StringUtils.isEmpty(chatRoomUri))
        {
            throw new SdkException("chatRoomUri is empty");
        }
        JniNative.jniWithdrawMsg(reqId, msgId, chatRoomUri);
    }

    /*
     * 更新消息内容 @param updateMsgInfos 消息信息列表
     */

    public void updateMultiMsgContentForShow(String reqId, ArrayList<UpdateMsgInfo> updateMsgInfos) throws SdkException
    {
        SdkLog.i(TAG, "updateMultiMsgContentForShow reqId["+reqId+"] updateMsgInfos["+updateMsgInfos+"]");
        // Needs a caller-supplied non-empty reqId and a non-empty list; the entries themselves are
        // not checked.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (updateMsgInfos == null || updateMsgInfos.isEmpty())
        {
            throw new SdkException("updateMsgInfos is empty");
        }
        JniNative.jniUpdateMultiMsgContentForShow(reqId, updateMsgInfos);
    }

    /*
     * 批量消息更新消息内容有上层回调函数执行 @param result 消息更新信息结果
     */

    private void onMultiUpdateMsgContentNotify(MsgResult result)
    {
        // Reached from MSG_BASE_MULTI_UPDATE_MSG_CONTENT_NOTIFY and forwards the whole MsgResult.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMultiUpdateMsgContentNotify observer is null notify failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMultiUpdateMsgContentNotify result[" + result + "]");
        observer.onMultiUpdateMsgContentNotify(result);

    }

    /*
     * 更新多个消息的阅读状态 @param updateMsgInfos 消息的信息列表
     */
    public void updateMultiMsgReadStatus(String reqId, ArrayList<UpdateMsgInfo> updateMsgInfos) throws SdkException
    {
        SdkLog.i(TAG, "updateMessageReadStatus reqId[" + reqId + "] updateMsgInfos[" + updateMsgInfos + "]");
        // Same rules as updateMultiMsgContentForShow: reqId first, then a non-empty list.
        if (StringUtils.isEmpty(reqId))
        {
            throw new SdkException("reqId is empty");
        }
        if (updateMsgInfos == null || updateMsgInfos.isEmpty())
        {
            throw new SdkException("updateMsgInfos is empty");
        }
        JniNative.jniUpdateMultiMsgReadStatus(reqId, updateMsgInfos);
    }

    /*
     * 批量消息通过上层回调函数执行 @param result 批量消息更新信息结果
     */

    private void onMultiUpdateMsgReadStatusNotify(MsgResult result)
    {
        // Reached from MSG_BASE_MULTI_UPDATE_MSG_READ_STATUS_NOTIFY and forwards the whole result.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMultiUpdateMsgReadStatusNotify observer is null notify failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMultiUpdateMsgReadStatusNotify result[" + result + "]");
        observer.onMultiUpdateMsgReadStatusNotify(result);
    }

    /*
     * 获取图片原图查询发送到回调执行函数 @param result 返回的结果
     */
    private void onDownloadBigImageCallback(MsgResult result)
    {
        // Reached from MSG_BASE_DOWNLOAD_BIG_IMAGE_RESULT and forwards the whole MsgResult.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDownloadBigImageCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDownloadBigImageCallback result[" + result + "]");
        observer.onDownloadBigImageCallback(result);
    }

    /*
     * 上层文件下载，查询结果发送回调执行函数 @param result 返回的结果
     */
    private void onDownloadAttachCallback(MsgResult result)
    {
        // Reached from MSG_BASE_DOWNLOAD_ATTACH_RESULT and forwards the whole MsgResult.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onDownloadAttachCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onDownloadAttachCallback result[" + result + "]");
        observer.onDownloadAttachCallback(result);
    }

    /*
     * 发送消息回执 @param result 发送回执的结果
     */

    private void onSendMsgReceiptNotify(MsgReceiptNotifyResult result)
    {
        // Reached from MSG_RECEIPT_SEND and forwards reqId and msgList.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onSendMsgReceiptNotify observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onSendMsgReceiptNotify result[" + result + "]");
        observer.onSendMsgReceiptNotify(result.reqId, result.msgList);
    }

    /*
     * 新消息到达给上层通知的函数，多会话时按会话逐条通知 @param result 新消息结果
     */
    private void onMsgArrivedNotify(MsgResult result)
    {
        // Unlike the other handlers, this one returns without logging when no observer is set.
        if (observer == null)
        {
            return;
        }
        // A result with success false is dropped here, so the observer hears nothing about failed
        // arrivals.
        if (!result.success)
        {
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMsgArrivedNotify result[" + result + "]");
        if (result.multiChatRoomMsgs != null)
        {
            // When the result carries a per-room map, this branch runs and result.msg and
            // result.sessionInfo are not used. Messages are read from multiMsgs, and each one is
            // passed with the session of the room entry whose key matches its chatRoomUri. If
            // multiMsgs is null, nothing is delivered for any room.
            for (Map.Entry<String, ChatRoomMsgNotifyInfo> roomEntry : result.multiChatRoomMsgs.entrySet())
            {
                // The nested loops compare every message against each room, so R rooms and M
                // messages cost R×M checks. For example, 3 rooms and 10 messages means 30
                // comparisons.
                SessionInfo chatRoom = roomEntry.getValue().chatRoom;
                if (result.multiMsgs != null)
                {
                    for (Map.Entry<String, Msg> msgEntry : result.multiMsgs.entrySet())
                    {
                        // TextUtils.equals treats two nulls as equal, so a null room key matches
                        // messages whose chatRoomUri is null.
                        if (TextUtils.equals(roomEntry.getKey(), msgEntry.getValue().chatRoomUri))
                            observer.onMsgArrivedNotify(result.reqId, msgEntry.getValue(), chatRoom);
                    }
                }
            }
        }
        else
        {
            // Without a per-room map, a single message and its session go out in one call.
            observer.onMsgArrivedNotify(result.reqId, result.msg, result.sessionInfo);
        }
    }

    /*
     * 批量更新给上层回调的函数 @param result 批量更新的结果
     */

    private void onMultiMsgArrivedNotify(MsgResult result)
    {
        // Reached from the three history and track-back arrival types, and the whole result is
        // forwarded without being split per room.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onMultiMsgArrivedNotify observer is null notify failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onMultiMsgArrivedNotify result[" + result + "]");
        observer.onMultiMsgArrivedNotify(result);
    }

    /*
     * 会话加载和更新给上层通知的函数 @param result 加载和更新会话的结果
     */
    private void onChatCacheNotify(ChatLoadCacheNotifyResult result)
    {
        // Reached from CHAT_LOAD_CACHE_NOTIFY_TYPE_LOAD_CACHE_NOTIFY; only sessionList is logged.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onChatCacheNotify observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onChatCacheNotify sessionList[" + result.sessionList + "]");
        observer.onChatCacheNotify(result);
    }

    /*
     * 会话列表更新给上层通知的函数 @param result 会话更新的结果
     */
    private void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult result)
    {
        // Reached from CHAT_LOAD_CACHE_NOTIFY_TYPE_USSDK_CHAT_ROOM_UPDATE_NOTIFY; the result
        // contents are not logged.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onChatRoomUpdateNotify observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onChatRoomUpdateNotify");
        observer.onChatRoomUpdateNotify(result);
    }

    /**
     * Reached from GET_MSG_NOTIFY_GET_COLLECT_MSG_INFO, the reply to getCollectMessageInfo. It
     * passes the @-me flag and two unread counts.
     */
    private void onGetCollectMsgInfoCallback(GetMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onGetCollectMsgInfoCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onGetCollectMsgInfoCallback result[" + result + "]");
        observer.onGetCollectMsgInfoCallback(result.isExistAtMe, result.unReadSessionNum, result.unReadMsgNum);
    }

    /*
     * 会话内@我的消息查询回调给上层的回调函数 @param result 返回查询的结果
     */
    private void onQueryMsgsAtMeAtChatRoomCallback(QueryMsgsResult result)
    {
        // Reached from QUERY_MSG_TYPE_QUERY_AT_ME_MSG_AT_CHATROOM and forwards a message list for
        // one room.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsAtMeAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsAtMeAtChatRoomCallback result[" + result + "]");
        observer.onQueryMsgsAtMeAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);
    }

    /*
     * 查询会话下有关我的消息给上层回调函数 @param result 返回对应会话下有@到我的消息列表
     */
    private void onQueryMsgsAtMeCallback(QueryMsgsResult result)
    {
        // Reached from QUERY_MSG_TYPE_QUERY_AT_ME. It forwards session counts and sessions instead
        // of a message list.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsAtMeCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsAtMeCallback result[" + result + "]");
        observer.onQueryMsgsAtMeCallback(result.reqId, result.chatRoomUri, result.msgNum, result.sessionsNum, result.sessionInfoList);
    }

    /**
     * Reached from QUERY_MSG_TYPE_QUERY_MSG_BY_GROUP_MEMBER and forwards a message list for one
     * room.
     */
    private void onQueryMsgsByGroupMemberAtChatRoomCallback(QueryMsgsResult result)
    {
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsByGroupMemberAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsByGroupMemberAtChatRoomCallback result[" + result + "]");
        observer.onQueryMsgsByGroupMemberAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);

    }

    /* 按日期查询会话消息给上层回调函数 @param result 返回查询结果 */

    private void onQueryMsgsByDateAtChatRoomCallback(QueryMsgsResult result)
    {
        // Reached from QUERY_MSG_TYPE_QUERY_MSG_BY_DATE and forwards a message list for one room.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsByDateAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsByDateAtChatRoomCallback result[" + result + "]");
        observer.onQueryMsgsByDateAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);
    }

    /*
     * 会话下有关图片的消息给上层回调函数 @param result 返回有关会话下图片的消息列表
     */

    private void onQueryMsgsByImgAtChatRoomCallback(QueryMsgsResult result)
    {
        // Shared by both image query types, QUERY_MSG_BY_IMG and QUERY_MSG_BY_IMAGE_VIEW.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsByImgAtChatRoomCallback observer is null callback failed.");
            return;
        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsByImgAtChatRoomCallback result[" + result + "]");
        observer.onQueryMsgsByImgAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);

    }

    /*
     * 会话下有关文件消息给上层回调函数 @param result 查询文件信息返回结果
     */
    private void onQueryMsgsByFileAtChatRoomCallback(QueryMsgsResult result)
    {
        // Reached from QUERY_MSG_TYPE_QUERY_MSG_BY_FILE and forwards a message list for one room.
        if (observer == null)
        {
            SdkLog.e(OBSERVER_TAG, "onQueryMsgsByFileAtChatRoomCallback observer is null callback failed.");
            return;

        }
        SdkLog.i(OBSERVER_TAG, "onQueryMsgsByFileAtChatRoomCallback result[" + result + "]");
        observer.onQueryMsgsByFileAtChatRoomCallback(result.reqId, result.chatRoomUri, result.msgNum, result.msgList);

    }

    /*
     * 会话缓存加载通知，按通知类型分发
     */
    public void onChatLoadCacheNotify(ChatLoadCacheNotifyResult result)
    {
        SdkLog.i(TAG, "onChatLoadCacheNotify result[" + result + "]");
        // A null result is logged and ignored, which protects the handlers below, since they read
        // fields without checking for null.
        if (result == null)
        {
            SdkLog.e(TAG, "onChatLoadCacheNotify result is null return");
            return;
        }
        SdkLog.i(TAG, "this is test " + result.notifyType);
        // Only two notifyType values are routed; any other value is logged as unknown and dropped.
        switch (result.notifyType)
        {
            case Const.CHAT_LOAD_CACHE_NOTIFY_TYPE_LOAD_CACHE_NOTIFY:
                SdkLog.i(TAG, "this is test " + result.notifyType + " tt");
                onChatCacheNotify(result);
                break;
            case Const.CHAT_LOAD_CACHE_NOTIFY_TYPE_USSDK_CHAT_ROOM_UPDATE_NOTIFY:
                onChatRoomUpdateNotify(result);
                break;
            default:
                SdkLog.e(TAG, "onChatLoadCacheNotify notify type unknown");
                break;
        }
    }

    /*
     * 获取消息相关通知，按通知类型分发
     */
    public void onGetMessagesMattersNotify(GetMsgsResult result)
    {
        SdkLog.i(TAG, "onGetMessagesMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onGetMessagesMattersNotify result is null return");
            return;
        }
        // Eight notifyType values map to handlers; an unknown value is logged and nothing reaches
        // the observer.
        switch (result.notifyType)
        {
            case Const.GET_MSG_NOTIFY_DID_ENTER_CHATROOM:
                onDidEnterChatRoomCallback(result);
                break;
            case Const.GET_MSG_NOTIFY_DID_LEAVE_CHATROOM:
                onDidLeaveChatRoomCallback(result);
                break;
            case Const.GET_MSG_NOTIFY_GET_MSGS_AT_CHATROOM:
                onGetMessageAtChatRoomCallback(result);
                break;
            case Const.GET_MSG_NOTIFY_GET_ALL_CHAT_SESSIONINFO:
                onGetALLChatSessionInfo(result);
                break;
            case Const.GET_MSG_NOTIFY_GET_ALL_CHAT_SESSION_UNREAD_NUM:
                onGetALLChatSessionUnreadNum(result);
                break;
            case Const.GET_MSG_NOTIFY_GET_COLLECT_MSG_INFO:
                onGetCollectMsgInfoCallback(result);
                break;
            case Const.GET_PUBACC_HISTORY_MESSAGE_LIST:
                onPubAccGetHistoryMsgCallback(result);
                break;
            case Const.GET_MSG_NOTIFY_BUSINESS_PUSH:
                onBusinessMsgPushCallBack(result);
                break;
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /*
     * HTTP请求相关通知
     */
    public void onHttpApRequestMattersNotify(HttpRequestResult result)
    {
        SdkLog.i(TAG, "onHttpApRequestMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onHttpApRequestMattersNotify result is null return");
            return;
        }
        // Only HTTP_REQUEST_QUERY_CARD_URL is handled; every other notifyType is logged as
        // unknown.
        if (result.notifyType != Const.HTTP_REQUEST_QUERY_CARD_URL)
        {
            SdkLog.e(TAG, "notify type unknown");
        }
        else
        {
            onQueryCardUrlCallback(result);
        }
    }

    /*
     * 消息基础通知，按消息结果类型分发
     */
    public void onMessageBaseMatterNotify(MsgResult result)
    {
        SdkLog.i(TAG, "onMessageBaseMatterNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onMessageBaseMatterNotify result is null return");
            return;
        }
        SdkLog.i(TAG, "result type is: " + result.type);
        // This dispatcher switches on result.type, not on a notifyType field like the others.
        switch (result.type)
        {
            case Const.MSG_BASE_SEND_RESULT:
                onSendMsgCallback(result);
                break;
            case Const.MSG_BASE_WITHDRAW_RESULT:
                onWithdrawMsgCallback(result);
                break;
            case Const.MSG_BASE_ARRIVED_NOTIFY:
            // Both arrival types go through onMsgArrivedNotify, so they share its per-room
            // delivery and its silent drop of failed results.
            case Const.MSG_BASE_MULTI_MSG_ARRIVED_NOTIFY:
                onMsgArrivedNotify(result);
                break;
            case Const.MSG_BASE_DOWNLOAD_ATTACH_RESULT:
                onDownloadAttachCallback(result);
                break;
            case Const.MSG_BASE_DOWNLOAD_BIG_IMAGE_RESULT:
                onDownloadBigImageCallback(result);
                break;
            case Const.MSG_BASE_MSG_CONTENT_UPDATE:
                onMsgContentUpdateNotify(result);
                break;
            case Const.MSG_BASE_SEND_PUBACC_MENU_RESULT:
                onPubAccMenuMsgCallback(result);
                break;
            // File transfer results are accepted and ignored without the unknown-type log.
            case Const.MSG_BASE_FILE_TRANSRATE_RESULT:
                break;
            case Const.MSG_BASE_MULTI_MSG_TRACK_BACK_MSG_ARRIVED_NOTIFY:
            // The three history and track-back types skip the per-room split and reach the
            // observer as one MsgResult.
            case Const.MSG_BASE_MULTI_CHAT_ROOM_LAST_ONE_HISTORY_MSG_ARRIVED_NOTIFY:
            case Const.MSG_BASE_ONE_CHAT_ROOM_LAST_ONE_PAGE_HISTORY_MSG_ARRIVED_NOTIFY:
                onMultiMsgArrivedNotify(result);
                break;
            case Const.MSG_BASE_MULTI_UPDATE_MSG_READ_STATUS_NOTIFY:
                onMultiUpdateMsgReadStatusNotify(result);
                break;
            case Const.MSG_BASE_MULTI_UPDATE_MSG_CONTENT_NOTIFY:
                onMultiUpdateMsgContentNotify(result);
                break;
            case Const.MSG_BASE_MULTI_DEL_MSG_NOTIFY:
                onMultiDelMsgNotify(result);
                break;
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /*
     * 消息操作相关通知，按通知类型分发
     */
    public void onMessageOperationMattersNotify(MsgOperateResult result)
    {
        SdkLog.i(TAG, "onMessageOperationMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onMessageOperationMattersNotify result is null return");
            return;
        }
        // Four operation types are acknowledged and dropped, so their results never reach the
        // observer.
        switch (result.notifyType)
        {
            case Const.MSG_OPERATE_TYPE_DEL_MSGS:
            case Const.MSG_OPERATE_TYPE_UPDATE_MSG_READ_STATUS:
            case Const.MSG_OPERATE_TYPE_SAVE_DRAFT_AT_CHATROOM:
            case Const.MSG_OPERATE_TYPE_CLEAR_DRAFT_AT_CHATROOM:
                break;
            case Const.MSG_OPERATE_TYPE_DEL_ALL_MSGS_AT_CHATROOM:
                onDelAllMsgAtChatRoomCallback(result);
                break;
            case Const.MSG_OPERATE_TYPE_DEL_CHATROOM:
                onDelChatRoomCallback(result);
                break;
            case Const.MSG_OPERATE_TYPE_UPDATE_CHATROOM_INFO:
                onUpdateChatRoomInfoResult(result);
                break;
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /*
     * 消息回执相关通知，按通知类型分发
     */
    public void onMessageReceiptMattersNotify(MsgReceiptNotifyResult result)
    {
        SdkLog.i(TAG, "onMessageReceiptMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onMessageReceiptMattersNotify result is null return");
            return;
        }
        // Routes on msgReceiptNotifyType; the three receipt kinds each have their own handler.
        switch (result.msgReceiptNotifyType)
        {
            case Const.MSG_RECEIPT_SEND:
                onSendMsgReceiptNotify(result);
                break;
            case Const.MSG_RECEIPT_QUERY:
                onQueryMsgReceiptCallback(result);
                break;
            case Const.MSG_RECEIPT_NOTIFY:
                onMsgReceiptNotify(result);
                break;
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /*
     * 从服务器查询数据的通知，只记录日志
     */
    public void onQueryDataFromServerMattersNotify(QueryDataResult result)
    {
        SdkLog.i(TAG, "onQueryDataFromServerMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onQueryDataFromServerMattersNotify result is null return");
            return;
        }
        // Only notifyType 0 counts as known, and nothing is forwarded to the observer in either
        // case.
        if (result.notifyType != 0)
        {
            SdkLog.e(TAG, "onQueryDataFromServerMattersNotify notify type unknown");
        }
    }

    /*
     * 消息查询相关通知，按通知类型分发
     */
    public void onQueryMessageMattersNotify(QueryMsgsResult result)
    {
        SdkLog.i(TAG, "onQueryMessageMattersNotify result[" + result + "]");
        if (result == null)
        {
            SdkLog.e(TAG, "onQueryMessageMattersNotify result is null return");
            return;
        }
        // Nine query types map to seven handlers; unknown types are only logged.
        switch (result.notifyType)
        {
            case Const.QUERY_MSG_TYPE_QUERY_MSG:
                onQueryTxtMsgsCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_MSG_AT_CHATROOM:
                onQueryTxtMsgsAtChatRoomCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_AT_ME:
                onQueryMsgsAtMeCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_AT_ME_MSG_AT_CHATROOM:
                onQueryMsgsAtMeAtChatRoomCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_MSG_BY_DATE:
                onQueryMsgsByDateAtChatRoomCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_MSG_BY_IMG:
            // Both image query types share one handler.
            case Const.QUERY_MSG_TYPE_QUERY_MSG_BY_IMAGE_VIEW:
                onQueryMsgsByImgAtChatRoomCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_MSG_BY_FILE:
                onQueryMsgsByFileAtChatRoomCallback(result);
                break;
            case Const.QUERY_MSG_TYPE_QUERY_MSG_BY_GROUP_MEMBER:
                onQueryMsgsByGroupMemberAtChatRoomCallback(result);
                break;
            default:
                SdkLog.e(TAG, "notify type unknown");
                break;
        }
    }

    /**
     * Request and dispatch logs use TAG, while handlers that forward to the observer use
     * OBSERVER_TAG, so the two kinds of log lines can be filtered separately.
     */
    private static final String TAG = "MsgManager";
    private static final String OBSERVER_TAG = "Observer_MsgManager";
}
