/*
 * Returns the messages and sessions found by a query, together with counts and status. clone
 * copies both lists element by element, and toString summarises them by size.
 */
package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class QueryMsgsResult implements Cloneable
{
    /**
     * Stays -1 until assigned, as does resultCode.
     */
    public int notifyType = -1;
    
    public int resultCode = -1;
    
    public String reqId;
    
    /**
     * Set independently of msgList, since nothing here keeps it equal to msgList.size(). The same
     * holds for sessionsNum.
     */
    public int msgNum;
    
    public int sessionsNum;
    
    public ArrayList<Msg> msgList;
    
    public ArrayList<QuerySession> sessionInfoList;

    public String chatRoomUri;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // After the shallow copy, each list is replaced by a new ArrayList of cloned elements, so
        // edits to either result stay separate. Elements must be non-null because clone is called
        // on each.
        QueryMsgsResult newMsgsResult = (QueryMsgsResult) super.clone();
        if(msgList != null)
        {
            newMsgsResult.msgList = new ArrayList<Msg>();
            for(Msg msg : msgList)
            {
                newMsgsResult.msgList.add((Msg)msg.clone());
            }
        }
        if(sessionInfoList != null)
        {
            newMsgsResult.sessionInfoList = new ArrayList<QuerySession>();
            for(QuerySession querySession : sessionInfoList)
            {
                newMsgsResult.sessionInfoList.add((QuerySession)querySession.clone());
            }
        }
        return newMsgsResult;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("QueryMsgsResult{");
        sb.append("notifyType=").append(notifyType);
        sb.append(", resultCode=").append(resultCode);
        sb.append(", reqId='").append(reqId).append('\'');
        sb.append(", msgNum=").append(msgNum);
        sb.append(", sessionsNum=").append(sessionsNum);
        // Prints sizes instead of contents, and a null list as 0; a list of three messages appears
        // as msgList.size=3.
        sb.append(", msgList.size=").append(msgList==null?"0":msgList.size());
        sb.append(", sessionInfoList=").append(sessionInfoList==null?"0":sessionInfoList.size());
        sb.append('}');
        return sb.toString();
    }
}
