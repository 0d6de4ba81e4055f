/*
 * Call-status notification bean exposing request ID, extra and status through getters, delivered
 * through CallManager.onVoipCallStatusNotify; clone is shallow.
 */
package com.talletia.softda.sdk.call.bean;

public class VoipCallStatusNotify implements Cloneable {
    /**
     * 号码uri
     */
    private String callUri;

    /**
     * 请求ID
     */
    private String reqId;

    /**
     * 视频使用状态
     */
    private int extra;

    /**
     * 通话状态
     */
    private int status;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getExtra() {
        return extra;
    }

    public String getReqId() {
        return reqId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * extra and status are printed inside quotes as if they were strings, and callUri is left out.
     */
    @Override
    public String toString() {
        return "VoipCallStatusNotify{" +
                "reqId='" + reqId + '\'' +
                ", extra='" + extra + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
