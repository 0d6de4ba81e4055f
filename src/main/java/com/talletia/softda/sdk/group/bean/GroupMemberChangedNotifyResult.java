/*
 * Notice of a change in a group's membership. It holds the request ID, group URI, a handled flag,
 * a group snapshot, a notify type, and the operating and target members. clone deep-copies the
 * nested member and group objects.
 */
package com.talletia.softda.sdk.group.bean;

public class GroupMemberChangedNotifyResult implements Cloneable
{

    public String reqId;
    public String groupUri;
    public boolean hadDeal;
    public GroupInfo groupInfo;
    public int notifyType;
    public GroupMemberInfo operGroupMember;
    public GroupMemberInfo targetGroupMember;

    /**
     * Both members and the group are cloned one by one, so later edits to the copy's nested
     * objects do not reach the original; null references stay null, and Strings and primitives
     * need no copying.
     */
    public Object clone() throws CloneNotSupportedException {
        GroupMemberChangedNotifyResult o = (GroupMemberChangedNotifyResult) super.clone();
        if (this.operGroupMember != null) {
            o.operGroupMember = ((GroupMemberInfo) this.operGroupMember.clone());
        }
        if (this.targetGroupMember != null) {
            o.targetGroupMember = ((GroupMemberInfo) this.targetGroupMember.clone());
        }
        if (this.groupInfo != null) {
            o.groupInfo = ((GroupInfo) this.groupInfo.clone());
        }
        return o;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMemberChangedNotifyResult{");
        sb.append("reqId='").append(this.reqId).append('\'');
        sb.append("groupUri='").append(this.groupUri).append('\'');
        sb.append("hadDeal='").append(this.hadDeal).append('\'');
        // Printed through GroupInfo.toString, so its names are shielded and its notice text is
        // reduced to lengths.
        sb.append("groupInfo='").append(this.groupInfo).append('\'');
        sb.append(", notifyType=").append(this.notifyType);
        sb.append(", operGroupMember=").append(this.operGroupMember);
        sb.append(", targetGroupMember=").append(this.targetGroupMember);
        sb.append('}');
        return sb.toString();
    }
}
