/*
 * Contact data: uri, names in several forms, photo and logo references, sign, logout texts,
 * look-back limits and a userCapability bit set. The isHas methods each test one bit of
 * userCapability, and clone is a plain field copy, which fully separates the copy because every
 * field is a String, int or boolean.
 */
package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.util.SdkLog;

import java.io.Serializable;

public class Roster implements Serializable, Cloneable {
    public String uri;
    public boolean isBusiness;
    public String name;
    public String enName;
    public String pinyinName;
    public String photoIndex;
    public String logoPath;
    public String csex;
    public String sign;
    public int userCapability;
    public int iMaxLookBackMsgHours;
    public int iMaxLookBackMsgNum;
    public String icenterLogoutDec;
    public String moaLogoutDec;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 联系人对应的SIP账号是否有加入回话的权限
     *
     * @return boolean
     */
    public boolean isHasJoinCall() {
        // Bit 0x8000; for example userCapability 0x8262 sets 0x8000, 0x200, 0x40, 0x20 and 0x2, so
        // this, isHasAudioForward, isHasReceipt, isHasVOIP and isHasMobileCall return true while
        // isHasCombineForwardAbility returns false.
        return (userCapability & 0x8000) == 0x8000;
    }

    public boolean isHasAudioForward() {
        // Logs the raw capability value at debug level on every call.
        SdkLog.d("Roster", "isHasAudioForward userCapability="+userCapability);
        return (userCapability & 0x200) == 0x200;
    }

    public boolean isHasCombineForwardAbility() {

        return (userCapability & 0x400) == 0x400;
    }

    public boolean isHasVOIP() {
        return (userCapability & 0x20) == 0x20;
    }

    public boolean isHasReceipt(){
        return (userCapability & 0x40) == 0x40;
    }
    public boolean isHasMobileCall() {
        return (userCapability & 0x2) == 0x2;
    }

    @Override
    public String toString() {
        // csex and sign are not printed.
        return "Roster{" +
                "uri=" + uri + '\'' +
                ", isBusiness=" + isBusiness +
                ", name=" + name + '\'' +
                ", enName=" + enName + '\'' +
                ", pinyinName=" + pinyinName + '\'' +
                ", photoIndex=" + photoIndex + '\'' +
                ", logoPath=" + logoPath + '\'' +
                ", userCapability=" + userCapability +
                ", iMaxLookBackMsgHours=" + iMaxLookBackMsgHours +
                ", iMaxLookBackMsgNum=" + iMaxLookBackMsgNum +
                ", icenterLogoutDec=" + icenterLogoutDec +
                ", moaLogoutDec=" + moaLogoutDec +
                '}';
    }

}
