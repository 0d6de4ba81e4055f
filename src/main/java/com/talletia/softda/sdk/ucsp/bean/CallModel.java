/*
 * Public-field snapshot of one call. It holds call id, direction, step, type and media type, the
 * caller and callee addresses, and the conference and chat-room URIs. It also carries VT100 login
 * results, end reasons and cleanup flags, plus the member data. memberInfo maps string keys to
 * CallConfMemberInfo records, and curMemberList holds the current member keys as plain strings.
 * Nothing in this class keeps the two collections in step, so callers that add or remove members
 * must update both. CallEventNotifyPara carries an instance to the observer.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 呼叫模型详细参数信息
 */
public class CallModel {
    //呼叫id
    public String callID;
    //呼叫方向
    public int callDirection;
    //呼叫阶段
    public int callStep;
    //呼叫类型
    public int callType;
    //呼叫媒体类型
    public int mediaType;
    //呼叫主方uri
    public String caller;
    //呼叫主方VT100的地址, 用于呼叫
    public String callerVT100;
    //呼叫被方号码, uri地址
    public String callee;
    //呼叫被方VT100的地址, 用于呼叫
    public String calleeVT100;
    //呼叫会议号码
    public String confUri;
    //呼叫聊天窗uri
    public String chatRoomUri;
    //VT100登陆结果, false 失败, true 成功
    public boolean vt100LoginResult;
    //VT100登陆结果错误码
    public int vt100LoginResultCode;
    //是否继续和用户交互
    public boolean isUICoutinue;
    //用户是否主动接听
    public boolean isUserAccept;
    //结束原因
    public int endReason;
    //扩展的结束原因
    public int extendEndReason;
    //呼叫是否由自己挂断
    public boolean endBySelf;
    //是否需要清理VT100 SDK
    public boolean needClearVT100SDK;
    //是否需要通知对端
    public boolean needNotifyPeer;
    //呼叫成员信息
    public HashMap<String, CallConfMemberInfo> memberInfo;
    //当前成员列表
    public ArrayList<String> curMemberList;
    //vt100呼叫状态
    public int vt100CallStatus;
    //显示状态
    public int displayStatus;
    public boolean isHasSecondaryVideo;

    @Override
    public String toString() {
        // memberInfo is printed through HashMap.toString, which calls CallConfMemberInfo.toString
        // for each value. With many members the result grows long, and entry order follows the
        // map, not insertion.
        return "CallModel{" + "callID='" + callID + '\'' + ", callDirection="
                + callDirection + ", callStep=" + callStep + ", callType="
                + callType + ", mediaType=" + mediaType + ", caller='" + caller
                + '\'' + ", callerVT100='" + callerVT100 + '\'' + ", callee='"
                + callee + '\'' + ", calleeVT100='" + calleeVT100 + '\''
                + ", confUri='" + confUri + '\'' + ", chatRoomUri='"
                + chatRoomUri + '\'' + ", vt100LoginResult=" + vt100LoginResult
                + ", vt100LoginResultCode=" + vt100LoginResultCode
                + ", isUICoutinue=" + isUICoutinue + ", isUserAccept="
                + isUserAccept + ", endReason=" + endReason
                + ", extendEndReason=" + extendEndReason
                + ", endBySelf=" + endBySelf + ", needClearVT100SDK="
                + needClearVT100SDK + ", needNotifyPeer=" + needNotifyPeer
                + ", memberInfo=" + memberInfo + ", curMemberList="
                + curMemberList + ", vt100CallStatus=" + vt100CallStatus
                + ", displayStatus=" + displayStatus + ", isHasSecondaryVideo="
                + isHasSecondaryVideo + '}';
    }
}
