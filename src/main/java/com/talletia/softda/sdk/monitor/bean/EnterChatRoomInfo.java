/*
 * Describes entering a chat: chat type, uri and decImgTime as strings, none given a default, so
 * unset ones print as null.
 */
package com.talletia.softda.sdk.monitor.bean;

public class EnterChatRoomInfo extends BaseInfo
{
    public String chatType;
    public String uri;
    public String decImgTime;

    @Override
    public String toString() {
        return "EnterChatRoomInfo{" +
                "chatType='" + chatType + '\'' +
                ", uri='" + uri + '\'' +
                ", decImgTime='" + decImgTime + '\'' +
                '}';
    }
}
