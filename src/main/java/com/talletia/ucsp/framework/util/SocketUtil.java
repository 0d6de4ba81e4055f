package com.talletia.ucsp.framework.util;

/**
 * Socket工具类。
 */
public class SocketUtil {

    /**
     * 将整型IPv4地址（低字节在前，如WifiInfo.getIpAddress的值）转为点分字符串。
     * @param ip 整型地址。
     * @return 点分地址，如"192.168.1.2"。
     */
    public static String ipString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
