/*
 * Holds one server entry used at login: its ID, names in two languages, SIP and XCAP host and port
 * pairs, and a timeout flag with the time it was checked. All fields are public and set directly,
 * and toString renders the identity and endpoint fields for logs.
 */
package com.talletia.softda.sdk.login.bean;

import java.io.Serializable;

/**
 * 用于记录AP信息记录
 */
public class APInfo implements Serializable {
    /**
     * 超时时间10秒
     */
    public final static int TIME_OUT = 10000;

    /**
     * 服务器ID
     */
    public String serverID;

    /**
     * 中文名称
     */
    public String nameCn;

    /**
     * 英文名称
     */
    public String nameEn;

    /**
     * SIP域名
     */
    public String sipDomain;

    /**
     * SIP端口
     */
    public int sipPort;

    /**
     * xcap域名
     */
    public String xcapDomain;

    /**
     * xcap端口
     */
    public int xcapPort;

    /**
     * 是否超时
     */
    public boolean isTimeout;

    /**
     * 检测超时的时间戳
     */
    public long checkTime;

    /**
     * isTimeout and checkTime are left out, so two entries that differ only in timeout state print
     * the same text.
     */
    @Override
    public String toString() {
        return "APInfo{" +
                "serverID='" + serverID + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", sipDomain='" + sipDomain + '\'' +
                ", sipPort=" + sipPort +
                ", xcapDomain='" + xcapDomain + '\'' +
                ", xcapPort=" + xcapPort +
                '}';
    }
}
