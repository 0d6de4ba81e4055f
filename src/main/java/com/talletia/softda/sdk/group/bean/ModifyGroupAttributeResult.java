/*
 * Result of changing a group attribute, adding the modify type and the operator's URI and name to
 * the GroupResult fields.
 */
package com.talletia.softda.sdk.group.bean;

public class ModifyGroupAttributeResult extends GroupResult
{
    public int modifyType;
    public String operatorUri;
    public String operatorName;

    /**
     * Like the inherited resultCode, modifyType starts at -1, so an unset type is not mistaken for
     * 0.
     */
    public ModifyGroupAttributeResult() {
        this.modifyType = -1;
    }


    /**
     * operatorName and hadDeal are not included in this log line.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ModifyGroupAttributeResult{");
        sb.append("modifyType=").append(this.modifyType);
        sb.append(", groupInfo=").append(this.groupInfo);
        sb.append(", operatorUri='").append(this.operatorUri).append('\'');
        sb.append(", success=").append(this.success);
        sb.append(", reqId='").append(this.reqId).append('\'');
        sb.append(", groupUri='").append(this.groupUri).append('\'');
        sb.append(", resultCode=").append(this.resultCode);
        sb.append('}');
        return sb.toString();
    }
}
