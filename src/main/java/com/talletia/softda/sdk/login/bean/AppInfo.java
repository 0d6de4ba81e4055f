/*
 * Carries the client application description attached to a login result: the current app, the OS,
 * terminal and app type codes, and the device ID.
 */
package com.talletia.softda.sdk.login.bean;

public class AppInfo implements Cloneable {
    public String curApp;
    public int osType;                         // 操作系统类型
    public int terminateType;                  // 0x00-PC，0x01-Phone，0x02-Pad，0x03-Web，0x04-TV，0x05-Watch
    public int appType;                        // AppType，值为1 表示手机应用，值为 2 表示平板应用
    public String deviceId;                     // 设备ID

    /**
     * Object.clone copies each field, and every field is an int or a String, so the copy shares no
     * state that can change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "curApp='" + curApp + '\'' +
                ", osType=" + osType +
                ", terminateType=" + terminateType +
                ", appType=" + appType +
                ", deviceId=" + deviceId +
                '}';
    }
}
