/*
 * Holds the int and String codes that the SDK and its UI exchange. These include the login flow
 * choice and login status, room, roster and public-account kinds, message types and attributes,
 * call and conference states, end reasons, and trace event numbers. Every field is static final
 * and set to a literal or a constant shift. Each one is therefore a compile-time constant that
 * Java copies into any class reading it, so a changed value only reaches code recompiled against
 * this class. Some groups are single-bit flags, combined with | and tested with &. The others are
 * plain codes compared with ==. Numbers repeat from group to group, so a bare int does not say
 * which group it belongs to.
 */
package com.talletia.softda.sdk.util;

/**
 * Has only static members and a private constructor, so other classes read every value as
 * Const.NAME and can neither create nor extend it.
 */
public class Const {
	//流程选择方式
	public final static int AUTO = 0;// 自动流程
	/**
	 * AUTO and MANUAL are the only two flow choices, 0 and 1. They are exclusive codes compared
	 * with ==, not bits.
	 */
	public final static int MANUAL = 1;// 手动触发登录(APP调用登录接口)

	/**
	 * Private and empty: no other class can call it, so no Const object and no subclass outside
	 * this class can exist.
	 */
	private Const() {

	}

	/**
	 * A String rather than an int, so a listener must match it with equals(). Sender and receiver
	 * hold the same inlined text only while both are compiled against this value.
	 */
	public static final String ACTION_SDK_LOGIN_EVENT = "action.com.zte.softda.sdk.login.event";//登录结果通知

	/**
	 * The three status outcomes take 0, 1 and 2 in turn, one number per outcome.
	 */
	public static final int STATUS_LOGIN_SUCCESS = 0; // SDK登录成功
	public static final int STATUS_LOGIN_FAILED = 1; // SDK登录失败
	public static final int STATUS_EXIT = 2; // SDK退出
	/**
	 * Has the value 2, the same as STATUS_EXIT. An int equal to 2 does not by itself tell the two
	 * apart, and they cannot both be case labels in one switch.
	 */
	public static final int ALREADY_LOGIN_SOME_WHERE = 2;//设备二次登录，已在其他端登录

	//应用类型
	public static final int APP_TYPE_MOA_MOBILE = 0;
	/**
	 * App types count up from 0, with one code per kind of client.
	 */
	public static final int APP_TYPE_ICENTER_MOBILE = 1;
	public static final int APP_TYPE_MOA_PC = 2;

    /**
     * Callback codes are declared out of order and skip 2: LOGIN is 0, LOGOUT 1, LINKLOST 3 and
     * REREGISTER 4.
     */
    public static final int LOGOUT_CALLBACK = 1;
    public static final int LOGIN_CALLBACK = 0;
    public static final int REREGISTER_CALLBACK = 4;
    public static final int LINKLOST_CALLBACK = 3;


	/**
	 * Group types are exclusive codes, with the default group as 0.
	 */
	public static final int GROUP_TYPE_DEFAULT = 0;         // 默认群组
	public static final int GROUP_TYPE_TASK = 1;            // 协同分组

	/**
	 * Encode is 0 and decode is 1, a two-way choice compared with ==.
	 */
	public static final int ENCRYPT_FILE_TYPE_ENCODE = 0;   //加密
	public static final int ENCRYPT_FILE_TYPE_DECODE = 1;   //解密

	/**
	 * 聊天会话类型, 单聊还是群聊或者跟公众号的聊天.
	 * 此聊天会话类型的定义方便SDK和UI之间互相通信.
	 */
	public static final int CHAT_ROOM_TYPE_SINGLE_CHAT = 0;//单聊
	/**
	 * Single, group and public-account rooms use 0, 1 and 2, the same numbers ROSTER_TYPE and
	 * SEARCH_RANGE give those kinds. Business account is 6 in both CHAT_ROOM_TYPE and ROSTER_TYPE.
	 * Values 3 to 5 exist only here, so a room type can go to a roster field unchanged only for 0,
	 * 1, 2 and 6.
	 */
	public static final int CHAT_ROOM_TYPE_GROUP_CHAT = 1;//群聊
	public static final int CHAT_ROOM_TYPE_PUBLIC_ACC = 2;//公众号
	public static final int CHAT_ROOM_TYPE_GROUP_HAIR_ASSISTANT = 3;//群小助手
	public static final int CHAT_ROOM_TYPE_ICENTER_WORK_NOTIFY = 4;//爱工作通知
    public static final int CHAT_ROOM_TYPE_IT_ROBOT = 5; //it机器人聊天会话
	public static final int CHAT_ROOM_TYPE_BUSINESS_ACCOUNT = 6;//业务账号聊天会话

	/**
	 * Room status values are single bits, with NORMAL as the empty set, so a room holds several at
	 * once. A room with an @-mention and unread messages is 0x0001 | 0x0080 = 0x0081, and each
	 * flag is tested with (status & FLAG) != 0. This group does not use bits 0x0002, 0x0004 and
	 * 0x0008.
	 */
	public static final int CHAT_ROOM_STATUS_NORMAL = 0x0000;
	public static final int CHAT_ROOM_STATUS_AT_ME = 0x0001;
	public static final int CHAT_ROOM_STATUS_BURN_MSG = 0x0040;
	public static final int CHAT_ROOM_STATUS_SENDFAILED = 0x0020;
	public static final int CHAT_ROOM_STATUS_SENDING = 0x0010;
	/**
	 * The flags are declared out of bit order. Clearing one takes status & ~FLAG, so 0x0081 &
	 * ~0x0080 leaves 0x0001, the @-mention bit.
	 */
	public static final int CHAT_ROOM_STATUS_UNREAD = 0x0080;
	public static final int CHAT_ROOM_STATUS_DRAFT = 0x0100;
	public static final int CHAT_ROOM_STATUS_UNDO_MSG = 0x0200;

	//群子项属性， 1表示置顶，  2表示免打扰，4表示星标
	public final static int ROSTER_ATTRIBUTE_NORMAL = 0x0000;
	/**
	 * Roster attributes are the OR of these bits: a pinned, starred item holds 0x0001 | 0x0004 =
	 * 5. A value of 0 means none is set, and 7 means all three.
	 */
	public final static int ROSTER_ATTRIBUTE_TOP = 0x0001;
	public final static int ROSTER_ATTRIBUTE_MUTE = 0x0002;
	public final static int ROSTER_ATTRIBUTE_STAR = 0x0004;


	/**
	 * Public-account types use the bits 1, 2, 4 and 8, so one account can carry several at once
	 * and each is tested with &.
	 */
	public final static int PUBACCOUNT_TYPE_FULLATTENTION = 0x0001;//全要关注公众号
	public final static int PUBACCOUNT_TYPE_PRIVATE = 0x0002;//私有公众号
	public final static int PUBACCOUNT_TYPE_SUBSCRIBEGROUP = 0x0004;//被订阅公众号
	public final static int PUBACCOUNT_TYPE_SYSTEMRECOMMEND = 0x0008;//系统推荐

	/**
	 * Menu types count 1 to 5 instead of doubling, so they are exclusive codes. A test such as
	 * (type & NAVIGATION) != 0 would also be true for APP (3) and ENTERGROUPCHAT (5), so menu
	 * types are compared with ==.
	 */
	public final static int PUBACCOUNT_MENU_TYPE_NAVIGATION = 0x0001;//导航菜单
	public final static int PUBACCOUNT_MENU_TYPE_LINK = 0x0002;//文本超链接
	public final static int PUBACCOUNT_MENU_TYPE_APP = 0x0003;//调用第三方App
	public final static int PUBACCOUNT_MENU_TYPE_ANSWERMESSAGE = 0x0004;//自动回复消息
	public final static int PUBACCOUNT_MENU_TYPE_ENTERGROUPCHAT = 0x0005;//进入群聊关键词

	/**
	 * A single bit, kept apart from the type and menu numbers above, so it is read from its own
	 * attribute value.
	 */
	public final static int PUBACCOUNT_ATTRIBUTE_RECMSG = 0x0001;//接收公告消息

	/**
	 * Message kinds run 1 to 9 with no gaps, one code each, and are compared with == rather than
	 * treated as bits.
	 */
	public final static int PUBACCMSG_TYPE_OPENURL = 0x0001;//打开Link
	public final static int PUBACCMSG_TYPE_OPENAPP = 0x0002;//启动APP
	public final static int PUBACCMSG_TYPE_TEXT = 0x0003;//支持回复文本消息
	public final static int PUBACCMSG_TYPE_IMAGE = 0x0004;//支持回复图片消息
	public final static int PUBACCMSG_TYPE_AUDIO = 0x0005;//支持回复音频消息
	public final static int PUBACCMSG_TYPE_VIDEO = 0x0006;//支持回复视频消息
	public final static int PUBACCMSG_TYPE_MENUMESSAGE = 0x0007;//自动回复消息
	public final static int PUBACCMSG_TYPE_LOCATION = 0x0008;//回复位置消息
    public final static int PUBACCMSG_TYPE_URL = 0x0009;//文本超链接

	/**
	 * Room attributes are bit flags on the same bits as ROSTER_ATTRIBUTE for top (0x0001), mute
	 * (0x0002) and star (0x0004), with 0x0008 and 0x0010 added. Clearing mute from 0x0003 leaves
	 * 0x0001, and the other flags stay as they are.
	 */
	public final static int CHAT_ROOM_ATTRIBUTE_DEFAULT = 0x0000;
	public final static int CHAT_ROOM_ATTRIBUTE_SET_TOP = 0x0001;
	public final static int CHAT_ROOM_ATTRIBUTE_MESSAGE_MUTE = 0x0002;//免打扰
	public final static int CHAT_ROOM_ATTRIBUTE_SET_START = 0x0004;//星标
	public final static int CHAT_ROOM_ATTRIBUTE_SUBSCRIBE_GROUP = 0x0008;//订阅消息
	public final static int CHAT_ROOM_ATTRIBUTE_DEFAULT_GROUP_NAME = 0x0010;//群规则命名拼写群名

