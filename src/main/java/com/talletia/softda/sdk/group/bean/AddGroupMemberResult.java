/*
 * Result of adding a member to a group: the GroupResult fields plus the added member's URI. Its
 * log line shows only groupUri, memberUri and resultCode.
 */
package com.talletia.softda.sdk.group.bean;

public class AddGroupMemberResult extends GroupResult
{

    public String memberUri;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AddGroupMemberResult{");
        sb.append("groupUri='").append(this.groupUri).append('\'');
        sb.append(", memberUri='").append(this.memberUri).append('\'');
        sb.append(", resultCode=").append(this.resultCode);
        sb.append('}');
        return sb.toString();
    }
}
