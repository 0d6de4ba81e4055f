/*
 * General group notification that keeps its own result fields instead of extending GroupResult. It
 * adds member, operator and modify type, plus lists of groups and valid group URIs. clone
 * deep-copies groupInfo and every GroupInfo in groupList.
 */
package com.talletia.softda.sdk.group.bean;

import java.util.ArrayList;

public class GroupNotifyResult implements Cloneable
{
    public int notifyType;
    public int resultCode;
    public String reqId;
    public boolean success;
    public String groupUri;
    public String memberUri;
    public int modifyType;
    public GroupInfo groupInfo;
    public boolean hadDeal;
    public ArrayList<GroupInfo> groupList;
    public ArrayList<String> validGroupUriList;
    public String operatorUri;
    public String operatorName;

    public Object clone() throws CloneNotSupportedException {
        GroupNotifyResult o = (GroupNotifyResult) super.clone();
        if (this.groupInfo != null) {
            o.groupInfo = ((GroupInfo) this.groupInfo.clone());
        }
        // groupList is rebuilt from cloned GroupInfo entries, but validGroupUriList is not
        // rebuilt, so the copy and the original share that list and a change to it shows in both.
        if (this.groupList != null) {
            o.groupList = new ArrayList<>();
            for (GroupInfo groupInfo : this.groupList) {
                o.groupList.add((GroupInfo) groupInfo.clone());
            }
        }
        return o;
    }

    /**
     * -1 marks notifyType, resultCode and modifyType as unset, so an unset value is not mistaken
     * for 0.
     */
    public GroupNotifyResult() {
        this.notifyType = -1;

        this.resultCode = -1;

        this.modifyType = -1;
    }

    /**
     * operatorName is not part of this log line.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GroupNotifyResult{");
        sb.append("notifyType=").append(this.notifyType);
        sb.append(", reqId='").append(this.reqId).append('\'');
        sb.append(", resultCode=").append(this.resultCode);
        sb.append(", success=").append(this.success);
        sb.append(", groupUri='").append(this.groupUri).append('\'');
        sb.append(", memberUri='").append(this.memberUri).append('\'');
        sb.append(", modifyType=").append(this.modifyType);
        sb.append(", groupInfo=").append(this.groupInfo);
        sb.append(", hadDeal=").append(this.hadDeal);
        sb.append(", groupList=").append(this.groupList);
        sb.append(", validGroupUriList=").append(this.validGroupUriList);
        sb.append(", operatorUri='").append(this.operatorUri).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
