/*
 * Wraps a DatagramChannel. It receives one datagram at a time into a reused buffer, sends whole
 * byte arrays and reports each result, error or close through one listener. rebirth swaps in a new
 * channel after closing the current one, and it enlarges the socket receive buffer for each
 * channel it installs. recv and the send methods return quietly when the channel is not open, and
 * no callback is raised then.
 */
package com.talletia.ucsp.framework.net.socket;

import com.talletia.ucsp.framework.util.ByteUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class UdpConnection extends ChannelConnection<DatagramChannel> {

    // Listener
    public static interface OnUdpConnectionListener {

        void onUdpConnectionClosed(UdpConnection connection);

        void onUdpConnectionError(UdpConnection connection, int reason, String errorDesc);

        void onUdpConnectionRecv(UdpConnection connection, byte[] data, String remoteIp, int remotePort);

        void onUdpConnectionSent(UdpConnection connection, byte[] data, String remoteIp, int remotePort);
    }

    // Constants
    public static int REASON_CONNECT_ERROR = 1;
    /**
     * Evaluates to 21; REASON_SENT_ERROR below evaluates to 11.
     */
    public static int REASON_RECV_ERROR = 11 + 10;
    public static int REASON_SENT_ERROR = 1 + 10;

    private OnUdpConnectionListener __listener;

    /**
     * A datagram longer than 1500 bytes keeps only its first 1500 bytes, because
     * DatagramChannel.receive drops the bytes that do not fit.
     */
    private ByteBuffer __recvByteBuffer = ByteBuffer.allocate(1500);

    public UdpConnection() throws IOException {
        this(DatagramChannel.open());
    }

    public UdpConnection(DatagramChannel uChannel) {
        super(null);
        rebirth(uChannel);
    }

    protected void _configureSocketChannel() {
        if (null != getChannel()) {
            try {
                // Asks for ten times the current size; if the system reports 65536 the request is
                // 655360. The system may grant less.
                int originSize = getChannel().socket().getReceiveBufferSize();
                getChannel().socket().setReceiveBufferSize(originSize * 10);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    protected void _performClosedListener() {
        if (null != __listener) {
            __listener.onUdpConnectionClosed(this);
        }
    }

    protected void _performFailedListener(int reason, String reasonDesc) {
        if (null != __listener) {
            __listener.onUdpConnectionError(this, reason, reasonDesc);
        }
    }

    protected void _performRecvListener(byte[] data, String remoteIp, int remotePort) {
        if (null != __listener) {
            __listener.onUdpConnectionRecv(this, data, remoteIp, remotePort);
        }
    }

    protected void _performSentListener(byte[] data, String remoteIp, int remotePort) {
        if (null != __listener) {
            __listener.onUdpConnectionSent(this, data, remoteIp, remotePort);
        }
    }

    public synchronized void close() {
        if (isOpen()) {
            try {
                if (null != getChannel()) {
                    getChannel().close();
                    _setChannel(null);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            _performClosedListener();
        }
    }

    public OnUdpConnectionListener getListener() {
        return __listener;
    }

    public boolean isConnected() {
        return (null != getChannel()) && (getChannel().isConnected());
    }

    public void rebirth() {
        try {
            rebirth(DatagramChannel.open());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void rebirth(DatagramChannel uChannel) {
        close(); // make sure socketChannel is null
        _setChannel(uChannel);
        _configureSocketChannel();
    }

    public synchronized void recv() {
        if (!isOpen()) {
            return;
        }

        try {
            ((Buffer) __recvByteBuffer).clear();
            InetSocketAddress inetSocketAddress = (InetSocketAddress) getChannel().receive(__recvByteBuffer);
            // After receive the position equals the datagram length: a 10-byte datagram leaves
            // position 10, and bytes 0 to 9 are copied out.
            int remainSize = __recvByteBuffer.position();

            if (null != inetSocketAddress) {
                if (remainSize > 0) {
                    byte[] data = new byte[remainSize];
                    ((Buffer) __recvByteBuffer).position(0);
                    __recvByteBuffer.get(data, 0, remainSize);
                    _performRecvListener(data, inetSocketAddress.getAddress().getHostAddress(), inetSocketAddress.getPort());
                } else { // an empty datagram carries no data and is ignored
                    System.out.println("UdpConnection.recv() - empty datagram ignored.");
                }
            } else {
                // In non-blocking mode receive returns null when no datagram is waiting.
                System.err.println("UdpConnection.recv() - SocketAddress is null.");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            _performFailedListener(REASON_RECV_ERROR, ex.getMessage());
        }
    }

    public synchronized void send(byte[] data) {
        if (isConnected()) {
            // Only a connected channel sends here, to its connected peer; otherwise the data is
            // dropped without a callback.
            send(data, (InetSocketAddress) getChannel().socket().getRemoteSocketAddress());
        }
    }

    public synchronized void send(byte[] data, String remoteIp, int remotePort) {
        send(data, new InetSocketAddress(remoteIp, remotePort));
    }

    public synchronized void send(byte[] data, InetSocketAddress inetSocketAddress) {
        if (!isOpen()) {
            return;
        }

        int totalSize = data.length;

        if (totalSize > 0) // 当发送数据为空时不执行发送操作
        {

            try {

                int remainSize = data.length;

                ByteBuffer sendByteBuffer = ByteUtil.getByteBuffer(data);
                // DatagramChannel.send writes the whole datagram or nothing, so a 100-byte array
                // either leaves remainSize at 0 after one call or is tried again.
                while (remainSize > 0) {
                    int sentSize = getChannel().send(sendByteBuffer, inetSocketAddress);
                    // A return of 0 means the non-blocking socket had no room, and the loop
                    // retries with the position unchanged.
                    if (sentSize == 0) {
                        System.out.println("UdpClientConnection.send() - sentSize == 0");
                    } else {
                        remainSize -= sentSize;
                        ((Buffer) sendByteBuffer).position(totalSize - remainSize);
                    }
                }

                // Reported only after the loop ends with every byte sent.
                _performSentListener(data, inetSocketAddress.getAddress().getHostAddress(), inetSocketAddress.getPort());
            } catch (IOException ex) {
                ex.printStackTrace();
                _performFailedListener(REASON_SENT_ERROR, ex.getMessage());
            }
        }
    }

    public void setListener(OnUdpConnectionListener listener) {
        __listener = null;
        __listener = listener;
    }
}
