/*
 * Adds a media size, kept as text, to the MsgInfo fields of a sent voice message; toString prints
 * only size, msgId, chatType, chatUri and mode.
 */
package com.talletia.softda.sdk.monitor.bean;

public class AudioMsgInfo extends MsgInfo
{
    public String size = "";//媒体大小，字符串形式

    @Override
    public String toString() {
        return "AudioMsgInfo{" +
                "size='" + size + '\'' +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", chatUri='" + chatUri + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
