/*
 * Call-control bean holding call, member and result numbers plus two phone strings; clone copies
 * it shallowly.
 */
package com.talletia.softda.sdk.call.bean;

public class CTD_CALL_CTRL implements Cloneable {
    /**
     * 通话ID
     */
    public int iCallId;

    /**
     * 号码
     */
    public String chPhone;

    /**
     * 操作类型
     */
    public long lCtrlType;

    /**
     * 成员ID
     */
    public int iMemberId;

    /**
     * URI或固话
     */
    public String chForwardPhone;

    /**
     * 返回结果
     */
    public int iResult;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints only the four numeric fields, so neither phone string appears in the text.
     */
    @Override
    public String toString() {
        return "[iMemberId : " + iMemberId +
                ", iResult : " + iResult +
                ", iCallId : " + iCallId +
                ", lCtrlType : " + lCtrlType;
    }
}
