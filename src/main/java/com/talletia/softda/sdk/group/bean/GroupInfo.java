/*
 * Serializable, cloneable record of one group: type, URI, owner, names, notice details, permission
 * flags, QR code and logo paths, and its member list. toString builds a log line in which names
 * pass through StringUtils.shieldWithStar, while the notice text and summary appear only as
 * lengths. clone returns a copy whose member list and GroupMemberInfo entries are new objects, so
 * a cloned group's members can be edited without touching the original.
 */
package com.talletia.softda.sdk.group.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable, Cloneable
{
    /**
     * 群类型
     */
    public int groupType;
    /**
     * 群 URI
     */
    public String groupUri;
    /**
     * 群人数上限
     */
    public int memberLimit;
    /**
     * 群主 Uri
     */
    public String groupOwnerUri;
    /**
     * 群主名称
     */
    public String groupOwnerName;
    /**
     * 群名称
     */
    public String groupName;
    /**
     * 默认的群名
     */
    public String groupDefaultNameZh;
    /**
     * 默认的群名
     */
    public String groupDefaultNameEn;
    /**
     * 群公告或者群规
     */
    public String notice = "";
    /**
     *  群公告摘要
     */
    public String noticeSummary = "";
    /**
     * 群公告编辑者
     */
    public String noticeEditorName;
    /**
     * 群公告编辑者ENName
     */
    public String noticeEditorNameEn;
    /**
     * 群公告编辑者uri
     */
    public String noticeEditorUri;
    /**
     * 群公告时间
     */
    public String noticeEditorTime;
    /**
     * 群公告文件路径
     */
    public String noticeFilePath;
    /**
     * 群公告文件url
     */
    public String noitceFileUrl;
    /**
     * 是否是最新的群公告
     */
    public boolean isNoticeLastest;
    /**
     * Only read by toString here; nothing in this class derives it from notice.
     */
    public boolean isNoticeEmpty;
    /**
     * 是否支持转让群主
     */
    public boolean isAllowTransferOwner;
    /**
     * 是否允许其他人邀请群成员
     */
    public boolean isAllowAddGroupMemberByOther;
    /**
     * 是否禁止分享群二维码
     */
    public boolean isForbidShareQRCode;
    /**
     * Printed by toString; no method in this class sets or checks it.
     */
    public boolean isValid;
    /**
     * 是否支持主持人显示删除记录
     */
    public boolean isAllowDisplayDeleteInfo;
    /**
     * 群二维码图片本地路径
     */
    public String imgPathQRCode;
    /**
     * 群成员信息列表
     */
    public ArrayList<GroupMemberInfo> memberList;
    public String photoIndex;
    /**
     * 群头部标识
     */
    public String logoPath;

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupInfo{");
        sb.append("groupType='").append(this.groupType).append('\'');
        sb.append("groupUri='").append(this.groupUri).append('\'');
        sb.append(", groupOwnerUri='").append(this.groupOwnerUri).append('\'');
        // TextUtils.isEmpty treats null and "" alike, so an unset or blank groupName prints as an
        // empty string and is never passed to shieldWithStar; the other names below are passed
        // through even when null.
        sb.append(", groupName='").append(TextUtils.isEmpty(this.groupName) ? "" : StringUtils.shieldWithStar(this.groupName)).append('\'');
        sb.append(", groupDefaultNameZh='").append(StringUtils.shieldWithStar(this.groupDefaultNameZh)).append('\'');
        sb.append(", groupDefaultNameEn='").append(StringUtils.shieldWithStar(this.groupDefaultNameEn)).append('\'');
        sb.append(", noticeEditorName='").append(StringUtils.shieldWithStar(this.noticeEditorName)).append('\'');
        sb.append(", noticeEditorNameEn='").append(StringUtils.shieldWithStar(this.noticeEditorNameEn)).append('\'');
        sb.append(", noticeEditorUri='").append(this.noticeEditorUri).append('\'');
        sb.append(", noticeEditorTime='").append(this.noticeEditorTime).append('\'');
        sb.append(", noticeFilePath='").append(this.noticeFilePath).append('\'');
        // Only the length is logged; a null notice prints null, and the default "" prints 0.
        sb.append(", notice.length()='").append(this.notice == null ? "null" : this.notice.length()).append('\'');
        // Like notice, this is a length, not the text; for example, a five-character summary
        // prints noticeSummary='5'.
        sb.append(", noticeSummary='")
                .append(this.noticeSummary == null ? "null" : this.noticeSummary.length()).append('\'');
        sb.append(", isNoticeLastest=").append(this.isNoticeLastest);
        sb.append(", isNoticeEmpty=").append(this.isNoticeEmpty);
        sb.append(", memberLimit=").append(this.memberLimit);
        sb.append(", isAllowTransferOwner=").append(this.isAllowTransferOwner);
        sb.append(", isAllowAddGroupMemberByOther=").append(this.isAllowAddGroupMemberByOther);
        sb.append(", isForbidShareQRCode=").append(this.isForbidShareQRCode);
        sb.append(", isValid=").append(this.isValid);
        sb.append(", isAllowDisplayDeleteInfo=").append(this.isAllowDisplayDeleteInfo);
        sb.append(", imgPathQRCode='").append(this.imgPathQRCode).append('\'');
        sb.append(",logoPath='").append(this.logoPath).append('\'');
        sb.append(",photoIndex='").append(this.photoIndex).append('\'');
        // A null memberList prints 0, the same as an empty list.
        sb.append(", memberList.size()=").append(this.memberList == null ? "0" : this.memberList.size()).append('}');
        return sb.toString();
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies every field, so at this point the copy still shares the memberList
        // reference; Strings are immutable and primitives are copied, so only the list needs
        // replacing.
        GroupInfo copy = (GroupInfo) super.clone();
        // A null list stays null in the copy.
        if (this.memberList != null)
        {
            copy.memberList = new ArrayList<>();
            for (GroupMemberInfo member : this.memberList)
            {
                // Each member is cloned as well, so the copy shares neither the list nor its
                // elements with the original.
                copy.memberList.add((GroupMemberInfo) member.clone());
            }
        }
        return copy;
    }
}
