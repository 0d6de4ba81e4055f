/*
 * Pairs a meeting control event code with a payload of any type, so one object can carry a control
 * action such as a camera switch or leaving the meeting together with its data.
 */
package com.talletia.truemeet.refact.viewmodels;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 会议控制事件
 */
public class MeetingControlEvent<T> {

    public static final int EVENT_SWITCH_CAMERA = 1;

    public static final int EVENT_LEAVE_MEETING = 2;

    public static final int EVENT_CAMERA_ENABLE_CHANGED = 3;

    public static final int EVENT_SECONDARY_CLICK = 4;

    public static final int EVENT_MEMBER_CLICK = 5;

    public static final int EVENT_SPEAKER_TYPE_CHANGED = 6;

    public static final int EVENT_MIC_ENABLE_CHANGED = 7;

    public static final int EVENT_SMALL_PIC_VISIBILITY_CHANGED = 8;

    public static final int EVENT_SCREEN_MODE_CHANGED = 9;

    public static final int EVENT_SHOW_MEETING_INFO = 10;

    public static final int EVENT_CONVERT_TO_AUDIO = 11;

    public static final int EVENT_SHARE_CLICK = 12;

    public static final int EVENT_CONVERT_TO_VIDEO = 13;

    /**
     * Lists the allowed event codes for lint; with SOURCE retention the annotation is gone after
     * compiling, so nothing checks the range at runtime.
     */
    @IntDef(value = {
            EVENT_SWITCH_CAMERA,
            EVENT_LEAVE_MEETING,
            EVENT_CAMERA_ENABLE_CHANGED,
            EVENT_SECONDARY_CLICK,
            EVENT_MEMBER_CLICK,
            EVENT_SPEAKER_TYPE_CHANGED,
            EVENT_MIC_ENABLE_CHANGED,
            EVENT_SMALL_PIC_VISIBILITY_CHANGED,
            EVENT_SCREEN_MODE_CHANGED,
            EVENT_SHOW_MEETING_INFO,
            EVENT_CONVERT_TO_AUDIO,
            EVENT_CONVERT_TO_VIDEO,
            EVENT_SHARE_CLICK,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ControlEventType {

    }

    /**
     * Holds one of the codes above; the annotation lets lint flag other ints given to the
     * constructor.
     */
    @ControlEventType
    private int eventType;

    /**
     * Its type depends on the event, and the constructor accepts null.
     */
    private T data;

    public MeetingControlEvent(@ControlEventType int eventType, T data) {
        this.eventType = eventType;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getEventType() {
        return eventType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
