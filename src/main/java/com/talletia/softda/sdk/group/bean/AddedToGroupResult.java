/*
 * Result of an added-to-group event that adds the operator's URI and operation time to the
 * GroupResult fields; its log line leaves out success, reqId and hadDeal.
 */
package com.talletia.softda.sdk.group.bean;

public class AddedToGroupResult extends GroupResult
{
    public String operUri;
    public String operTime;


    public String toString()
    {

        return "AddedToGroupResult{" + "operUri='" + this.operUri + '\'' + ", operTime='" + this.operTime +
                '\'' + ", groupUri='" + this.groupUri + '\'' + ", resultCode=" + this.resultCode +
                ", groupInfo=" + this.groupInfo + '}';
    }
}
