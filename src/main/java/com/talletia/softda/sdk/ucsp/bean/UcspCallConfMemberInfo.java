package com.talletia.softda.sdk.ucsp.bean;

/**
 * Minimal conference member view: name, VT100 URI, status, and a mute flag stored as an int.
 */
public class UcspCallConfMemberInfo {
    //名字
    public String userName;
    public String vt100Uri;
    //状态
    public int status;
    //是否静音
    public int isMuted;

    @Override
    public String toString() {
        return "UcspCallConfMemberInfo{" + "userName='" + userName + '\''
                + ", vt100Uri='" + vt100Uri + '\'' + ", status=" + status
                + ", isMuted=" + isMuted + '}';
    }
}
