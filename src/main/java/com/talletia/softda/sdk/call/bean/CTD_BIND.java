/*
 * Mutable bind-parameter bean that is passed to CallManager.ctdCallMethod and carried inside
 * CallBindNotify. The constructor gives every field a non-null default, clone makes a shallow
 * copy, and toString hides the SIP password.
 */
package com.talletia.softda.sdk.call.bean;

public class CTD_BIND implements Cloneable {
    /**
     * 用户请勿赋值
     */
    public String chPhone;

    /**
     * 返回结果
     */
    public int iResult;

    /**
     * SIP账号
     */
    public String chSoftPhoneNum;

    /**
     * SIP密码
     */
    public String chSoftPhonePwd;

    /**
     * 信令服务器IP地址
     */
    public String chSsIpAddr;

    /**
     * 信令服务器端口
     */
    public int iSsPort;

    /**
     * 信令服务器会议地址
     */
    public String chSsMeetingAddr;

    /**
     * 信令服务器会议端口
     */
    public int iSSMeetingPort;

    /**
     * 绑定操作类型
     */
    public int iDoType;

    /**
     * Every string starts non-null, so readers of a fresh bind see empty text instead of null;
     * chPhone gets its own default.
     */
    public CTD_BIND() {
        chPhone = "softphone";
        iResult = 0;
        chSoftPhoneNum = "";
        chSoftPhonePwd = "";
        chSsIpAddr = "";
        iSsPort = 0;
        chSsMeetingAddr = "";
        iSSMeetingPort = 0;
        iDoType = 0;
    }

    /**
     * A shallow copy via Object.clone is enough, because the fields are ints and immutable
     * Strings.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Masking applies only to non-empty passwords: null and "" print as they are, while "abc"
     * prints as ******.
     */
    @Override
    public String toString() {
        // the password is masked since this text is written to logs
        return "[chPhone : " + chPhone +
                "iResult : " + iResult +
                ", chSoftPhoneNum : " + chSoftPhoneNum +
                ", chSoftPhonePwd : " + (chSoftPhonePwd == null || chSoftPhonePwd.isEmpty() ? chSoftPhonePwd : "******") +
                ", chSsIpAddr : " + chSsIpAddr +
                ", iSsPort : " + iSsPort +
                ", chSsMeetingAddr : " + chSsMeetingAddr +
                ", iSSMeetingPort : " + iSSMeetingPort +
                ", iDoType : " + iDoType ;
    }
}
