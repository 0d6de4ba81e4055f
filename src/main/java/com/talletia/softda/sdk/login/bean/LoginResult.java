/*
 * Describes the outcome of a login or a later server notification: success flag, result codes,
 * notify type, account and the attached app description.
 */
package com.talletia.softda.sdk.login.bean;

public class LoginResult implements Cloneable {
    public boolean isSuccess;
    public int resultCode;
    public int extendResultCode;
    public int notifyType;              // 通知类型
    public String account;                 // 第一次登陆的账号
    public AppInfo appInfo;                // APP信息

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields, then appInfo is swapped for its own clone so edits to the
        // copy's app description do not reach the original; a null appInfo stays null.
        LoginResult loginResult = (LoginResult)super.clone();
        if(null != appInfo)
        {
            loginResult.appInfo = (AppInfo) appInfo.clone();
        }
        return loginResult;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "isSuccess=" + isSuccess +
                ", resultCode=" + resultCode +
                ", extendResultCode=" + extendResultCode +
                ", notifyType=" + notifyType +
                ", account='" + account + '\'' +
                ", appInfo='" + appInfo + '\'' +
                '}';
    }
}