	//群聊天室属性回调类型
	public final static int CHAT_ROOM_ATTRIBUTE_CALLBACK_SET = 1; // 设置返回
	/**
	 * SET is 1 and UNSET is 2, so 0 matches neither and stays free as a no-result value for this
	 * pair.
	 */
	public final static int CHAT_ROOM_ATTRIBUTE_CALLBACK_UNSET = 2;// 取消设置

	/**
	 * Shares the value 0 with the mute notify type below but is a separate code; the int alone
	 * does not say which one is meant.
	 */
	public final static int CHAT_ROOM_ATTRIBUTE_NOTIFY_LIST = 0;

	//聊天室属性通知类型
	public final static int CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_MUTE = 0;//免打扰
	/**
	 * These notify types count mute, star and top as 0, 1 and 2. In CHAT_ROOM_ATTRIBUTE the same
	 * features are bits (top 1, mute 2, star 4), so a notify type has to be mapped before it is
	 * used as a mask. Star, for example, is 1 here but 0x0004 there.
	 */
	public final static int CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_STAR = 1;//星标
	public final static int CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_TOP = 2;//置顶

	/**
	 * Network types are Strings compared with equals(), and the match is case-sensitive. The
	 * cellular names are a digit plus upper-case G, while wifi and unknown are all lower case, so
	 * a differently cased name matches none of them.
	 */
	public final static String NETWORK_TYPE_2G = "2G";
	public final static String NETWORK_TYPE_3G = "3G";
	public final static String NETWORK_TYPE_4G = "4G";
	public final static String NETWORK_TYPE_5G = "5G";
	public final static String NETWORK_TYPE_WIFI = "wifi";
	public final static String NETWORK_TYPE_UNKNOWN = "unknown";

	/*公众号监控消息类型定义开始*/
	public final static String MONITOR_MSG_TYPE_CHATROOM			=	"0";//get_chats（返回的列表信息）
	/**
	 * These monitor types are decimal digit Strings, not ints. The text 1 here is unrelated to
	 * MSG_TYPE_TXT as a value and must be matched with equals(). Integer.parseInt would map them
	 * to 0 to 9 and 999.
	 */
	public final static String MONITOR_MSG_TYPE_TXT					=	"1"; //中转文本消息
	public final static String MONITOR_MSG_TYPE_IMAGE				=	"2"; //中转图片消息
	public final static String MONITOR_MSG_TYPE_AUDIO				=	"3"; //中转音频消息
	public final static String MONITOR_MSG_TYPE_LINK				=	"4"; //中转超链接消息
	public final static String MONITOR_MSG_TYPE_PERSON_CARD			=	"5"; //中转人相关消息
	public final static String MONITOR_MSG_TYPE_PUCACC_CARD			=	"6"; //中转公司号相关消息
	public final static String MONITOR_MSG_TYPE_CHAT_RECORD		    =	"7"; //中转聊天记录-专门处理前端接口send_message发出消息
    public final static String MONITOR_MSG_TYPE_CUSTOM_SHARE        =   "8"; //自定义卡片消息
    public final static String MONITOR_MSG_TYPE_VOIP				=   "9";//音视频消息
    /**
     * 999 lies well above 0 to 9, so new monitor types can go from 10 upward and stay clear of it.
     */
    public final static String MONITOR_MSG_TYPE_UNKOWN				=	"999";//未知类型，不处理
	/*公众号监控消息类型定义结束*/



	/*****************************************返回给UI得错误码相关定义开始*****************************************/
	public final static int RESULT_CODE_NOTIFY = 0;                     // 消息回调
	/**
	 * NOTIFY (0) tags an unprompted callback, while 200 and 408 answer a request. A result of 0 is
	 * therefore not the success code.
	 */
	public final static int RESULT_CODE_CALLBACK_SUCCESS = 200;         // 成功
	public final static int RESULT_CODE_TIME_OUT = 408;                 // 超时
	/*****************************************返回给UI得错误码相关定义结束*****************************************/

	/*****************************************服务回调消息定义开始*****************************************/
	public static final int LOGIN_STATUS_NOTIFY_UNLOGIN = 900000;//未登录不可用
	/**
	 * The login notify codes all lie between 900000 and 900031. That keeps them clear of the 0,
	 * 200 and 408 result codes above, so the two sets never share a value.
	 */
	public static final int LOGIN_STATUS_NOTIFY_LOGIN_SUCCESS =	900011;//登录成功(第三方用户)
	public static final int LOGIN_STATUS_NOTIFY_REGISTER_SUCCESS = 900012;//注册成功(第三方用户)
	public static final int LOGIN_STATUS_NOTIFY_LOGIN_FAILED = 900021;//登录失败(第三方用户)
	public static final int LOGIN_STATUS_NOTIFY_LOGOUT = 900022;//登出(第三方用户)
	public static final int LOGIN_STATUS_NOTIFY_LINK_LOST = 900023;//连接释放
	public static final int LOGIN_STATUS_NOTIFY_KICK_OUT = 900031;//被踢下线
	/*****************************************服务回调消息定义结束*****************************************/

	/*****************************************子项信息定义开始*****************************************/
	public static final int ROSTER_INFO_GET_TYPE_INCREMENT = 0; //获取增量子项信息
	/**
	 * Increment is 0 and full is 1, an exclusive choice of how much roster data to fetch.
	 */
	public static final int ROSTER_INFO_GET_TYPE_FULL = 1;      //获取全量子项信息

	public static final int ROSTER_TYPE_SINGLE_CONTACT = 0;      //单联系人
	/**
	 * Roster kinds 0, 1 and 2 match CHAT_ROOM_TYPE and SEARCH_RANGE for the same three kinds.
	 */
	public static final int ROSTER_TYPE_GROUP = 1;      //群
	public static final int ROSTER_TYPE_PUBACCOUNT = 2;      //公众号
    /**
     * Jumps from 2 to 6, so 3 to 5 are unused roster types. The value 6 matches
     * CHAT_ROOM_TYPE_BUSINESS_ACCOUNT.
     */
    public static final int ROSTER_TYPE_BUSINESS = 6;       //业务号

    /**
     * Its value 2 equals ROSTER_TYPE_PUBACCOUNT. It is only meaningful in a sub-type field, never
     * compared against a roster type.
     */
    public static final int ROSTER_SUB_TYPE_BUSINESS = 2;   //业务号的子类型，机器人等业务类型的标识
    /*****************************************子项信息定义结束*****************************************/


    /*****************************************查询定义开始*****************************************/
	public static final int SEARCH_RANGE_SINGLE_CONTACT = 0;      //在单联系人中查询
	/**
	 * Search ranges reuse 0, 1 and 2 in the same order as ROSTER_TYPE, so a roster type of 0 to 2
	 * names the matching range.
	 */
	public static final int SEARCH_RANGE_GROUP = 1;               //在群组中查询
	public static final int SEARCH_RANGE_PUBACC = 2;               //在公众号中查询
	/*****************************************查询定义结束*****************************************/


	//    投屏
    public static final int USER_CAPABILITY_MOBILE_ZTE_CONF_SYSTEM = 1 << 15;
    /**
     * Capability flags are written as 1 << n, so each holds one bit. Together with the six near
     * the end of this class, they use bits 0 to 10 and bit 15 (32768) once each, which leaves bits
     * 11 to 14 unused below 15. All of a user's capabilities fit in one int tested with &.
     */
    public static final int USER_CAPABILITY_PC_UCSP_MEETING = 1 << 0;
    public static final int USER_CAPABILITY_MOBILE_CALL = 1 << 1;
    public static final int USER_CAPABILITY_VOIP = 1 << 5;
    public static final int USER_CAPABILITY_PSTN = 1 << 3;
    /**
     * A device with mobile calls and VoIP holds (1 << 1) | (1 << 5) = 34. Adding operation
     * reports, bit 2, gives 38.
     */
    public static final int USER_CAPABILITY_OPERATION_REPORT = 1 << 2; //APP启动运营数据上报

    //按位标识媒体类型
    public static final int UCSP_MEDIA_TYPE_AUDIO = 1;
    /**
     * AUDIO 1 and VIDEO 2 are bits, so a call with both media is 3. K_CALL_TYPE_AUDIO and
     * K_CALL_TYPE_VIDEO use 0 and 1 for the same two kinds and are not masks.
     */
    public static final int UCSP_MEDIA_TYPE_VIDEO = 1 << 1;

    //视频会议类型
    public static final int UCSP_CALL_TYPE_P2P = 1;
    /**
     * Call types run 1 to 6, one per kind, so 0 is not a valid call type in this group.
     */
    public static final int UCSP_CALL_TYPE_GROUP_CONF = 2;
    public static final int UCSP_CALL_TYPE_PHONE_CONF = 3;
    public static final int UCSP_CALL_TYPE_P2P_PSTN = 4;
    public static final int UCSP_CALL_TYPE_P2P_CONF_TERMINAL = 5;
    public static final int UCSP_CALL_TYPE_CONF_JOIN_CONF = 6; //终端侧加入会议

    //voip busy的原因
    public static final int VOIP_NO_BUSY = 0;
    /**
     * Busy reasons count from 0, which means not busy, so any nonzero value reports some cause.
     */
    public static final int VOIP_BUSY_FOR_TELCALL = 1;
    public static final int VOIP_BUSY_FOR_UCSP_MEETTING = 2;
    public static final int VOIP_BUSY_FOR_OTHER_APP = 3;
    public static final int VOIP_BUSY_FOR_VOIP = 4;

    public static final int VOIP_REJECT_NORMAL = 0;
    /**
     * Normal rejection is 0 and rejection for being busy is 1.
     */
    public static final int VOIP_REJECT_FOR_BUSY = 1;

