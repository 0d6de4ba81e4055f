package com.talletia.softda.sdk.monitor.bean;

/**
 * Nothing in this class checks the fields marked required below. Each stays null until assigned.
 */
public class SystemInfo extends BaseInfo
{
    /**
     * 终端版本号 必填(如6.2.0 SP9)
     */
    public String terminateVersion;
    /**
     * 终端操作系统版本 必填(如Windows 7、iOS 8.1.3、Android 4.2.2)
     */
    public String terminateOSVersion;
    /**
     * 应用程序版本 必填 (如6.2.0 SP6 B0011)
     */
    public String appVersion;
    /**
     * 应用程序类型 必填(Android平台安卓客户端固定填写：1)
     */
    public String appType;
    /**
     * 设备唯一号 必填
     */
    public String deviceID;
    /**
     * 国际移动用户识别码(International Mobile Subscriber Identification Number,IMSI)，编码：0-9 必填
     */
    public String imsi;
    /**
     * SIM卡序列号，编码：字母、数字 必填
     */
    public String simSeries;
    /**
     * SIM卡系列号，编码：字母、数字 必填
     */
    public String seriesNumber;
    /**
     * 无线保真（Wireless Fidelity）无线网络硬件地址 编码：0-9字母组成 必填
     */
    public String macAddress;
    /**
     * IMEI=国际移动设备身份码 编码：字母、数字 必填
     */
    public String imei;
    /**
     * androidid里面的参数其中在Build.SERIAL返回是null的情况下，作为设备唯一号使用，编码：字母、数字
     */
    public String androidId;
    /**
     * 生成UUID，作为标识设备的唯一参数，编码：字母、数字
     */
    public String uuid;

    @Override
    public String toString() {
        // Prints every field as stored, including the device and SIM identifiers; unset ones
        // appear as null.
        return "SystemInfo{" +
                "terminateVersion='" + terminateVersion + '\'' +
                ", terminateOSVersion='" + terminateOSVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appType='" + appType + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", imsi='" + imsi + '\'' +
                ", simSeries='" + simSeries + '\'' +
                ", seriesNumber='" + seriesNumber + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", imei='" + imei + '\'' +
                ", androidId='" + androidId + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
