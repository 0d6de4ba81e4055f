/*
 * Collects the string keys under which settings are saved and looked up. They cover server
 * addresses and ports, login and nickname accounts, media and bandwidth options, email endpoints
 * and a set of configuration item names. Each constant is only a key, and the values are stored
 * elsewhere. Renaming a Java field is harmless, but changing a string value means data saved under
 * the old key is no longer found. Keys are matched as exact, case-sensitive strings, so two
 * constants with different spellings address different entries.
 */
package com.talletia.truemeet.app.constants;

public class ThirdAppConfigConstant {
    /***
     * sip_server_domain
     * */
    public static final String SIP_SERVER_DOMAIN = "sip_server_domain";
    /***
     * 第三方app配置文件负责保存数据
     * 被外部程序或app启动时，保存启动的app相关信息
     * 关闭时删除相关信息
     * */
    public static final String LAUNCHERED_APP = "launcher_app";

    /***
     * 被三方程序启动时，自动登录
     * */
    public static final String AUTO_LOGIN = "auto_login";
    public static final String NI_LOGIN_MODE = "ni_login_mode";

    /***
     *首次启动程序，配置文件标识 
     * */
    public static final String FIRST_START_APP = "guidance_first_in";
    public static final String IS_OTHER_PROCESS = "is_other_process";

    /***
     * 自动获取服务器
     * */
    public static final String AUTO_ACCESS_SERVER = "auto_access_server";
    /***
     * 自动获取授权服务器
     * */
    public static final String AUTO_LICENSE_SERVER = "auto_license_server";

    /***
     * 账号类别
     * */
    public static final String SIP_TYPE = "sip_type";

    /***
     * 手动配置服务器地址
     * */
    public static final String MANUAL_SERVER_DOMAIN = "manual_server_domain";
    /***
     * 手动配置服务器地址端口号
     * */
    public static final String MANUAL_SERVER_PORT = "manual_server_port";
    
    /***
     * 手动配置SIP地址
     * */
    public static final String MANUAL_SIP_SERVER = "manual_sip_server";

    /***
     * 第三方app配置文件负责保存数据SIP服务器地址，登录时使用
     * */
    public static final String SIP_SERVER_IP = "sip_server_ip";
    /**
     * A separate key from SIP_SERVER_IP, so two SIP addresses can be stored side by side.
     */
    public static final String SIP_SERVER_IP_OUT = "sip_server_ip_out";
    /**
     * The port is kept under its own key rather than joined to the IP, so each is read and written
     * separately.
     */
    public static final String SIP_SERVER_PORT = "sip_server_port";

    /***
     * 第三方app配置文件负责保存数据:LICENSE服务器地址，登录时使用
     * */
    public static final String SIP_SERVER_IP_LICENSE = "sip_server_ip_license";
    /**
     * Pairs with SIP_SERVER_IP_LICENSE. These are different keys from SOFTDA_LICENSE_IP and
     * SOFTDA_LICENSE_PORT further down, so the two pairs do not share stored values.
     */
    public static final String SIP_SERVER_PORT_LICENSE = "sip_server_port_license";

    /***
     * 第三方app配置文件负责保存数据:视频格式。会议设置时使用
     * */
    public static final String CONF_VEDIO_FOMAT = "conf_video_fomat";

    /***
     * 工作无Wifi提醒
     * */
    public static final String NO_WIFI_REMIND = "no_wifi_remind";
    /***
     * 第三方app配置文件负责保存数据:Sip账号
     * */
    public static final String MEETING_ID = "meeting_id";
    /***
     * 手动获取到的aschedaccess list
     * */
    public static final String SCHEDULE_ACCESS = "schedule_access";
    /***
     * 自动Aschedaccess IP
     * */
    public static final String SCHEDULE_SERVER_IP = "schedule_server_ip";
    /***
     * 自动Aschedaccess Port
     * */