    //发起语音通话的场景
    public static final int VOIP_EVOK_SCENE_FROM_CHAT = 0;
    /**
     * Three exclusive starting places for a call, counted from 0.
     */
    public static final int VOIP_EVOK_SCENE_FROM_PERSONINFO = 1;
    public static final int VOIP_EVOK_SCENE_FROM_VOIPRECORD = 2;


    //语言种类；0代表中文，1代表英文
    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;

    //挂断的原因
    public static final int VOIP_HUNGUP_NORMAL = 0;
    /**
     * Hang-up reasons are exclusive codes, with 0 as the normal case.
     */
    public static final int VOIP_HUNGUP_FOR_LOGOUT = 1;
    public static final int VOIP_HUNGUP_FOR_TELCALL = 2;

    //通话状态，注意需要和异常场景统一起来
    public final static int VOIP_CALL_STATUS_INIT = 0;  //空闲
    /**
     * Call statuses run from 0 to 28 with no gaps, each used once, and END sits apart at 99.
     */
    public final static int VOIP_CALL_STATUS_CALLING = 1;  //呼出中，拨号中
    public final static int VOIP_CALL_STATUS_ABNORMAL = 2;
    public final static int VOIP_CALL_STATUS_ALREADYCALL = 3; //已经在有语音聊天
    public final static int VOIP_CALL_STATUS_CALLEEOFFLINE = 4; //被叫不在线-已发送离线通知
    public final static int VOIP_CALL_STATUS_CALLERBINDSBCFAIL = 5; //主叫上语音服务器失败
    public final static int VOIP_CALL_STATUS_CALLERREGSBCFAIL = 6; //主叫上注册信令失败

    /**
     * Peer-side results (busy, reject, out of reach) come right after the local failures 2 to 6 in
     * the same sequence.
     */
    public final static int VOIP_CALL_STATUS_BUSY = 7;  //对方忙
    public final static int VOIP_CALL_STATUS_REJECT = 8; //对方拒接
    public final static int VOIP_CALL_STATUS_NOREACH = 9; //不在网络覆盖区域下

    public final static int VOIP_CALL_STATUS_RING = 10;  //对方响铃
    public final static int VOIP_CALL_STATUS_SOMEONECALLME = 11; //有人在呼叫我
    public final static int VOIP_CALL_STATUS_CONNECTING = 12;  //连接中
    public final static int VOIP_CALL_STATUS_CONNECTED = 13; //已连接，但双方没有说话
    public final static int VOIP_CALL_STATUS_TALKING = 14;  //通话中
    public final static int VOIP_CALL_STATUS_DISCONECTED = 15; //挂断
    public final static int VOIP_CALL_STATUS_BROKENBYRELOGON = 16;

    //以下为语音聊天新增的异常场景
    public final static int VOIP_CALL_STATUS_CALLERAQOS_BAD = 17;
    /**
     * BAD is 17 and RESTORE 18. They are adjacent codes for a quality drop and its end, not flags
     * to combine.
     */
    public final static int VOIP_CALL_STATUS_CALLERAQOS_RESTORE = 18;
    public final static int VOIP_CALL_STATUS_CALLAQOS_BROKEN = 19;
    public final static int VOIP_CALL_STATUS_TIMEOUT = 20;
    public final static int VOIP_CALL_STATUS_CALLEEONLYPCONLINE = 21;
    public final static int VOIP_CALL_STATUS_NOTHISCALL = 22;
    public final static int VOIP_CALL_STATUS_CALLEENOANSWER = 23;  //呼叫超时未收到振铃
    public final static int VOIP_CALL_STATUS_CALLERMEDIAERROR = 24;   //已经发送呼叫至SCS,30s内未收到CIF Call : Network Route失败
    public final static int VOIP_CALL_STATUS_CALLEEMEDIAERROR = 25;   //被叫在sip应答中标识mediainfo位none
    public final static int VOIP_CALL_STATUS_CALLEEBINDSBCFAIL = 26; //被叫上sbc绑定失败，如注册未成功或invite请求服务器3s无回应
    public final static int VOIP_CALL_STATUS_CALLEEREGSBCFAIL = 27; //被叫上注册信令失败，如服务器3s无回应
    public final static int VOIP_CALL_STATUS_PEERBROKENBYRELOGON = 28; //对端尝试上线，断开当前通话

    /**
     * At 99, END leaves 29 to 98 free, so new statuses can continue the 0 to 28 run without
     * reaching it.
     */
    public static final int VOIP_CALL_STATUS_END = 99;

    /**
     * Has the same value 3 as PERSONAL_ATTRIBUTE_CONFIG on the next line, so the value alone does
     * not tell the two apart.
     */
    public final static int CHAT_ROOM_SET_READ_BY_TIME = 0x0003;
    public final static int PERSONAL_ATTRIBUTE_CONFIG = 0x0003; //set配置信息,get个人信息需要使用此属性，设置配置信息不可用

    /**
     * Pull directions are 0 for down and 1 for up, and 2 pulls from the unread marker. They are
     * exclusive codes, not bits.
     */
    public final static int GET_MSG_PULL_TYPE_DOWN = 0x0000;
    public final static int GET_MSG_PULL_TYPE_UP = 0x0001;
    public final static int GET_MSG_PULL_TYPE_TAP_UNREAD = 0x0002;//点击未读消息拉取

    //获取消息的通知类型
    public final static int GET_MSG_NOTIFY_DID_ENTER_CHATROOM = 0x0000;
    /**
     * Message notify kinds run 0 to 7, one per callback, declared in numeric order.
     */
    public final static int GET_MSG_NOTIFY_DID_LEAVE_CHATROOM = 0x0001;
    public final static int GET_MSG_NOTIFY_GET_MSGS_AT_CHATROOM = 0x0002;
    public final static int GET_MSG_NOTIFY_GET_ALL_CHAT_SESSIONINFO = 0x0003;
    public final static int GET_MSG_NOTIFY_GET_ALL_CHAT_SESSION_UNREAD_NUM = 0x0004;
    public final static int GET_MSG_NOTIFY_GET_COLLECT_MSG_INFO = 0x0005;
    public final static int GET_PUBACC_HISTORY_MESSAGE_LIST = 0x0006;
    public final static int GET_MSG_NOTIFY_BUSINESS_PUSH = 0x0007;


    /**
     * Request types number the searches differently from the QUERY_MSG_TYPE result codes below.
     * AT_ME is 1 here and 2 there, BY_DATE 2 and 4, BY_FILE 3 and 6, BY_IMG 4 and 5,
     * BY_GROUP_MEMBER 5 and 7, BY_IMAGE_VIEW 6 and 8. A request type must be translated, not
     * copied, into a result type.
     */
    public final static int QUERY_MSG_REQ_TYPE_MSG = 0x0000;
    public final static int QUERY_MSG_REQ_TYPE_AT_ME = 0x0001;//查询@Me的消息
    public final static int QUERY_MSG_REQ_TYPE_BY_DATE = 0x0002;  //按日期查询
    public final static int QUERY_MSG_REQ_TYPE_BY_FILE = 0x0003;    //按照文件查询
    public final static int QUERY_MSG_REQ_TYPE_BY_IMG = 0x0004;//查询图片消息
    public final static int QUERY_MSG_REQ_TYPE_BY_GROUP_MEMBER = 0x0005;//按照群成员进行查
    public final static int QUERY_MSG_REQ_TYPE_BY_IMAGE_VIEW = 0x0006;//搜索图片


    /**
     * Result codes 0 to 8 add an AT_CHATROOM variant after both the plain and the @-me query, at 1
     * and 3. They also list image before file, the reverse of the request order.
     */
    public final static int QUERY_MSG_TYPE_QUERY_MSG = 0x0000;
    public final static int QUERY_MSG_TYPE_QUERY_MSG_AT_CHATROOM = 0x0001;
    public final static int QUERY_MSG_TYPE_QUERY_AT_ME = 0x0002;//查询@Me的消息
    public final static int QUERY_MSG_TYPE_QUERY_AT_ME_MSG_AT_CHATROOM = 0x0003;
    public final static int QUERY_MSG_TYPE_QUERY_MSG_BY_DATE = 0x0004;  //按日期查询
    public final static int QUERY_MSG_TYPE_QUERY_MSG_BY_IMG = 0x0005; //查询图片消息
    public final static int QUERY_MSG_TYPE_QUERY_MSG_BY_FILE = 0x0006;       //按照文件查询
    public final static int QUERY_MSG_TYPE_QUERY_MSG_BY_GROUP_MEMBER = 0x0007;//按照群成员进行查
    public final static int QUERY_MSG_TYPE_QUERY_MSG_BY_IMAGE_VIEW = 0x0008;//搜索图片

    /**
     * The only history query kind, so 0 is its sole value.
     */
    public final static int QUERY_MSG_FROM_SERVER_QUERY_HISTORY_MSG = 0x0000;


    public final static int USER_CAPABILITY_WATER_MARK = 1 << 8;
    public final static int USER_CAPABILITY_SEND_ORIG_IMAGE = 1 << 4;
    public final static int USER_CAPABILITY_COMBINE_FORWARD = 1 << 10;
    public final static int USER_CAPABILITY_AUDIO_FORWARD = 1 << 9;
    /**
     * These two fill bits 7 and 6 of the shared capability space. The earlier capability block
     * already holds bits 0 to 5 and 15, so a new flag must avoid those too.
     */
    public final static int USER_CAPABILITY_TRANS_FILE = 1 << 7;    //设备是否支持传文件
    public final static int USER_CAPABILITY_RECEIPT = 1 << 6;       //设备是否支持回执消息

    /**
     * The two cache notify kinds are 0 for the startup load from disk and 1 for a later room
     * update.
     */
    public final static int CHAT_LOAD_CACHE_NOTIFY_TYPE_LOAD_CACHE_NOTIFY = 0x0000;        //SDK启动拉取硬盘消息通知
    public final static int CHAT_LOAD_CACHE_NOTIFY_TYPE_USSDK_CHAT_ROOM_UPDATE_NOTIFY = 0x0001;   //SDK会话更新通知

