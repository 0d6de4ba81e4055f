/*
 * Public-field holder for one call-capability request, the argument type of
 * UcspCallObserver.onCallCapabilityReq. Fields are written and read directly, with no checks,
 * defaults or copying, so any of them may be null or zero. It links to a CallServerInfo object and
 * a list of member strings.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/**
 * 呼叫能力请求参数
 */
public class CallCapabilityReqPara {
    /**
     * 能力请求类型
     */
    public int aReqType;
    //呼叫id
    public String callID;
    //主方登录uri
    public String loginUri;
    //服务器媒体是否加密
    public boolean isServerMediaEncry;
    //远端号码
    public String remoteNumber;
    //呼叫的媒体类型
    public int mediaType;
    //对端的类型
    public int memberType;
    //会议的URI
    public String confUri;
    //成员列表
    public ArrayList<String> memberList;
    //是否结束呼叫
    public boolean isEndCall;
    //是否查询全部
    public boolean isAll;
    //请求唯一id
    public String reqId;
    //服务器信息
    public CallServerInfo callServerInfo;

    @Override
    public String toString() {
        // Null fields print as "null". The boolean isServerMediaEncry is wrapped in quotes like
        // the strings, and memberList and callServerInfo are printed through their own toString.
        return "CallCapabilityReqPara{" + "aReqType=" + aReqType + ", callID='"
                + callID + '\'' + ", loginUri='" + loginUri + '\''
                + ", isServerMediaEncry='" + isServerMediaEncry + '\''
                + ", remoteNumber='" + remoteNumber + '\'' + ", mediaType="
                + mediaType + ", memberType=" + memberType + ", confUri='"
                + confUri + '\'' + ", memberList=" + memberList
                + ", isEndCall=" + isEndCall + ", isAll=" + isAll + ", reqId='"
                + reqId + '\'' + ", callServerInfo=" + callServerInfo + '}';
    }
}
