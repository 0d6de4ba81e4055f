/*
 * Group-creation result with no fields of its own, logged exactly as GroupResult.
 */
package com.talletia.softda.sdk.group.bean;

public class CreateGroupResult extends GroupResult
{
    public String toString()
    {
        return super.toString();
    }
}