    // 会话更新类型
    public final static int CHAT_ROOM_UPDATE_TYPE_NONE = 0x0000;            //无
    public final static int CHAT_ROOM_UPDATE_TYPE_SETALLREAD = 0x0001;      //标记全部已读
    public final static int CHAT_ROOM_UPDATE_TYPE_SETUNREAD = 0x0002;       //标记未读

    /**
     * Contact notify kinds take 0 to 0x000A (10) once each in declared order, so the next free
     * code is 0x000B.
     */
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_INFO_ARRIVED = 0x0000;   //返回我的个人主要信息
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_SUB_INFO_ARRIVED = 0x0001;   // 联系人次要信息回调
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_LIST_INFO_ARRIVED = 0x0002;   //返回的是联系人列表
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_ADD_SINGLE_CONTACT_RESULT = 0x0003;                   //同SinglePrivateContactNotifyStrc相同
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_REMOVE_SINGLE_CONTACT_RESULT = 0x0004;   //同SinglePrivateContactNotifyStrc相同
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_MODIFY_MY_PHOTO_ESULT = 0x0005;   //同SinglePrivateContactNotifyStrc相同
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_MODIFY_MY_SIGN_RESULT = 0x0006;
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_CHECK_IS_MOA_RESULT = 0x0007;
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_SEARCH_FROM_ITP_RESULT = 0x0008;
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_ADD_SINGLE_CONTACT_NOTIFY = 0x0009;
    public final static int SINGLE_CONTACT_NOTIFY_TYPE_REMOVE_SINGLE_CONTACT_NOTIFY = 0x000A;

    /**
     * With 0 held back, an int field left at Java's default reads as INIT, not as a real change.
     */
    public final static int PERSONAL_INFO_MODIFY_TYPE_INIT = 0x0000;    //非法值，只定义，不使用
    public final static int PERSONAL_INFO_MODIFY_TYPE_SIGNATURE = 0x0001;   //修改个性签名
    public final static int PERSONAL_INFO_MODIFY_TYPE_PHOTO = 0x0002;       //修改个人头像

    /**
     * Search keys run 1 to 4, so 0 matches no search key.
     */
    public final static int PUBACCOUNT_SEARCH_BY_NAME = 0x0001;         //按照公众帐号名称查询
    public final static int PUBACCOUNT_SEARCH_BY_URI = 0x0002;          //按照公众帐号URI查询
    public final static int PUBACCOUNT_SEARCH_BY_SUBCOUNT = 0x0003;     //按照公众帐号关注数查询
    public final static int PUBACCOUNT_SEARCH_BY_CREATETIME = 0x0004;   //按照公众帐号创建时间查询

    /**
     * Public-account notify kinds run 0 to 7 in order, one per result or arrival.
     */
    public final static int PUBACCOUNT_NOTIFY_TYPE_ADD_PUBACCOUNT_RESULT = 0x0000;
    public final static int PUBACCOUNT_NOTIFY_TYPE_DELETE_PUBACCOUNT_RESULT = 0x0001;
    public final static int PUBACCOUNT_NOTIFY_TYPE_SEARCH_PUBACCOUNT_RESULT = 0x0002;
    public final static int PUBACCOUNT_NOTIFY_TYPE_GET_PUBACCOUNT_MENU_RESULT = 0x0003;
    public final static int PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_DETAIL_ARRIVED = 0x0004;
    public final static int PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_LIST_ARRIVED = 0x0005;//关注的公众号列表
    public final static int PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_LOGO_ARRIVED = 0x0006;//公众号logo返回
    public final static int PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_LOGO_LOADREQ = 0x0007;//公众号logo请求消息



    //群成员变化状态
    public final static int GROUP_MEMBER_CHANGED_NOTIFY_ADDED = 0x0000;   //添加群成员
    /**
     * Added is 0 and removed is 1.
     */
    public final static int GROUP_MEMBER_CHANGED_NOTIFY_REMOVED = 0x0001; //删除群成员

    /**
     * Message callbacks run from 0 to 0x000b with no gaps, then jump to 0x1e to 0x20 (30 to 32)
     * and 0x28 (40). 0X0008 below uses an upper-case X, which Java reads the same as 0x.
     */
    public final static int MSG_BASE_SEND_RESULT = 0x0000;
    public final static int MSG_BASE_WITHDRAW_RESULT = 0x0001;              //消息撤回结果回调
    public final static int MSG_BASE_ARRIVED_NOTIFY = 0x0002;
    public final static int MSG_BASE_DOWNLOAD_ATTACH_RESULT = 0x0003;
    public final static int MSG_BASE_DOWNLOAD_BIG_IMAGE_RESULT = 0x0004;
    public final static int MSG_BASE_MSG_CONTENT_UPDATE = 0x0005;
    public final static int MSG_BASE_SEND_PUBACC_MENU_RESULT = 0x0006;
    public final static int MSG_BASE_FILE_TRANSRATE_RESULT = 0x0007;
    public final static int MSG_BASE_MULTI_MSG_ARRIVED_NOTIFY = 0X0008;//返回单个聊天室多条消息通知给上层
    public final static int MSG_BASE_MULTI_MSG_TRACK_BACK_MSG_ARRIVED_NOTIFY = 0x0009;//返回单个聊天室消息回溯获取多条消息通知给上层
    public final static int MSG_BASE_MULTI_CHAT_ROOM_LAST_ONE_HISTORY_MSG_ARRIVED_NOTIFY = 0x000a; //sdk启动时返回多个聊天室最后一条本地消息通知给UI层
    public final static int MSG_BASE_ONE_CHAT_ROOM_LAST_ONE_PAGE_HISTORY_MSG_ARRIVED_NOTIFY = 0x000b; //返回单个聊天室最后一页历史消息通知给UI层

    public final static int MSG_BASE_MULTI_UPDATE_MSG_READ_STATUS_NOTIFY = 0x1e;//批量修改消息状态.
    public final static int MSG_BASE_MULTI_UPDATE_MSG_CONTENT_NOTIFY	=	0x1F;	//批量更新消息内容通知
    public final static int MSG_BASE_MULTI_DEL_MSG_NOTIFY = 0x0020;//批量删除消息通知
    /**
     * 0x0028 is 40, well past the 30 to 32 block, so 33 to 39 are free callback codes.
     */
    public final static int MSG_BASE_ADD_DB_SUCCESS = 0x0028;// 增加数据库成功: 包括发送消息成功和接收消息成功.

    /**
     * Message types are exclusive codes, not flags, and are declared out of numeric order.
     * Together they use every value from 0x01 to 0x20 once, plus 0x22, so 0x21 is the one free
     * code inside that span.
     */
    public final static int MSG_TYPE_TXT = 0x0001;
    public final static int MSG_TYPE_BROADCAST_NOTIFY = 0x0002;//公告消息
    public final static int MSG_TYPE_IMAGE = 0x0003;
    public final static int MSG_TYPE_AUDIO = 0x0004;
    public final static int MSG_TYPE_VIDEO = 0x0005;
    public final static int MSG_TYPE_VISITING_CARD = 0x0006;
    public final static int MSG_TYPE_PUBACC_VISITING_CARD = 0x0007;
    public final static int MSG_TYPE_FILE_SHARED = 0x0008;
    public final static int MSG_TYPE_ZMAIL_SHARED = 0x0009;
    public final static int MSG_TYPE_GROUP_NOTICE = 0x000A;         //群公告
    public final static int MSG_TYPE_PUBACC_LINK = 0x000b;          //公众号链接
    public final static int MSG_TYPE_PUBACC_PUSH = 0x000F;          //公众号推送消息
    public final static int MSG_TYPE_MEETING_CONTROL = 0x0017;      //会议控制信令，不持久化
    public final static int MSG_TYPE_LONG_TEXT = 0x0018;            //长文本消息
    public final static int MSG_TYPE_CUSTOM_SHARE = 0x0014;         //自定义卡片消息
    public final static int MSG_TYPE_CUSTOM_NOTIFY = 0x0015;        //自定义通知消息
    public final static int MSG_TYPE_CUSTOM_EVENT = 0x0016;         //自定义事件消息
    /**
     * The extra leading zero in 0x0001E does not change the value, which is 30.
     */
    public final static int MSG_TYPE_COMBINE = 0x0001E;             //合并消息
    public final static int MSG_TYPE_VOIP_CONTROL = 0x0011;
    public final static int MSG_TYPE_VIBRATION = 0x0012;
    /**
     * 0xc, 0xd and 0xe are 12, 13 and 14. They sit between MSG_TYPE_PUBACC_LINK (11) and
     * MSG_TYPE_PUBACC_PUSH (15).
     */
    public final static int MSG_TYPE_APP = 0xc;
    public final static int MSG_TYPE_SYSTEM_CMD = 0xd;
    public final static int MSG_TYPE_VOIP = 0xe;
    public final static int MSG_TYPE_FILE_TRANS = 0x0019;
    public final static int MSG_TYPE_READ_SYNC = 0x10;
    public final static int MSG_TYPE_IT_ROBOT = 0x001f;
    public final static int MSG_TYPE_UPLOAD_LOG_REQ = 0x0013;
    /**
     * 0x001C is 28, between the read-sync codes 0x001A and 0x001B and the offline notice 0x001D.
     */
    public static final int MSG_TYPE_UPLOAD_LOG_RSP = 0x001C;//【上传响应信息】发送方向：A6端-服务端

    public final static int MSG_TYPE_BUSINESS_TRIP = 0x0022;      //出差申请通知
    public final static int MSG_TYPE_MSG_READ_SYNC = 0x001A;
    public static final int MSG_TYPE_MSG_COMMON_NOTIFY = 0x001B;//公共通知消息，接口消息回调处理
    public final static int MSG_TYPE_RCS_OFFLINE_MSG_NOTIFY = 0x001D;//离线消息通知
    /**
     * 0x0020 is 32, the same number as MSG_BASE_MULTI_DEL_MSG_NOTIFY. One is a message type and
     * the other a callback kind, so they sit in different fields.
     */
    public final static int MSG_TYPE_CALL_NOTIFY = 0x0020;//会议呼入消息【呼叫请求】执行登录行为（RCS和UCSP）【取消呼叫】停止振铃停止响铃行为【呼叫超时】通知END行为

