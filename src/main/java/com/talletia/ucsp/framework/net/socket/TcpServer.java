/*
 * Runs a TCP server on a single NioEngine selector and keeps one TcpClientConnection for each
 * accepted socket, stored in _clientMap under its SocketChannel. start(port) creates and binds a
 * TcpServerConnection. The bind callback registers the listening channel for OP_ACCEPT, and only
 * then is the engine started. Each acceptable key calls accept, which calls back into
 * onTcpServerConnectionAccept; that callback registers the new client for OP_READ and maps it.
 * Each readable key is sent to the mapped client's recv. stop stops the engine and closes the
 * listening channel, whose close callback closes and forgets every client.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.io.NioEngine;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class TcpServer implements NioEngine.OnNioEngineListener, TcpClientConnection.OnTcpClientConnectionListener, TcpServerConnection.OnTcpServerConnectionListener {

    // Listener
    public static interface OnTcpServerListener extends TcpClient.OnTcpClientListener {
        public void onTcpServerAccept(TcpServer server, TcpServerConnection connection, TcpClientConnection clientConnection);

        public void onTcpServerBind(TcpServer server, TcpServerConnection connection, int port);

        public void onTcpServerClose(TcpServer server, TcpServerConnection connection);
    }

    /**
     * Holds every client that is currently accepted, keyed by the channel the selector reports, so
     * a readable key can be matched back to its connection.
     */
    protected final Map<SocketChannel, TcpClientConnection> _clientMap = new HashMap<SocketChannel, TcpClientConnection>();

    protected TcpServerConnection _connection;

    protected NioEngine _engine;

    protected OnTcpServerListener _tcpServerListener;

    // Constructor
    public TcpServer() {
        // If the engine cannot be created, _engine stays null and start later returns without
        // doing anything.
        try {
            _engine = new NioEngine();
            _engine.setListener(this);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Valid only after start has created the server connection; before that, or after stop,
     * _connection is null.
     */
    public int getPort() {
        return _connection.getPort();
    }

    public OnTcpServerListener getTcpServerListener() {
        return _tcpServerListener;
    }

    public void onNioEngineSelectionKey(NioEngine engine, SelectionKey key) {

        // A key whose channel was closed or cancelled is skipped before any readiness test is
        // made.
        if (!key.isValid()) {
            return;
        }

        if (key.isAcceptable()) {
            // The new client is built and registered in onTcpServerConnectionAccept, which accept
            // calls synchronously.
            _connection.accept();
        } else if (key.isReadable()) {
            try {
                // A readable key for a channel with no map entry is only logged; the key stays
                // registered.
                TcpClientConnection clientConnection = _clientMap.get(key.channel());

                if (null == clientConnection) {
                    throw new Exception("client cann't find");
                }

                clientConnection.recv();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onTcpClientConnectionClosed(TcpClientConnection connection, int reason) {
        System.out.println("\nTcpClient.onTcpClientConnectionClosed()");
        connection.printInfo();
        System.out.println("Reason: " + reason);

        // The entry is removed by channel, so it is removed only while the connection still
        // reports its channel.
        if (null != connection.getChannel()) {
            _clientMap.remove(connection.getChannel());
        }
        System.out.println("TcpServer.onTcpClientConnectionClosed() clients: " + _clientMap.size());
    }

    public void onTcpClientConnectionError(TcpClientConnection connection, int reason, String errorDesc) {
        System.out.println("\nTcpClient.onTcpClientConnectionFailed()");
        connection.printInfo();
        System.out.println("Reason: " + reason);
    }

    public void onTcpClientConnectionEstablished(TcpClientConnection connection) {
        System.out.println("\nTcpClient.onTcpClientConnectionEstablished()");
        connection.printInfo();
    }

    public void onTcpClientConnectionRecv(TcpClientConnection connection, byte[] data) {
        System.out.println("\nTcpClient.onTcpClientConnectionRecv()");
    }

    public void onTcpClientConnectionSent(TcpClientConnection connection, byte[] data) {
        System.out.println("\nTcpClient.onTcpClientConnectionSent()");
    }

    public void onTcpServerConnectionAccept(TcpServerConnection connection, SocketChannel clientSocketChannel) {
        System.out.println("TcpServer.onTcpServerConnectionAccept()");

        // The client is made non-blocking before it is registered, because a selector accepts only
        // non-blocking channels. It is mapped right after registration, so its first readable key
        // finds it.
        TcpClientConnection clientConnection = new TcpClientConnection(clientSocketChannel);
        clientConnection.setBlocking(false);
        clientConnection.setListener(this);

        _engine.register(clientConnection.getChannel(), SelectionKey.OP_READ);

        _clientMap.put(clientConnection.getChannel(), clientConnection);

        if (null != _tcpServerListener) {
            _tcpServerListener.onTcpServerAccept(this, connection, clientConnection);
        }
        System.out.println("TcpServer.onTcpServerConnectionAccept() clients: " + _clientMap.size());
    }

    public void onTcpServerConnectionBind(TcpServerConnection connection, int port) {
        System.out.println("TcpServer.onTcpServerConnectionBind()");
        // This runs inside bind during start, so the channel is registered before start calls
        // _engine.start.
        _engine.register(connection.getChannel(), SelectionKey.OP_ACCEPT);

        if (null != _tcpServerListener) {
            _tcpServerListener.onTcpServerBind(this, connection, port);
        }
    }

    public void onTcpServerConnectionClosed(TcpServerConnection connection) {
        System.out.println("TcpServer.onTcpServerConnectionClosed()");

        // The listener is told while _clientMap still holds the clients.
        if (null != _tcpServerListener) {
            _tcpServerListener.onTcpServerClose(this, connection);
        }

        // Each client's channel is closed before the clients are forgotten.
        for (TcpClientConnection clientConnection : _clientMap.values()) {
            clientConnection.clear();
        }
        _clientMap.clear();
    }

    public void setTcpServerListener(OnTcpServerListener tcpServerListener) {
        _tcpServerListener = null;
        _tcpServerListener = tcpServerListener;
    }

    public void start() {
        start(TcpServerConnection.DEFAULT_PORT);
    }

    public synchronized void start(int port) {
        // A second start while a connection exists does nothing, and so does a start after the
        // engine failed to be created.
        if (null != _connection || null == _engine) {
            return;
        }

        try {
            _connection = null;
            _connection = new TcpServerConnection();
            _connection.setListener(this);
        } catch (IOException ex) {
            ex.printStackTrace();
            _connection = null;
            return;
        }

        _connection.setBlocking(false);
        // With port 0 the system picks a free port, and getPort then returns that chosen port, not
        // 0.
        _connection.bind(port);
        // A failed bind leaves the port at -1. The server is then stopped, not started.
        if (-1 == _connection.getPort()) {
            stop();
            return;
        }

        _engine.start();
    }

    public synchronized void stop() {
        if (null == _connection) {
            return;
        }
        _engine.stop();
        // Closing fires onTcpServerConnectionClosed, which closes the clients and clears the map.
        _connection.close();
        _connection = null;
    }


}
