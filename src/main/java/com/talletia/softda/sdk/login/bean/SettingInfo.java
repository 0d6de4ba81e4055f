/*
 * Holds client and server settings: OS, terminal and app type codes, version, contact and group
 * suffixes, the burn-after-reading limit and a capability value. Beyond its fields it has only
 * toString, which prints every field.
 */
package com.talletia.softda.sdk.login.bean;

public class SettingInfo {
    public int osType;                          // 操作系统类型
    public int terminalType;                    // 终端类型:0x00-PC;0x01-Phone;0x02-Pad;0x03-H5;0x04-TV;0x05-Watch
    public int appType;                         // App Type,值为1 表示手机应用，值为 2 表示平板应用
    public String versionCode;                  // 版本号
    public String contactSuffix;                // 通讯录后缀
    public String groupSuffix;                  // 群组后缀
    public int    burnLimit;                    // 阅后即焚时间限制
    public int supportCapacity;                 // 能力

    /**
     * The String fields are quoted and the ints printed bare, so an unset suffix shows as 'null'.
     */
    @Override
    public String toString() {
        return "SettingInfo{" +
                "osType=" + osType +
                ", terminalType=" + terminalType +
                ", appType=" + appType +
                ", versionCode='" + versionCode + '\'' +
                ", contactSuffix='" + contactSuffix + '\'' +
                ", groupSuffix='" + groupSuffix + '\'' +
                ", burnLimit=" + burnLimit +
                ", supportCapacity=" + supportCapacity +
                '}';
    }
}