    //会议信令消息类型
    public static final int MEETING_MSGTYPE_REQ = 0;
    /**
     * Meeting signal kinds run 0 to 3, one each, and are compared with ==.
     */
    public static final int MEETING_MSGTYPE_RSP = 1;
    public static final int MEETING_MSGTYPE_STOPRING = 2;
    public static final int MEETING_MSGTYPE_MISSEDCALL = 3;

    /**
     * Read states are exclusive codes. The two had-tapped values, 2 and 3, are further read states
     * rather than bits added to READ.
     */
    public static final int MSG_READ_STATUS_UNREAD = 0;//消息状态：未读
    public static final int MSG_READ_STATUS_READ = 1;//消息状态：已读
    public static final int MSG_READ_STATUS_HADTAP = 2;//消息状态：已读（语音)
    public static final int MSG_READ_STATUS_VOIP_TIP_HADTAP = 3;//消息状态：已读（Voip未接通)

    //阅后即焚状态
    public static final int MSG_BURN_STATUS_UNBURN = 0;
    /**
     * Burn states count 0 to 3 in the order a message passes through them, from unburned to
     * expired.
     */
    public static final int MSG_BURN_STATUS_BURNING = 1;
    public static final int MSG_BURN_STATUS_BURNED = 2;
    public static final int MSG_BURN_STATUS_EXPIRED = 3;

    //消息操作类型
    public static final int MSG_OPERATE_TYPE_DEL_MSGS = 0;
    /**
     * Operate kinds run 0 to 6, one per operation, and are not combined.
     */
    public static final int MSG_OPERATE_TYPE_DEL_ALL_MSGS_AT_CHATROOM = 1;
    public static final int MSG_OPERATE_TYPE_DEL_CHATROOM = 2;
    public static final int MSG_OPERATE_TYPE_UPDATE_MSG_READ_STATUS = 3;
    public static final int MSG_OPERATE_TYPE_SAVE_DRAFT_AT_CHATROOM = 4;
    public static final int MSG_OPERATE_TYPE_CLEAR_DRAFT_AT_CHATROOM = 5;
    public static final int MSG_OPERATE_TYPE_UPDATE_CHATROOM_INFO = 6;

    /**
     * Attribute modes use bits 0x0001 to 0x0080, one per mode, with NORMAL as no bits. A
     * burn-after-reading message that wants a receipt and may be withdrawn carries 0x0001 | 0x0002
     * | 0x0004 = 0x0007. 0X with a capital X is the same hex prefix as 0x.
     */
    public static final int MSG_ATTRIBUTE_MODE_NORMAL = 0X0000; // 消息属性:普通
    public static final int MSG_ATTRIBUTE_MODE_BURN_AFTER_READING = 0X0001; // 阅后即焚
    public static final int MSG_ATTRIBUTE_MODE_RECIPT = 0X0002; // 要求回执
    public static final int MSG_ATTRIBUTE_MODE_WITH_DRAWAL = 0X0004; // 可撤回
    public static final int MSG_ATTRIBUTE_MODE_NOT_SHOW = 0X0008; // 聊天中不显示
    public static final int MSG_ATTRIBUTE_MODE_ORIGINAL_IMAGE = 0X0010; // 原图消息
    public static final int MSG_ATTRIBUTE_MODE_AT_ME = 0X0020;
    public static final int MSG_ATTRIBUTE_MODE_GROUP_HAIR_ASSISTANT = 0X0040; // 群小助手
    public static final int MSG_ATTRIBUTE_MODE_GROUP_BULLETIN = 0X0080;

    /**
     * Message direction counts from 0. The _SYNC values 2 and 3 mirror 0 and 1 for synced copies.
     */
    public static final int MSG_DIRECTION_FROM_MY_SELF = 0;
    public static final int MSG_DIRECTION_FROM_OTHER = 1;
    public static final int MSG_DIRECTION_FROM_MY_SELF_SYNC = 2;
    public static final int MSG_DIRECTION_FROM_OTHER_SYNC = 3;


    /**
     * Capability request kinds run 0 to 15 with no gaps, with 0 meaning none, so the next free
     * kind is 16.
     */
    public static final int CALL_CAPABILITY_REQ_TYPE_NONE = 0;
    public static final int CALL_CAPABILITY_REQ_TYPE_LOGIN = 1;//终端需要登录行为（创建转发队列）
    public static final int CALL_CAPABILITY_REQ_TYPE_INVITE_SOME_ONE = 2;//通知终端呼叫需要行为（队列收音频）（AV会议端侧行为）
    public static final int CALL_CAPABILITY_REQ_TYPE_DO_JOIN_CONF = 3;//终端需要加入会议行为（RCS和UCSP会议进入会议）（AV会议端侧行为）
    public static final int CALL_CAPABILITY_REQ_TYPE_DO_VT100_CREATE_CONF = 4;//终端需要创建会议行为（vt100创建会议）（点对点会议端侧行为）
    public static final int CALL_CAPABILITY_REQ_TYPE_REJECT_PEER = 5;//终端创建会议时对端拒绝行为
    public static final int CALL_CAPABILITY_REQ_TYPE_ACCEPT_PEER = 6;//终端创建会议时对端接受行为
    public static final int CALL_CAPABILITY_REQ_TYPE_END_CALL = 7;//终端END行为
    public static final int CALL_CAPABILITY_REQ_TYPE_ADD_MEMBER = 8;///通知终端呼叫需要行为（队列收音频）（视频会议端侧行为）
    public static final int CALL_CAPABILITY_REQ_TYPE_DELETE_MEMBER = 9;//通知终端呼叫挂断行为（队列停止音频）（视频会议端侧行为）
    public static final int CALL_CAPABILITY_REQ_TYPE_MUTE_MEMBER = 10;//终端侧向音频转发队列注册话柄静音方法
    public static final int CALL_CAPABILITY_REQ_TYPE_UNMUTE_MEMBER = 11;//终端侧向音频转发队列注册话柄恢复说话方式（取消话柄静音）
    public static final int CALL_CAPABILITY_REQ_TYPE_GET_MEMBER_STATUS = 12;//获取会议成员状态

    public static final int CALL_CAPABILITY_REQ_TYPE_VIDEO_2_AUDIO = 13;//由视频会话转为语音时提供相关能力

    public static final int CALL_CAPABILITY_REQ_TYPE_DATA_CLEAR = 14;//数据清理
    public static final int CALL_CAPABILITY_REQ_TYPE_GET_AUDIO_PACKET_RECEIVE_TIMES = 15;//获取音频转发包总数

    //通话类型：语音
    public static final int K_CALL_TYPE_AUDIO = 0;

    //通话类型：视频
    public static final int K_CALL_TYPE_VIDEO = 1;

    //底层事件
    public static final int K_EVENT_AUDIO_2_VIDEO = 3;
    /**
     * AUDIO_2_VIDEO (3) and VIDEO_2_AUDIO (5) reuse the numbers of K_EVENT_CALL_STATUS_TALKING and
     * K_EVENT_CALL_STATUS_LEAVE, so a bare 3 or 5 does not show which group it came from.
     */
    public static final int K_EVENT_VIDEO_2_AUDIO = 5;

