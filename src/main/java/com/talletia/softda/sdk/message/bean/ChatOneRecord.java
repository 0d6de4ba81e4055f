package com.talletia.softda.sdk.message.bean;

/**
 * The FORWARD_MSG_TYPE constants are Strings, for example "2001", while msgType is an int.
 * Comparing them needs a conversion in one direction.
 */
public class ChatOneRecord {
    public final static String FORWARD_MSG_TYPE_TXT = "2001"; // 文本消息
    public final static String FORWARD_MSG_TYPE_IMAGE = "1001"; // 图片消息
    public final static String FORWARD_MSG_TYPE_AUDIO = "3001"; // 音频消息
    public final static String FORWARD_MSG_TYPE_SHARE = "4001"; // 文件分享消息
    public final static String FORWARD_MSG_TYPE_LINK = "5001";

    public String msgId; //消息ID
    public String senderUri; //消息发送者的Uri
    public String senderName;// 消息发送者的名字
    public String time; //消息发送时间
    public int msgType;  //消息类型

    /**
     * 图片、文件或文件的路径
     * 文本消息该字段固定为0
     */
    public String filePath;

    /**
     * 缩略图或文件大小
     * 文本消息该字段固定为空
     */
    public String subContent;

    /**
     * 文本消息时该字段为消息内容
     * 图片或文件时该字段固定为0
     */
    public String content;

    /**
     * 展示内容 如文件的名称
     */
    public String contentForShow;


    /**
     * 服务器文件路径
     */
    public String serverFilePath;

}
