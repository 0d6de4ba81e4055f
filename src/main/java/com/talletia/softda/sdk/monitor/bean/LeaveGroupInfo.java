/*
 * Adds no fields to GroupInfo; only its class and toString label set a leave event apart from the
 * other group events.
 */
package com.talletia.softda.sdk.monitor.bean;

public class LeaveGroupInfo extends GroupInfo
{
    @Override
    public String toString() {
        return "LeaveGroupInfo{" +
                "groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