    /**
     * -1 stands for an unknown status, below the 0 to 9 range. The other codes are neither
     * contiguous nor declared in numeric order. Below 40, the values 10, 27 to 30 and 35 to 36 are
     * unused, and BEGIN (13) is declared before CONNECTING (11).
     */
    public static final int K_EVENT_CALL_STATUS_UNKNOWN = -1;
    public static final int K_EVENT_CALL_STATUS_IDLE = 0;
    public static final int K_EVENT_CALL_STATUS_WAITING = 1;
    public static final int K_EVENT_CALL_STATUS_RINGING = 2;
    public static final int K_EVENT_CALL_STATUS_TALKING = 3;
    public static final int K_EVENT_CALL_STATUS_BUSY = 4;
    public static final int K_EVENT_CALL_STATUS_LEAVE = 5;
    public static final int K_EVENT_CALL_STATUS_NO_ANSWER = 6;
    public static final int K_EVENT_CALL_STATUS_NO_REACHABLE = 7;
    public static final int K_EVENT_CALL_STATUS_ROUTE_FAILED = 8;
    public static final int K_EVENT_CALL_STATUS_USER_NOT_AVAILABLE = 9;
    public static final int K_EVENT_CALL_STATUS_BEGIN = 13;
    public static final int K_EVENT_CALL_STATUS_CONNECTING = 11;
    public static final int K_EVENT_CALL_STATUS_MUTE = 12;
    public static final int K_EVENT_CALL_STATUS_FORWARD = 14;
    public static final int K_EVENT_CALL_STATUS_WAIT = 15;
    public static final int K_EVENT_CALL_STATUS_HOLD = 16;
    public static final int K_EVENT_CALL_STATUS_HOLDING = 17;
    public static final int K_EVENT_CALL_STATUS_REJECT = 18;
    public static final int K_EVENT_CALL_STATUS_CALL_FAIL = 19;
    public static final int K_EVENT_CALL_STATUS_EED = 20;
    public static final int K_EVENT_CALL_STATUS_CALL_SELF = 21;
    public static final int K_EVENT_CALL_STATUS_USER_NO_RIGHT = 22;
    public static final int K_EVENT_CALL_STATUS_KEEPLIVE_TIMEOUT = 23;
    public static final int K_EVENT_CALL_STATUS_NOT_FOUND = 24;
    public static final int K_EVENT_CALL_STATUS_SERVER_INTERNAL_ERROR = 25;
    public static final int K_EVENT_CALL_STATUS_CHANNEL_UNACCEPTABLE = 26;
    public static final int K_EVENT_CALL_STATUS_SERVER_TIMEOUT = 32;
    /**
     * 423 and 432 are the only codes above 87, so a range check over 0 to 87 would not include
     * them.
     */
    public static final int K_EVENT_CALL_STATUS_CONF_LOCKED = 423;
    public static final int K_EVENT_CALL_STATUS_ERROR_PASSWORD = 432;
    public static final int K_EVENT_CALL_STATUS_FEC_REPORT_NETWORK_BUSY = 38;//底层上报
    public static final int K_EVENT_CALL_STATUS_FEC_REPORT_VIDEO_2_AUDIO = 39;//底层上报
    public static final int K_EVENT_CALL_STATUS_LOCAL_BUSY = 37;//本地配置的忙
    /**
     * Codes 74 to 87 form an unbroken block. They are declared from 77, then 76 down to 74, then
     * 78 upward.
     */
    public static final int K_EVENT_CALL_STATUS_PEER_TO_CONFERENCE = 77;
    public static final int K_EVENT_CALL_STATUS_SERVER_TEMPORARILY_NOT_AVAILABLE = 76;//被叫方异常（被叫方APP不在前台）
    public static final int K_EVENT_CALL_STATUS_DISCONNECTED_BY_HOST = 75;//主持人结束会议
    public static final int K_EVENT_CALL_STATUS_P152 = 74;
    public static final int K_EVENT_CALL_STATUS_MCU_INSUFFICIENT_RESOURCES = 78;//会议资源不足
    public static final int K_EVENT_CALL_STATUS_MEETING_NOT_EXIST = 79;//会议不存在
    public static final int K_EVENT_CALL_STATUS_MEETING_NOT_STARTED = 80;//会议未开始
    public static final int K_EVENT_CALL_STATUS_NOT_LOGIN = 81;//客户端未登陆
    public static final int K_EVENT_CALL_STATUS_TCP_DISCONNECTED_CALLEE_AND_TFS2000 = 82;
    public static final int K_EVENT_CALL_STATUS_CAPABILITY_NEGOTIATION_FAILED = 83;//协商失败
    public static final int K_EVENT_CALL_STATUS_PRODUCTID_NOT_SUITABLE = 84;
    public static final int K_EVENT_CALL_STATUS_MEETING_KEEP_ALIVE_TIMEOUT = 85;//会议心跳超时
    public static final int K_EVENT_CALL_STATUS_REGISTRATION_KEEPALIVE_TIMEOUT = 86;
    public static final int K_EVENT_CALL_STATUS_REGISTRATION_NUMBER_OCCUPIED = 87;
    /**
     * 31 is declared last but falls between 26 and 32, next to 33 and 34, which are declared after
     * it.
     */
    public static final int K_EVENT_CALL_STATUS_NORMAL_UNSPECISFIED = 31;//底层上报

    //其他异常场景1 SIP: Call failed:没有足够的资源来启动会议，请重新发起会议
    public static final int K_EVENT_CALL_STATUS_MSG_TOO_LARGE = 34;//底层上报
    //其他异常场景2 SIP: Call failed:无法发送消息，因为媒体激活消息超出了终端或网络设备的接受范围
    public static final int K_EVENT_CALL_STATUS_UNSUSPPORTED_MEDIA_TYPE = 33;//底层上报

    public static final int K_MEMBER_ATTRIBUTE_NONE = 0;
    /**
     * Member attribute is 0 for none and 1 for the single one defined.
     */
    public static final int K_MEMBER_ATTRIBUTE_SSNUMBER = 1;

    /**
     * Call direction starts at 1, while MSG_DIRECTION_FROM_MY_SELF is 0. The value 1 means self
     * here but other there, so the two scales cannot be swapped.
     */
    public static final int CALL_DIRECTION_FROM_SELF = 1;
    public static final int CALL_DIRECTION_FROM_OTHER = 2;
    public static final int CALL_DIRECTION_FROM_MY_SELF_SYNC = 3;

    /**
     * The only HTTP request kind, so 0 is its sole value.
     */
    public static final int HTTP_REQUEST_QUERY_CARD_URL = 0;

    /**
     * End reasons fall into three runs: 10000 to 10014, 20001 to 20012 and 30001 to 30004. From
     * 10001 up, each reason has an odd code n and its _SELF variant n + 1, so UI_CANCEL is 10001
     * and UI_CANCEL_SELF is 10002.
     */
    public static final int CALL_END_REASON_EXTEND_REASON_BOUNDY_BEGIN = 20000;
    public static final int CALL_END_REASON_UNKNOW = 10000;
    public static final int CALL_END_REASON_UI_CANCEL = 10001; //取消呼叫
    public static final int CALL_END_REASON_UI_CANCEL_SELF = 10002;
    public static final int CALL_END_REASON_UI_HUNG_UP_CALL = 10003; //成功接通通话后，用户手动挂断电话
    public static final int CALL_END_REASON_UI_HUNG_UP_CALL_SELF = 10004; //成功接通通话后，用户手动挂断电话
    public static final int CALL_END_REASON_UI_END_CALL = 10005; //BEGIN时候，被叫收到邀请后主动切断通话
    public static final int CALL_END_REASON_UI_END_CALL_SELF = 10006; //BEGIN时候，被叫收到邀请后主动切断通话
    public static final int CALL_END_REASON_UI_LEAVE_CALL = 10007; //成功接通通话后，开始媒体传输后，发生本地事件，离开通话，如接电话
    public static final int CALL_END_REASON_UI_LEAVE_CALL_SELF = 10008; //成功接通通话后，开始媒体传输后，发生本地事件，离开通话，如接电话
    public static final int CALL_END_REASON_CONTINUE_CALL_CANCEL = 10009; //想换通话方式，重新发起通话时取消另一个端的第一通通话
    public static final int CALL_END_REASON_CONTINUE_CALL_CANCEL_SELF = 10010; //想换通话方式，重新发起通话时取消另一个端的第一通通话
    public static final int CALL_END_REASON_USER_REJECT_CALL = 10011; //收到邀请时用户主动挂断
    public static final int CALL_END_REASON_USER_REJECT_CALL_SELF = 10012; //收到邀请时用户主动挂断
    public static final int CALL_END_REASON_AUTO_END_CALL = 10013;         // 自动本端结束通话
    public static final int CALL_END_REASON_AUTO_END_CALL_SELF = 10014;    //自动结束
    /**
     * The second run starts at 20001, one above the 20000 bound, and keeps the odd/_SELF pairing:
     * TOTAL_TIMEOUT is 20001 and its _SELF variant 20002.
     */
    public static final int CALL_END_REASON_TOTAL_TIMEOUT = 20001;
    public static final int CALL_END_REASON_TOTAL_TIMEOUT_SELF = 20002;  //通话超时
    public static final int CALL_END_REASON_BUSY = 20003;
    public static final int CALL_END_REASON_BUSY_SELF = 20004;      //本端忙
    public static final int CALL_END_REASON_SERVER_END = 20005;     //服务器结束通话
    public static final int CALL_END_REASON_SERVER_END_SELF = 20006;    //服务器结束通话
    public static final int CALL_END_REASON_LOGIN_FAILED = 20007;   //校验失败
    public static final int CALL_END_REASON_LOGIN_FAILED_SELF = 20008;       //校验失败
    public static final int CALL_END_REASON_REMOVE_CACHE = 20009;     //对端已缓存数据，本端未缓存
    public static final int CALL_END_REASON_REMOVE_CACHE_SELF = 20010;         //对端未缓存数据，本端有缓存
    public static final int CALL_END_REASON_AQOS_UNREACHABLE = 20011;       //被叫AQOS不可达
    public static final int CALL_END_REASON_AQOS_UNREACHABLE_SELF = 20012;       //本端AQOS不可达
    /**
     * BOUNDY_END (30005) is larger than SINGLE_REASON_BEGIN (30000). A test of 20000 <= value <=
     * 30005 is therefore also true for 30000 and for 30001 to 30004.
     */
    public static final int CALL_END_REASON_EXTEND_REASON_BOUNDY_END = 30005;
    public static final int CALL_END_REASON_SINGLE_REASON_BEGIN = 30000;
    /**
     * The single reasons have no _SELF partner and run 30001 to 30004, one above
     * SINGLE_REASON_BEGIN.
     */
    public static final int CALL_END_REASON_HAD_ACCEPT_IN_OTHER_CLIENT = 30001;//其他设备端接听
    public static final int CALL_END_REASON_HAD_REJECT_IN_OTHER_CLIENT = 30002;
    public static final int CALL_END_REASON_HAD_CANCEL_IN_OTHER_CLIENT = 30003; //其他设备上取消
    public static final int CALL_END_REASON_PEER_APP_VERSION_UNSUPPORT_AV_CALL = 30004;

    /**
     * Steps run 1 to 5 in order, then jump to 0x14 (20) for waiting on the peer's ring, leaving 6
     * to 19 unused.
     */
    public static final int CALL_STEP_N_INIT = 0x01;
    public static final int CALL_STEP_N_WAIT_LONG_RESULT_AND_UI_CONTINUE = 0x02;
    public static final int CALL_STEP_N_WAIT_PEER_OPERATE = 0x03;
    public static final int CALL_STEP_N_CONNECTED = 0x04;
    public static final int CALL_STEP_N_WAIT_CALL_END_TIMER = 0x05;
    public static final int CALL_STEP_N_WAIT_PEER_RING = 0x14;

