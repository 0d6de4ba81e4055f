/*
 * Binds the peer's datagram channel to a local port, makes it non-blocking, registers it for reads
 * and starts the engine before telling the listener. Any IOException comes back as an
 * IllegalStateException, so the caller sees bind failure.
 */
package com.talletia.ucsp.framework.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;

public class UdpServer extends UdpPeer {

    // Fields
    private int __port;

    // Method
    public void bind(int port) {
        try {
            // Holds the requested port until the bind succeeds, then the real one; bind(0) leaves
            // the port the system chose, and a failed bind leaves the requested value.
            __port = port;

            InetSocketAddress inetSocketAddress = new InetSocketAddress(port);
            _connection.getChannel().socket().bind(inetSocketAddress);
            __port = _connection.getChannel().socket().getLocalPort();

            _connection.setBlocking(false);
            _engine.register(_connection.getChannel(), SelectionKey.OP_READ);
            _engine.start();

            if (null != this._udpPeerListener) {
                _udpPeerListener.onUdpPeerBinded(this, __port);
            }

        } catch (IOException ex) {
            throw new IllegalStateException("Bind failed on port " + port, ex);
        }
    }

    public int getPort() {
        return __port;
    }

    public void onUdpConnectionRecv(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        super.onUdpConnectionRecv(connection, data, remoteIp, remotePort);
    }

    public void onUdpConnectionSent(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        super.onUdpConnectionSent(connection, data, remoteIp, remotePort);
    }
}
