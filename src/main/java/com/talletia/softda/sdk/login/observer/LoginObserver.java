package com.talletia.softda.sdk.login.observer;

import com.talletia.softda.sdk.login.bean.LoginResult;

/**
 * Callbacks for login state changes. Each method receives only the values listed in its own
 * signature.
 */
public interface LoginObserver
{
    /**
     * 登录通知
     *
     * @param isSuccess
     * @param resultCode
     * @param extendResultCode
     */
    void loginResultNotify(boolean isSuccess, int resultCode, int extendResultCode);

    /**
     * 注销通知
     *
     * @param isSuccess
     * @param resultCode
     */
    void logoutResultNotify(boolean isSuccess, int resultCode);

    /**
     * 交换消息注册成功通知
     */
    void registerSuccessNotify();

    /**
     * 踢出用户通知
     *
     * @param loginResult
     */
    void kickOutNotify(LoginResult loginResult);

    /**
     * 连接断开通知
     */
    void linkLostNotify();
}
