package com.talletia.softda.sdk.util;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * Address lookups for the native SDK (through JniCommon).
 */
public class SocketUtil {

    private SocketUtil() {
    }

    /**
     * The address of a domain name as text, e.g. "203.0.113.10"; throws when it cannot be
     * resolved.
     */
    public static String getIpByDomain(String domain) throws UnknownHostException {
        return InetAddress.getByName(domain).getHostAddress();
    }

    /**
     * The local address this device uses to reach destIp:destPort, as the routing table picks it.
     * A UDP connect sends nothing. Returns "" when there is no route or destIp is not valid.
     */
    public static String getLocalIp(String destIp, int destPort) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.connect(new InetSocketAddress(destIp, destPort));
            InetAddress localAddress = socket.getLocalAddress();
            if (localAddress == null || localAddress.isAnyLocalAddress()) {
                return "";
            }
            return localAddress.getHostAddress();
        } catch (Exception e) {
            SdkLog.e("SocketUtil", "getLocalIp failed: " + e);
            return "";
        }
    }
}
