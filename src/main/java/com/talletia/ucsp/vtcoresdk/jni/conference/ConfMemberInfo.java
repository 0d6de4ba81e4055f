/*
 * Records one conference member's URI, join time, leave time, user ID and user name as Strings.
 * Each starts as an empty string, so a fresh no-argument instance returns "" rather than null from
 * its getters.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ConfMemberInfo {
    private String strUserUri = "";
    private String strJoinTime = "";
    private String strLeveaTime = "";
    private String userID = "";
    private String userName = "";

    public ConfMemberInfo() {
    }

    /**
     * Leaves userID and userName at their empty-string defaults.
     */
    public ConfMemberInfo(String strUserUri, String strJoinTime, String strLeveaTime) {
        this.strUserUri = strUserUri;
        this.strJoinTime = strJoinTime;
        this.strLeveaTime = strLeveaTime;
    }

    public ConfMemberInfo(String strUserUri, String strJoinTime, String strLeveaTime, String userID, String userName) {
        this.strUserUri = strUserUri;
        this.strJoinTime = strJoinTime;
        this.strLeveaTime = strLeveaTime;
        this.userID = userID;
        this.userName = userName;
    }

    public String getJoinTime() {
        return strJoinTime;
    }

    public String getLeveaTime() {
        return strLeveaTime;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUri() {
        return strUserUri;
    }

    /**
     * Setters store null as given, so after such a call the matching getter can return null.
     */
    public void setJoinTime(String strJoinTime) {
        this.strJoinTime = strJoinTime;
    }

    public void setLeveaTime(String strLeveaTime) {
        this.strLeveaTime = strLeveaTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUri(String strUserUri) {
        this.strUserUri = strUserUri;
    }

    /**
     * Prints only the URI and the two times; userID and userName don't appear.
     */
    @Override
    public String toString() {
        return "ConfMemberInfo{strUserUri='" + strUserUri + "', strJoinTime='" + strJoinTime + "', strLeveaTime='" + strLeveaTime + "}";
    }
}
