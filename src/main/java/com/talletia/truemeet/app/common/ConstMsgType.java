package com.talletia.truemeet.app.common;

/**
 * These codes travel in Message.what, grouped by leading digits: 100xxx app notices, 110xxx login,
 * 120xxx conference. Codes must stay distinct because AppHandler switches on them.
 */
public class ConstMsgType {

    /**
     * 登录成功
     */
    public static final int MSG_LOGIN_SUCCESS = 110101;
    /**
     * 登录失败
     */
    public static final int MSG_LOGIN_FAILED = 110102;
    /**
     * 登录超时
     */
    public static final int MSG_LOGIN_TIMEOUT = 110103;


    /**
     * 会议开始成功
     */
    public static final int MSG_CONF_START_SUCCESS = 120101;

    /**
     * APP 提示消息
     */
    public static final int MSG_COMMON_TOAST = 100101;

    /**
     * APP 通知 网络变更 消息
     */
    public static final int MSG_COMMON_NETWORK_CHANGE = 100102;

    /**
     * APP 通知 SIM是否可用 消息
     */
    public static final int MSG_COMMON_SIM_PHONE_CHANGE = 100103;

    /**
     * APP 通知 SDCard状态变更 消息
     */
    public static final int MSG_COMMON_SDCARD_CHANGE = 100104;

    /**
     * APP 通知 音频设备变更 消息
     */
    public static final int MSG_COMMON_HEADSET_CHANGE = 100105;

}
