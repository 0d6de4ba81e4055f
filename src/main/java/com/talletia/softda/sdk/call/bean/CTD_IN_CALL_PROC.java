/*
 * Bean for handling an incoming call, with call ID, phone, handling type, answer mode, member ID
 * and forward number; clone makes a shallow copy.
 */
package com.talletia.softda.sdk.call.bean;

public class CTD_IN_CALL_PROC implements Cloneable {
    /**
     * 通话ID
     */
    public int iCallId;

    /**
     * 号码
     */
    public String chPhone;

    /**
     * 处理类型
     */
    public long lProcType;

    /**
     * 应答方式
     */
    public int iAnswerModal;

    /**
     * 成员ID
     */
    public int iMemberId;

    /**
     * 转接方号码
     */
    public String chForwardPhone;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * chPhone is printed but chForwardPhone is not.
     */
    @Override
    public String toString() {
        return "[iCallId : " + iCallId +
                ", chPhone : " + chPhone +
                ", lProcType : " + lProcType +
                ", iAnswerModal : " + iAnswerModal +
                ", iMemberId : " + iMemberId;
    }
}
