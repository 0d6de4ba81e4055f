/*
 * Receives group events from the SDK and opens a message channel when the local user joins a group
 * or its membership changes. Both of these handlers derive a meeting id from the group URI. They
 * then build a ChatRoomInfo for the logged-in account, with a display name from initUserInfo, and
 * pass both to MessageChannel.openChannel. Join notices are also forwarded to an optional
 * OnGroupListener. The other observer methods are empty or only log.
 */
package com.talletia.truemeet.refact.message;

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
import com.talletia.softda.sdk.group.observer.GroupObserver;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;

public class GroupCallBack implements GroupObserver {
    /**
     * Optional; it is set through setOnGroupListener, which MessageCallBack.setGroupCallback
     * relays to, and is read only in onAddedToGroupNotify.
     */
    private OnGroupListener onGroupListener;

    @Override
    public void onAddGroupMemberCallback(AddGroupMemberResult addGroupMemberResult) {

    }

    @Override
    public void onAddedToGroupNotify(AddedToGroupResult addGroupResult) {
        // Only a successful join opens a channel, but the listener below is called for every
        // notice, including null or failed ones.
        if (addGroupResult != null && addGroupResult.success) {
            String chatRoomUri = addGroupResult.groupUri;
            String meetingId = "";
            if (chatRoomUri != null) {
                // The meeting id is the text from index 7 up to the first '_'; for example
                // "abcdefg4711_xyz" yields "4711". A URI without '_' (indexOf gives -1), or with
                // '_' before index 7, makes substring throw StringIndexOutOfBoundsException. A
                // null URI leaves the id empty.
                meetingId = chatRoomUri.substring(7, chatRoomUri.indexOf('_'));
            }
            String loginAccount = LoginManager.getInstance().getLoginAccount();
            // The channel's user identity is the current login account converted by
            // StringUtils.getMsgUri.
            String userUri = StringUtils.getMsgUri(loginAccount);
            String userName = initUserInfo();
            LoggerNative.info("onAddedToGroupNotify loginmanage login "  + loginAccount + " " + userUri + " " + userName);
            // The room name is fixed to "test" and the type to 1 rather than taken from the
            // result.
            ChatRoomInfo chatRoomInfo = new ChatRoomInfo(chatRoomUri, "test",
                    1, userUri,
                    userName);
            MessageChannel.openChannel(meetingId, chatRoomInfo);
        }
        if (onGroupListener != null) {
            onGroupListener.onAddedToGroupNotify(addGroupResult);
        }
    }

    @Override
    public void onCreateGroupCallback(CreateGroupResult createGroupResult) {

    }

    @Override
    public void onCreateGroupSyncNotify(String groupId, GroupInfo groupInfo) {

    }

    @Override
    public void onDelGroupCallback(DelGroupResult delGroupResult) {

    }

    @Override
    public void onGroupBulletinDownLoadResult(GroupNotifyResult groupNotifyResult) {

    }

    @Override
    public void onGroupDisolvedNotify(GroupMemberRemovedResult groupMemberRemovedResult) {

    }

    @Override
    public void onGroupInfoArrivedNotify(GroupInfoArrivedResult groupInfoArrivedResult) {

    }

    @Override
    public void onGroupListArrivedNotify(List<GroupInfo> groupInfos, List<String> responseReqIds) {

    }

    @Override
    public void onGroupLogoArrivedNotify(GroupInfo groupInfo) {

    }

    @Override
    public void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult groupMemberChangedNotifyResult) {
        // This runs for any non-null result with no success check. Unlike onAddedToGroupNotify, it
        // does not forward to onGroupListener.
        if (groupMemberChangedNotifyResult != null) {
            String chatRoomUri = groupMemberChangedNotifyResult.groupUri;
            String meetingId = "";
            if (chatRoomUri != null) {
                meetingId = chatRoomUri.substring(7, chatRoomUri.indexOf('_'));
            }
            String loginAccount = LoginManager.getInstance().getLoginAccount();
            String userUri = StringUtils.getMsgUri(loginAccount);
            String userName = initUserInfo();
            ChatRoomInfo chatRoomInfo = new ChatRoomInfo(chatRoomUri,
                    "test",
                    1, userUri,
                    userName);
            MessageChannel.openChannel(meetingId, chatRoomInfo);

        }
    }

    @Override
    public void onGroupMemberRemovedCallback(GroupMemberRemovedResult groupMemberRemovedResult) {

    }

    @Override
    public void onGroupMemberRemovedNotify(GroupMemberRemovedResult groupMemberRemovedResult) {
        // Only logged; no channel is opened here.
        LogMgr.w("GroupCallBack", "onGroupMemberRemovedNotify, result = " + (groupMemberRemovedResult == null ? "null" : groupMemberRemovedResult));

    }

    @Override
    public void onLeaveGroupCallback(LeaveGroupResult leaveGroupResult) {
        // Logs the success flag only; the listener's onLeaveGroupCallback is not invoked from this
        // class.
        LogMgr.w("GroupCallBack", "onLeaveGroupCallback, result = " + (leaveGroupResult == null ? "null" : leaveGroupResult.success));
    }

    @Override
    public void onModifyGroupAttributeCallback(ModifyGroupAttributeResult modifyGroupAttributeResult) {

    }

    @Override
    public void onModifyGroupAttributeNotify(ModifyGroupAttributeResult modifyGroupAttributeResult) {

    }

    @Override
    public void onRequestAddGroup(RequestAddGroupResult requestAddGroupResult) {

    }
    //本人在群聊中显示的名称
    private String initUserInfo() {
        // Preference order is the stored nickname, then the account's full name when non-empty,
        // and otherwise the login account passed through ConferenceManager.getCleanNumber.
        String userName;
        if (UserInformation.isNickNameExist()) {
            userName = UserInformation.getNickName();
        } else {
            UserInformation userInformation = UserAccountManager.getInstance().getUserInfo();
            if (userInformation != null && TextUtil.isNotEmpty(userInformation.getFullName())){
                userName = userInformation.getFullName();
            } else {
                userName = ConferenceManager.getCleanNumber(LoginManager.getInstance().getLoginAccount());
            }
        }
        return userName;
    }

    public void setOnGroupListener(OnGroupListener onGroupListener) {
        this.onGroupListener = onGroupListener;
    }

    /**
     * Of these three, only onAddedToGroupNotify is invoked by this class.
     */
    public interface OnGroupListener {
        void onLeaveGroupCallback(LeaveGroupResult leaveGroupResult);
        void onAddedToGroupNotify(AddedToGroupResult addGroupResult);
        void onGroupMemberChangedNotify(GroupMemberChangedNotifyResult groupMemberChangedNotifyResult);
    }
}
