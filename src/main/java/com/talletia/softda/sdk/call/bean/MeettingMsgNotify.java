/*
 * Meeting-message notification bean whose fields are all strings, including the result code;
 * CallManager.onMeettingMsgNotify hands it to the observer.
 */
package com.talletia.softda.sdk.call.bean;

public class MeettingMsgNotify implements Cloneable {

    /**
     * 发送方URI
     */
    public String senderUri;

    /**
     * 指令
     */
    public String cmd;

    /**
     * 消息接收方
     */
    public String uri;

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 会议ID
     */
    public String confId;

    /**
     * 会议URI
     */
    public String confuri;

    /**
     * 会议密码
     */
    public String confPass;

    /**
     * 邀请/添加/删除的成员列表
     */
    public String numberList;

    /**
     * 邀请成员的类型
     */
    public String terminalType;

    /**
     * 群组ID URI
     */
    public String groupId;

    /**
     * 结果码
     */
    public String resultCode;

    /**
     * 用户UI操作
     */
    public String userOperate;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough: every field is a String and strings cannot change, so setting
        // a field on the copy leaves the original untouched.
        MeettingMsgNotify copy = (MeettingMsgNotify) super.clone();
        return copy;
    }

    /**
     * confPass prints as null only when it is null; any other value, even "", prints as ******.
     * CTD_BIND differs here, since it shows an empty password as is.
     */
    @Override
    public String toString() {
        return "MeettingMsgNotify{" +
                "senderUri='" + senderUri + '\'' +
                ", cmd='" + cmd + '\'' +
                ", uri='" + uri + '\'' +
                ", msgId='" + msgId + '\'' +
                ", confId='" + confId + '\'' +
                ", confuri='" + confuri + '\'' +
                ", confPass='" + (confPass == null ? null : "******") + '\'' +
                ", numberList='" + numberList + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", groupId='" + groupId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", userOperate='" + userOperate + '\'' +
                '}';
    }
}
