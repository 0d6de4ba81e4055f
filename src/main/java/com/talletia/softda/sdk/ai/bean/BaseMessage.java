/*
 * Common fields of a chat message. Messages can be ordered by their GMT send time, msgTime.
 * compareTo turns both times into epoch milliseconds through TimeUtil, and getShowTime caches that
 * value for display. ItRobotMessageContent and RobotMsg extend this class.
 */
package com.talletia.softda.sdk.ai.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

// 普通的消息
public class BaseMessage implements Serializable, Comparable<BaseMessage> {

    public String chatRoomUri;  // 聊天室uri

    public int chatRoomType;    // 聊天室类型

    public int chatRoomSubType; // 聊天室子类型

    public int msgType;     //消息类型

    public int messageAttributeMode;    // 消息属性模式

    public String msgTime;

    public boolean isForward;

    public int readStatus;

    public String senderName;

    public String senderNameEn;

    public String senderUri;

    public String title;

    public String titleEn;

    public String summary;  //文件消息的fileSize

    public String linkUrl;  // file exterface or download path

    public int msgSubType;

    public String serverFilePath;

    public String localFilePath;

    public String content;  // text massage

    public String displayName;

    public String msgId;

    public int msgStatus;

    public int mid;

    public int direction;   //消息方向

    public int msgMode;

    public boolean isShowTime;

    /**
     * Cached epoch milliseconds of msgTime. The value 0 means "not yet computed".
     */
    private long showTime;

    // gmt 时间转long
    public static long gmtConvertLong(String gmtTime) {

        long time = 0L;
        try {
            time = TimeUtil.gmtConvertLong(gmtTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public int compareTo(BaseMessage oth) {
        if ((this.msgTime == null) || (oth.msgTime == null)) {
            return 0;
        } else {
            try {
                Date dt1 = new Date(gmtConvertLong(this.msgTime));
                Date dt2 = new Date(gmtConvertLong(oth.msgTime));

                if (dt1.before(dt2)) {
                    return -1;
                } else if (dt2.before(dt1)) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                SdkLog.e("RobotMsg",
                        "compareTo is Error !  this.msgTime:" + this.msgTime + " oth.msgTime: " + oth.msgTime + " e:" + e.toString());
                return 0;
            }
        }
    }

    /**
     * Parses msgTime on first use. Because 0 also means "not cached", a time that parses to 0 is
     * parsed again on every call. An empty or null msgTime returns 0 without parsing.
     */
    public long getShowTime() {
        if (this.showTime == 0 && !TextUtils.isEmpty(msgTime)) {
            this.showTime = gmtConvertLong(msgTime);
        }
        return showTime;
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "chatRoomUri='" + chatRoomUri + '\'' +
                ", chatRoomType=" + chatRoomType +
                ", chatRoomSubType=" + chatRoomSubType +
                ", msgType=" + msgType +
                ", messageAttributeMode=" + messageAttributeMode +
                ", msgTime='" + msgTime + '\'' +
                ", isForward=" + isForward +
                ", senderName='" + senderName + '\'' +
                ", senderNameEn='" + senderNameEn + '\'' +
                ", senderUri='" + senderUri + '\'' +
                ", serverFilePath='" + serverFilePath + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgStatus=" + msgStatus +
                ", mid=" + mid +
                ", direction=" + direction +
                ", msgMode=" + msgMode +
                '}';
    }
}
