/*
 * Wraps the native group service behind one lazily created singleton. Each public request method
 * logs its arguments, checks them, throws SdkException on the first failed check, and otherwise
 * passes them unchanged to the matching JniNative call. Outcomes come back through onCallback: it
 * switches on notifyType and sends each case to a private handler. Most handlers copy fields from
 * the GroupNotifyResult into a typed result bean and pass it to the single GroupObserver that
 * setObserver stored. That observer field is the only state the methods share; while it is null,
 * every handler logs an error and drops the notification, so setObserver must come before any
 * notification that has to reach the app.
 */
package com.talletia.softda.sdk.group;

import android.text.TextUtils;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.AddGroupMemberResult;
import com.talletia.softda.sdk.group.bean.AddedToGroupResult;
import com.talletia.softda.sdk.group.bean.CreateGroupResult;
import com.talletia.softda.sdk.group.bean.DelGroupResult;
import com.talletia.softda.sdk.group.bean.GroupAttributeOperateInfo;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupInfoArrivedResult;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberRemovedResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.group.bean.LeaveGroupResult;
import com.talletia.softda.sdk.group.bean.ModifyGroupAttributeResult;
import com.talletia.softda.sdk.group.bean.RequestAddGroupResult;
import com.talletia.softda.sdk.group.observer.GroupObserver;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;

/**
 * Description : Class to manage Group related stuff
 */
public class GroupManager {
    /**
     * 日志TAG
     */
    private static final String TAG = "GroupManager";

    /**
     * 回调接口
     */
    private GroupObserver observer = null;

    /**
     * 单例
     */
    private static volatile GroupManager instance;

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static GroupManager getInstance() {
        // Double-checked locking: the first test avoids taking the lock once the instance exists.
        // The second test, inside the lock, stops two threads that both saw null from each
        // creating a manager. The instance field is volatile, so other threads see a fully
        // constructed object.
        if (null == instance) {
            synchronized (GroupManager.class) {
                if (null == instance) {
                    // The only place a GroupManager is created, since the constructor is private.
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private GroupManager() {
    }

    /**
     * 设置回调接口监听
     *
     * @param observer 回调接口
     */
    public void setObserver(GroupObserver observer) {
        // Logs the observer through its toString before storing it, so the log shows which
        // listener is now active.
        SdkLog.i(TAG, "setObserver observer[" + observer + "]");
        // Replaces any earlier observer; there is no list of listeners. Passing null turns
        // delivery off: each handler then finds observer null and returns without notifying.
        this.observer = observer;
    }

    /**
     * 创建群组
     *
     * @param reqId
     *            请求ID
     * @param groupName
     *            群名称
     * @param userUri
     *            用户名
     * @param memberInfos
     *            群成员信息列表
     * @throws SdkException sdk exception
     */
    public void createGroup(String reqId, String groupName, String userUri, ArrayList<GroupMemberInfo> memberInfos) throws SdkException {
        // userUri and groupName are masked with shieldWithStar before logging, but memberInfos
        // goes into the log through its toString.
        SdkLog.i(TAG, "createGroup reqId[" + reqId + "] userName[" + StringUtils.shieldWithStar(userUri)
                + "] groupName[" + StringUtils.shieldWithStar(groupName) + "] memberInfos[" + memberInfos + "]");
        // The checks run in order and the first failure throws: member list, reqId emptiness,
        // groupName, userUri. groupName and userUri are only checked for null, so an empty
        // groupName such as "" still reaches the native call. An empty member list is also
        // accepted here, unlike addGroupMembers.
        if (null == memberInfos) {
            throw new SdkException("member list is null");
        }

        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is null");
        }

        if (null == groupName) {
            throw new SdkException("groupName is null");
        }

        if (null == userUri) {
            throw new SdkException("userName is null");
        }

        if (null == memberInfos) {
            throw new SdkException("memberInfos is null");
        }
        // The call returns nothing here. The reqId given here is the value the handlers below copy
        // into the result beans, so callers can match a result to its request.
        JniNative.jniCreateGroup(reqId, groupName, userUri, memberInfos);
    }

    /**
     * 添加群成员
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param groupMemberInfo
     *            群成员信息对象
     * @throws SdkException sdk exception
     */
    public void addGroupMember(String reqId, String groupUri, GroupMemberInfo groupMemberInfo) throws SdkException {
        // Arguments are logged without masking. reqId is not checked in this method, so a null or
        // empty reqId goes through to the native layer.
        SdkLog.i(TAG, "addGroupMember reqId[" + reqId + "] groupUri["
                + groupUri + "] groupMemberInfo[" + groupMemberInfo + "]");
        // The else-if chain reports only the first problem: a null member info is reported even
        // when groupUri is empty as well.
        if (null == groupMemberInfo) {
            throw new SdkException("group member info is null");
        } else if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("groupUri is empty");
        }

        JniNative.jniAddGroupMember(reqId, groupUri, groupMemberInfo);
    }

    /**
     * 添加群成员
     *
     * @param reqId             请求ID
     * @param groupUri          群组ID
     * @param groupMemberInfos  群成员信息对象列表
     * @throws SdkException     sdk exception
     */
    public void addGroupMembers(String reqId, String groupUri, ArrayList<GroupMemberInfo> groupMemberInfos) throws SdkException {
        SdkLog.i(TAG, "addGroupMembers reqId[" + reqId + "] groupUri["
                + groupUri + "] groupMemberInfos[" + groupMemberInfos + "]");
        // Unlike createGroup, an empty member list is rejected here as well as a null one. For
        // example, new ArrayList<>() throws "group member list is empty".
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        } else if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group rui is empty");
        } else if ((null == groupMemberInfos) || (groupMemberInfos.isEmpty())) {
            throw new SdkException("group member list is empty");
        }

        JniNative.jniAddGroupMembers(reqId, groupUri, groupMemberInfos);
    }

