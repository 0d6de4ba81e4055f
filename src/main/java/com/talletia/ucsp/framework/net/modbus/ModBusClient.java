/*
 * A TCP client that turns read and write calls into request frames built by ModBusMessage and
 * sends each one at once. Received bytes go first to the TcpClient superclass and then into a
 * PacketReorganizer set up with the frame head bytes and the two-byte length field at offset 4.
 * Each packet the reorganizer reports through onPacketFound is decoded, and every frame that
 * decodes is passed to the registered listener. Nothing here pairs a response with the request
 * that caused it, so callers must match them up from the decoded message.
 */
package com.talletia.ucsp.framework.net.modbus;

import com.talletia.ucsp.framework.net.socket.TcpClient;
import com.talletia.ucsp.framework.net.socket.TcpClientConnection;
import com.talletia.ucsp.framework.protocol.PacketReorganizer;

public class ModBusClient extends TcpClient implements PacketReorganizer.OnPacketFoundListener {

    public static final int DEFAULT_PORT = 502;

    public static interface OnModBusClientListener {
        void onModBusClientGetProtocol(ModBusClient client, ModBusMessage message);
    }

    private OnModBusClientListener __modBusClientListener;
    private final PacketReorganizer __packetReorganizer;

    public ModBusClient() {
        super();
        // Arguments are the four-byte frame head, no tail, and the position and width (4 and 2) of
        // the length field inside each frame.
        __packetReorganizer = new PacketReorganizer(
                ModBusMessage.DEFAULT_FRAME_HEAD_BYTES, null,
                ModBusMessage.FRAME_LENGTH_OFFSET, ModBusMessage.FRAME_LENGTH_LEN);
        // Six bytes, head plus length field, come before the bytes that the length field counts,
        // so a whole frame is 6 plus that length.
        __packetReorganizer.fixedLength = ModBusMessage.FRAME_FIXED_LEN;
        __packetReorganizer.setListener(this);
    }

    /**
     * Protected hook that runs for each decoded frame; it notifies the listener if one is set and
     * returns the message unchanged.
     */
    protected ModBusMessage _onProtocolFound(ModBusMessage message) {
        if (null != __modBusClientListener) {
            __modBusClientListener.onModBusClientGetProtocol(this, message);
        }
        return message;
    }

    public void connect(String serverIpAddress) {
        connect(serverIpAddress, DEFAULT_PORT);
    }

    public OnModBusClientListener getModBusClientListener() {
        return __modBusClientListener;
    }

    @Override
    public void onPacketFound(byte[] packet) {
        // Packets shorter than 8 bytes, or whose identifier, function byte or length read as -1,
        // decode to null and are dropped without notice.
        ModBusMessage protocol = ModBusMessage.decodeMessageBytes(packet);
        if (null != protocol) {
            _onProtocolFound(protocol);
        }
    }

    @Override
    public void onTcpClientConnectionRecv(TcpClientConnection tcpClientConnection, byte[] bytes) {
        // The superclass handling runs first; the bytes are then split into frames, which may call
        // onPacketFound several times or not at all.
        super.onTcpClientConnectionRecv(tcpClientConnection, bytes);
        __packetReorganizer.process(bytes);
    }

    @Override
    public void onTcpClientConnectionSent(TcpClientConnection tcpClientConnection, byte[] bytes) {
        super.onTcpClientConnectionSent(tcpClientConnection, bytes);
    }

    /**
     * The reply arrives later through the listener; this call returns as soon as the frame has
     * been handed to send.
     */
    public void readBit(short address, short bitCount) {
        byte[] bytes = ModBusMessage.readBitMessageBytes(address, bitCount);
        send(bytes);
    }

    public void readWord(short address, short wordCount) {
        byte[] bytes = ModBusMessage.readWordMessageBytes(address, wordCount);
        send(bytes);
    }

    public void setModBusClientListener(OnModBusClientListener modBusClientListener) {
        __modBusClientListener = modBusClientListener;
    }

    public void writeBit(short address, boolean bit) {
        byte[] bytes = ModBusMessage.writeBitMessageBytes(address, bit);
        send(bytes);
    }

    /**
     * bits must hold exactly ceil(bitCount / 8) bytes for ModBusMessage to build the frame.
     */
    public void writeBits(short address, short bitCount, byte[] bits) {
        byte[] bytes = ModBusMessage.writeBitsMessageBytes(address, bitCount, bits);
        send(bytes);
    }

    public void writeWord(short address, short word) {
        byte[] bytes = ModBusMessage.writeWordMessageBytes(address, word);
        send(bytes);
    }

    public void writeWords(short address, short wordCount, short[] words) {
        byte[] bytes = ModBusMessage.writeWordsMessageBytes(address, wordCount, words);
        send(bytes);
    }

}
