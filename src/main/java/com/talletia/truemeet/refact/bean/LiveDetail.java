/*
 * Extends ConferenceDetail with the addresses of a live session: main and second streams, each in
 * HD and LD forms, plus an HTTP URL. Each starts as an empty string, and each setter passes its
 * input through TextUtil.filterNull, as the parent's string setters do.
 */
package com.talletia.truemeet.refact.bean;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;

import java.io.Serializable;

/**
 * toString is inherited unchanged, so none of these URL fields appear in it.
 */
public class LiveDetail extends ConferenceDetail implements Serializable {

    private String liveHDMainUrl = "";
    private String liveLDMainUrl = "";
    private String liveHDSecondUrl = "";
    private String liveLDSecondUrl = "";
    private String httpURL = "";

    public String getHttpURL() {
        return httpURL;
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

    public void setHttpURL(String httpURL) {
        this.httpURL = TextUtil.filterNull(httpURL);
    }

    public void setLiveHDMainUrl(String liveHDMainUrl) {
        this.liveHDMainUrl = TextUtil.filterNull(liveHDMainUrl);
    }

    public void setLiveHDSecondUrl(String liveHDSecondUrl) {
        this.liveHDSecondUrl = TextUtil.filterNull(liveHDSecondUrl);
    }

    public void setLiveLDMainUrl(String liveLDMainUrl) {
        this.liveLDMainUrl = TextUtil.filterNull(liveLDMainUrl);
    }

    public void setLiveLDSecondUrl(String liveLDSecondUrl) {
        this.liveLDSecondUrl = TextUtil.filterNull(liveLDSecondUrl);
    }
}