    /**
     * 移除群成员
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param memberUri
     *            被删除群成员的Uri
     * @throws SdkException sdk exception
     */
    public void removeGroupMember(String reqId, String groupUri, String memberUri) throws SdkException {
        SdkLog.i(TAG, "removeGroupMember reqId[" + reqId + "] groupUri["
                + groupUri + "] memberUri[" + memberUri + "]");
        // reqId, groupUri and memberUri must all be non-empty. They are checked in that order, and
        // only the first failure is reported.
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        } else if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group rui is empty");
        } else if (StringUtils.isEmpty(memberUri)) {
            throw new SdkException("memberUri is empty");
        }

        JniNative.jniRemoveGroupMember(reqId, groupUri, memberUri);
    }

    /**
     * 移除多个群成员
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param memberUriList
     *            被删除群成员的UriList
     * @throws SdkException sdk exception
     */
    public void removeGroupMembers(String reqId, String groupUri, ArrayList<String> memberUriList) throws SdkException {
        SdkLog.i(TAG, "removeGroupMembers reqId[" + reqId + "] groupUri["
                + groupUri + "] membersUri[" + memberUriList + "]");
        // Same rules as removeGroupMember, except that the list must be non-null and hold at least
        // one URI. The entries inside the list are not checked.
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        } else if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group rui is empty");
        } else if ((null == memberUriList) || (memberUriList.isEmpty())) {
            throw new SdkException("group member uri list is empty");
        }

        JniNative.jniRemoveGroupMembers(reqId, groupUri, memberUriList);
    }

    /**
     * 修改群属性
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param attributeType
     *            属性类型
     * @param intVal
     *            整型属性值
     * @param strVal
     *            字符串属性值，为null时按空串处理
     * @throws SdkException sdk exception
     */
    public void modifyGroupAttribute(String reqId, String groupUri, int attributeType, int intVal,
            String strVal) throws SdkException {
        // strVal is logged as given, before the null check, so a null value shows as "null" in the
        // log.
        SdkLog.i(TAG, "modifyGroupAttribute reqId[" + reqId + "] groupUri[" + groupUri + "] type["
                + attributeType + "] intVal[" + intVal + "] strVal[" + strVal + "]");
        // Only groupUri is checked. reqId, attributeType and intVal are passed on without any
        // range or emptiness check.
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group uri is empty");
        }

        // A null strVal becomes "", so the native call always receives a non-null string. For
        // example, modifyGroupAttribute("r1", "g1", 2, 5, null) forwards strVal as "".
        if (null == strVal) {
            strVal = "";
        }

        JniNative.jniModifyGroupAttributes(reqId, groupUri, attributeType, intVal, strVal);
    }

    /**
     * 修改群属性
     *
     * @param reqId
     *            请求ID
     * @param groupAttributeOperateInfo
     *            群属性信息对象
     * @throws SdkException sdk exception
     */
    public void modifyGroupAttribute(String reqId, GroupAttributeOperateInfo groupAttributeOperateInfo)
            throws SdkException {
        // This overload takes every attribute value in one info object and sends it to a separate
        // native entry. Only the object reference is checked; its contents and reqId are not.
        SdkLog.i(TAG, "modifyGroupAttribute reqId[" + reqId + "]info="+groupAttributeOperateInfo);
        if (groupAttributeOperateInfo == null) {
            throw new SdkException("info is empty");
        }

        JniNative.jniModifyGroupAttributesNew(reqId, groupAttributeOperateInfo);
    }

    /**
     * 退出群组
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @throws SdkException sdk exception
     */
    public void leaveGroup(String reqId, String groupUri) throws SdkException {
        SdkLog.i(TAG, "leaveGroup reqId[" + reqId + "] groupUri[" + groupUri + "]");
        // Only groupUri is checked; reqId is passed on as given.
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group uri is empty");
        }

        JniNative.jniLeaveGroup(reqId, groupUri);
    }

    /**
     * 解散群组
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @throws SdkException sdk exception
     */
    public void delGroup(String reqId, String groupUri) throws SdkException {
        SdkLog.i(TAG, "delGroup reqId[" + reqId + "] groupUri[" + groupUri + "]");
        // Same single check as leaveGroup: only an empty groupUri is rejected before the native
        // call.
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("group uri is empty");
        }

        JniNative.jniDelGroup(reqId, groupUri);
    }

    /**
     * 申请加入公开群组
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param userUri
     *            分享者Uri
     * @param userName
     *            分享者名称，为null时按空串处理
     * @throws SdkException sdk exception
     */
    public void requestToJoinPublicGroup(String reqId, String groupUri,
            String userUri, String userName) throws SdkException {
        SdkLog.i(TAG, "requestToJoinPublicGroup reqId[" + reqId + "] groupUri[" + groupUri
                + "] shareUserUri[" + userUri + "] shareUserName[" + userName + "]");
        // Both groupUri and userUri must be non-empty. groupUri is tested first, so a call with
        // both empty reports only "groupUri is empty".
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("groupUri is empty");
        } else if (StringUtils.isEmpty(userUri)) {
            throw new SdkException("shareUserUri is empty");
        }

        // A null userName becomes "". For example, requestToJoinPublicGroup("r1", "g1", "u1",
        // null) forwards "" as the name.
        if (null == userName) {
            userName = "";
        }

        JniNative
                .jniRequestToJoinPublicGroup(reqId, groupUri, userUri, userName);
    }

    /**
     * 查询群公告是否有更新的接口
     *
     * @param reqId  请求ID
     * @param groupUri 群组ID
     * @throws SdkException sdk exception
     */
    public void checkGroupBulletin(String reqId, String groupUri) throws SdkException {
        SdkLog.i(TAG, "checkGroupBulletin reqId[" + reqId + "groupUri=" + groupUri);
        // This method uses Android's TextUtils.isEmpty, which is true for null or a zero-length
        // string, where the other methods use StringUtils.isEmpty.
        if (TextUtils.isEmpty(groupUri)) {
            throw new SdkException("groupUri is empty");
        }

        JniNative.jniCheckPublicGroupBulletin(reqId, groupUri);
    }

    /**
     * 欢迎回到群组
     *
     * @param reqId
     *            请求ID
     * @param groupUri
     *            群组ID
     * @param groupType
     *            群组类型
     * @throws SdkException sdk exception
     */
    public void welcomeBackToGroup(String reqId, String groupUri, int groupType) throws SdkException {
        SdkLog.i(TAG, "welcomeBackToGroup reqId[" + reqId + "] groupUri[" + groupUri + "] groupType["
                + groupType + "]");
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("groupUri is empty");
        }

        // The native call takes groupType before groupUri, the reverse of this method's parameter
        // order. Keep that order if this line is edited.
        JniNative.jniWelcomeBackToGroup(reqId, groupType, groupUri);
    }

    /**
     * 检查群组信息是否需要更新
     *
     * @param reqId    请求ID
     * @param groupUri 群组ID
     * @param isGroup  获取类型
     * @param talkType 群组类型
     * @throws SdkException sdk exception
     */
    public void updateGroupInfo(String reqId, String groupUri, int isGroup, int talkType) throws SdkException {
        // The check runs before the log call, so a call rejected for an empty groupUri leaves no
        // info log entry. In the other request methods the log comes first.
        if (StringUtils.isEmpty(groupUri)) {
            throw new SdkException("groupUri is empty");
        }

        SdkLog.i(TAG, "updateGroupInfo reqId[" + reqId + "] groupUri[" + groupUri + "] getType["
                + isGroup + "] groupType[" + talkType + "]");
        // Forwards to jniCheckRoster with a fixed literal 1 as the second argument and "" as the
        // fifth. isGroup and talkType are passed through unchanged, and the log labels them
        // getType and groupType.
        JniNative.jniCheckRoster(reqId, 1, groupUri, isGroup, "", talkType);
    }

    /**
     * 回调函数
     *
     * @param notifyResult 回调结构体
     */
    public void onCallback(GroupNotifyResult notifyResult) {
        // The log call comes before the null check, so a null callback still appears in the log as
        // "null".
        SdkLog.i(TAG, "onCallback result[" + notifyResult + "]");

        // Null callbacks are dropped here, so every handler below can read notifyResult without
        // its own null check.
        if (null == notifyResult) {
            return;
        }

        // One case per notifyType value. Most handlers receive the whole notifyResult.
        // LOGO_ARRIVED passes only its groupInfo, and the bulletin result goes to the observer
        // unwrapped.
        switch (notifyResult.notifyType) {
        case Const.GROUP_NOTIFY_GROUP_LIST_INFO_ARRIVED: {
            onGroupListArrivedNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_GROUP_INFO_ARRIVED: {
            onGroupInfoArrivedNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_CREATE_GROUP: {
            onCreateGroupCallback(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_ADD_GROUP_MEMBER: {
            onAddGroupMemberCallback(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_REMOVE_GROUP_MEMBER: {
            onGroupMemberRemovedCallback(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_MODIFY_GROUP_ATTRIBUTE: {
            onModifyGroupAttributeCallback(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_MODIFY_GROUP_ATTRIBUTE_NOTIFY: {
            onModifyGroupAttributeNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_LEAVE_GROUP: {
            onLeaveGroupCallback(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_DEL_GROUP: {
            onDelGroupCallback(notifyResult);
            break;
        }
        case Const.GROUP_NOTIFY_REQUEST_ADD_GROUP: {
            onRequestAddGroup(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_REMOVED_FROM_GROUP: {
            onGroupMemberRemovedNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_DISOLVED: {
            onGroupDisolvedNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_ADDED_TO_GROUP: {
            onAddedToGroupNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_CREATE_GROUP_SYNC_NOTIFY: {
            onCreateGroupSyncNotify(notifyResult);
            break;
        }

        case Const.GROUP_NOTIFY_LOGO_ARRIVED: {
            // Only groupInfo is forwarded, so the observer gets no reqId, resultCode or groupUri
            // for logo arrivals.
            onGroupLogoArrivedNotify(notifyResult.groupInfo);
            break;
        }
        case Const.GROUP_NOTIFY_BULLETIN_DOWNLOAD_RESSULT: {
            onGroupBulletinDownLoadResult(notifyResult);
            break;
        }

        default: {
            // An unknown notifyType is logged as an error and dropped; the observer is not told.
            SdkLog.e(TAG, "notify type unknown");
            break;
        }
        }
    }

    /**
     * 群成员变更通知
     *
     * @param groupMemberChangedNotifyResult 群成员变更通知结构
     */
    public void onGroupMemberChangedNotify(
            GroupMemberChangedNotifyResult groupMemberChangedNotifyResult) {
        // This handler is public and is not reached from onCallback. It is called directly with
        // its own result type, which is forwarded unchanged once an observer is set.
        if (null == observer) {
            SdkLog.e(TAG, "onGroupMemberChangedNotify observer is null notify failed.");
            return;
        }

        SdkLog.i(TAG, "onGroupMemberChangedNotify result[" + groupMemberChangedNotifyResult + "]");
        observer.onGroupMemberChangedNotify(groupMemberChangedNotifyResult);
    }

    /**
     * 群列表回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupListArrivedNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupListArrivedNotify observer is null notify failed.");
            return;
        }

        SdkLog.i(TAG, "onGroupListArrivedNotify");
        // The group list and valid URI list are passed as two arguments taken from the
        // notification, not wrapped in a bean.
        observer.onGroupListArrivedNotify(notifyResult.groupList,
                notifyResult.validGroupUriList);
    }

    /**
     * 群信息到来
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupInfoArrivedNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupInfoArrivedNotify observer is null notify failed.");
            return;
        }

        SdkLog.i(TAG, "onGroupInfoArrivedNotify GroupNotifyResult[" + notifyResult + "]");
        // The bean gets only reqId, groupUri, resultCode and groupInfo; success and hadDeal are
        // not copied for this notification.
        GroupInfoArrivedResult groupInfoArrivedResult = new GroupInfoArrivedResult();
        groupInfoArrivedResult.reqId     = notifyResult.reqId;
        groupInfoArrivedResult.groupUri   = notifyResult.groupUri;
        groupInfoArrivedResult.resultCode = notifyResult.resultCode;
        groupInfoArrivedResult.groupInfo  = notifyResult.groupInfo;
        SdkLog.i(TAG, "onGroupInfoArrivedNotify GroupInfoArrivedResult[" + groupInfoArrivedResult + "]");
        observer.onGroupInfoArrivedNotify(groupInfoArrivedResult);
    }

    /**
     * 创建群回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onCreateGroupCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onCreateGroupCallback observer is null notify failed.");
            return;
        }

        // Six fields are copied, including the success and hadDeal flags. groupInfo is a reference
        // assignment, so the bean and notifyResult share one GroupInfo object, and changes made by
        // the observer show in both.
        CreateGroupResult createGroupResult = new CreateGroupResult();
        createGroupResult.groupUri = notifyResult.groupUri;
        createGroupResult.groupInfo = notifyResult.groupInfo;
        createGroupResult.resultCode = notifyResult.resultCode;
        createGroupResult.reqId = notifyResult.reqId;
        createGroupResult.success = notifyResult.success;
        createGroupResult.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onCreateGroupCallback ret[" + notifyResult + "]");
        observer.onCreateGroupCallback(createGroupResult);
    }

    /**
     * 群同步通知
     *
     * @param notifyResult 回调结构体
     */
    private void onCreateGroupSyncNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onCreateGroupSyncNotify observer is null notify failed.");
            return;
        }

        SdkLog.i(TAG, "onCreateGroupSyncNotify");
        // groupUri and groupInfo are passed as separate arguments; no result bean is built for the
        // sync notification.
        observer.onCreateGroupSyncNotify(notifyResult.groupUri,
                notifyResult.groupInfo);
    }

    /**
     * 群信息修改结果回调
     *
     * @param notifyResult 回调结构体
     */
    private void onModifyGroupAttributeCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onModifyGroupAttributeCallback observer is null notify failed.");
            return;
        }

        // The result of a change this client asked for. It carries reqId and modifyType, but no
        // operator fields.
        ModifyGroupAttributeResult retInfo = new ModifyGroupAttributeResult();
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.modifyType = notifyResult.modifyType;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.reqId = notifyResult.reqId;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onModifyGroupAttributeCallback ret[" + retInfo + "]");
        observer.onModifyGroupAttributeCallback(retInfo);
    }

    /**
     * 群信息修改通知回调
     *
     * @param notifyResult 回调结构体
     */
    private void onModifyGroupAttributeNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onModifyGroupAttributeNotify observer is null notify failed.");
            return;
        }

        // The notification form uses the same bean type as the callback above. It adds operatorUri
        // and operatorName but does not set reqId.
        ModifyGroupAttributeResult retInfo = new ModifyGroupAttributeResult();
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.modifyType = notifyResult.modifyType;
        retInfo.groupInfo = notifyResult.groupInfo;

        retInfo.operatorUri = notifyResult.operatorUri;
        retInfo.operatorName = notifyResult.operatorName;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onModifyGroupAttributeNotify ret[" + retInfo + "]");
        observer.onModifyGroupAttributeNotify(retInfo);
    }

    /**
     * 群logo到达通知
     *
     * @param groupInfo 群信息
     */

    private void onGroupLogoArrivedNotify(GroupInfo groupInfo) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupLogoArrivedNotify observer is null notify failed.");
            return;
        }
        // groupInfo is forwarded as received; there is no null check on it here.
        observer.onGroupLogoArrivedNotify(groupInfo);
    }

    /**
     * 群成员移除回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupMemberRemovedCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupMemberRemovedCallback observer is null notify failed.");
            return;
        }

        GroupMemberRemovedResult retInfo = new GroupMemberRemovedResult();
        retInfo.reqId = notifyResult.reqId;
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        // The notification's memberUri is stored in the bean's targetUri field.
        retInfo.targetUri = notifyResult.memberUri;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onGroupMemberRemovedCallback ret[" + retInfo + "]");
        observer.onGroupMemberRemovedCallback(retInfo);
    }

    /**
     * 添加群成员结果回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onAddGroupMemberCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onCreateGroupCallback observer is null notify failed.");
            return;
        }

        // Unlike the removal result, the bean keeps the field name memberUri for the member
        // concerned.
        AddGroupMemberResult retInfo = new AddGroupMemberResult();
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.memberUri = notifyResult.memberUri;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.reqId = notifyResult.reqId;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onAddGroupMemberCallback ret[" + retInfo + "]");
        observer.onAddGroupMemberCallback(retInfo);
    }

    /**
     * 离开群回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onLeaveGroupCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onLeaveGroupCallback observer is null notify failed.");
            return;
        }

        LeaveGroupResult leaveGroupResult = new LeaveGroupResult();
        leaveGroupResult.groupUri = notifyResult.groupUri;
        leaveGroupResult.groupInfo = notifyResult.groupInfo;
        leaveGroupResult.resultCode = notifyResult.resultCode;
        leaveGroupResult.reqId = notifyResult.reqId;
        leaveGroupResult.success = notifyResult.success;
        leaveGroupResult.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onLeaveGroupCallback ret[" + leaveGroupResult + "]");
        observer.onLeaveGroupCallback(leaveGroupResult);
    }

    /**
     * 解散群回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onDelGroupCallback(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onDelGroupCallback observer is null notify failed.");
            return;
        }

        DelGroupResult delGroupResult = new DelGroupResult();
        delGroupResult.groupUri = notifyResult.groupUri;
        delGroupResult.groupInfo = notifyResult.groupInfo;
        delGroupResult.resultCode = notifyResult.resultCode;
        delGroupResult.reqId = notifyResult.reqId;
        delGroupResult.success = notifyResult.success;
        delGroupResult.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onDelGroupCallback ret[" + delGroupResult + "]");
        observer.onDelGroupCallback(delGroupResult);
    }

    /**
     * 添加群申请结果函数
     *
     * @param notifyResult 回调结构体
     */
    private void onRequestAddGroup(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onRequestAddGroup observer is null notify failed.");
            return;
        }

        SdkLog.i(TAG, "onRequestAddGroup resultCode[" + notifyResult.resultCode
                + "] groupUri[" + notifyResult.groupUri + "]");

        // reqId is not copied into RequestAddGroupResult, so the observer gets only the result
        // code, group details and flags.
        RequestAddGroupResult requestAddGroupResult = new RequestAddGroupResult();
        requestAddGroupResult.resultCode = notifyResult.resultCode;
        requestAddGroupResult.groupUri = notifyResult.groupUri;
        requestAddGroupResult.groupInfo = notifyResult.groupInfo;
        requestAddGroupResult.success = notifyResult.success;
        requestAddGroupResult.hadDeal = notifyResult.hadDeal;
        observer.onRequestAddGroup(requestAddGroupResult);
    }

    /**
     * 群成员移除通知回调函数
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupMemberRemovedNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupMemberRemovedNotify observer is null notify failed.");
            return;
        }

        // Same bean type as onGroupMemberRemovedCallback, but targetUri is not set, and the
        // observer method called differs.
        GroupMemberRemovedResult retInfo = new GroupMemberRemovedResult();
        retInfo.reqId = notifyResult.reqId;
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onGroupMemberRemovedNotify ret[" + retInfo + "]");
        observer.onGroupMemberRemovedNotify(retInfo);
    }

    /**
     * 群解散通知
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupDisolvedNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupDisolvedNotify observer is null notify failed.");
            return;
        }

        // A dissolved group is reported with the same GroupMemberRemovedResult fields as a
        // member-removed notification. The observer tells them apart only by which of its methods
        // is invoked.
        GroupMemberRemovedResult retInfo = new GroupMemberRemovedResult();
        retInfo.reqId = notifyResult.reqId;
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onGroupDisolvedNotify ret[" + retInfo + "]");
        observer.onGroupDisolvedNotify(retInfo);
    }

    /**
     * 被添加入群通知
     *
     * @param notifyResult 回调结构体
     */
    private void onAddedToGroupNotify(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onAddedToGroupNotify observer is null notify failed.");
            return;
        }

        // The same six fields as the create, leave and delete results are copied: groupUri,
        // groupInfo, resultCode, reqId, success and hadDeal.
        AddedToGroupResult retInfo = new AddedToGroupResult();
        retInfo.groupUri = notifyResult.groupUri;
        retInfo.groupInfo = notifyResult.groupInfo;
        retInfo.resultCode = notifyResult.resultCode;
        retInfo.reqId = notifyResult.reqId;
        retInfo.success = notifyResult.success;
        retInfo.hadDeal = notifyResult.hadDeal;
        SdkLog.i(TAG, "onAddedToGroupNotify ret[" + retInfo + "]");
        observer.onAddedToGroupNotify(retInfo);
    }

    /**
     * 群公告下载结果
     *
     * @param notifyResult 回调结构体
     */
    private void onGroupBulletinDownLoadResult(GroupNotifyResult notifyResult) {
        if (null == observer) {
            SdkLog.e(TAG, "onGroupLogoArrivedNotify observer is null notify failed.");
            return;
        }

        // The raw GroupNotifyResult goes to the observer unchanged, so it reads the bulletin
        // result fields directly.
        observer.onGroupBulletinDownLoadResult(notifyResult);
    }
}
