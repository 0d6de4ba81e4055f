/*
 * Carries one trace report: a trace type and request id, the current step and sub-step, a result,
 * an end flag, the login type and an operation time. operateTime is filled from TimeUtil.getGMT0()
 * when the object is built, so a reused instance keeps its creation time unless reassigned. Steps
 * and loginType start at zero and isEnd at false.
 */
package com.talletia.softda.sdk.monitor.bean;

import com.talletia.softda.sdk.util.TimeUtil;

/**
 * CTD跟踪上报参数
 */
public class TraceInfo
{
    /**
     * 跟踪类型
     */
    public int traceType;
    /**
     * 请求Id
     */
    public String reqId;
    /**
     * 当前步骤
     */
    public int curStep = 0;
    /**
     * 操作结果
     */
    public int result;
    /**
     * 是否结束跟踪
     */
    public boolean isEnd = false;
    /**
     * 操作时间
     */
    public String operateTime = TimeUtil.getGMT0();
    /**
     * 子步骤
     */
    public int subStep = 0;


    /**
     * 终端登陆使用的用户类型  0-用户自注册交换机(自注册或使用通用账号，电话号码作为用户名)
     *                      1-用户自注册交换机VPN公网(自注册或使用非通用账号，电话号码作为用户名)
     *                      2-用户自注册其他交换机(其他交换机自注册或使用非通用账号，电话号码作为用户名)
     *                      3-用户自注册交换机VPN专网(自注册或使用非通用账号，电话号码作为用户名)
     *                      4-平台分配账户(非通用账号，CTD创建用户注册)
     *                      5-平台分配账户VPN公网(非通用账号，CTD创建用户注册)
     *                      6-其他交换机SSO(登录时需选择所企业)
     *                      7-VPN专网(非通用账户，电话号码作为用户名)
     *                      8-VPN专网(自注册或使用通用账户，电话号码作为用户名)
     */
    public int loginType = 0;


    /**
     * Prints all eight fields, ints and the boolean unquoted and strings quoted; reqId prints as
     * 'null' when never set.
     */
    @Override
    public String toString() {
        return "TraceInfo{" +
                "traceType=" + traceType +
                ", reqId='" + reqId + '\'' +
                ", curStep=" + curStep +
                ", result=" + result +
                ", isEnd=" + isEnd +
                ", operateTime='" + operateTime + '\'' +
                ", subStep=" + subStep +
                ", loginType=" + loginType +
                '}';
    }
}
