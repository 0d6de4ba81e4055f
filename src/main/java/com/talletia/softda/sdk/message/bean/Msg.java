/*
 * Models one chat message as the SDK passes it around. It holds the row ID and message ID, type
 * and mode, chat room, sender, content and file paths, and transfer and read states. It also holds
 * merged-message fields, burn-after-reading values, and optional attached objects: a card, a log
 * command request and response, public-account messages and robot content. Two static helpers
 * convert times between long values and GMT strings through TimeUtil. clone copies the attached
 * objects so the copy can change on its own, and toString builds a log line that hides sender
 * names and the show-content text.
 */
package com.talletia.softda.sdk.message.bean;

import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class Msg implements Serializable,Cloneable {

    /**
     * rowID
     */
    public int rowId;
    /**
     * 消息ID
     */
    public String msgId;
    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 消息模式
     * 0-Normal,1-Defered(延期消息);
     */
    public int msgMode;

    /**
     * 会话类型
     */
    public int chatRoomType;

    /**
     * 会话子类型
     */
    public int chatRoomSubType;

    /**
     * 所在会话的chatRoomUri
     */
    public String chatRoomUri;

    /**
     * 快照数据所有者URI
     */
    public String dataOwnerUri;
    /**
     *发送者的URI
     */
    public String sendUri;

    /**
     *发送者的中文名字
     */
    public String sendName;

    /**
     *发送者的英文名字
     */
    public String sendNameEn;

    /**
     * 发送者的Logo的URL
     */
    public String sendLogo;

    /**
     * 消息发送时间
     */
    public String time;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 消息的方向
     */
    public int msgDirection;

    /**
     * 注意：消息不设置缩略图和文件展示信息时此字段为文件
     * 注意：消息设置了缩略图和文件展示信息时此字段为空
     * 文本时消息时文本内容
     * 图片时本地文件路径
     * 语音时本地文件路径
     * 视频时本地文件路径
     * 地理位置时本地地理位置信息路径
     * 文件时本地文件路径
     * 卡片时本地卡片路径
     * 发送时文件上传后置空
     */
    public String filePath;

    /**
     * 缩略图文件路径
     */
    public String filePathSlt;

    /**
     * 子内容
     */
    public String subContent;

    /**
     * 展示内容 如文件的名称
     */
    public String contentForShow;

    /**
     * 语音时长
     */
    public int audioInterval;
    /**
     * 服务器文件路径
     */
    public String serverFilePath;

    /**
     * 原图本地文件路径
     */
    public String originalImagePath = "";


    /**
     * 原图服务器文件路径
     */
    public String originalImageServerPath;

    /**
     * 消息已读状态
     * （0：未读，1已读）
     */
    public int readStatus;
    /**
     * 本地消息传输状态
     * 0：正常，1：发送/下载中，2：发送/下载失败，3：发送/下载成功 4:下载中断
     * 上传时，发送中对应上传中，下载时，发送中表示下载中
     */
    public int msgTransStatus;
    /**
     * 本地原图传输状态
     * 0：正常，1：发送/下载中，2：发送/下载失败，3：发送/下载成功 4:下载中断
     */
    public int bigImageTransStatus;

    /**
     * 原图本地传输状态
     * 0：正常，1：发送/下载中，2：发送/下载失败，3：发送/下载成功 4:下载中断
     */
    public int originalImageTransStatus;

    /**
     * 消息未读数量
     */
    public int unReceiptNum;
    /**
     * 合并消息中字段
     */
    public String multiAttachTransStatusOfSubMsg;           //多个子消息的发送状态 用@;@组成字符串
    /**
     * Like the field above, these multi fields hold per-sub-message values packed into one String.
     * This class neither splits nor checks them, so keeping the entries aligned by position across
     * fields is left to the code that writes them.
     */
    public String multiAttachLocalPathOfSubMsg;             //多个子消息的本地path 用@;@组成字符串
    public String multiServerAttachPathOfSubMsg;            //多个子消息的从服务器下载下来存储本地的path 用@;@ 组成字符串
    public String multiThumbnailImageLocalPathOfSubMsg;      //多个子消息缩略图的本地路径 用@;@组成字符串
    public String multiContentForShowOfSubMsg;               //多个子消息的文件名 TxtContent
    public String multiSubMsgInfoOfNeedQueryAttachServerpath; //需要查询服务器path的子消息
    public String multiMsgTypeOfSubMsg; //多个子消息的类型 需要区分文本等

    /**
     * 阅后即焚的时间
     */
    public int burnTimeLimit;

    /**
     * 阅后即焚的状态
     */
    public int burnStatus;

    /**
     * 是否是转发的消息
     */
    public boolean isForward = false;

    /**
     * 名片消息
     */
    public Card card;

    /**
     *  日志命令请求
     */
    public LogCmdReq logCmdReq;

    /**
     * 日志命令反馈
     */
    public LogCmdRsp logCmdRsp;

    /**
     * 公众号本地消息
     */
    public ArrayList<PubAccountMsg> pubAccMsgList;

    /**
     * 大图路径
     */
    public String imgBigPath;

    /**
     * 小图路径
     */
    public String imgSmallPath;

    /**
     * 机器人消息内容
     */
    public ItRobotMessageContent robotMsgContent;

    /**
     * Delegates to TimeUtil.getGMT0 with no handling of its own.
     */
    public static String getGMT0(long time){
        return TimeUtil.getGMT0(time);
    }

    public static long gmtConvertLong(String timeStr){
        // Starts at 0 so a parse failure returns 0 instead of throwing. A malformed string
        // therefore gives 0, which cannot be told apart from a real time of 0.
        long time=0;
        try {
            time= TimeUtil.gmtConvertLong(timeStr);
        } catch (ParseException e) {
            // The ParseException is only printed to standard error, so callers get no sign of the
            // failure other than the 0 result.
            e.printStackTrace();
        }

        return time;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field, so Strings and ints are already independent. The steps
        // below replace each mutable attached object with its own clone and leave null ones null.
        Msg msg = (Msg)super.clone();
        if(null != card)
        {
            // Card.clone is a field copy of Strings, so the card becomes fully separate.
            msg.card = (Card)card.clone();
        }

        if(null != logCmdReq)
        {
            msg.logCmdReq = (LogCmdReq)logCmdReq.clone();
        }


        if(null != logCmdRsp)
        {
            msg.logCmdRsp = (LogCmdRsp)logCmdRsp.clone();
        }

        if(null != pubAccMsgList)
        {
            // A new list is filled with PubAccountMsg clones in the same order, so adding or
            // removing entries on the copy leaves the original list unchanged. A null entry throws
            // NullPointerException.
            msg.pubAccMsgList = new ArrayList<>();

            for (PubAccountMsg msgInfo:pubAccMsgList) {
                msg.pubAccMsgList.add((PubAccountMsg)msgInfo.clone());
            }
        }

        if(null != robotMsgContent)
        {
            // How deep this copy goes depends on ItRobotMessageContent.clone.
            msg.robotMsgContent = (ItRobotMessageContent) robotMsgContent.clone();
        }

        return msg;
    }

    /**
     * Builds a short line with only the identity, type, mode, chat room type, transfer state and
     * robot content, instead of the full toString output.
     */
    public String testRobotMsgSring() {
        return "Msg{" +
                "rowId=" + rowId +
                ", msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", msgMode=" + msgMode +
                ", chatRoomType=" + chatRoomType +
                ", msgTransStatus=" + msgTransStatus +
                ", robotMsgContent=" + (robotMsgContent == null ? "null" : robotMsgContent) +
                '}';
    }

    @Override
    public String toString() {
        // Sender names pass through StringUtils.shieldWithStar, and contentForShow prints as its
        // character length (0 for null), so its text never appears; a 12-character contentForShow
        // ends the line with contentForShow.size()=12. content, subContent and the multi fields
        // are not printed.
        return "Msg{" +
                "rowId=" + rowId +
                ", msgId='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", msgMode=" + msgMode +
                ", chatRoomType=" + chatRoomType +
                ", chatRoomSubType=" + chatRoomSubType +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", sendUri='" + sendUri + '\'' +
                ", sendName='" + StringUtils.shieldWithStar(sendName) + '\'' +
                ", sendNameEn='" + StringUtils.shieldWithStar(sendNameEn) + '\'' +
                ", time='" + time + '\'' +
                ", msgDirection=" + msgDirection +
                ", filePath='" + filePath + '\'' +
                ", audioInterval=" + audioInterval +
                ", serverFilePath='" + serverFilePath + '\'' +
                ", originalImagePath='" + originalImagePath + '\'' +
                ", originalImageServerPath='" + originalImageServerPath + '\'' +
                ", readStatus=" + readStatus +
                ", msgTransStatus=" + msgTransStatus +
                ", bigImageTransStatus=" + bigImageTransStatus +
                ", originalImageTransStatus=" + originalImageTransStatus +
                ", unReceiptNum=" + unReceiptNum +
                ", burnTimeLimit=" + burnTimeLimit +
                ", isForward=" + isForward +
                ", card=" + card +
                ", logCmdReq=" + logCmdReq +
                ", logCmdRsp=" + logCmdRsp +
                ", pubAccMsgList=" + pubAccMsgList +
                ", imgBigPath=" + imgBigPath +
                ", imgSmallPath=" + imgSmallPath +
                ", contentForShow.size()=" + (null == contentForShow ? "0" :contentForShow.length()  ) +
                '}';
    }
}