    public static final String SCHEDULE_SERVER_PORT = "schedule_server_port";
    /***
     * 手动获取指定web服务器list
     * */
    public static final String WEB_CONFERENCE_ACCESS = "web_conference_access";
    /**
     * The secure server address and port are stored as a pair of independent keys.
     */
    public static final String SECURE_SERVER_IP = "secure_server_ip";
    public static final String SECURE_SERVER_PORT = "secure_server_port";
    /***
     * Aschedaccess 版本号
     * */
    public static final String SCHEDULE_VERSION_ID = "SCHEDULE_VERSION_ID";
    /***
     * 手动获取到对应sip邮箱
     * */
    public static final String EMAIL_ACCESS = "email_access";
    /**
     * The alias server, like the other email endpoints below, stores its IP and port under
     * separate keys.
     */
    public static final String EMAIL_ALIAS_SERVER_IP = "email_alias_server_ip";
    public static final String EMAIL_ALIAS_SERVER_PORT = "email_alias_server_port";
    /**
     * Each mail protocol port has its own key, independent of the receive and send server
     * addresses, so one server address can be combined with several ports.
     */
    public static final String EMAIL_IMAP4_PORT = "email_imap4_port";
    public static final String EMAIL_POP3_PORT = "email_pop3_port";
    public static final String EMAIL_RECEIVE_SERVER_IP = "email_receive_server_ip";
    public static final String EMAIL_SEND_SERVER_IP = "email_send_server_ip";
    public static final String EMAIL_SMTP_PORT = "email_smtp_port";
    /**
     * Looked up by this exact string, so the spelling must stay as is for existing stored values
     * to be found.
     */
    public static final String SIP_ENCRYTION = "sip_encrytion";
    /***
     * 第三方app配置文件负责保存数据:发起呼叫时用，个人会议室Host码值
     * */
    public static final String MEETING_NUMBER = "meeting_number";
    /**
     * Stored alongside MEETING_NUMBER under a separate key.
     */
    public static final String MEETING_USERNAME = "meeting_username";
    /***
     * 第三方app配置文件负责保存数据:sohomo
     * */
    public static final String SOHOMO_MODE = "sohomo_mode";
    /***
     * 昵称列表别名
     * */
    public static final String ALIAS_SEARCH_MODE = "alias_search_mode";
    /***
     * 昵称列表账号号码
     * */
    public static final String NICK_ACCOUT = "nick_accout";
    /***
     * 昵称列表账号上部分
     * */
    public static final String NICK_USERNAME = "nick_username";

    /***
     * 昵称自动登录账号
     * */
    public static final String NICK_AUTO_ACCOUNT = "nick_auto_account";
    /***
     * 昵称自动登录密码
     * */
    public static final String NICK_AUTO_PASSWORD = "nick_auto_pass";

    /***
     * 昵称登录
     * */
    public static final String NICK_PASSWORD = "nick_pass";
    /***
     * 昵称登录临时账号
     * */
    public static final String NICK_TEMP_ACCOUT = "nick_temp_accout";
    /***
     *昵称登录上部分账号
     * */
    public static final String NICK_MOA_ACCOUT = "nick_moa_accout";
    /***
     * 昵称登录模式
     * */
    public static final String NICK_LAUNCHER_TYPE = "nick_launcher_type";
    /***
     * 查询我的通讯录内容
     * */
    public static final String PERSONAL_CONTACT = "personal_contact";

    /***
     * 窄带带宽编号
     * */
    public static final String BANDWIDTH = "BandWidth";
    /***
     * 宽带带宽编号
     * */
    public static final String BANDWIDTH_HD = "BandWidth_HD";

    /***
     * 多媒体带宽编号
     * */
    public static final String BANDWIDTH_BD = "BandWidth_BD";
    /**
     * Its value is the constant name in lower case, like most keys in this class.
     */
    public static final String IM_ENV = "im_env";
    /***
     * 值为1，说明APP是日版本
     * */
    public static final String JAPN_APP_CONFIG = "app_japan_version";

    /***
     * 值为1，APP支持即时消息和电子邮件混合使用
     * */
    public static final String IM_EMAIL_BLEND = "im_email_blend";

    /**
     * Its value is the lower-case form of the constant name.
     */
    public static final String PUBLISH_INPUT_STATE = "publish_input_state";

    /***
     * 图片的最大长度
     * */
    public static final String MAX_PIC_LENGTH = "max_pic_length";

    /***
     * 图片格式索引
     * */
    public static final String IMAGE_FORMAT = "image_format";

    /**
     * The stored string is read under this exact key.
     */
    public static final String GROUP_PROBLEM_STR = "group_problem_str";

    /***
     * 配置服务器地址
     * */
    public static final String CONFIG_SERVER = "config_server";

    /***
     * 配置服务器端口
     * */
    public static final String CONFIG_SERVER_PORT = "config_server_port";

    /***
     * 帧率
     * */
    public static final String FRAME_FREQUENCY = "frame_frequency";

    /**
     * A different key from IMSSSPORT ("IMSSSPort"), so the two ports are stored independently.
     */
    public static final String SS_PORT = "ss_port";

    /**
     * Unlike most keys here, the value is mixed case, and matching is case-sensitive.
     */
    public static final String CUSTOM_DATA_CONFERENCE = "CustomDataConference";

    /***
     * 网络日志
     * */
    public static final String NET_LOGCAT_FLAG = "net_logcat_flag";

    /***
     * 公安配置文件标识
     * */
    public static final String POLICE_FROM = "police_from";
    /***
     * 公安 会议号
     * */
    public static final String POLICE_CONF_NUMBER = "police_conf_number";
    /***
     * 公安会议密码
     * */
    public static final String POLICE_CONF_PASSWORD = "police_conf_password";
    /***
     * 公安token
     * */
    public static final String POLICE_ACCESS_TOKEN = "police_accessToken";

