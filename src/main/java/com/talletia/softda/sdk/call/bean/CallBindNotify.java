/*
 * Notification bean grouping the bind, call, call-control, incoming-call and status beans;
 * CallManager.onCallBindResultNotify hands it to the observer. Any of the five parts may be null,
 * and clone and toString both handle that case.
 */
package com.talletia.softda.sdk.call.bean;

public class CallBindNotify implements Cloneable {

    public CTD_BIND ctdBindInfo;

    public CTD_CALL ctdCallInfo;

    public CTD_CALL_CTRL ctdCallCtrlInfo;

    public CTD_IN_CALL_PROC ctdInCallProcInfo;

    public CTD_STATUS ctdStatusInfo;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the five references. Each non-null part is then replaced in the copy
        // by the result of that part's own clone(), while null parts stay null.
        CallBindNotify copy = (CallBindNotify) super.clone();
        if (ctdBindInfo != null) {
            copy.ctdBindInfo = (CTD_BIND) ctdBindInfo.clone();}
        if (ctdCallInfo != null) {
            copy.ctdCallInfo = (CTD_CALL) ctdCallInfo.clone();}
        if (ctdCallCtrlInfo != null) {
            copy.ctdCallCtrlInfo = (CTD_CALL_CTRL) ctdCallCtrlInfo.clone();}
        if (ctdInCallProcInfo != null) {
            copy.ctdInCallProcInfo = (CTD_IN_CALL_PROC) ctdInCallProcInfo.clone();}
        if (ctdStatusInfo != null) {
            copy.ctdStatusInfo = (CTD_STATUS) ctdStatusInfo.clone();}
        return copy;
    }

    /**
     * Null parts print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "CallBindNotify{" +
                "CtdBindInfo=" + ctdBindInfo +
                ", CtdCallInfo=" + ctdCallInfo +
                ", CtdCallCtrlInfo=" + ctdCallCtrlInfo +
                ", CtdInCallProcInfo=" + ctdInCallProcInfo +
                ", CtdStatusInfo=" + ctdStatusInfo +
                '}';
    }
}
