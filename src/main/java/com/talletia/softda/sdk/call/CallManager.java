/*
 * Forwards call-control requests from the app to the native layer, and passes native notifications
 * back to a single registered observer. Callers get the shared instance and register a
 * CallObserver with setObserver. They then issue requests such as createCall, acceptCall or
 * hungUpCall. Each request logs its arguments, rejects bad ones with SdkException before any
 * native call, then calls the matching JniNative method. The three on...Notify methods go the
 * other way: they pass their bean to the observer, or log and drop it when none is set.
 */
package com.talletia.softda.sdk.call;

import com.talletia.softda.sdk.call.bean.CTD_BIND;
import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.SendMeetingMsgPara;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;
import com.talletia.softda.sdk.call.observer.CallObserver;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

/**
 * The private constructor forces every caller through getInstance, so all requests and
 * notifications go through the one observer field below.
 */
public class CallManager {

    private static final String TAG = "CallManager";

    /**
     * volatile makes the write in getInstance visible to threads that read the field outside the
     * lock, so they never see a half-built object.
     */
    private static volatile CallManager instance = null;

    /**
     * The only receiver of native notifications; it is null until setObserver runs, and while it
     * is null each on...Notify call is logged and dropped.
     */
    private CallObserver observer = null;

    private CallManager() {

    }

    public static CallManager getInstance() {
        // The first check skips the lock once the instance exists, so later calls take no lock.
        if (instance == null) {
            synchronized (CallManager.class) {
                // The second check runs under the lock and stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 接受呼叫
     *
     * @param reqId   请求ID
     * @param callUri uri
     * @throws SdkException
     */
    public void acceptCall(String reqId, String callUri) throws SdkException {
        // Logging comes before validation, so rejected calls still appear in the log.
        SdkLog.i(TAG, "acceptCall callUri[" + callUri + "] reqId[" + reqId + "]");
        // callUri is checked before reqId, so when both are empty the exception names callUri.
        if (StringUtils.isEmpty(callUri)) {
            throw new SdkException("callUri is empty");
        }
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }
        // The native argument order is callUri then reqId, the reverse of this method's
        // parameters.
        JniNative.jniAcceptCall(callUri, reqId);
    }

    /**
     * 发起呼叫
     *
     * @param reqId      请求ID
     * @param callType   呼叫类型
     * @param callUri    呼叫uri
     * @param extendType 业务类型
     * @throws SdkException
     */
    public void createCall(String reqId, int callType, String callUri, int extendType) throws SdkException {
        SdkLog.i(TAG, "createCall callType[" + callType + "] callUri[" + callUri + "] reqId[" + reqId + "] extendType[" + extendType + "]");
        if (StringUtils.isEmpty(callUri)) {
            throw new SdkException("callUri is empty");
        }
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }
        // The native order is callType, callUri, reqId, extendType; callType and extendType are
        // passed on without any range check.
        JniNative.jniCreateCall(callType, callUri, reqId, extendType);
    }

    /**
     * 上下文绑定操作
     *
     * @param type    操作类型
     * @param ctdBind 绑定参数
     * @throws SdkException
     */
    public void ctdCallMethod(int type, CTD_BIND ctdBind) throws SdkException {
        SdkLog.i(TAG, "ctdCallMethod ctdBind[" + ctdBind + "] type[" + type + "]");
        // Only null is rejected; type and every field inside the bind are passed to native code as
        // given.
        if (ctdBind == null) {
            throw new SdkException("ctdBind is null");
        }
        JniNative.jniCtdCallMethod(type, ctdBind);
    }

    /**
     * 生成消息ID
     *
     * @param uri 用户uri
     * @return String  消息ID
     * @throws SdkException
     */
    public String genMeetingMsgId(String uri) throws SdkException {
        SdkLog.i(TAG, "genMeetingMsgId Uri[" + uri);
        // The empty start value is never returned: a null uri throws, and otherwise the native
        // result replaces it.
        String msgId = "";
        // Only null is rejected here, unlike the StringUtils.isEmpty checks in the other methods,
        // so an empty uri reaches native code.
        if (uri == null) {
            throw new SdkException("uri is null");
        }
        // The native result is returned as is, with no check on its value.
        msgId = JniNative.jniGenMeetingMsgId(uri);
        return msgId;
    }

    /**
     * 挂机
     *
     * @param reqId      请求ID
     * @param callUri    号码uri
     * @param hungUpType 挂机类型
     * @throws SdkException
     */
    public void hungUpCall(String reqId, String callUri, int hungUpType) throws SdkException {
        SdkLog.i(TAG, "hungUpCall callUri[" + callUri + "] reqId[" + reqId + "]");
        if (StringUtils.isEmpty(callUri)) {
            throw new SdkException("callUri is empty");
        }
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }
        // The native order is callUri, hungUpType, reqId, and hungUpType is not range-checked.
        JniNative.jniHungupCall(callUri, hungUpType, reqId);
    }