    /***
     * call呼叫时，是Ctd还是Invite呼叫。1：ctd 2：invite
     * @value = "ctd_or_invite_call_type"
     * */
    public static final String CTD_OR_INVITE_CALL_TYPE = "ctd_or_invite_call_type";

    /***
     * 是否使用局域网搜索会议接口,1：局域网搜索 0：广域网搜索
     * @value = "conference_phone_normalize_port"
     * */
    public static final String CONF_PHONE_NORMALIZE_PORT = "conference_phone_normalize_port";

    /**************************************
     * 设置界面相关参数
     **********************************************************/
    /***
     * 呼叫选项 AutoReply 自动应答，AlertOnly 手动接听
     * */
    public static final String SETTING_CALL_ANSWER_MODE = "Setting_call_answer_mode";
    /***
     * 呼叫质量选项
     * */
    public static final String SETTING_CALL_RATE = "Setting_call_rate";
    /***
     * 呼叫质量。设置界面 ctd 拨打方式
     * */
    public static final String CALL_RATE = "call_rate";
    /**
     * A plain key; the format of its value is decided by the code that reads and writes it.
     */
    public static final String APP_OVERDUE_DATE = "app_overdue_date";

    /****软电认证*******/
    public static final String SOFTDA_IMS = "SOFTDA_IMS";
    /**
     * The stored key is "license_ip", not the constant name.
     */
    public static final String SOFTDA_LICENSE_IP = "license_ip";
    public static final String SOFTDA_LICENSE_PORT = "license_port";
    /**
     * The field name does not match the key: lookups use "IMSDomain".
     */
    public static final String SOFTDA_DOMAIN = "IMSDomain";
    public static final String SOFTDA_UNIQUE_ID = "UniqueID";

    /**
     * Kept with the key constants, though the name marks it as an HTTP agent value.
     */
    public static final String APP_HTTP_AGENT = "ZTE_OCC_CLIENT";

    /**
     * From here on, keys are mixed-case item names rather than snake_case, and must be used
     * exactly as written.
     */
    public static final String SOFTDA_WEB_CONF_PORTAL = "WebConfPortal";
    /**
     * Holds the same string as CONfASURI below, so both fields address one entry.
     */
    public static final String ConfASURI = "ConfASURI";
    /**
     * SIP_CFG, CONFCFGITEM, CALL and SCENE look like group or section names among the item keys,
     * and are matched case-sensitively.
     */
    public static final String SIP_CFG = "SIP_CFG";
    public static final String CONFCFGITEM = "ConfCfgItem";
    public static final String CALL = "CALL";
    /**
     * A different key from CONF_VEDIO_FOMAT ("conf_video_fomat"), so the two video-format settings
     * are stored separately.
     */
    public static final String VIDSIZE = "VidSize"; //视频格式
    public static final String SCENE = "SCENE";
    /**
     * "FECEnable" and "FECCONFIG" are distinct keys, so the on/off switch and the FEC
     * configuration are kept apart.
     */
    public static final String FEC_ENABLE = "FECEnable";
    public static final String QOE_ENABLE = "QOEEnable";
    /**
     * The field name mixes cases, but the key is "QOEFecOrNackEnable".
     */
    public static final String QOEFecOrNack_ENABLE = "QOEFecOrNackEnable";
    public static final String QOENetDelay = "QOENetDelay";
    /**
     * A different key from FRAME_FREQUENCY ("frame_frequency"), so two frame-rate values can exist
     * at once.
     */
    public static final String FPS = "FPS"; //通话帧率
    public static final String H264 = "H264";
    /**
     * The key is lower case with a hyphen, unlike its neighbours.
     */
    public static final String P_CSCF = "p-cscf";
    public static final String IMSSSPORT = "IMSSSPort";
    public static final String FECCONFIG = "FECCONFIG";
    /**
     * A distinct key from SIP_ENCRYTION, so the two encryption settings do not overwrite each
     * other.
     */
    public static final String ENCRYPTMETHOD = "EncryptMethod";
    public static final String WRITELOGINFILE = "WriteLogInFile";
    /**
     * Same value as ConfASURI above; either field reaches the same stored entry.
     */
    public static final String CONfASURI = "ConfASURI";
    /**
     * The field name does not match the key: lookups use "TransMode".
     */
    public static final String TCP_ENABLE = "TransMode";
    /**
     * Separate from POLICE_CONF_NUMBER and POLICE_CONF_PASSWORD, so normal and police conference
     * credentials are stored independently.
     */
    public static final String CONF_NUMBER = "conf_number";
    public static final String CONF_PASSWORD = "conf_password";
    /**
     * The two convene passwords use separate keys, so each can be saved without touching the
     * other.
     */
    public static final String CONF_CONVENE_PASSWORD = "conf_convene_password";
    public static final String CONF_CONVENE_GROUPS_PASSWORD = "conf_convene_groups_password";
    /**
     * The field name does not match the key: lookups use "new_conference".
     */
    public static final String CONF_NEW = "new_conference";
}
