/*
 * Result of leaving a group; it adds no fields and logs only groupUri and resultCode.
 */
package com.talletia.softda.sdk.group.bean;

public class LeaveGroupResult extends GroupResult
{

    public String toString()
    {
        return "LeaveGroupResult" + "{" + "groupUri='" + this.groupUri + '\'' + ", resultCode=" +
                this.resultCode + '}';
    }
}
