/*
 * Records a group creation: the members held together as one string, plus the inherited group uri
 * and name, all empty until set.
 */
package com.talletia.softda.sdk.monitor.bean;

public class CreateGroupInfo extends GroupInfo
{
    public String members = "";

    @Override
    public String toString() {
        return "CreateGroupInfo{" +
                "members='" + members + '\'' +
                ", groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
