/*
 * Extends MsgInfo with image sizes and dimensions before and after sending, plus a resize flag,
 * all kept as strings starting empty.
 */
package com.talletia.softda.sdk.monitor.bean;

public class ImgMsgInfo extends MsgInfo
{
    public String origSize = "";
    public String sendSize = "";
    public String origDM = "";// 原始分辨率 (1280X720)
    public String sendDM = "";// 压缩分辨率
    public String resize = "";// 是否压缩 1压缩 0 原图

    @Override
    public String toString() {
        // Prints the image fields and only msgId, chatType, chatUri and mode from MsgInfo;
        // chatRoomName, isForward, originalMsgId and msgType are left out.
        return "ImgMsgInfo{" +
                "origSize='" + origSize + '\'' +
                ", sendSize='" + sendSize + '\'' +
                ", origDM='" + origDM + '\'' +
                ", sendDM='" + sendDM + '\'' +
                ", resize='" + resize + '\'' +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", chatUri='" + chatUri + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
