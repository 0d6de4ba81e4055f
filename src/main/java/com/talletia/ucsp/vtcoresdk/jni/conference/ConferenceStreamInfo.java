/*
 * Describes one user's video stream in a conference by user name, an int order, a video type
 * String and an addOrDel int. Its setters return this so calls can be chained. The L, M and S
 * constants are plain Strings, and nothing in the class checks videoType against them.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ConferenceStreamInfo {
    private String userName = "";
    private int order;
    private int addOrDel;
    private String videoType = "";
    public static final String STREAM_LARGE = "L";
    public static final String STREAM_MIDDLE = "M";
    public static final String STREAM_SMALL = "S";

    public ConferenceStreamInfo() {
    }

    /**
     * Copies all four fields; a null info throws NullPointerException.
     */
    public ConferenceStreamInfo(ConferenceStreamInfo info) {
        this.userName = info.userName;
        this.order = info.order;
        this.videoType = info.videoType;
        this.addOrDel = info.addOrDel;
    }

    public ConferenceStreamInfo(String userName, int order, String videoType, int addOrDel) {
        this.userName = userName;
        this.order = order;
        this.videoType = videoType;
        this.addOrDel = addOrDel;
    }

    /**
     * Same as the four-argument form, with addOrDel fixed at 0.
     */
    public ConferenceStreamInfo(String userName, int order, String videoType) {
        this.userName = userName;
        this.order = order;
        this.videoType = videoType;
        this.addOrDel = 0;
    }

    public int getOrder() {
        return order;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getaddOrDel() {
        return addOrDel;
    }

    public ConferenceStreamInfo setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * Null becomes "" here, but the constructors store null as given, so getUserName can still
     * return null. For example, new ConferenceStreamInfo().setUserName(null).setOrder(2) leaves
     * userName "" and order 2.
     */
    public ConferenceStreamInfo setUserName(String userName) {
        if (userName == null) {
            userName = "";
        }
        this.userName = userName;
        return this;
    }

    public ConferenceStreamInfo setVideoType(String videoType) {
        if (videoType == null) {
            videoType = "";
        }
        this.videoType = videoType;
        return this;
    }

    public ConferenceStreamInfo setaddOrDel(int addOrDel) {
        this.addOrDel = addOrDel;
        return this;
    }

    /**
     * addOrDel is left out of the text.
     */
    @Override
    public String toString() {
        return "ConferenceStreamInfo{" + "userName='" + userName + '\'' + ", order=" + order + ", videoType='" + videoType + '\'' + '}';
    }
}
