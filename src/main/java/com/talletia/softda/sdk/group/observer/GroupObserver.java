package com.talletia.softda.sdk.group.observer;

import com.talletia.softda.sdk.group.bean.AddGroupMemberResult;
import com.talletia.softda.sdk.group.bean.AddedToGroupResult;
import com.talletia.softda.sdk.group.bean.CreateGroupResult;
import com.talletia.softda.sdk.group.bean.DelGroupResult;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupInfoArrivedResult;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupMemberRemovedResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.group.bean.LeaveGroupResult;
import com.talletia.softda.sdk.group.bean.ModifyGroupAttributeResult;
import com.talletia.softda.sdk.group.bean.RequestAddGroupResult;

import java.util.List;

/**
 * One method per group event. Several events share a result type: the dissolve notify and both
 * member-removed methods take GroupMemberRemovedResult, and the attribute notify and callback both
 * take ModifyGroupAttributeResult. Implementations must tell these apart by which method was
 * called, not by the argument. onGroupListArrivedNotify is the only method with two arguments: the
 * group list and a separate list of request ids. onCreateGroupSyncNotify passes the group id
 * alongside the GroupInfo.
 */
public interface GroupObserver {
    /**
     * 入群申请
     *
     * @param result 申请入群响应
     */
    void onRequestAddGroup(RequestAddGroupResult result);

    /**
     * 群聊解散通知
     *
     * @param result 群聊解散结果
     */
    void onGroupDisolvedNotify(GroupMemberRemovedResult result);


    /**
     * 被添加为群成员通知
     *
     * @param result 被添加为群聊成员响应
     */
    void onAddedToGroupNotify(AddedToGroupResult result);

    /**
     * 群成员变更通知
     *
     * @param result 群成员变更通知结果
     */
    void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult result);

    /**
     * 创建群聊回调
     *
     * @param result 群聊创建结果
     */
    void onCreateGroupCallback(CreateGroupResult result);

    /**
     * 群列表到达通知
     *
     * @param groupInfos       群列表
     * @param strResponseReqId 请求ID列表
     */
    void onGroupListArrivedNotify(List<GroupInfo> groupInfos, List<String> strResponseReqId);

    /**
     * 移除群成员回调
     *
     * @param result 移除群成员结果
     */
    void onGroupMemberRemovedCallback(GroupMemberRemovedResult result);

    /**
     * 群头像到达通知
     *
     * @param result 群信息
     */
    void onGroupLogoArrivedNotify(GroupInfo result);

    /**
     * 创建群聊同步通知
     *
     * @param groupId   群ID
     * @param groupInfo 群信息
     */
    void onCreateGroupSyncNotify(String groupId, GroupInfo groupInfo);

    /**
     * 修改群属性通知
     *
     * @param result 群属性
     */
    void onModifyGroupAttributeNotify(ModifyGroupAttributeResult result);

    /**
     * 添加群成员回调
     *
     * @param result 添加群成员结果
     */
    void onAddGroupMemberCallback(AddGroupMemberResult result);

    /**
     * 移除群成员通知
     *
     * @param result 移除组成员结果
     */
    void onGroupMemberRemovedNotify(GroupMemberRemovedResult result);

    /**
     * 群公告下载结果
     *
     * @param result 结果
     */
    void onGroupBulletinDownLoadResult(GroupNotifyResult result);

    /**
     * 群信息到达通知
     *
     * @param result 群信息
     */
    void onGroupInfoArrivedNotify(GroupInfoArrivedResult result);

    /**
     * 退出群聊的响应
     *
     * @param result 结果
     */
    void onLeaveGroupCallback(LeaveGroupResult result);

    /**
     * 删除组的响应
     *
     * @param result 结果
     */
    void onDelGroupCallback(DelGroupResult result);

    /**
     * 修改群属性的响应
     *
     * @param result 结果
     */
    void onModifyGroupAttributeCallback(ModifyGroupAttributeResult result);
}
