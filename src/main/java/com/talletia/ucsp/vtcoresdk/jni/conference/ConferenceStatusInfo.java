/*
 * Mutable holder for a conference number plus three int codes (status, call type and conference
 * type), all stored without range checks.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ConferenceStatusInfo {
    private String conferenceNumber = "";
    private int status;
    private int callType;
    private int conferenceType;

    public static void testForFun() {
    }

    public int getCallType() {
        return callType;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public int getStatus() {
        return status;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Null is turned into "" here and the field starts as "", so getConferenceNumber never returns
     * null.
     */
    public void setConferenceNumber(String conferenceNumber) {
        if (conferenceNumber == null) {
            conferenceNumber = "";
        }
        this.conferenceNumber = conferenceNumber;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
