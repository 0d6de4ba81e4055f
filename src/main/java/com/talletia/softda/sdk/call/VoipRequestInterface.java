package com.talletia.softda.sdk.call;

/**
 * Request-side set of VoIP operations matching CallManager's. These methods declare no checked
 * exception, so implementations cannot throw SdkException for empty arguments.
 */
public interface VoipRequestInterface {

    /**
     * 接受呼叫
     *
     * @param reqId   请求ID
     * @param callUri 号码
     */
    void acceptCall(String reqId, String callUri);

    /**
     * 发起呼叫
     *
     * @param reqId      请求ID
     * @param callType   呼叫类型
     * @param callUri    呼叫uri
     * @param extendType 业务类型
     */
    void createCall(String reqId, int callType, String callUri, int extendType);

    /**
     * 挂机
     *
     * @param reqId      请求ID
     * @param callUri    号码
     * @param hungUpType 挂机类型
     */
    void hungUpCall(String reqId, String callUri, int hungUpType);

    /**
     * 拒绝接受呼叫
     *
     * @param reqId      请求ID
     * @param callUri    号码
     * @param rejectType 拒绝类型
     */
    void rejectCall(String reqId, String callUri, int rejectType);

    /**
     * 设置是否使用VoIP
     *
     * @param enableVoip 是否使用VoIP系统
     * @return bool
     */
    boolean setEnableVoip(boolean enableVoip);

    /**
     * 通话结束后的内容设置
     *
     * @param reqId     请求ID
     * @param iTalkTime 通话时长
     */
    void setEndParamter(String reqId, int iTalkTime);

    /**
     * 设置通知给Voip相关模块的外部关联状态
     *
     * @param aStatus 状态
     * @param bEnable 是否有效
     * @return bool
     */
    boolean setExternalRelateStatus(int aStatus, boolean bEnable);

    /**
     * 设置麦克是否静音功能
     *
     * @param bEnable 是否静音
     * @return bool
     */
    boolean setMicMute(boolean bEnable);

    /**
     * 设置使用扬声器还是听筒
     *
     * @param bEnable 是否使用扬声器
     * @return bool
     */
    boolean setSpeakerMode(boolean bEnable);
}
