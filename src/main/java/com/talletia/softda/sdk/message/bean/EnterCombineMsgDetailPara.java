package com.talletia.softda.sdk.message.bean;

public class EnterCombineMsgDetailPara {
    public String boundaryMsgID;   //虚接收分界消息ID
    public int    maxMessageNum;   //RowId,本地SQL ID,对应MsgService中的boundaryMsgRowID
    public String chatUri;         //会话Uri
    public String subContent;      //结合消息概述 即合并消息的中包含的消息  如果消息字段比较长用换行符号拼接

    //多个子消息的List 列表之间用@;@关联起来 多条消息组成一个字符串
    public String multiAttachTransStatusOfSubMsg;           //多个子消息的发送状态 用@;@组成字符串
    public String multiAttachLocalPathOfSubMsg;             //多个子消息的本地path 用@;@组成字符串
    public String multiServerAttachPathOfSubMsg;            //多个子消息的从服务器下载下来存储本地的path 用@;@ 组成字符串
    public String multiThumbnailImageLocalPathOfSubMsg;     //多个子消息缩略图的本地路径 用@;@组成字符串
    public String multiContentForShowOfSubMsg;              //多个子消息的文件名 TxtContent  用@;@ 组成字符串

}
