/*
 * Result of a member being removed from a group. It adds the operator URI, the removed target's
 * URI and the operation time; toString leaves out operTime, success and hadDeal.
 */
package com.talletia.softda.sdk.group.bean;

public class GroupMemberRemovedResult extends GroupResult
{
    public String operUri;
    public String targetUri;
    public String operTime;


    public String toString()
    {
        return "GroupMemberRemovedResult" + "{" + "operUri='" + this.operUri + '\'' + ", targetUri='" +
                this.targetUri + '\'' + ", reqId='" + this.reqId + '\'' + ", groupUri='" + this.groupUri +
                '\'' + ", resultCode=" + this.resultCode + ", groupInfo=" + this.groupInfo + '\'' + '}';
    }
}
