/*
 * Shared base for the UDP endpoints: it owns one UdpConnection and one NioEngine and passes
 * connection events on to an OnUdpPeerListener. For each readable selector key it calls recv,
 * which calls onUdpConnectionRecv back, and that forwards to onUdpPeerRecv. Subclasses decide how
 * the channel is bound or connected and when the engine starts. disconnect stops the engine and
 * closes the connection, which raises onUdpPeerDisconnected. It then gives the connection a new
 * channel, so the same peer can bind or connect again.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.io.NioEngine;

import java.io.IOException;
import java.nio.channels.SelectionKey;

public class UdpPeer implements NioEngine.OnNioEngineListener, UdpConnection.OnUdpConnectionListener {

    // Listener
    public static interface OnUdpPeerListener {

        public void onUdpPeerBinded(UdpPeer peer, int port);

        public void onUdpPeerConnected(UdpPeer peer, String host, int port);

        public void onUdpPeerDisconnected(UdpPeer peer);

        public void onUdpPeerError(UdpPeer peer, int reason, String errorDesc);

        public void onUdpPeerRecv(UdpPeer peer, byte[] data, String remoteIP, int remotePort);

        public void onUdpPeerSent(UdpPeer peer, byte[] data, String remoteIP, int remotePort);
    }

    // Fields
    protected OnUdpPeerListener _udpPeerListener;
    protected UdpConnection _connection;
    protected NioEngine _engine;

    // Constructor
    public UdpPeer() {
        // If opening fails, _connection or _engine stays null and no listeners are attached.
        try {
            _connection = new UdpConnection();
            _engine = new NioEngine();
            _engine.setListener(this);
            _connection.setListener(this);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void clear() {
        disconnect();
    }

    public void disconnect() {
        _engine.stop();
        _connection.close();
        // A fresh channel replaces the closed one, so later bind or connect calls have an open
        // channel to work on.
        _connection.rebirth();
    }

    public OnUdpPeerListener getUdpPeerListener() {
        return _udpPeerListener;
    }

    public boolean isOpen() {
        return _connection.isOpen();
    }

    public void onNioEngineSelectionKey(NioEngine engine, SelectionKey key) {
        if (!key.isValid()) {
            return;
        }

        if (key.isReadable()) {
            try {
                // recv handles its own IOException, so the catch here gets only runtime
                // exceptions, which are reported as REASON_RECV_ERROR.
                _connection.recv();
            } catch (Exception ex) {
                ex.printStackTrace();
                onUdpConnectionError(_connection, UdpConnection.REASON_RECV_ERROR, ex.getMessage());
            }
        }
    }

    public void onUdpConnectionClosed(UdpConnection connection) {
        System.out.println("\nUdpPeer.onUdpPeerConnectionClosed()");
        if (null != this._udpPeerListener) {
            _udpPeerListener.onUdpPeerDisconnected(this);
        }
    }

    public void onUdpConnectionError(UdpConnection connection, int reason, String errorDesc) {
        System.out.println("\nUdpClient.onUdpPeerConnectionFailed()");
        System.out.println("Reason: " + reason);

        if (null != this._udpPeerListener) {
            _udpPeerListener.onUdpPeerError(this, reason, errorDesc);
        }
    }

    public void onUdpConnectionRecv(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        if (null != this._udpPeerListener) {
            _udpPeerListener.onUdpPeerRecv(this, data, remoteIp, remotePort);
        }
    }

    public void onUdpConnectionSent(UdpConnection connection, byte[] data, String remoteIp, int remotePort) {
        if (null != this._udpPeerListener) {
            _udpPeerListener.onUdpPeerSent(this, data, remoteIp, remotePort);
        }
    }

    public synchronized void send(byte[] data) {
        _connection.send(data);
    }

    public synchronized void send(byte[] data, String remoteIp, int remotePort) {
        _connection.send(data, remoteIp, remotePort);
    }

    public void setUdpPeerListener(OnUdpPeerListener udpPeerListener) {
        _udpPeerListener = null;
        _udpPeerListener = udpPeerListener;
    }
}
