/*
 * Gathers shared string key names under which settings and passed values are read and written,
 * plus a few numeric constants: the SIP server type codes and a limit on meetings held. Every
 * reader and writer of a setting must use the same string; if a value is changed, data stored
 * under the old string can no longer be found.
 */
package com.talletia.truemeet.android.support.data;

/**
 * Only constants; nothing here is meant to be created or changed at runtime.
 */
public class ConfigConstant {

    /**
     * 标记是否开启硬件解码模式 (组件库)
     */
    public static final String ENABLE_HARD_MODE = "is_hard_mode";

    /**
     * 标记是否开启硬件解码机型的列表
     */
    public static final String IS_HARD_MODE_LIST = "is_hard_mode_list";

    /**
     * 标记是否开启通话音频
     */
    public static final String AUDIO_CONF = "audio";
    /**
     * 标记是否开启视频通话
     */
    public static final String VIDEO_CONF = "video";

    /**
     * 登录信息
     */
    public static final String LOGIN_ACCOUNT = "truemeet_acount";// 账号

    /**
     * The value differs from Visitor_Account below ("visitor_account"), so the two constants
     * address separate stored entries.
     */
    public static final String VISITOR_ACCOUNT = "truemeet_visitor_account";// 访客账号

    /**
     * The value differs from Visitor_NickName ("visitor_nickName"); the two do not share data.
     */
    public static final String VISITOR_NICKNAME = "truemeet_visitor_nickname";//nickname

    /**
     * Distinct from LOGIN_REAL_NAME below; one key is for the account name and the other for the
     * real name.
     */
    public static final String LOGIN_NAME = "truemeet_acount_name";// 账号名称

    /**
     * VISITOR_NAME and VISITOR_PWD form a pair of separate keys for the visitor's name and
     * password.
     */
    public static final String VISITOR_NAME = "truemeet_visitor_name";
    public static final String VISITOR_PWD = "truemeet_visitor_pwd";

    /**
     * Stored apart from LOGIN_ACCOUNT and LOGIN_PASSWORD, under its own key.
     */
    public static final String LOGIN_TOKEN = "truemeet_token";

    public static final String LOGIN_REAL_NAME = "truemeet_real_name";// 真实姓名

    public static final String LOGIN_PASSWORD = "truemeet_password";

    /**
     * This key and the watermark key below share the truemeet_ prefix used by the login group.
     */
    public static final String LOGIN_MESSAGE_SERVER = "truemeet_login_message_server";
    public static final String WATERMARK_NAME = "truemeet_watermark_name";//水印名称

    /**
     * Keeps the meeting number last entered, apart from CONF_NUMBER, which has no prefix.
     */
    public static final String LAST_INPUT_CONF_NUMBER = "truemeet_last_input_conf_number"; // 上次呼叫的会议号

    /**
     * 来电号码
     */
    public static final String CALL_NUMBER = "call_number";
    /**
     * 来电名称
     */
    public static final String CALL_NAME = "call_name";

    /**
     * 入会号码
     */
    public static final String CONF_NUMBER = "conf_number";

    /**
     * 是否支持密码加密为AES256
     * true：支持
     * false： 仅支持明文密码
     */
    public static final String SUPPORT_PASSWORD_AES256 = "support_password_aes256";

    /**
     * sip server type.
     */
    public static final String SIP_SERVER_TYPE = "sip_server_type";

    /**
     * sip server type: MS90 as sip server.
     */
    public static final int SERVER_TYPE_MS90 = 1;
    /**
     * sip server type: MMC as sip server.
     */
    public static final int SERVER_TYPE_MMC = 2;

    /**
     * web server domain.
     */
    public static final String WEB_SERVER_DOMAIN = "web_server_domain";

    /**
     * 是否首次进行入会操作
     */
    public static final String IS_FIRST_ENTRY = "is_first_entry";

    /**
     * 会议密码
     */
    public static final String CONF_PASSWORD = "conf_password";

    /**
     * 是否开始srtp加密功能
     */
    public static final String IS_SRTP_ENCRYPTION = "is_srtp_encryption";

    /**
     * 自动检测服务端类型接入
     */
    public static final String AUTO_ACCESS_SERVER = "auto_access_server";


    /**
     * 高级设置的内容
     */
    public static final String ADVANCED_SETTINGS = "advanced_settings";

    /**
     * 高级设置的选项
     */
    public static final String AUTO_SHOW_JOIN_CONF_UI = "auto_show_join_conf_ui";    // 自动显示入会页面
    /**
     * This group are setting keys; the trailing comment on each gives its meaning.
     */
    public static final String IS_LOCK_SCREEN = "is_lock_screen";                    // 控制直播
    public static final String IS_OPEN_AINR = "open_ainr";                           // 开启提升环境降噪
    public static final String IS_OPEN_CAMERA = "open_camera";                       // 打开摄像头,接听来电时使用
    /**
     * The value is "call_origin", with no is_ prefix; the other keys in this group are named as
     * flags.
     */
    public static final String CALL_ORIGIN = "call_origin";                          // 通话源标识
    public static final String IS_AUDIO_CONFING = "is_audio_confing";                // 通话状态(纯音频)
    public static final String IS_VIDEO_CONFING = "is_video_confing";                // 通话状态(视频)
    public static final String IS_ACTIVE_CALL = "is_active_call";                    // 标记主动发起来电

