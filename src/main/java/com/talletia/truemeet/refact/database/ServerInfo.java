/*
 * Holds a server name and a server IP address as private strings, with no methods to read or set
 * them.
 */
package com.talletia.truemeet.refact.database;

public class ServerInfo {

    private String serverName;


    private String serverIpAddress;


}
