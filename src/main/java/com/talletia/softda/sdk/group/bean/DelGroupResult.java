/*
 * Group-deletion result with no fields of its own, logging only groupUri and resultCode.
 */
package com.talletia.softda.sdk.group.bean;

public class DelGroupResult extends GroupResult
{


    public String toString()
    {
        return "DelGroupResult{" + "groupUri='" + this.groupUri + '\'' + ", resultCode=" + this.resultCode +
                '}';
    }
}
