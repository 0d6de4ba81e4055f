/*
 * Plain holder of one recording's details; no method checks or converts a value, so each getter
 * returns what the matching setter last stored.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * One recording of a conference (ConferenceAgentNative.GetConfLiveRecordList): its times, creator
 * and the main and second video URLs in HD and SD. playing marks the record being played in the
 * list.
 */
public class ConfRecordList {
    /**
     * Every String field starts as "" so a field that was never set reads as empty instead of
     * null; a setter given null replaces that default.
     */
    private String strBeginTime = "";
    private String strEndTime = "";
    private String strCreator = "";
    /**
     * Main and second video each have an HD and an SD URL, kept as four independent fields;
     * nothing here makes one fall back to another when empty.
     */
    private String strRecordMainVideoURL_HD = "";
    private String strRecordMainVideoURL_SD = "";
    private String strRecordSencondVideoURL_HD = "";
    private String strRecordSencondVideoURL_SD = "";
    /**
     * Starts false and changes only through setPlaying.
     */
    private boolean playing;

    /**
     * Builds a record with every String empty and playing false, ready to be filled through the
     * setters.
     */
    public ConfRecordList() {
    }

    /**
     * The begin time comes back in whatever String form it was set; no date parsing happens here.
     */
    public String getStrBeginTime() {
        return strBeginTime;
    }

    /**
     * Same as getStrBeginTime, under the spelling some callers use.
     */
    public String getstrBeginTime() {
        return strBeginTime;
    }

    public void setStrBeginTime(String strBeginTime) {
        this.strBeginTime = strBeginTime;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public String getStrCreator() {
        return strCreator;
    }

    public void setStrCreator(String strCreator) {
        this.strCreator = strCreator;
    }

    public String getStrRecordMainVideoURL_HD() {
        return strRecordMainVideoURL_HD;
    }

    public void setStrRecordMainVideoURL_HD(String strRecordMainVideoURL_HD) {
        this.strRecordMainVideoURL_HD = strRecordMainVideoURL_HD;
    }

    public String getStrRecordMainVideoURL_SD() {
        return strRecordMainVideoURL_SD;
    }

    public void setStrRecordMainVideoURL_SD(String strRecordMainVideoURL_SD) {
        this.strRecordMainVideoURL_SD = strRecordMainVideoURL_SD;
    }

    public String getStrRecordSencondVideoURL_HD() {
        return strRecordSencondVideoURL_HD;
    }

    public void setStrRecordSencondVideoURL_HD(String strRecordSencondVideoURL_HD) {
        this.strRecordSencondVideoURL_HD = strRecordSencondVideoURL_HD;
    }

    public String getStrRecordSencondVideoURL_SD() {
        return strRecordSencondVideoURL_SD;
    }

    public void setStrRecordSencondVideoURL_SD(String strRecordSencondVideoURL_SD) {
        this.strRecordSencondVideoURL_SD = strRecordSencondVideoURL_SD;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
