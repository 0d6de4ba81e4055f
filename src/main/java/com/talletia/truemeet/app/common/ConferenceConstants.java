package com.talletia.truemeet.app.common;

/**
 * @descript 会议常量
 */
public final class ConferenceConstants {

    /**
     * 单会议
     */
    public static final int CONFERENCE_TYPE_SINGLE = 0;

    /**
     * 多会议
     */
    public static final int CONFERENCE_TYPE_MULTI = 1;

    /**
     * 单屏
     */
    public static final int CONFERENCE_CTRL_SCREEN_COUNT_SINGLE = 1;

    /**
     * 多屏
     */
    public static final int CONFERENCE_CTRL_SCREEN_COUNT_MULTI = 9;

    /**
     * 导演模式
     */
    public static final int CONFERENCE_CTRL_MODE_DIRECTOR = 2;

    /**
     * 多画面模式
     */
    public static final int CONFERENCE_CTRL_MODE_MULTIVIEW = 1;

    /**
     * 仅听模式
     */
    public static final int CONFERENCE_CTRL_MODE_VOICE = 3;

}
