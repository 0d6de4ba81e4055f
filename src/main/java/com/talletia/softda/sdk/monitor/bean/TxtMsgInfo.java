/*
 * Adds a text size string to MsgInfo for a sent text message; its toString, unlike those of the
 * audio and image beans, also prints chatRoomName.
 */
package com.talletia.softda.sdk.monitor.bean;

public class TxtMsgInfo extends MsgInfo {
    public String size = "";//媒体大小，字符串形式

    @Override
    public String toString() {
        return "TxtMsgInfo{" +
                "size='" + size + '\'' +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", chatUri='" + chatUri + '\'' +
                ", chatRoomName='" + chatRoomName + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
