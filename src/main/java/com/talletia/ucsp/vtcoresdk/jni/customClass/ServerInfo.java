/*
 * Holds the resolved conference server's type, port, address and domain. There is only a
 * no-argument constructor, so each field is filled through its setter; until then the numbers read
 * 0 and the strings read empty.
 */
package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * The conference server the native side resolved (AuthAgentNative.getServerInfo): server type,
 * port, address and domain.
 */
public class ServerInfo {
    /**
     * Kept as the raw int passed to setType; this class gives its values no meaning.
     */
    private int type;
    private int port;
    private String address = "";
    private String domain = "";

    public ServerInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
