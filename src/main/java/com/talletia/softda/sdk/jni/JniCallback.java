/*
 * Routes incoming SDK results to the manager singletons that handle them. Most static methods log
 * the result, then wrap the manager call in an anonymous Runnable passed to ThreadUtil.runMsg,
 * runRoster or runLogin, so ThreadUtil decides the thread and timing of the manager call. Message
 * results mostly go to MsgManager on the message queue. Contact, group and call results go to
 * PSManager, GroupManager and CallManager on the roster queue, and login goes to its own queue.
 * The two UcspCallManager methods at the end skip the queues and run on the caller's thread. Each
 * queued task that is timed logs the elapsed time of the manager call and the request's reqId.
 */
package com.talletia.softda.sdk.jni;

import com.talletia.softda.sdk.call.CallManager;
import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgReceiptNotifyResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryDataResult;
import com.talletia.softda.sdk.message.bean.QueryMsgsResult;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccountNotifyResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.SingleContactNotifyResult;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.ThreadUtil;
import com.talletia.softda.sdk.util.TimeUtil;

public class JniCallback {
    private static final String TAG = "JniCallback";

    /**
     * 获取保存的联系人信息的回调
     *
     * @param result 联系人通知结果
     */
    public static void onSingleContactNotify(final SingleContactNotifyResult result) {
        SdkLog.i(TAG, "onSingleContactNotify result[" + result + "]");
        // The parameter is final so the anonymous Runnable can capture it; PSManager contact work
        // shares the roster queue with the group and call notifications further down.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                // Timing starts inside the Runnable, so take covers only the manager call and not
                // the time the task waited in the queue; readings of 5000 and 5008 log take[8].
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onSingleContactNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onSingleContactNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * http请求的结果
     *
     * @param result http请求的结果
     */
    public static void onHttpApRequestMattersNotify(final HttpRequestResult result) {
        SdkLog.i(TAG, "onHttpApRequestMattersNotify result[" + result + "]");
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                // The entry log above has already run by now, and string concatenation prints a
                // null result as "null"; this guard then ends the task before timing, so
                // MsgManager never receives null and result.reqId is never read.
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onHttpApRequestMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onHttpApRequestMattersNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 获取二维码的回调
     *
     * @param result 二维码结果
     */
    public static void onQRCodeNotify(final QRCodeResult result) {
        SdkLog.i(TAG, "onQRCodeNotify result[" + result + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                // As with the other guarded handlers, a null QR code result is logged on entry and
                // then dropped here without reaching PSManager.
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onQRCodeNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onQRCodeNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 查询历史消息
     *
     * @param result 查询历史消息的结果
     */
    public static void onQueryMessageMattersNotify(final QueryMsgsResult result) {
        SdkLog.i(TAG, "onQueryMessageMattersNotify result[" + result + "]");
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onQueryMessageMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onQueryMessageMattersNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 获取消息
     *
     * @param result 获取消息的结果
     */
    public static void onGetMessagesMattersNotify(final GetMsgsResult result) {
        // This handler writes no entry log; the only trace of the call is the timing line at the
        // end of the task.
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                // An exception from MsgManager is caught and printed here, so the elapsed-time log
                // below still runs and the exception does not escape the Runnable onto the message
                // queue's thread.
                try {
                    MsgManager.getInstance().onGetMessagesMattersNotify(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onGetMessagesMattersNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 消息操作结果
     *
     * @param result 消息操作的结果
     */
    public static void onMessageOperationMattersNotify(final MsgOperateResult result) {
        SdkLog.i(TAG, "onMessageOperationMattersNotify result[" + result + "]");
        // Operation results join the other MsgManager callbacks on the message queue, in the order
        // ThreadUtil.runMsg runs its tasks.
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageOperationMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onMessageOperationMattersNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 消息回执通知
     *
     * @param result 消息回执通知
     */
    public static void onMessageReceiptMattersNotify(final MsgReceiptNotifyResult result) {
        SdkLog.i(TAG, "onMessageReceiptMattersNotify result[" + result + "]");
        // Receipt notifications follow the same guard, time and log steps as the other message
        // handlers, with MsgManager.onMessageReceiptMattersNotify as the step being timed.
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageReceiptMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onMessageReceiptMattersNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 消息公共结果
     *
     * @param result 消息公共结果
     */
    public static void onMessageBaseMatterNotify(final MsgResult result) {
        SdkLog.i(TAG, "onMessageBaseMatterNotify result[" + result + "]");
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageBaseMatterNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onMessageBaseMatterNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    public static void onMessageBARMattersNotify() {
    }

    /**
     * 会话缓存加载通知
     *
     * @param result 会话缓存加载结果
     */
    public static void onChatLoadCacheNotify(final ChatLoadCacheNotifyResult result) {
        SdkLog.i(TAG, "onChatLoadCacheNotify result[" + result + "]");
        // The chat cache load result is queued with the other message callbacks, and its reqId is
        // read only after MsgManager returns.
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onChatLoadCacheNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onChatLoadCacheNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 请求获取联系人信息
     *
     * @param result 请求获取联系人信息
     */
    public static void onRosterQueryMattersNotify(final RosterQueryMattersNotifyPara result) {
        SdkLog.i(TAG, "onRosterQueryMattersNotify result[" + result + "]");
        // Roster query results are handed to PSManager on the roster queue, and their timing is
        // logged under the runRoster label.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onRosterQueryMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onRosterQueryMattersNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 本地联系人信息缓存加载回调
     *
     * @param result 联系人信息缓存加载回调
     */
    public static void onRosterLoadCacheNotify(final RosterCacheNotifyResult result) {
        // Only the groupList field of the result is logged on entry, not the whole object as in
        // the other handlers.
        SdkLog.i(TAG, "onRosterLoadCacheNotify groupList[" + result.groupList + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onRosterLoadCacheNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onRosterLoadCacheNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 获取公共账户消息的回调
     *
     * @param result 公共账号消息
     */
    public static void onPubAccountNotify(final PubAccountNotifyResult result) {
        SdkLog.i(TAG, "onPubAccountNotify result[" + result + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onPubAccountNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onPubAccountNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 更新群聊属性的回调
     *
     * @param result 群聊属性的更新
     */
    public static void onChatRoomAttributeNotify(final MuteStarTopResult result) {
        SdkLog.i(TAG, "onChatRoomAttributeNotify result[" + result + "]");
        // This is a PSManager handler, but it is scheduled with runMsg, so it shares the message
        // queue with the MsgManager callbacks instead of the roster queue used by the other
        // PSManager calls.
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                PSManager.getInstance().onChatRoomAttributeNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onChatRoomAttributeNotify runMsg reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 获取其他数据回调
     *
     * @param result 查询数据的结果
     */
    @Deprecated
    public static void onQueryDataFromServerMattersNotify(final QueryDataResult result) {
        SdkLog.i(TAG, "onQueryDataFromServerMattersNotify result[" + result + "]");
        // The reverse of the chat room case: this MsgManager handler is scheduled with runRoster,
        // so it runs alongside the contact and group work rather than the other message callbacks.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onQueryDataFromServerMattersNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onQueryDataFromServerMattersNotify reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 登录结果返回回调
     *
     * @param result 登陆的回调
     */
    public static void onLoginMatterNotify(final LoginResult result) {
        SdkLog.i(TAG, "onLoginMatterNotify result[" + result + "]");
        // Login results get a queue of their own through runLogin, and the timing log after
        // LoginManager.loginCallback carries no reqId.
        ThreadUtil.runLogin(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                LoginManager.getInstance().loginCallback(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "onLoginMatterNotify runLogin take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 群的改变
     *
     * @param result 群的改变
     */
    public static void groupCallback(final GroupNotifyResult result) {
        SdkLog.i(TAG, "groupCallback result[" + result + "]");
        // Group change results go to GroupManager.onCallback on the roster queue, in the same
        // order of work as the contact and call notifications.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long time = TimeUtil.getCurrentTime();
                GroupManager.getInstance().onCallback(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "groupCallback runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * 群成员改变的通知
     *
     * @param result 群成员改变的通知
     */
    public static void groupMemberChangedNotify(final GroupMemberChangedNotifyResult result) {
        SdkLog.i(TAG, "groupMemberChangedNotify result[" + result + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                // Unlike groupCallback above, this handler drops a null member-change result
                // before GroupManager is called.
                if (null == result) {
                    return;
                }
                long time = TimeUtil.getCurrentTime();
                GroupManager.getInstance().onGroupMemberChangedNotify(result);
                long timeTake = TimeUtil.getCurrentTime() - time;
                SdkLog.i(TAG, "groupMemberChangedNotify runRoster reqId[" + result.reqId + "] take[" + timeTake + "] ms");
            }
        });
    }

    /**
     * VoIP呼叫状态通知
     *
     * @param result 呼叫状态通知
     */
    public static void onVoipStatusNotify(final VoipCallStatusNotify result) {
        SdkLog.i(TAG, "onVoipStatusNotify result[" + result + "]");
        // The three call notifications are queued on the roster queue and forwarded to CallManager
        // without timing or a reqId log.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                CallManager.getInstance().onVoipCallStatusNotify(result);
            }
        });
    }

    /**
     * 语音会议相关通知
     *
     * @param notify 会议消息通知
     */
    public static void onMeettingMsgNotify(final MeettingMsgNotify notify) {
        SdkLog.i(TAG, "onMeettingMsgNotify result[" + notify + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                CallManager.getInstance().onMeettingMsgNotify(notify);
            }
        });
    }

    /**
     * VoIP呼叫绑定和解绑通知
     *
     * @param notify 呼叫绑定解绑通知
     */
    public static void onCallBindResultNotify(final CallBindNotify notify) {
        SdkLog.i(TAG, "onCallBindResultNotify notify[" + notify + "]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                CallManager.getInstance().onCallBindResultNotify(notify);
            }
        });
    }

    /**
     * 业务能力请求
     *
     * @param callCapabilityReqPara 业务能力请求
     */
    public static long onCallCapabilityReq(CallCapabilityReqPara callCapabilityReqPara) {
        // This runs on the caller's thread with no Runnable, because the caller needs the long
        // that UcspCallManager.onCallCapabilityReq returns; that value is returned unchanged after
        // the timing log.
        SdkLog.i(TAG, "onCallCapabilityReq callCapabilityReqPara[" + callCapabilityReqPara + "]");
        long time = TimeUtil.getCurrentTime();
        long result = UcspCallManager.getInstance().onCallCapabilityReq(callCapabilityReqPara);
        // Elapsed time is computed inline in the log; readings of 200 and 203 log take[3].
        SdkLog.i(TAG, "onCallCapabilityReq take[" + (TimeUtil.getCurrentTime() - time) + "] result[" + result + "] ms");
        return result;
    }

    /**
     * 呼叫中心通知
     *
     * @param callEventNotifyPara 呼叫中心通知
     */
    public static void onCallEventNotify(CallEventNotifyPara callEventNotifyPara) {
        SdkLog.i(TAG, "onCallEventNotify callEventNotifyPara[" + callEventNotifyPara + "]");
        // Like onCallCapabilityReq, this calls UcspCallManager directly on the caller's thread, so
        // the caller is held for the whole handler; the elapsed time is logged when it returns.
        long time = TimeUtil.getCurrentTime();
        UcspCallManager.getInstance().onCallEventNotify(callEventNotifyPara);
        SdkLog.i(TAG, "onCallEventNotify take[" + (TimeUtil.getCurrentTime() - time) + "] ms");
    }
}
