/*
 * Plain holder of one past conference's details: each getter returns what its setter last stored,
 * with no checking or parsing, and toString gives a text form of part of the fields.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * One past conference (ConferenceAgentNative.GetHistoryConfRecord). Like OrderConfInfo, times,
 * types, status and counts are kept as the Strings the server sends; only the conference id is an
 * int.
 */
public class HistoryConfInfo {
    /**
     * String fields start as "" so unset ones read as empty rather than null.
     */
    private String confuri = "";
    private String confSubject = "";
    private String confMaster = "";
    /**
     * The one numeric field; it is 0 until setConfid is called.
     */
    private int confid;
    private String confStartTime = "";
    private String confEndTime = "";
    private String passwd = "";
    /**
     * confType and type are two separate fields, each set through its own setter; nothing here
     * links them.
     */
    private String confType = "";
    /**
     * Held as text, so code that needs a count or compares it must parse it first and handle an
     * empty value.
     */
    private String maxmembers = "";
    private String period = "";
    private String releasemode = "";
    private String status = "";
    private String type = "";

    /**
     * Leaves every String empty and confid at 0.
     */
    public HistoryConfInfo() {
    }

    public String getConfuri() {
        return confuri;
    }

    public void setConfuri(String confuri) {
        this.confuri = confuri;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getConfMaster() {
        return confMaster;
    }

    public void setConfMaster(String confMaster) {
        this.confMaster = confMaster;
    }

    public int getConfid() {
        return confid;
    }

    public void setConfid(int confid) {
        // Any int is accepted, 0 and negatives included.
        this.confid = confid;
    }

    public String getConfStartTime() {
        return confStartTime;
    }

    public void setConfStartTime(String confStartTime) {
        this.confStartTime = confStartTime;
    }

    public String getConfEndTime() {
        return confEndTime;
    }

    public void setConfEndTime(String confEndTime) {
        this.confEndTime = confEndTime;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public String getMaxmembers() {
        return maxmembers;
    }

    public void setMaxmembers(String maxmembers) {
        this.maxmembers = maxmembers;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getReleasemode() {
        return releasemode;
    }

    public void setReleasemode(String releasemode) {
        this.releasemode = releasemode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists only confuri, confSubject, confid, the start and end times, confType, status and
        // type; confMaster, passwd, maxmembers, period and releasemode do not appear in it.
        return "HistoryConfInfo{" + "confuri='" + confuri + '\'' + ", confSubject='" + confSubject + '\'' + ", confid=" + confid
                + ", confStartTime='" + confStartTime + '\'' + ", confEndTime='" + confEndTime + '\'' + ", confType='" + confType + '\''
                + ", status='" + status + '\'' + ", type='" + type + '\'' + '}';
    }
}