    /**
     * 绑定结果通知
     *
     * @param callBindNotify 通知参数
     */
    public void onCallBindResultNotify(CallBindNotify callBindNotify) {
        // Notifications that arrive before setObserver, or after it was given null, end here and
        // are lost.
        if (observer == null) {
            SdkLog.e(TAG, "onCallBindResultNotify observer is null notify failed.");
            return;
        }
        // The bean is handed over as received, not cloned, so the observer gets the same object
        // the native side delivered.
        observer.onCallBindResultNotify(callBindNotify);
    }

    /**
     * 会议消息通知
     *
     * @param meettingMsgNotify 通知参数
     */
    public void onMeettingMsgNotify(MeettingMsgNotify meettingMsgNotify) {
        if (observer == null) {
            SdkLog.e(TAG, "onMeettingMsgNotify observer is null notify failed.");
            return;
        }
        observer.onMeettingMsgNotify(meettingMsgNotify);
    }

    /**
     * 呼叫状态改变通知
     *
     * @param voipCallStatusNotify 通知参数
     */
    public void onVoipCallStatusNotify(VoipCallStatusNotify voipCallStatusNotify) {
        if (observer == null) {
            SdkLog.e(TAG, "onVoipCallStatusNotify observer is null notify failed.");
            return;
        }
        observer.onVoipCallStatusNotify(voipCallStatusNotify);
    }

