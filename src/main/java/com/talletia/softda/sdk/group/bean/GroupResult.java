/*
 * Base result for group requests: success and handled flags, request ID, group URI, a group
 * snapshot and a result code. Every subclass but RequestAddGroupResult overrides toString, most
 * with a shorter line.
 */
package com.talletia.softda.sdk.group.bean;

public class GroupResult
{
    //请求处理结果：成功or失败
    public boolean success;
    public String reqId;
    public String groupUri;
    public GroupInfo groupInfo;
    /**
     * Starts at -1, so a code that was never assigned differs from 0.
     */
    public int resultCode = -1;
    public boolean hadDeal;

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupResult{");
        sb.append("success=").append(this.success);
        sb.append("hadDeal=").append(this.hadDeal);
        sb.append(", reqId='").append(this.reqId).append('\'');
        sb.append(", groupUri='").append(this.groupUri).append('\'');
        sb.append(", groupInfo='").append(this.groupInfo).append('\'');
        sb.append(", resultCode=").append(this.resultCode);
        sb.append('}');
        return sb.toString();
    }
}
