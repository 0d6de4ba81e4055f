/*
 * Holds one group-member addition for monitoring: the member uri and name plus the inherited group
 * uri and name, all empty strings until set.
 */
package com.talletia.softda.sdk.monitor.bean;

public class AddGroupMemberInfo extends GroupInfo
{
    public String memberUri = "";
    public String memberName = "";

    @Override
    public String toString() {
        return "AddGroupMemberInfo{" +
                "memberUri='" + memberUri + '\'' +
                "memberName='" + memberName + '\'' +
                ", groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
