/*
 * Holds the reply to a receipt query for one msgId: the read and unread lists plus related Msg
 * objects, with a toString for logging.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.List;

public class QueryChatReceiptResult
{
    public String reqId;
    
    public int resultCode;
    
    public String msgId;
    
    public List<String> readList;
    
    public List<String> unreadList;
    
    public List<Msg> msgList; 
    
    @Override
    public String toString()
    {
        StringBuilder strBuilder = new StringBuilder();

        // StringBuilder.append writes a null list or id as the text null instead of failing.
        strBuilder.append("QueryChatReceiptResult{").append("reqId='").append(reqId).append("'resultCode='")
                .append(resultCode).append("', msgId='")
                .append(msgId).append('\'').append(", readList=")
                .append(readList).append(", unreadList=")
                .append(unreadList).append(", msgList=").append(msgList).append('}');

        return strBuilder.toString();
    }
}
