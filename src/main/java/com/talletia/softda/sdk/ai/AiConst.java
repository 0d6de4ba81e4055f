/*
 * Shared constants for the IT-robot chat: message kinds, request kinds, question categories,
 * result codes, send states, directions, follow-up origins, and the robot's contact and chat URI.
 * ItRobotMessageContent and AiChatManager read these values directly.
 */
package com.talletia.softda.sdk.ai;

public class AiConst {

    //文本消息
    public static final int AIMSG_TYPE_RTEXT = 1;
    //带Link的文本消息
    public static final int AIMSG_TYPE_LINK = 2;
    //卡片消息
    public static final int AIMSG_TYPE_CARD = 3;
    //索引目录的卡片消息：卡片消息与索引目录是两个消息类型
    public static final int AIMSG_TYPE_CARD_LIST = 4;
    //机器人对用户的引导文本消息
    public static final int AIMSG_TYPE_STEXT = 6;
    // 显示bug按钮的消息
    public static final int AIMSG_TYPE_BUG = 7;

    // 出差申请的卡片消息
    public static final int AIMSG_TYPE_BUSINESS_TRIP_RECEIVE = 8;

    //未知类型
    public static final int AIMSG_TYPE_UNKNOWN = -1;

    /**
     * requestType values. ItRobotMessageContent picks one per constructor: QUERY for search,
     * ASSOCIATE for the (String, int) form, QUERY_QUESTION for the (int, int) form and
     * GET_FAULTREPORT for the single-String form. Nothing shown sets NONE or GET_USER_CARD.
     */
    public static final int REQUEST_TYPE_NONE = 0;
    public static final int REQUEST_TYPE_QUERY = 1;
    public static final int REQUEST_TYPE_ASSOCIATE = 2;
    public static final int REQUEST_TYPE_QUERY_QUESTION = 3;
    public static final int REQUEST_TYPE_GET_USER_CARD = 4;
    public static final int REQUEST_TYPE_GET_FAULTREPORT = 5;    //故障报修

    public static final String IT_ROBOT_HOT_LINE = "0755 00000000";
    /**
     * The chat room URI that every ItRobotMessageContent constructor and didEnterItRobotChatRoom
     * use, so the robot's messages and the room entry point to the same room.
     */
    public static final String IT_ROBOT_CHAT_URI = "sip:9999@robot.example";

    public static final String RN_TRIPAPPLICATION_APP_PACKAGE = "com.talletia.tripapplication";
    public static final String RN_TRIPAPPLICATION_APP_NAME = "tripapplication";
    public static final String RN_TRIPAPPLICATION_APP_ID = "A05068"; //RN应用id

    /** begin REQUEST_TYPE_QUERY_QUESTION 类型可选值起始 */
    public static final int QUESTION_TYPE_ALL = 0;    // 全部提问
    /**
     * These are stored in ItRobotMessageContent.type by the (type, page) constructor.
     */
    public static final int QUESTION_TYPE_NOMAL = 1;        // 常见问题
    /** end REQUEST_TYPE_QUERY_QUESTION 类型可选值结束 */

    public static final int RESULT_SUCCESS = 0;
    /**
     * Result codes: 0 means success and 1 means failure.
     */
    public static final int RESULT_FAIL = 1;

    /** begin [消息状态]IM发送消息状态定义 */
    public static final int MSG_TRANS_STATUS_Init = 0;
    public static final int MSG_TRANS_STATUS_DOING = 1;
    public static final int MSG_TRANS_STATUS_FAILED = 2;
    public static final int MSG_TRANS_STATUS_SUCCESS = 3;
    /** end 发送消息状态定义 */

    public static final int DIRECTION_SEND = 1;    //发送
    public static final int DIRECTION_RECEIVE = 2; //接收

    //续问发起的类型---0：用户输入，1：索引目录指令，2：推荐列表指令，3：热点问题指令，
    public static final int ORIGIN_TYPE_INPUT = 0;
    public static final int ORIGIN_TYPE_RECOMMD = 1;
    public static final int ORIGIN_TYPE_ASSOCIATE = 2;
    public static final int ORIGIN_TYPE_HOT = 3;
}
