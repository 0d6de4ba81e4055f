/*
 * String-only parameter bean passed whole to CallManager.sendMeetingMsg. That method checks only
 * that the bean itself is non-null, so each field goes on to native code exactly as the caller set
 * it.
 */
package com.talletia.softda.sdk.call.bean;

public class SendMeetingMsgPara {

    /**
     * 发送者的Uri
     */
    public String myUri;

    /**
     * 接收者的Uri
     */
    public String toUri;

    /**
     * 会议ID
     */
    public String confId;

    /**
     * 会议URI
     */
    public String confUri;

    /**
     * 密码
     */
    public String confpass;

    /**
     * 会议成员列表
     */
    public String memberlist;

    /**
     * 群组成员Uri
     */
    public String groupUri;

    /**
     * 用户UI操作
     */
    public String useroprate;

    /**
     * 结果码
     */
    public String resultcode;

    /**
     * 请求ID
     */
    public String reqId;

    /**
     * Masking follows the CTD_BIND rule: a null or empty confpass prints as is, so "" stays "",
     * while any other value becomes ******.
     */
    @Override
    public String toString() {
        // the password is masked since this text is written to logs
        return "SendMeetingMsgPara{" +
                "myUri='" + myUri + '\'' +
                ", toUri='" + toUri + '\'' +
                ", confId='" + confId + '\'' +
                ", confUri='" + confUri + '\'' +
                ", confpass='" + (confpass == null || confpass.isEmpty() ? confpass : "******") + '\'' +
                ", memberlist='" + memberlist + '\'' +
                ", groupUri='" + groupUri + '\'' +
                ", useroprate='" + useroprate + '\'' +
                ", resultcode='" + resultcode + '\'' +
                ", reqId='" + reqId + '\'' +
                '}';
    }
}
