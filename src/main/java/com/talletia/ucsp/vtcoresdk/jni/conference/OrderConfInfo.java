/*
 * Carries one scheduled conference's details as a mutable record: 26 String fields and four ints
 * for server port, video count, video layout and conference ID. The Strings cover URI, type,
 * subject, start time, duration, status, passwords, member list, live and HTTP URL strings, server
 * address and mail subject, among others. Nothing is parsed or validated. The two constructors
 * give different defaults, and every setter stores its argument, null included, unchanged.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class OrderConfInfo {
    /**
     * The no-argument constructor sets the four int fields to -1 rather than Java's default 0, so
     * a port, video count, layout or ID that was never set reads as -1.
     */
    private int iServerPort;
    private int iConfVideoNum;
    private int iConfVideoLayout;
    private String strConfURI;
    private String strCallType;
    private String strConfType;
    private String strConfSubject;
    private String strConfStartTime;
    /**
     * Duration, start time and limit time are Strings too, so the caller who fills them decides
     * any unit or date format.
     */
    private String strConfDuration;
    private String strConfStatus;
    private String strConfMaster;
    private String strConfMaxMembersNum;
    private String strReleasemode;
    /**
     * These six fields are the only Strings the no-argument constructor does not assign, so they
     * stay null until set.
     */
    private String strLivemembers;
    private String strMainLiveurl_h;
    private String strMainliveurl_l;
    private String strAssisliveurl_h;
    private String strAssisliveurl_l;
    private String strHttpurl;
    private int iConfID;
    /**
     * The member list is one String rather than a collection, so any separator between members is
     * up to the code that builds it.
     */
    private String strConfMembers;
    private String strUserPhone;
    private String strUserUri;
    private String strConfChairmanPw;
    private String strConfMemberPw;
    private String strConfVisitorPw;
    private String strConfLimitTime;
    private String strOldConfURI;
    private String strServerAddr;
    private String strMailSubject;

    /**
     * Sets 20 of the 26 String fields to "" and all four ints to -1. For example, new
     * OrderConfInfo().getConfURI() returns "" while getStrHttpurl() returns null.
     */
    public OrderConfInfo() {
        this.strConfURI = "";
        this.strCallType = "";
        this.strConfType = "";
        this.strConfSubject = "";
        this.strConfStartTime = "";
        this.strConfDuration = "";
        this.strConfStatus = "";
        this.strConfMaster = "";
        this.strConfMaxMembersNum = "";
        this.strReleasemode = "";
        this.strConfMembers = "";
        this.strUserPhone = "";
        this.strUserUri = "";
        this.strConfChairmanPw = "";
        this.strConfMemberPw = "";
        this.strConfVisitorPw = "";
        this.strConfLimitTime = "";
        this.strOldConfURI = "";
        this.strServerAddr = "";
        this.strMailSubject = "";
        this.iServerPort = -1;
        this.iConfVideoNum = -1;
        this.iConfVideoLayout = -1;
        this.iConfID = -1;
    }

    /**
     * Parameter order differs from field order: strConfMembers comes after strServerAddr and the
     * four ints come last, so positional callers must follow this signature.
     */
    public OrderConfInfo(String strConfURI, String strCallType, String strConfType, String strConfSubject, String strConfStartTime, String strConfDuration, String strConfStatus, String strConfMaster, String strConfMaxMembersNum, String strReleasemode, String strLivemembers, String strMainLiveurl_h, String strMainliveurl_l, String strAssisliveurl_h, String strAssisliveurl_l, String strHttpurl, String strUserPhone, String strUserUri, String strConfChairmanPw, String strConfMemberPw, String strConfVisitorPw, String strConfLimitTime, String strOldConfURI, String strServerAddr, String strConfMembers, String strMailSubject, int iServerPort, int iConfVideoNum, int iConfVideoLayout, int iConfID) {
        // These defaults are all overwritten below, because each of the 30 fields is then assigned
        // from an argument. After construction each field holds exactly what was passed, so a null
        // argument leaves a null field rather than "".
        this.strConfURI = "";
        this.strCallType = "";
        this.strConfType = "";
        this.strConfSubject = "";
        this.strConfStartTime = "";
        this.strConfDuration = "";
        this.strConfStatus = "";
        this.strConfMaster = "";
        this.strConfMaxMembersNum = "";
        this.strReleasemode = "";
        this.strConfMembers = "";
        this.strUserPhone = "";
        this.strUserUri = "";
        this.strConfChairmanPw = "";
        this.strConfMemberPw = "";
        this.strConfVisitorPw = "";
        this.strConfLimitTime = "";
        this.strOldConfURI = "";
        this.strServerAddr = "";
        this.strMailSubject = "";
        this.iServerPort = -1;
        this.iConfVideoNum = -1;
        this.iConfVideoLayout = -1;
        this.iConfID = -1;
        this.strConfURI = strConfURI;
        this.strCallType = strCallType;
        this.strConfType = strConfType;
        this.strConfSubject = strConfSubject;
        this.strConfStartTime = strConfStartTime;
        this.strConfDuration = strConfDuration;
        this.strConfStatus = strConfStatus;
        this.strConfMaster = strConfMaster;
        this.strConfMaxMembersNum = strConfMaxMembersNum;
        this.strReleasemode = strReleasemode;
        this.strLivemembers = strLivemembers;
        this.strMainLiveurl_h = strMainLiveurl_h;
        this.strMainliveurl_l = strMainliveurl_l;
        this.strAssisliveurl_h = strAssisliveurl_h;
        this.strAssisliveurl_l = strAssisliveurl_l;
        this.strHttpurl = strHttpurl;
        this.strUserPhone = strUserPhone;
        this.strUserUri = strUserUri;
        this.strConfChairmanPw = strConfChairmanPw;
        this.strConfMemberPw = strConfMemberPw;
        this.strConfVisitorPw = strConfVisitorPw;
        this.strConfLimitTime = strConfLimitTime;
        this.strOldConfURI = strOldConfURI;
        this.strServerAddr = strServerAddr;
        this.strMailSubject = strMailSubject;
        this.iServerPort = iServerPort;
        this.iConfVideoNum = iConfVideoNum;
        this.iConfVideoLayout = iConfVideoLayout;
        this.iConfID = iConfID;
        // strConfMembers is assigned last, out of field order, but from its own argument like the
        // others.
        this.strConfMembers = strConfMembers;
    }

    /**
     * Getters return fields as stored with no defaulting, so whether a String getter can yield
     * null depends on which constructor or setter last wrote it.
     */
    public String getCallType() {
        return this.strCallType;
    }

    public String getConfChairmanPw() {
        return this.strConfChairmanPw;
    }

    public String getConfDuration() {
        return this.strConfDuration;
    }

    /**
     * A result of -1 means the ID was left at the no-argument default or was set to -1.
     */
    public int getConfID() {
        return this.iConfID;
    }

    public String getConfLimitTime() {
        return this.strConfLimitTime;
    }

    public String getConfMaster() {
        return this.strConfMaster;
    }

    public String getConfMaxMembersNum() {
        return this.strConfMaxMembersNum;
    }

    public String getConfMemberPw() {
        return this.strConfMemberPw;
    }

    public String getConfMembers() {
        return this.strConfMembers;
    }

    public String getConfStartTime() {
        return this.strConfStartTime;
    }

    public String getConfStatus() {
        return this.strConfStatus;
    }

    public String getConfSubject() {
        return this.strConfSubject;
    }

    public String getConfType() {
        return this.strConfType;
    }

    public String getConfURI() {
        return this.strConfURI;
    }

    public int getConfVideoLayout() {
        return this.iConfVideoLayout;
    }

    public int getConfVideoNum() {
        return this.iConfVideoNum;
    }

    public String getConfVisitorPw() {
        return this.strConfVisitorPw;
    }

    public String getMailSubject() {
        return this.strMailSubject;
    }

    public String getOldConfURI() {
        return this.strOldConfURI;
    }

    public String getReleasemode() {
        return this.strReleasemode;
    }

    public String getServerAddr() {
        return this.strServerAddr;
    }

    public int getServerPort() {
        return this.iServerPort;
    }

    /**
     * Each getStr accessor reads one of the six fields the no-argument constructor leaves null, so
     * on a fresh default instance these return null.
     */
    public String getStrAssisliveurl_h() {
        return this.strAssisliveurl_h;
    }

    public String getStrAssisliveurl_l() {
        return this.strAssisliveurl_l;
    }

    public String getStrHttpurl() {
        return this.strHttpurl;
    }

    public String getStrLivemembers() {
        return this.strLivemembers;
    }

    public String getStrMainLiveurl_h() {
        return this.strMainLiveurl_h;
    }

    public String getStrMainliveurl_l() {
        return this.strMainliveurl_l;
    }

    public String getUserPhone() {
        return this.strUserPhone;
    }

    public String getUserUri() {
        return this.strUserUri;
    }

    /**
     * The only setter for strConfMaxMembersNum, under the name seConfMaxMembersNum; the value is
     * stored as a String without numeric parsing.
     */
    public void seConfMaxMembersNum(String strConfMaxMembersNum) {
        this.strConfMaxMembersNum = strConfMaxMembersNum;
    }

    /**
     * Likewise the only setter for strReleasemode, named seReleasemode.
     */
    public void seReleasemode(String strReleasemode) {
        this.strReleasemode = strReleasemode;
    }

    /**
     * Passing null here replaces the "" default, since no setter in this class substitutes an
     * empty string the way ConferenceStreamInfo's setters do.
     */
    public void setCallType(String strCallType) {
        this.strCallType = strCallType;
    }

    public void setConfChairmanPw(String strConfChairmanPw) {
        this.strConfChairmanPw = strConfChairmanPw;
    }

    public void setConfDuration(String strConfDuration) {
        this.strConfDuration = strConfDuration;
    }

    /**
     * Stores any int, including negative values other than -1; the class attaches no meaning to
     * the number.
     */
    public void setConfID(int iConfID) {
        this.iConfID = iConfID;
    }

    public void setConfLimitTime(String strConfLimitTime) {
        this.strConfLimitTime = strConfLimitTime;
    }

    public void setConfMaster(String strConfMaster) {
        this.strConfMaster = strConfMaster;
    }

    public void setConfMemberPw(String strConfMemberPw) {
        this.strConfMemberPw = strConfMemberPw;
    }

    public void setConfMembers(String strConfMembers) {
        this.strConfMembers = strConfMembers;
    }

    public void setConfStartTime(String strConfStartTime) {
        this.strConfStartTime = strConfStartTime;
    }

    public void setConfStatus(String strConfStatus) {
        this.strConfStatus = strConfStatus;
    }

    public void setConfSubject(String strConfSubject) {
        this.strConfSubject = strConfSubject;
    }

    public void setConfType(String strConfType) {
        this.strConfType = strConfType;
    }

    public void setConfURI(String strConfURI) {
        this.strConfURI = strConfURI;
    }

    public void setConfVideoLayout(int iConfVideoLayout) {
        this.iConfVideoLayout = iConfVideoLayout;
    }

    public void setConfVideoNum(int iConfVideoNum) {
        this.iConfVideoNum = iConfVideoNum;
    }

    public void setConfVisitorPw(String strConfVisitorPw) {
        this.strConfVisitorPw = strConfVisitorPw;
    }

    public void setMailSubject(String strMailSubject) {
        this.strMailSubject = strMailSubject;
    }

    /**
     * strOldConfURI is separate from strConfURI; setting one never changes the other.
     */
    public void setOldConfURI(String strOldConfURI) {
        this.strOldConfURI = strOldConfURI;
    }

    public void setServerAddr(String strServerAddr) {
        this.strServerAddr = strServerAddr;
    }

    /**
     * There is no range check, so values outside the TCP/UDP port range of 0 to 65535 are kept as
     * given.
     */
    public void setServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }

    public void setStrAssisliveurl_h(String strAssisliveurl_h) {
        this.strAssisliveurl_h = strAssisliveurl_h;
    }

    public void setStrAssisliveurl_l(String strAssisliveurl_l) {
        this.strAssisliveurl_l = strAssisliveurl_l;
    }

    public void setStrHttpurl(String strHttpurl) {
        this.strHttpurl = strHttpurl;
    }

    public void setStrLivemembers(String strLivemembers) {
        this.strLivemembers = strLivemembers;
    }

    public void setStrMainLiveurl_h(String strMainLiveurl_h) {
        this.strMainLiveurl_h = strMainLiveurl_h;
    }

    public void setStrMainliveurl_l(String strMainliveurl_l) {
        this.strMainliveurl_l = strMainliveurl_l;
    }

    public void setUserPhone(String strUserPhone) {
        this.strUserPhone = strUserPhone;
    }

    public void setUserUri(String strUserUri) {
        this.strUserUri = strUserUri;
    }

    /**
     * Lists 29 of the 30 fields, leaving out strHttpurl, with Strings in single quotes and ints
     * bare. Java string concatenation prints a null field as null, so a fresh default instance
     * shows strLivemembers='null' next to strConfURI='' and iConfID=-1.
     */
    @Override
    public String toString() {
        return "OrderConfInfo{strConfURI='" + strConfURI + "', strCallType='" + strCallType + "', strConfType='" + strConfType + "', strConfSubject='" + strConfSubject + "', strConfStartTime='" + strConfStartTime + "', strConfDuration='"
                + strConfDuration + "', strConfStatus='" + strConfStatus + "', strConfMaster='" + strConfMaster + "', strConfMaxMembersNum='" + strConfMaxMembersNum + "', strReleasemode='" + strReleasemode + "', strLivemembers='"
                + strLivemembers + "', strMainLiveurl_h='" + strMainLiveurl_h + "', strMainliveurl_l='" + strMainliveurl_l + "', strAssisliveurl_h='" + strAssisliveurl_h + "', strAssisliveurl_l='" + strAssisliveurl_l + "', strConfMembers='" + strConfMembers
                + "', strUserPhone='" + strUserPhone + "', strUserUri='" + strUserUri + "', strConfChairmanPw='" + strConfChairmanPw + "', strConfMemberPw='" + strConfMemberPw + "', strConfVisitorPw='" + strConfVisitorPw
                + "', strConfLimitTime='" + strConfLimitTime + "', strOldConfURI='" + strOldConfURI + "', strServerAddr='" + strServerAddr + "', strMailSubject='" + strMailSubject + "', iServerPort=" + iServerPort + ", iConfVideoNum=" + iConfVideoNum
                + ", iConfVideoLayout=" + iConfVideoLayout + ", iConfID=" + iConfID + "}";
    }
}
