/*
 * Adds no fields to GroupInfo; only its class and toString label set a disband event apart from
 * the other group events.
 */
package com.talletia.softda.sdk.monitor.bean;

public class DisbandGroupInfo extends GroupInfo
{
    @Override
    public String toString() {
        return "DisbandGroupInfo{" +
                "groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
