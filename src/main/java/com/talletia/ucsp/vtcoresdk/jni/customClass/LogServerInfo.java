/*
 * Holds the log upload server's URL and the account used to log in to it, as plain mutable fields.
 * Every string starts empty rather than null, so a default-built object reads as empty until it is
 * set.
 */
package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * The log upload server (ServerInfoNative.getLogServerInfo): its URL (scheme://ip:port/path) and
 * the account to log in with.
 */
public class LogServerInfo {
    private String url = "";
    private String userName = "";
    private String pwd = "";

    public LogServerInfo() {
    }

    /**
     * Stores the arguments as given, so passing null replaces an empty default with null.
     */
    public LogServerInfo(String url, String userName, String pwd) {
        this.url = url;
        this.userName = userName;
        this.pwd = pwd;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