    /**
     * Names and values do not always match: IS_AUTO_ANSWER is stored as "auto_answer" and
     * IS_AUDIO_CONF as "audio_conf", so match stored data by value, not by name.
     */
    public static final String IS_AUTO_ANSWER = "auto_answer";                      // 是否自动接听
    /**
     * Not the same as AUDIO_CONF ("audio") above; the two keys hold separate entries.
     */
    public static final String IS_AUDIO_CONF = "audio_conf";                        // 是否纯音频入会
    public static final String IS_MICRO_PHONE_MUTE = "micro_phone_mute";            // 入会界面,本地静音状态操作时存储
    public static final String IS_MIC_FLOATING_ENABLE_IN_ICENTER = "mic_floating_enable_in_icenter";//标记进入Icenter时麦克风悬浮窗是否已经打开
    public static final String IS_MIC_FLOATING = "is_mic_floating";//标记麦克风悬浮框是否已经添加了
    /**
     * The value carries extra characters after the flag name; readers must use this exact string.
     */
    public static final String IS_MULTIPLE_CONF = "is_multiple_conf_2.7.6";//标记当前是否多会议接口持有会议
    /**
     * Unlike its neighbours this is a count, not a key: 4 meetings at most may be held on the
     * multi-meeting screen.
     */
    public static final int MAX_CONTINOUS_CONF_NUMBER = 4;//标记多会议界面最多持有会议数量


    /**
     * 当前耳机状态,后台挂断电话
     */
    public static final String CURRENT_HEADHPONE_STATUS = "head_phone_status";

    /**
     * The CURRENT_ keys are separate from IS_OPEN_CAMERA ("open_camera") and IS_MICRO_PHONE_MUTE,
     * so writing one does not change the other.
     */
    public static final String CURRENT_IS_OPEN_CAMERA = "current_open_camera";
    public static final String CURRENT_IS_MIC_MUTE = "current_mic_mute";

    /**
     * Three separate keys, one for each preview tip.
     */
    public static final String PREVIEW_SHOW_TIP = "preview_show_tip";              // 预览界面小屏显示提示
    public static final String PREVIEW_SHOW_TIP_TWO = "preview_show_tip_two";
    public static final String PREVIEW_SHOW_TIP_THREE = "preview_show_tip_three";

    /**
     * IS_SHOW_NICKNAME and SHOW_NICKNAME are two separate keys, with and without the is_ prefix.
     */
    public static final String IS_SHOW_NICKNAME = "is_show_nickname";
    public static final String SHOW_NICKNAME = "show_nickname";


    /**
     * Separate from IS_FIRST_USE, IS_FIRST_ENTRY and FIRST_START_APP; each first-time state has
     * its own key.
     */
    public static final String IS_FIRST_INSTALL = "is_first_install";
    public static final String Visitor_Account = "visitor_account";
    public static final String Visitor_NickName = "visitor_nickName";

    /**
     * The names here mix upper and lower case, but only the string value matters for lookups.
     */
    public static final String Is_Open_Beauty = "is_open_beauty";//美颜按钮状态
    public static final String IS_HAS_NEW_VERSION = "is_has_new_version";//判断是否有新版本
    public static final String FIRST_START_APP = "first_start_app";    //判断是否APP第一次启动，用于处理App被杀后再启动
    /**
     * The value is spelled "arrange_conf_suject"; that exact spelling is what gets stored and
     * read.
     */
    public static final String ARRAGNE_CONF_SUBJECT = "arrange_conf_suject";    //记录预设会议界面输入会议主题，退出app时不显示

    /**
     * One key per password generation strategy: aes, cbc and ecb.
     */
    public static final String AES = "aes";//当选择密码生成策略为aes256 100时
    public static final String CIPHER_ALGORITHM_CBC = "cipher_algorithm_cbc";//当选择密码生成策略为aes256 cbc时
    public static final String CIPHER_ALGORITHM_ECB = "cipher_algorithm_ecb";//当选择密码生成策略为aes256 ecb时

    /**
     * Set apart from IS_MIC_MUTE_IN_ICENTER's neighbour IS_MIC_FLOATING_ENABLE_IN_ICENTER; one key
     * covers mute and the other the floating window.
     */
    public static final String IS_MIC_MUTE_IN_ICENTER = "mic_mute_in_icenter";    //是否从后台悬浮窗静音
    public static final String IS_FIRST_USE = "is_first_use";    //判断app应用是否首次使用

    /**
     * Unlike the keys around it, this is a value to compare against, not a storage key.
     */
    public static final String SUFFIX_TRUEMEET_A="truemeeta";//前缀是否为truemeeta 传给UCS日程框架判断


}
