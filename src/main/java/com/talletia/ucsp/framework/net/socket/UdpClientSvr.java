/*
 * Acts as a connectionless client: connect binds a local port of BASE_PORT plus
 * RandomUtil.generate(4) on a background thread and keeps the host and port as the target.
 * send(byte[]) sends every datagram to that target. redirRemote and redirRemoteIp change the
 * target for later sends. __isConnected tracks the bind attempt and has no link to a connected
 * socket.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.util.RandomUtil;

//UdpClientSvr extend UdpServer
public class UdpClientSvr extends UdpServer {

    // Constant
    public static int BASE_PORT = 10000;

    // Fields
    private String __remoteIp;
    private int __remotePort;

    private boolean __isConnected = false;

    private int __localPort = 0;

    // Method
    private void __performConnectFailedListener(String reason) {
        if (null != _udpPeerListener) {
            _udpPeerListener.onUdpPeerError(this, UdpConnection.REASON_CONNECT_ERROR, reason);
        }
    }

    private void __performConnectedListener(String hostAddress, int port) {
        if (null != _udpPeerListener) {
            _udpPeerListener.onUdpPeerConnected(this, hostAddress, port);
        }
    }

    public void connect(final String hostAddress, final int port) {
        if (__isConnected) {
            return;
        }
        __remoteIp = hostAddress;
        __remotePort = port;

        // create a udp socket(bind a random port)
        __isConnected = true;
        Thread t = new Thread() {
            public void run() {
                int randomPort = RandomUtil.generate(4);
                // The chosen port is stored before binding, so getLocalPort reports it even if the
                // bind fails.
                __localPort = BASE_PORT + randomPort;
                try {
                    // UdpServer.bind throws IllegalStateException when the bind fails.
                    bind(__localPort);
                    __performConnectedListener(hostAddress, port);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    __isConnected = false;
                    // Bind failure surfaces here as the IllegalStateException raised by
                    // UdpServer.bind.
                    __performConnectFailedListener("Connect failed");
                }
            }
        };
        t.start();
    }

    public void disconnect() {
        super.disconnect();
        __isConnected = false;
    }

    public int getLocalPort() {
        return __localPort;
    }

    public String getRemoteIp() {
        return __remoteIp;
    }

    public int getRemotePort() {
        return __remotePort;
    }

    public boolean isConnected() {
        return __isConnected;
    }

    public void onUdpConnectionRecv(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        super.onUdpConnectionRecv(connection, data, remoteIp, remotePort);
    }

    /**
     * Only the stored target changes; the bound local port and the channel stay as they are.
     */
    public void redirRemote(String remoteIp, int remotePort) {
        __remoteIp = remoteIp;
        __remotePort = remotePort;
    }

    public void redirRemoteIp(String remoteIp) {
        __remoteIp = remoteIp;
    }

    public synchronized void send(byte[] data) {
        // Before connect or redirRemote, __remoteIp is null and __remotePort is 0.
        _connection.send(data, __remoteIp, __remotePort);
    }

}
