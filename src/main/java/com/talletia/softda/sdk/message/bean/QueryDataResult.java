/*
 * Records the status of a data query (request id, notify type, success flag, result code, end flag
 * and chat room), with a shallow clone and a logging toString.
 */
package com.talletia.softda.sdk.message.bean;

public class QueryDataResult implements Cloneable
{
    public String reqId;
    
    public int notifyType;
    
    public boolean isSuccess;
    
    public int resultCode;
    
    public boolean isEnd;

    public String chatRoomUri;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy suffices because all fields are primitives or Strings.
        return super.clone();
    }
    
    @Override
    public String toString()
    {
        return "QueryDataResult{" +
                "reqId=" + reqId +
                "notifyType=" +notifyType +
                ", isSuccess=" + isSuccess +
                ", resultCode=" + resultCode +
                ", isEnd=" + isEnd +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                '}';
    }
}
