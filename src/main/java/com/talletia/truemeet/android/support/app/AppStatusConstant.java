/*
 * Holds the integer codes for how the app was started and for the home-screen actions, plus the
 * string key that carries such a code between screens.
 */
package com.talletia.truemeet.android.support.app;

/**
 * Description :  应用状态标签（用于界面之间传递）
 *
 */
public class AppStatusConstant {

    /**
     *  应用踢出状态启动
     */
    public static final int STATUS_KICK_OUT = 1;

    /**
     * 应用正常状态启动
     */
    public static final int STATUS_NORMAL = 2;

    /**
     *  应用被强杀状态启动
     */
    public static final int STATUS_FORCE_KILLED = -1;

    /**
     *  广播action
     */
    public static final int ACTION_BACK_TO_HOME = 6;
    /**
     * All six int values in this class are distinct, so a code read back maps to exactly one
     * constant.
     */
    public static final int ACTION_KICK_OUT = 10;
    public static final int ACTION_RESTART_APP = 9;

    /**
     * intent传递标签
     */
    public static final String KEY_HOME_ACTION = "key_home_action";
}