    /**
     * 拒绝接受呼叫
     *
     * @param reqId      请求ID
     * @param callUri    号码
     * @param rejectType 拒绝类型
     * @throws SdkException
     */
    public void rejectCall(String reqId, String callUri, int rejectType) throws SdkException {
        SdkLog.i(TAG, "rejectCall callUri[" + callUri + "] reqId[" + reqId + "]");
        if (StringUtils.isEmpty(callUri)) {
            throw new SdkException("callUri is empty");
        }
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }
        // The native order is callUri, rejectType, reqId.
        JniNative.jniRejectCall(callUri, rejectType, reqId);
    }

    /**
     * 将视频采集画面缩放到指定区域
     *
     * @param inFilePath  输入文件路径
     * @param width       目标宽
     * @param height      目标高
     * @param outFilePath 输出文件路径
     * @return int 错误码
     * @throws SdkException
     */
    public int scaleToRect(String inFilePath, int width, int height, String outFilePath) throws SdkException {
        SdkLog.i(TAG, "scaleToRect inFilePath[" + inFilePath + "] width[" + width + "] height[" + height + "] outFilePath[" + outFilePath + "]");
        // -1 is only a start value: every path either throws or assigns the native return code.
        int retCode = -1;
        if (StringUtils.isEmpty(inFilePath)) {
            throw new SdkException("inFilePath is empty");
        }
        if (StringUtils.isEmpty(outFilePath)) {
            throw new SdkException("outFilePath is empty");
        }
        // Width and height must each be at least 1; for example width 0 throws before native code
        // runs.
        if (width <= 0) {
            throw new SdkException("width<=0");
        }
        if (height <= 0) {
            throw new SdkException("height<=0");
        }
        // Whatever code comes back is logged and returned, and no value of it raises an exception
        // here.
        retCode = JniNative.jniScaleToRect(inFilePath, width, height, outFilePath);
        SdkLog.i(TAG, "scaleToRect retCode[" + retCode + "]");
        return retCode;
    }

    /**
     * 发送会议消息
     *
     * @param msgType  消息类型
     * @param sendPara 发送参数
     * @return String 消息ID
     * @throws SdkException
     */
    public String sendMeetingMsg(int msgType, SendMeetingMsgPara sendPara) throws SdkException {
        SdkLog.i(TAG, "sendMeetingMsg para[" + sendPara + "] msgType[" + msgType + "]");
        // As in genMeetingMsgId, the empty start value is overwritten on every path that returns.
        String msgId = "";
        if (sendPara == null) {
            throw new SdkException("ctdBind is null");
        }
        // msgType is passed unchecked, and the fields inside sendPara are not validated here
        // either.
        msgId = JniNative.jniSendMeetingMsg(msgType, sendPara);
        SdkLog.i(TAG, "sendMeetingMsg msgId[" + msgId + "]");
        return msgId;
    }

    /**
     * 设置是否使用VoIP
     *
     * @param bEnable 是否使用VoIP系统
     * @return bool
     */
    public boolean setEnableVoip(boolean bEnable) {
        SdkLog.i(TAG, "setEnableVoip bEnable[" + bEnable + "]");
        // There is no validation and no SdkException; the native boolean is returned directly, as
        // in the other boolean setters below.
        return JniNative.jniSetEnableVoip(bEnable);
    }

    /**
     * 通话结束后的内容设置
     *
     * @param reqId     请求ID
     * @param iTalkTime 通话时长
     * @throws SdkException
     */
    public void setEndParamter(String reqId, int iTalkTime) throws SdkException {
        SdkLog.i(TAG, "setEndParamter iTalkTime[" + iTalkTime + "] reqId[" + reqId + "]");
        // Only reqId is checked. iTalkTime goes to native code as given, ahead of reqId.
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }
        JniNative.jniSetEndParamter(iTalkTime, reqId);
    }

    /**
     * 设置通知给Voip相关模块的外部关联状态
     *
     * @param aStatus  状态
     * @param bEnabled 是否有效
     * @return bool
     */
    public boolean setExternalRelateStatus(int aStatus, boolean bEnabled) {
        SdkLog.i(TAG, "setExternalRelateStatus aStatus[" + aStatus + "] bEnable[" + bEnabled + "]");
        return JniNative.jniSetExternalRelateStatus(aStatus, bEnabled);
    }

    /**
     * 设置麦克是否静音功能
     *
     * @param bEnabled 是否静音
     * @return bool
     */
    public boolean setMicMute(boolean bEnabled) {
        SdkLog.i(TAG, "setMicMute bEnable[" + bEnabled + "]");
        return JniNative.jniSetMicMute(bEnabled);
    }

    /**
     * 设置事件监听者
     *
     * @param observer 监听者
     */
    public void setObserver(CallObserver observer) {
        SdkLog.i(TAG, "setObserver observer[" + observer + "]");
        // Replaces any earlier observer; passing null makes later notifications get logged and
        // dropped.
        this.observer = observer;
    }

    /**
     * 设置使用扬声器还是听筒
     *
     * @param bEnabled 是否使用扬声器
     * @return bool
     */
    public boolean setSpeakerMode(boolean bEnabled) {
        SdkLog.i(TAG, "setSpeakerMode bEnable[" + bEnabled + "]");
        return JniNative.jniSetSpeakerMode(bEnabled);
    }
}