    /**
     * Notify events run 0 to 15 with no gaps, with 0 meaning none.
     */
    public static final int CALL_NOTIFY_EVENT_NONE = 0;
    public static final int CALL_NOTIFY_EVENT_ALREADY_CALLING = 1;     //忙的通知
    public static final int CALL_NOTIFY_EVENT_CALL_BEGIN = 2;          //BEGIN
    public static final int CALL_NOTIFY_EVENT_LOGIN_FAILED = 3;        //登录失败
    public static final int CALL_NOTIFY_EVENT_PEER_RING = 4;            //振铃通知
    public static final int CALL_NOTIFY_EVENT_PEER_LONG_TIME_NO_RESPONSE = 5;   //振铃时长过长，提示反馈
    public static final int CALL_NOTIFY_EVENT_CALL_CONNECTED = 6;               //接通视频的通知
    public static final int CALL_NOTIFY_EVENT_MEDIA_TYPE_CHANGED = 7;           //媒体类型变化的通知，如语音转视频，如降级
    public static final int CALL_NOTIFY_EVENT_CALL_WILL_END = 8;        //通话即将结束的通知，主要时机为取消，断开，超时
    public static final int CALL_NOTIFY_EVENT_CALL_END = 9;              //通话已经结束啦通知
    public static final int CALL_NOTIFY_EVENT_MEMBER_STATUS_CHANGED = 10;//会议成员变化
    public static final int CALL_NOTIFY_EVENT_VT100_CALL_STATUS_CHANGED = 11;//VT100通话状态变化
    public static final int CALL_NOTIFY_EVENT_CALL_STATUS_CHANGED = 12;//通话状态变化
    public static final int CALL_NOTIFY_EVENT_SECONDARY_VIDEO_STATUS_CHANGED = 13;//辅流状态变更
    public static final int CALL_NOTIFY_EVENT_AQOS_BAD = 14;
    public static final int CALL_NOTIFY_EVENT_AQOS_RESTORE = 15;

    /**
     * Roles count 0 to 2, with -1 for unknown, so a role of -1 or below is not a real role.
     */
    public static final int CALL_MEMBER_ROLE_MEMBER = 0;
    public static final int CALL_MEMBER_ROLE_CHAIR_MAN = 1;
    public static final int CALL_MEMBER_ROLE_SELF = 2;
    public static final int CALL_MEMBER_ROLE_UNKNOW = -1;

    //会议成员状态
    public static final int CONF_MEMBER_STATUS_WAIT_CALL = 0;
    /**
     * Member states run 0 to 5, in the order a member passes from waiting to deleted.
     */
    public static final int CONF_MEMBER_STATUS_CONNECTING = 1;
    public static final int CONF_MEMBER_STATUS_RING = 2;
    public static final int CONF_MEMBER_STATUS_CONNECTED = 3;
    public static final int CONF_MEMBER_STATUS_DISCONNECTED = 4;
    public static final int CONF_MEMBER_STATUS_DELETED = 5;

    //成员类型
    public static final int MEMBER_TYPE_UNKNOW = -1;
    /**
     * Member types count 0 to 2, with -1 kept for unknown, the same pattern as CALL_MEMBER_ROLE.
     */
    public static final int MEMBER_TYPE_APP = 0;
    public static final int MEMBER_TYPE_PHONE = 1;
    public static final int MEMBER_TYPE_SERVER = 2;

    /**
     * Display statuses are grouped by numeric block. Point-to-point uses 0x0001 to 0x0005 and
     * 0x0014 to 0x0018 (20 to 24). Conference uses 0x0032 to 0x0035 (50 to 53) and 0x0046 to
     * 0x004A (70 to 74). Join-conference uses 0x0064 to 0x0067 (100 to 103).
     */
    public static final int CALL_DISPLAY_STATUS_NONE = 0x0000; // 呼叫UI当前状态
    /**
     * At -1, it sits outside every block and apart from NONE (0), so not changed and no status are
     * different results.
     */
    public static final int CALL_DISPLAY_STATUS_NOT_CHANGED = -1; // 呼叫UI当前状态
    public static final int CALL_DISPLAY_STATUS_P2P_DIALING = 0x0001;
    public static final int CALL_DISPLAY_STATUS_P2P_WAIT_LOGIN_RESULT = 0x0002;
    public static final int CALL_DISPLAY_STATUS_P2P_WAIT_PEER_OPERATE = 0x0003;
    public static final int CALL_DISPLAY_STATUS_P2P_PEER_RING = 0x0004;
    public static final int CALL_DISPLAY_STATUS_P2P_CALLER_CONNECTED = 0x0005;
    public static final int CALL_DISPLAY_STATUS_P2P_CONNECTING = 0x0015;
    public static final int CALL_DISPLAY_STATUS_P2P_ON_INVITED_TO_CALL = 0x0014;
    public static final int CALL_DISPLAY_STATUS_P2P_CALLEE_CONNECTED = 0x0016;
    public static final int CALL_DISPLAY_STATUS_P2P_ON_INVITED_TO_AUDIO_CALL = 0x0017;
    public static final int CALL_DISPLAY_STATUS_P2P_ON_INVITED_TO_VIDEO_CALL = 0x0018;

    public static final int CALL_DISPLAY_STATUS_CONF_DIALING = 0x0032;
    public static final int CALL_DISPLAY_STATUS_CONF_WAIT_LOGIN_RESULT = 0x0033;
    public static final int CALL_DISPLAY_STATUS_CONF_CREATE_CONF_ING = 0x0034;
    public static final int CALL_DISPLAY_STATUS_CONF_CREATE_CONF_SUCCESS = 0x0035;
    public static final int CALL_DISPLAY_STATUS_CONF_ON_INVITED_TO_CONF = 0x0046;
    public static final int CALL_DISPLAY_STATUS_CONF_JOIN_CONF_ING = 0x0047;
    public static final int CALL_DISPLAY_STATUS_CONF_JOIN_CONF_SUCCEED = 0x0048;
    public static final int CALL_DISPLAY_STATUS_CONF_ON_INVITED_TO_AUDIO_CONF = 0x0049;
    public static final int CALL_DISPLAY_STATUS_CONF_ON_INVITED_TO_VIDEO_CONF = 0x004A;

    public static final int CALL_DISPLAY_STATUS_JOIN_CONF_DIALING = 0x0064;
    public static final int CALL_DISPLAY_STATUS_JOIN_CONF_WAIT_LOGIN_RESULT = 0x0065;
    public static final int CALL_DISPLAY_STATUS_JOIN_CONF_JOIN_CONFING = 0x0066;
    public static final int CALL_DISPLAY_STATUS_JOIN_CONF_JOIN_CONF_SUCCEED = 0x0067;


    /**
     * VoIP is 0 and the local phone call is 1. They are exclusive, unlike the UCSP media bits.
     */
    public static final int CALL_TYPE_VOIP = 0x0000;   //VoIP通话
    public static final int CALL_TYPE_PSTN = 0x0001;    //本地通话

    /**
     * The four values read as two bits: value 2 is set for the TAP kinds and value 1 for the
     * SECOND kinds. So TAP_SECOND is 2 | 1 = 3 and DEFAULT_ATTACH is 0.
     */
    public static final int DOWNLOAD_ATTACH_TYPE_DEFAULT_ATTACH = 0x0000;
    public static final int DOWNLOAD_ATTACH_TYPE_DEFAULT_SECOND = 0x0001;
    public static final int DOWNLOAD_ATTACH_TYPE_TAP_ATTACH = 0x0002;
    public static final int DOWNLOAD_ATTACH_TYPE_TAP_SECOND = 0x0003;


    /**
     * Transfer states run 0 to 3, from not started through in progress to failed or done.
     */
    public static final int MSG_TRANS_STATUS_INIT = 0;
    public static final int MSG_TRANS_STATUS_DOING = 1;
    public static final int MSG_TRANS_STATUS_FAILED = 2;
    public static final int MSG_TRANS_STATUS_SUCCESS = 3;

    /**
     * Receipt actions count 0 to 2 and are compared with ==.
     */
    public static final int MSG_RECEIPT_SEND = 0x0000; //发送回执请求消息
    public static final int MSG_RECEIPT_QUERY = 0x0001; //查询是否给该联系人发送过回执请求消息
    public static final int MSG_RECEIPT_NOTIFY = 0x0002;   //回执消息

    //群小助手定制
    public final static int GROUP_BULLETIN_TYPE_TEXT = 0x0001;          //公告类型为文本
    /**
     * Group notify kinds take each value from 0 to 0x0010 once, 17 in all. 0x000A to 0x000E are
     * declared out of order (A, C, B, E, D), so the next free code is 0x0011.
     */
    public static final int GROUP_NOTIFY_GROUP_LIST_INFO_ARRIVED = 0x0000;  //群信息
    public static final int GROUP_NOTIFY_GROUP_INFO_ARRIVED = 0x0001;  //返回的是单一的群信息
    public static final int GROUP_NOTIFY_CREATE_GROUP = 0x0002;  //创建群的结果
    public static final int GROUP_NOTIFY_ADD_GROUP_MEMBER = 0x0003;  //添加群成员的结果
    public static final int GROUP_NOTIFY_REMOVE_GROUP_MEMBER = 0x0004;  //删除群成员的结果
    public static final int GROUP_NOTIFY_MODIFY_GROUP_ATTRIBUTE = 0x0005;  //修改群属性的结果
    public static final int GROUP_NOTIFY_MODIFY_GROUP_ATTRIBUTE_NOTIFY = 0x0006;  //群属性变化的通知
    public static final int GROUP_NOTIFY_LEAVE_GROUP = 0x0007;  //离开群的结果
    public static final int GROUP_NOTIFY_DEL_GROUP = 0x0008;  //删除群的结果
    public final static int GROUP_NOTIFY_REQUEST_ADD_GROUP = 0x0009;  //请求加群的结果
    public static final int GROUP_NOTIFY_REMOVED_FROM_GROUP = 0x000A;//通知用户被踢出群组
    public static final int GROUP_NOTIFY_ADDED_TO_GROUP = 0x000C;//通知用户被加入群组
    public static final int GROUP_NOTIFY_DISOLVED = 0x000B;//解散群
    public static final int GROUP_NOTIFY_CREATE_GROUP_SYNC_NOTIFY = 0x000E;//创建群的同步通知
    public static final int GROUP_NOTIFY_DEL_GROUP_INFO = 0x000D;//通知ui清除群资料
    public static final int GROUP_NOTIFY_LOGO_ARRIVED = 0x000F;//群logo返回
    public static final int GROUP_NOTIFY_BULLETIN_DOWNLOAD_RESSULT = 0x0010;//群公告下载结果

