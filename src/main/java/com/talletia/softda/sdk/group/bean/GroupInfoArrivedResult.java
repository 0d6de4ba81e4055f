/*
 * Result carrying group information that arrived for a query, logged with its request ID, result
 * code and full GroupInfo.
 */
package com.talletia.softda.sdk.group.bean;

/**
 * DES: 通知查询群信息消息群信息
 *
 */
public class GroupInfoArrivedResult extends GroupResult
{
    @Override
    public String toString()
    {
        return "GroupInfoArrivedResult{" + "reqId = " + this.reqId + "resultCode= " + this.resultCode + "groupInfo=" + this.groupInfo + '}';
    }
}
