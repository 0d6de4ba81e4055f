/*
 * Connects the inherited datagram channel to one remote address on a new thread, so connect
 * returns at once and the result arrives only through the peer listener. On success the channel
 * becomes non-blocking and is registered for reads, and the engine is started before the connected
 * callback.
 */
package com.talletia.ucsp.framework.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class UdpClient extends UdpPeer {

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
        // A channel that is already connected makes a repeated connect call do nothing.
        if (_connection.isConnected()) {
            return;
        }
        Thread t = new Thread() {
            public void run() {
                InetSocketAddress inetSocketAddress = new InetSocketAddress(hostAddress, port);
                DatagramChannel channel = null;
                try {
                    // DatagramChannel.connect returns the same channel, so channel stays null only
                    // when connect threw.
                    channel = _connection.getChannel().connect(inetSocketAddress);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (channel != null) {
                    _connection.setBlocking(false);
                    _engine.register(_connection.getChannel(), SelectionKey.OP_READ);
                    _engine.start();

                    __performConnectedListener(hostAddress, port);
                } else if (_connection.isBlocking()) {
                    __performConnectFailedListener("Connect failed");
                }
            }
        };
        t.start();
    }

    public void onUdpConnectionRecv(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        super.onUdpConnectionRecv(connection, data, remoteIp, remotePort);
    }
}