    //修改群属性类型
    public static final int MODIFY_GROUP_NAME = 1;                      //群名称
    /**
     * Modify codes start with NAME at 1, while TRACE_MOD_GROUP_NAME is 0. TRANSFER_OWNER is 5 here
     * but TRACE_MOD_GROUP_OWNER is 1, so a modify code must be mapped before it is logged as a
     * trace code.
     */
    public static final int MODIFY_GROUP_BULLETIN = 2;                  //群公告
    public static final int MODIFY_GROUP_FORBID_SHARE_QRCODE = 3;       //禁止分享群二维码
    public static final int MODIFY_GROUP_ALLOW_INVITE_MEMBER = 4;       //允许邀请成员
    public static final int MODIFY_GROUP_TRANSFER_OWNER = 5;            //转让群主
    public static final int MODIFY_GROUP_ALLOW_DISPLAY_DELETE_INFO = 6; //允许显示删除信息

    /**
     * Fetching a QR code is 0 and parsing one is 1.
     */
    public static final int QRCODE_NOTIFY_GET_QRCODE_NOTIFY_RESULT = 0x0000;  //获取二维码回调
    public static final int QRCODE_NOTIFY_QUERY_QRCODE_NOTIFY_RESULT = 0x0001;   //二维码解析回调

    /**
     * Support flags are the bits 1, 2, 4 and 8. Contact, group and public-account logos together
     * are 0x0007, and adding the device check gives 0x000F.
     */
    public static final int USSDK_SUPPORT_CAPACITY_SINGLE_CONTACT_LOGO = 0X0001;//支持头像logo
    public static final int USSDK_SUPPORT_CAPACITY_GROUP_LOGO = 0x0002;
    public static final int USSDK_SUPPORT_CAPACITY_PUBACC_LOGO = 0x0004;
    public static final int USSDK_SUPPORT_CAPACITY_DEVICE_CHECK = 0x0008;

    /**
     * OS types count 0 to 2. They are a separate scale from TERMINAL_TYPE, where 1 is a different
     * kind of device from OS type 1.
     */
    public static final int OS_TYPE_ANDROID = 0;       //终端OS类型安卓
    public static final int OS_TYPE_IOS = 1;
    public static final int OS_TYPE_WINDOWS = 2;

    /**
     * Terminal types count 0 to 2 and are not combined with OS_TYPE values.
     */
    public static final int TERMINAL_TYPE_PHONE = 0;
    public static final int TERMINAL_TYPE_MAC = 1;
    public static final int TERMINAL_TYPE_PC = 2;

    //埋点登录类型
    public static final int TRACE_LOGIN_TYPE_MANUAL = 0;
    /**
     * Trace login kinds are 0, 1, 2 and 4, so 3 is unused.
     */
    public static final int TRACE_LOGIN_TYPE_AUTO_FOREGROUND = 1;
    public static final int TRACE_LOGIN_TYPE_LOGOUT = 2;
    public static final int TRACE_LOGIN_TYPE_AUTO_BACKGROUND = 4;

    //埋点修改群属性类型
    public static final int TRACE_MOD_GROUP_NAME = 0;
    /**
     * Trace codes 0 to 8 each name one kind of group change. Top, mute and star are separate codes
     * here, while CHAT_ROOM_ATTRIBUTE holds them as flag bits.
     */
    public static final int TRACE_MOD_GROUP_OWNER = 1;
    public static final int TRACE_MOD_GROUP_ADD = 2;
    public static final int TRACE_MOD_GROUP_QRCODE = 3;
    public static final int TRACE_MOD_GROUP_TOP = 4;
    public static final int TRACE_MOD_GROUP_MUTE = 5;
    public static final int TRACE_MOD_GROUP_STAR = 6;
    public static final int TRACE_MOD_GROUP_NOTICE = 7;
    public static final int TRACE_MOD_GROUP_ALLOW_DISPLAY_DELETE_INFO = 8;

    //埋点类型
    public static final int TRACE_TYPE_INIT = 0;
    /**
     * Has the same value 0 as TRACE_TYPE_INIT, so the two are the same int and cannot both label
     * cases in one switch.
     */
    public static final int TRACE_TYPE_STEP_INIT = 0;
    /**
     * Trace kinds are grouped by range: 1 to 4 setup, 5 to 13 sending, 50 to 60 and 65 to 66
     * receiving, and 120 deletion.
     */
    public static final int TRACE_TYPE_SYSTEM_INFO = 1;
    public static final int TRACE_TYPE_TERMINAL_OS_INFO = 2;
    public static final int TRACE_TYPE_ENV_CHECK = 3;
    public static final int TRACE_TYPE_LOGIN_INFO = 4;
    public static final int TRACE_TYPE_SEND_TEXT = 5;
    public static final int TRACE_TYPE_SEND_IMAGE = 6;
    public static final int TRACE_TYPE_SEND_AUDIO = 7;
    public static final int TRACE_TYPE_SEND_PUBACC_LINK = 8;
    public static final int TRACE_TYPE_SEND_PERSON_CARD = 9;
    public static final int TRACE_TYPE_SEND_PUBACC_CARD = 10;
    public static final int TRACE_TYPE_SEND_FILE_TRANS = 11;
    public static final int TRACE_TYPE_SEND_CUSTOM_SHARE = 12;
    public static final int TRACE_TYPE_SEND_COMBINE_MSG = 13;
    public static final int TRACE_TYPE_RECEIVE_TEXT = 50;
    public static final int TRACE_TYPE_RECEIVE_LONG_TEXT = 51;
    public static final int TRACE_TYPE_RECEIVE_PUBACC_LINK = 52;
    public static final int TRACE_TYPE_RECEIVE_AUDIO = 53;
    public static final int TRACE_TYPE_RECEIVE_IMAGE = 54;
    public static final int TRACE_TYPE_RECEIVE_PERSON_CARD = 55;
    public static final int TRACE_TYPE_RECEIVE_PUBACC_CARD = 56;
    public static final int TRACE_TYPE_RECEIVE_FILE_TRANS = 57;
    public static final int TRACE_TYPE_RECEIVE_CUSTOM_SHARE = 58;
    public static final int TRACE_TYPE_RECEIVE_CUSTOM_NOTIFY = 59;
    public static final int TRACE_TYPE_RECEIVE_COMBINE_MSG = 60;
    public static final int TRACE_TYPE_RECEIVE_PUBACC_MSG = 65;
    public static final int TRACE_TYPE_DOWNLOAD_PUBACC_ATTACH = 66;
    public static final int TRACE_TYPE_DEL_MSG = 120;
    /**
     * Group operations take 200 to 205, one each, apart from the message ranges below them.
     */
    public static final int TRACE_TYPE_CREATE_PUBLIC_GROUP = 200;
    public static final int TRACE_TYPE_INVITE_SOME_TO_PUBLIC_GROUP = 201;
    public static final int TRACE_TYPE_DELETE_SOME_TO_PUBLIC_GROUP = 202;
    public static final int TRACE_TYPE_LEAVE_PUBLIC_GROUP = 203;
    public static final int TRACE_TYPE_DELETE_PUBLIC_GROUP = 204;
    public static final int TRACE_TYPE_MODIFY_PUBLIC_GROP_ATTRIBUTE = 205;
    /**
     * 700 stands alone between the group range and the UI actions that begin at 1000.
     */
    public static final int TRACE_TYPE_STEP_UIEND = 700;
    /**
     * UI actions take 1000 to 1018 with no gaps, so the next one would be 1019.
     */
    public static final int TRACE_TYPE_OPEN_CHAT_VIEW = 1000;
    public static final int TRACE_TYPE_VIEW_PICTURES = 1001;
    public static final int TRACE_TYPE_COPY_TEXT = 1002;
    public static final int TRACE_TYPE_SAVE_IMAGE = 1003;
    public static final int TRACE_TYPE_SELECT_EMOJI = 1004;
    public static final int TRACE_TYPE_SEARCH_ADDRESS_BOOK = 1005;
    public static final int TRACE_TYPE_SELECT_IMAGE_FROM_ALBUM = 1006;
    public static final int TRACE_TYPE_SELECT_IMAGE_FROM_CAMERA = 1007;
    public static final int TRACE_TYPE_AT_ME = 1008;
    public static final int TRACE_TYPE_TEXT_EDIT_ZOOM = 1009;
    public static final int TRACE_TYPE_WIDTHDRAW_REEDIT = 1010;
    public static final int TRACE_TYPE_SEARCH_AT_CHAT_ROOM = 1011;
    public static final int TRACE_TYPE_SEND_MSG_TO_MYSELF = 1012;
    public static final int TRACE_TYPE_BACKGROUND_TO_FOREGROUND = 1013;
    public static final int TRACE_TYPE_FOREGROUND_TO_BACKGROUND = 1014;
    public static final int TRACE_TYPE_PAGE_VIEW = 1015;
    public static final int TRACE_TYPE_PLAY_AUDIO = 1016;
    public static final int TRACE_TYPE_SESSION_LIST_LOAD = 1017;
    public static final int TRACE_TYPE_OPEN_LINK = 1018;
    /**
     * App faults take 3000 and 3001, well above the UI range.
     */
    public static final int TRACE_TYPE_APP_LAGGING = 3000;
    public static final int TRACE_TYPE_APP_CRASH = 3001;
    /**
     * 5000 is the largest trace kind and is separate from TRACE_TYPE_LOGIN_INFO (4).
     */
    public static final int TRACE_TYPE_LOGIN_REPORT = 5000;


}
