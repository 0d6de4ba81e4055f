/*
 * Describes what one video window shows: a source type code and the stream it plays. exChanged
 * swaps both fields with another instance in place, and the setters return the instance so calls
 * can be chained.
 */
package com.talletia.truemeet.refact.viewmodels;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

public class MeetingScreenSourceInfo {

    private int type;
    private ConferenceStreamInfo streamInfo;

    /**
     * Copies exTo into a temporary, writes this instance's fields into exTo, then writes the
     * temporary into this. Passing this instance itself leaves both fields unchanged, and a null
     * argument throws.
     */
    public void exChanged(MeetingScreenSourceInfo exTo) {
        MeetingScreenSourceInfo redundantInfo = new MeetingScreenSourceInfo();
        redundantInfo.setType(exTo.type);
        redundantInfo.setStreamInfo(exTo.streamInfo);

        exTo.setType(this.type);
        exTo.setStreamInfo(this.streamInfo);

        setType(redundantInfo.type);
        setStreamInfo(redundantInfo.streamInfo);

    }

    public ConferenceStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public int getType() {
        return type;
    }

    // 来源类型：1 本地，2 订阅，3 广播，4 双流
    public boolean isSourceBroadCast() {
        return type == VideoSource.TYPE_BROADCAST;
    }
    public boolean isSourceLocal() {
        return type == VideoSource.TYPE_LOCAL;
    }
    public boolean isSourceSecondary() {
        return type == VideoSource.TYPE_SECONDARY;
    }

    public boolean isSourceSubscribe() {
        return type == VideoSource.TYPE_SUBSCRIBE;
    }

    public MeetingScreenSourceInfo setStreamInfo(ConferenceStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
        return this;
    }

    public MeetingScreenSourceInfo setType(int type) {
        this.type = type;
        return this;
    }
}
