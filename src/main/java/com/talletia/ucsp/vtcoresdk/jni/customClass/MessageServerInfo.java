/*
 * Carries one message server's address and port. The address starts empty and the port starts at 0
 * until a constructor argument or a setter fills them.
 */
package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * One message server (AuthAgentNative.getMessageServerInfo): address and port.
 */
public class MessageServerInfo {
    private String ip = "";
    private int port;

    public MessageServerInfo() {
    }

    public MessageServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
