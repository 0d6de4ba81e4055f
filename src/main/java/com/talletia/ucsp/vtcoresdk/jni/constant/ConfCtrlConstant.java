/*
 * Defines the member-status codes as plain int constants from 0 to 17. Because these are ints and
 * not an enum, the compiler does not reject values outside this range.
 */
package com.talletia.ucsp.vtcoresdk.jni.constant;

public class ConfCtrlConstant {
	/**
	 * Codes 0 to 3 cover the path from connecting through ringing to connected and disconnected.
	 * Codes 4 to 16 are outcome or failure reasons, and 17 is the catch-all unknown state.
	 */
	public static final int kConfCtrlMemberStatus_Conneting = 0;
    public static final int kConfCtrlMemberStatus_Ringing = 1;
    public static final int kConfCtrlMemberStatus_Connected = 2;
    public static final int kConfCtrlMemberStatus_Disconnected = 3;
    /// 用户不可及，不存在此用户
    public static final int kConfCtrlMemberStatus_Usernotavailable = 4;
    /// 无人应答
    public static final int kConfCtrlMemberStatus_Noanswer = 5;
    
    /// 用户忙
    public static final int kConfCtrlMemberStatus_Busy = 6;
    /// 用户不可达，网络错误，或者关机
    public static final int kConfCtrlMemberStatus_Notreachable = 7;
    /// 呼叫超出余额
    public static final int kConfCtrlMemberStatus_Routingfailure = 8;
    /// 用户不可用，在黑名单中
    public static final int kConfCtrlMemberStatus_Unabailable = 9;
    /// 一般失败，未定义
    public static final int kConfCtrlMemberStatus_Generalfailure = 10;
    /// 定时器超时未回应回应
    public static final int kConfCtrlMemberStatus_Timerexpiry = 11;
    /// 已被删除
    public static final int kConfCtrlMemberStatus_Deleted = 12;
    /// 用户权限不足，button disable
    public static final int kConfCtrlMemberStatus_Forbidden = 13;
    /// 呼叫前台
    public static final int kConfCtrlMemberStatus_Onlinehelp = 14;
    /// 被挂断
    public static final int kConfCtrlMemberStatus_Hungup = 15;
    /// 回环
    public static final int kConfCtrlMemberStatus_Loopback = 16;
    /// 未知状态，C#库服务关闭时会收到未知状态
    public static final int kConfCtrlMemberStatus_Unknown = 17;
}
