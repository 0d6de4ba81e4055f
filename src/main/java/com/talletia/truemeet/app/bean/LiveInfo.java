/*
 * Carries the details of a live broadcast for a conference: its number, a member string, several
 * URL strings, a password, subject, start time and an HTTP URL, plus the isMultConf flag. Values
 * are set once through the twelve-argument constructor and can then be read or replaced through
 * the getters and setters; none of them are checked or derived. It implements Serializable, and
 * every field is a String or a boolean.
 */
package com.talletia.truemeet.app.bean;

import java.io.Serializable;

/**
 *@brief 直播信息
 */
public class LiveInfo implements Serializable{

    private boolean isMultConf;

    /**
     * None of the String fields are null-checked, so any of them holds null whenever the
     * constructor or its setter received null.
     */
    private String confNumber;

    private String liveConfUrl;

    private String liveMember;

    private String liveHDMainUrl;

    private String liveLDMainUrl;

    private String liveHDSecondUrl;

    private String liveLDSecondUrl;

    private String liveConfPwd;

    private String liveSubject;

    private String liveStartTime;

    private String httpURL;

    /**
     * Arguments are assigned to the fields in the order the fields are declared; eleven of them
     * are Strings, so swapping two neighbours such as liveHDMainUrl and liveLDMainUrl still
     * compiles and only shows up as wrong data.
     */
    public LiveInfo(boolean isMultConf, String confNumber, String liveConfUrl,
                    String liveMember, String liveHDMainUrl, String liveLDMainUrl,
                    String liveHDSecondUrl, String liveLDSecondUrl, String liveConfPwd, String liveSubject, String liveStartTime,String httpURL) {
        // Calls Object's constructor explicitly; it would run implicitly anyway.
        super();
        this.isMultConf = isMultConf;
        this.confNumber = confNumber;
        this.liveConfUrl = liveConfUrl;
        this.liveMember = liveMember;
        this.liveHDMainUrl = liveHDMainUrl;
        this.liveLDMainUrl = liveLDMainUrl;
        this.liveHDSecondUrl = liveHDSecondUrl;
        this.liveLDSecondUrl = liveLDSecondUrl;
        this.liveConfPwd = liveConfPwd;
        this.liveSubject = liveSubject;
        this.liveStartTime = liveStartTime;
        this.httpURL = httpURL;
    }

    public String getConfNumber() {
        return confNumber;
    }
    public String getHttpURL() {
        return httpURL;
    }
    public String getLiveConfPwd() {
        return liveConfPwd;
    }
    public String getLiveConfUrl() {
        return liveConfUrl;
    }
    public String getLiveHDMainUrl() {
        return liveHDMainUrl;
    }
    public String getLiveHDSecondUrl() {
        return liveHDSecondUrl;
    }
    public String getLiveLDMainUrl() {
        return liveLDMainUrl;
    }
    public String getLiveLDSecondUrl() {
        return liveLDSecondUrl;
    }
    public String getLiveMember() {
        return liveMember;
    }
    public String getLiveStartTime() {
        return liveStartTime;
    }
    public String getLiveSubject() {
        return liveSubject;
    }
    /**
     * The boolean getter follows the isX pattern, while its matching setter is setMultConf.
     */
    public boolean isMultConf() {
        return isMultConf;
    }
    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
    }
    public void setHttpURL(String httpURL) {
        this.httpURL = httpURL;
    }
    public void setLiveConfPwd(String liveConfPwd) {
        this.liveConfPwd = liveConfPwd;
    }

    public void setLiveConfUrl(String liveConfUrl) {
        this.liveConfUrl = liveConfUrl;
    }

    public void setLiveHDMainUrl(String liveHDMainUrl) {
        this.liveHDMainUrl = liveHDMainUrl;
    }

    public void setLiveHDSecondUrl(String liveHDSecondUrl) {
        this.liveHDSecondUrl = liveHDSecondUrl;
    }

    public void setLiveLDMainUrl(String liveLDMainUrl) {
        this.liveLDMainUrl = liveLDMainUrl;
    }

    public void setLiveLDSecondUrl(String liveLDSecondUrl) {
        this.liveLDSecondUrl = liveLDSecondUrl;
    }

    public void setLiveMember(String liveMember) {
        this.liveMember = liveMember;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveSubject(String liveSubject) {
        this.liveSubject = liveSubject;
    }

    public void setMultConf(boolean isMultConf) {
        this.isMultConf = isMultConf;
    }

}
