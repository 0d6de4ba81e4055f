/*
 * Public-field description of one call server: a char id, Chinese and English names, the domain,
 * and SIP, XCAP and conference addresses with their ports. It is reached through
 * CallCapabilityReqPara.callServerInfo. useTcp is an int, not a boolean, so its meaning rests on
 * the value callers put there.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * 呼叫服务器信息
 */
public class CallServerInfo {
    //服务器id
    public char serverId;
    //服务器名字
    public String nameCn;//中文名字
    public String nameEn;//英文名字
    public String domain;//服务器域名
    public String sipAddress;//服务器的sip地址
    public int sipPort;//端口
    public String xcapAddress;//XCAP地址, 域名或ip
    public int xcapPort;//端口
    public String confAddress;//会议服务器地址, 域名或ip
    public int confPort;//端口
    public int useTcp;//是否使用Tcp

    @Override
    public String toString() {
        // serverId is a char, so it prints as a single character in quotes; a default instance
        // shows the NUL character there.
        return "CallServerInfo{" + "serverId='" + serverId + '\''
                + ", nameCn='" + nameCn + '\'' + ", nameEn='" + nameEn + '\''
                + ", domain='" + domain + '\'' + ", sipAddress='" + sipAddress
                + '\'' + ", sipPort=" + sipPort + ", xcapAddress='"
                + xcapAddress + '\'' + ", xcapPort=" + xcapPort
                + ", confAddress='" + confAddress + '\'' + ", confPort="
                + confPort + ", useTcp=" + useTcp + '}';
    }
}
