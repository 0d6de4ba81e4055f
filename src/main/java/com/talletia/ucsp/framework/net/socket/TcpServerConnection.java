/*
 * Wraps a ServerSocketChannel that binds to a local port, accepts incoming sockets and reports
 * bind, accept and close through one listener. The owner must call bind before accepted sockets
 * can arrive. The bound port is kept in __port, where -1 means not bound or closed. getPort fills
 * in that value lazily from the socket when the channel is open.
 */
package com.talletia.ucsp.framework.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class TcpServerConnection extends ChannelConnection<ServerSocketChannel> {

    // Listener
    public static interface OnTcpServerConnectionListener {

        void onTcpServerConnectionAccept(TcpServerConnection connection, SocketChannel clientChannel);

        void onTcpServerConnectionBind(TcpServerConnection connection, int port);

        void onTcpServerConnectionClosed(TcpServerConnection connection);
    }

    // Constant
    public static final int DEFAULT_PORT = 12138;

    // Fields
    private OnTcpServerConnectionListener __listener;

    /**
     * -1 marks the state before a successful bind, after a failed bind and after close.
     */
    private int __port = -1;

    // Constructor
    public TcpServerConnection() throws IOException {
        this(ServerSocketChannel.open());
    }

    public TcpServerConnection(ServerSocketChannel socketChannel) {
        super(socketChannel);
    }

    // Method
    public synchronized SocketChannel accept() {
        SocketChannel socketChannel = null;

        try {
            // On a non-blocking channel accept returns null when no connection is pending, and the
            // listener is still called with that null.
            socketChannel = getChannel().accept();

            if (null != __listener) {
                __listener.onTcpServerConnectionAccept(this, socketChannel);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return socketChannel;
    }

    public void bind() {
        bind(DEFAULT_PORT);
    }

    public synchronized void bind(int port) {
        try {
            // The port is recorded only after the bind succeeds, as the port actually bound; it
            // stays -1 when bind throws.
            __port = -1;

            InetSocketAddress inetSocketAddress = new InetSocketAddress(port);
            getChannel().socket().bind(inetSocketAddress);
            __port = getChannel().socket().getLocalPort();

            if (null != __listener) {
                __listener.onTcpServerConnectionBind(this, __port);
            }

        } catch (UnknownHostException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing once the channel is gone. The channel is set to null only if closing succeeds,
     * while the port reset and the close callback happen even when closing throws.
     */
    public synchronized void close() {
        if (null != getChannel()) {
            try {
                getChannel().close();
                _setChannel(null);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            __port = -1;

            if (null != __listener) {
                __listener.onTcpServerConnectionClosed(this);
            }
        }
    }

    public OnTcpServerConnectionListener getListener() {
        return __listener;
    }

    public int getPort() {
        // Reads the local port again only while __port is -1; ServerSocket.getLocalPort itself
        // returns -1 for an unbound socket, so the value stays -1 until bind.
        if (-1 == __port) {
            if (isOpen()) {
                __port = getChannel().socket().getLocalPort();
            }
        }
        return __port;
    }

    public void setListener(OnTcpServerConnectionListener listener) {
        __listener = listener;
    }
}
