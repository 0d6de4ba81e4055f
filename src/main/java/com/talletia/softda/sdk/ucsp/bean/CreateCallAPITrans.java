/*
 * Public-field input for creating a call: type and media codes, a remote, conference or chat-room
 * target, the invited CallONEMemberInfo list and the caller's names. memberListCount and
 * directCallMembers are stored separately from memberList. Nothing here derives them from
 * memberList.size(), so callers must set the counts to match the list they fill.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * 创建呼叫参数
 */
public class CreateCallAPITrans {
    //呼叫类型
    public int theCallType;
    //呼叫媒体类型
    public int theMediaType;
    //被叫的URI
    public String remoteUri;
    //会议uri
    public String confUri;
    //群聊呼叫使用
    public String chatRoomUri;
    //逐个邀请成员的呼叫使用
    public ArrayList<CallONEMemberInfo> memberList;
    //逐个邀请成员的个数
    public int memberListCount;
    //直接呼叫用户的个数
    public int directCallMembers;
    //主叫的名字
    public String myName;
    //主叫的英文名字
    public String myNameEn;

    @Override
    public String toString() {
        return "CreateCallAPITrans{" +
                "theCallType=" + theCallType +
                ", theMediaType=" + theMediaType +
                ", remoteUri='" + remoteUri + '\'' +
                ", confUri='" + confUri + '\'' +
                ", chatRoomUri='" + chatRoomUri + '\'' +
                ", memberList=" + memberList +
                ", memberListCount=" + memberListCount +
                ", directCallMembers=" + directCallMembers +
                ", myName='" + myName + '\'' +
                ", myNameEn='" + myNameEn + '\'' +
                '}';
    }
}
