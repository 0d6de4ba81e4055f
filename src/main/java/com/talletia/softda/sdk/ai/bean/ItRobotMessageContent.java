/*
 * A request to the IT robot. Each purpose has its own constructor: fault report, association,
 * search, and a paged list of hot questions. Each constructor sets requestType and basicType for
 * its purpose and addresses the message to the robot's chat room with the same fixed room, type
 * and direction values. The no-argument form leaves every field at its default, so the caller
 * fills them in.
 */
package com.talletia.softda.sdk.ai.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.ai.AiConst;
import com.talletia.softda.sdk.util.Const;

import java.io.Serializable;

public class ItRobotMessageContent extends BaseMessage implements Cloneable, Serializable {

    public int requestType;     //请求消息类型，见AiConst.REQUEST_TYPE_*
    public String sessionId;
    public String account;
    public String queryContent;     //搜索内容
    public String originKey;
    public int recommendSize;
    public int maxSize;
    public int page;    //当前第几页

    // 热点问题分类，见AiConst.QUESTION_TYPE_*
    public int type;

    public int originType;  // 续问发起的类型---0：用户输入，1：索引目录指令，2：推荐列表指令，3：热点问题指令，

    public int basicType;

    /**
     * Every field stays at its Java default: zero, false or null.
     */
    public ItRobotMessageContent() {
    }

    // 故障报修
    public ItRobotMessageContent(String queryContent) {
        this.queryContent = queryContent;
        // basicType is fixed at 31 for this request, while the association and hot-question
        // constructors use 1.
        this.requestType = AiConst.REQUEST_TYPE_GET_FAULTREPORT;
        this.basicType = 31;
        this.chatRoomUri = AiConst.IT_ROBOT_CHAT_URI;
        this.msgType = Const.MSG_TYPE_IT_ROBOT;
        this.messageAttributeMode = 0;
        this.chatRoomType = Const.CHAT_ROOM_TYPE_IT_ROBOT;
        this.chatRoomSubType = 0;
        this.isForward = false;
        // The constructors set direction to 0 rather than AiConst.DIRECTION_SEND or
        // AiConst.DIRECTION_RECEIVE.
        this.direction = 0; // 消息方向
    }

    /**
     * Asks for associated suggestions for the current input, with at most maxSize results.
     */
    public ItRobotMessageContent(String currQuery, int maxSize) {
        this.queryContent = currQuery;
        this.maxSize = maxSize;

        this.requestType = AiConst.REQUEST_TYPE_ASSOCIATE;
        this.basicType = 1;
        this.chatRoomUri = AiConst.IT_ROBOT_CHAT_URI;
        this.msgType = Const.MSG_TYPE_IT_ROBOT;
        this.messageAttributeMode = 0;
        this.chatRoomType = Const.CHAT_ROOM_TYPE_IT_ROBOT;
        this.chatRoomSubType = 0;
        this.isForward = false;
        this.direction = 0; // 消息方向
    }

    // 搜索
    public ItRobotMessageContent(int basicType, int originType, String queryContent, int recommendSize, String originKey) {
        this.originType = originType;
        this.queryContent = queryContent;
        this.recommendSize = recommendSize;

        // An empty originKey is not stored, so the field stays null. Both "" and null therefore
        // end up as null.
        if (!TextUtils.isEmpty(originKey)) {
            this.originKey = originKey;
        }


        this.requestType = AiConst.REQUEST_TYPE_QUERY;
        this.basicType = basicType;
        this.chatRoomUri = AiConst.IT_ROBOT_CHAT_URI;
        this.msgType = Const.MSG_TYPE_IT_ROBOT;
        this.messageAttributeMode = 0;
        this.chatRoomType = Const.CHAT_ROOM_TYPE_IT_ROBOT;
        this.chatRoomSubType = 0;
        this.isForward = false;
        this.direction = 0; // 消息方向
    }

    /**
     * Pages through hot questions. type takes an AiConst.QUESTION_TYPE_* value and page is the
     * page wanted.
     */
    public ItRobotMessageContent(int type, int page) {
        this.type = type;
        this.page = page;
        this.requestType = AiConst.REQUEST_TYPE_QUERY_QUESTION;
        this.basicType = 1;
        this.chatRoomUri = AiConst.IT_ROBOT_CHAT_URI;
        this.msgType = Const.MSG_TYPE_IT_ROBOT;
        this.messageAttributeMode = 0;
        this.chatRoomType = Const.CHAT_ROOM_TYPE_IT_ROBOT;
        this.chatRoomSubType = 0;
        this.isForward = false;
        this.direction = 0; // 消息方向
    }

    /**
     * A shallow copy is independent of the original: every field here and in BaseMessage is a
     * primitive or an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    @Override
    public String toString() {
        return "ItRobotMessageContent{" +
                "requestType=" + requestType +
                ", sessionId='" + sessionId + '\'' +
                ", account='" + account + '\'' +
                ", queryContent='" + (queryContent == null ? "null" : queryContent.length()) + '\'' +
                ", originKey='" + originKey + '\'' +
                ", recommendSize=" + recommendSize +
                ", maxSize=" + maxSize +
                ", page=" + page +
                ", type=" + type +
                ", originType=" + originType +
                ", basicType=" + basicType +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", chatRoomType=" + chatRoomType +
                ", chatRoomSubType=" + chatRoomSubType +
                ", msgType=" + msgType +
                ", messageAttributeMode=" + messageAttributeMode +
                ", msgTime='" + msgTime + '\'' +
                ", isForward=" + isForward +
                ", senderName='" + senderName + '\'' +
                ", senderNameEn='" + senderNameEn + '\'' +
                ", senderUri='" + senderUri + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgStatus=" + msgStatus +
                ", mid=" + mid +
                ", direction=" + direction +
                '}';
    }
}
