/*
 * Describes one session in a query result: its chat room, message count, last message id and
 * content, and row id.
 */
package com.talletia.softda.sdk.message.bean;

public class QuerySession implements Cloneable
{
    public String chatRoomUri;
    
    public int queryMsgNum;
    
    public String lastMsgID;
    
    public String lastMsgContent;
    
    public int rowId;
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy is sufficient since all fields are primitives and Strings.
        return super.clone();
    }
    
    @Override
    public String toString()
    {
        // lastMsgContent is left out of the output, and rowId is printed inside quotes.
        return "QuerySession{" +
                "chatRoomUri='" + chatRoomUri + '\'' +
                ", queryMsgNum=" + queryMsgNum +
                ", lastMsgID='" + lastMsgID + '\'' +
                ", rowId='" + rowId + '\'' +
                '}';
    }
}
