/*
 * Holds the inputs of one login request: mode, account and password, target server, app version
 * and device check body.
 */
package com.talletia.softda.sdk.login.bean;

/**
 * 登录参数.
 */
public class LoginParam {

    /**
     * 1:账号登陆 0:魔百和扫码登录 其他:异常
     */
    public int mode;
    public String account;

    public String password;

    public String serverID;

    public String appVersion;

    /**
     * 设备校验码
     */
    public String deviceCheckBody;

    /**
     * mode标志是否为有效值
     * @return boolean
     */
    public boolean checkMode(){
        // Accepts exactly 0 and 1; for example, mode 2 or -1 returns false.
        return mode == 0 || mode == 1;
    }

    /**
     * password is not appended, so logging this object does not print it.
     */
    @Override
    public String toString() {
        return "LoginParam{" +
                "account='" + account + '\'' +
                ", mode='" + mode + '\'' +
                ", serverID='" + serverID + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceCheckBody='" + deviceCheckBody + '\'' +
                '}';
    }
}
