/*
 * Holds the network type and local IP from an environment check; both stay null until assigned and
 * toString prints them as given.
 */
package com.talletia.softda.sdk.monitor.bean;

public class EnvCheckInfo extends BaseInfo
{
    public String networkType;//网络类型
    public String localIp;//本地IP

    @Override
    public String toString() {
        return "EnvCheckInfo{" +
                "networkType='" + networkType + '\'' +
                ", localIp='" + localIp + '\'' +
                '}';
    }
}
