/*
 * Groups a message's ids, content, display content and read status.
 */
package com.talletia.softda.sdk.message.bean;

public class UpdateMsgInfo
{
    public String msgId;

    public String content;

    public String subMsgId;

    public String contentForShow;

    public int readStatus;

    @Override
    public String toString()
    {
        // Only msgId and contentForShow are printed; content, subMsgId and readStatus are left
        // out.
        final StringBuilder sb = new StringBuilder("UpdateMsgInfo{");
        sb.append("msgId='").append(msgId).append('\'');
        sb.append(", contentForShow='").append(contentForShow).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
