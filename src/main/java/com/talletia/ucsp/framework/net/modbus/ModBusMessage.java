/*
 * Builds and decodes frames laid out as a 4-byte head, a 2-byte length, a 1-byte identifier, a
 * 1-byte function code and then the data. The static builders each pack address and count or value
 * fields into a data array and pass it to messageBytes, which adds the head and a length that
 * counts identifier, function byte and data. decode works the other way: it fills the public
 * fields through the same static accessors, and for the two read function codes creates the
 * matching result parser and runs it on the data.
 */
package com.talletia.ucsp.framework.net.modbus;

import com.talletia.ucsp.framework.util.ByteUtil;

public class ModBusMessage {
    /**
     * Used as the head of every frame built by the two-argument messageBytes.
     */
    public static final byte[] DEFAULT_FRAME_HEAD_BYTES = new byte[] { 0x00, 0x00, 0x00, 0x00 };
    public static final byte[] DEFAULT_OFF_BYTES = new byte[] { 0x00, 0x00 };
    /**
     * Written as the value field when writeBitMessageBytes is asked to set a bit; false sends
     * DEFAULT_OFF_BYTES.
     */
    public static final byte[] DEFAULT_ON_BYTES = new byte[] { (byte) 0xFF, 0x00 };
    public static final byte DEFAULT_IDENTIFER = 0x01;

    public static final int FRAME_HEAD_OFFSET = 0;
    public static final int FRAME_HEAD_LEN = 4;
    /**
     * The offsets work out to length at 4, identifier at 6, function code at 7 and data at 8.
     */
    public static final int FRAME_LENGTH_OFFSET = FRAME_HEAD_OFFSET + FRAME_HEAD_LEN;
    public static final int FRAME_LENGTH_LEN = 2;
    public static final int IDENTIFER_OFFSET = FRAME_LENGTH_OFFSET + FRAME_LENGTH_LEN;
    public static final int IDENTIFER_LEN = 1;
    public static final int FUNCTION_CODE_OFFSET = IDENTIFER_OFFSET + IDENTIFER_LEN;
    public static final int FUNCTION_CODE_LEN = 1;
    public static final int DATA_OFFSET = FUNCTION_CODE_OFFSET + FUNCTION_CODE_LEN;

    /**
     * 6 bytes sit in front of the counted part of a frame, and 8 bytes in front of the data.
     */
    public static final int FRAME_FIXED_LEN = FRAME_HEAD_LEN + FRAME_LENGTH_LEN;
    public static final int FRAME_DATA_FIXED_LEN = FRAME_HEAD_LEN + FRAME_LENGTH_LEN + IDENTIFER_LEN + FUNCTION_CODE_LEN;

    /**
     * Function Code.
     */
    public static final byte FUNCTION_CODE_READ_BIT = 0x01;
    public static final byte FUNCTION_CODE_READ_WORD = 0x03;
    public static final byte FUNCTION_CODE_WRITE_BIT = 0x05;
    public static final byte FUNCTION_CODE_WRITE_WORD = 0x06;
    public static final byte FUNCTION_CODE_WRITE_BITS = 0x0F;
    public static final byte FUNCTION_CODE_WRITE_WORDS = 0x10;

    /**
     * Error Code.
     */
    public static final byte ERROR_CODE_READ_BIT = (byte) 0x81;
    public static final byte ERROR_CODE_READ_WORD = (byte) 0x83;
    public static final byte ERROR_CODE_WRITE_BIT = (byte) 0x85;
    public static final byte ERROR_CODE_WRITE_WORD = (byte) 0x86;
    public static final byte ERROR_CODE_WRITE_BITS = (byte) 0x8F;
    public static final byte ERROR_CODE_WRITE_WORDS = (byte) 0x90;

    /**
     * Exception Code.
     */
    public static final byte EXCEPTION_CODE_UNSUPPORTED = 0x01;
    public static final byte EXCEPTION_CODE_EXCEED_LEN = 0x02;
    public static final byte EXCEPTION_CODE_EXCEED_ADDRESS = 0x03;
    public static final byte EXCEPTION_CODE_OPERATION_FAILED = 0x04;

    /**
     * A frame of exactly 8 bytes passes the check with nothing after the function code.
     */
    public static byte[] dataByMessageBytes(byte[] messageBytes) {
        if (DATA_OFFSET > messageBytes.length) {
            return null;
        }
        return ByteUtil.subBytes(messageBytes, DATA_OFFSET);
    }

    public static ModBusMessage decodeMessageBytes(byte[] messageBytes) {
        ModBusMessage message = new ModBusMessage();
        if (message.decode(messageBytes)) {
            return message;
        }
        return null;
    }

    /**
     * Every accessor uses the same 8-byte guard, so a short message yields null or -1 for every
     * field, which decode treats as failure.
     */
    public static byte[] frameHeadByMessageBytes(byte[] messageBytes) {
        if (DATA_OFFSET > messageBytes.length) {
            return null;
        }
        return ByteUtil.subBytes(messageBytes, FRAME_HEAD_OFFSET, FRAME_HEAD_LEN);
    }

    public static short frameLengthByMessageBytes(byte[] messageBytes) {
        if (DATA_OFFSET > messageBytes.length) {
            return -1;
        }
        return ByteUtil.getShort(ByteUtil.subBytes(messageBytes, FRAME_LENGTH_OFFSET, FRAME_LENGTH_LEN), 0);
    }

    public static byte functionCodeByMessageBytes(byte[] messageBytes) {
        if (DATA_OFFSET > messageBytes.length) {
            return -1;
        }
        return messageBytes[FUNCTION_CODE_OFFSET];
    }

    public static byte identiferByMessageBytes(byte[] messageBytes) {
        if (DATA_OFFSET > messageBytes.length) {
            return -1;
        }
        return messageBytes[IDENTIFER_OFFSET];
    }

    /**
     * Uses the default head and identifier 0x01.
     */
    public static byte[] messageBytes(byte functionCode, byte[] data) {
        return messageBytes(ModBusMessage.DEFAULT_FRAME_HEAD_BYTES, ModBusMessage.DEFAULT_IDENTIFER,
                functionCode, data);
    }

    /**
     * Returns null unless frameHead has exactly four bytes.
     */
    public static byte[] messageBytes(byte[] frameHead, byte identifer, byte functionCode,
            byte[] data) {
        // Check FrameHead length.
        if (FRAME_HEAD_LEN != frameHead.length) {
            return null;
        }

        byte[] bytes = new byte[FRAME_HEAD_LEN + FRAME_LENGTH_LEN + IDENTIFER_LEN +
                               FUNCTION_CODE_LEN + data.length];
        // The length counts identifier, function byte and data; a read request with 4 data bytes
        // gets length 6 and a 12-byte frame.
        byte[] frameLengthBytes = ByteUtil.bytesFromShort((short) (IDENTIFER_LEN +
                                                               FUNCTION_CODE_LEN + data.length));
        // Copy into bytes.
        ByteUtil.copy(frameHead, 0, bytes, FRAME_HEAD_OFFSET, FRAME_HEAD_LEN);
        ByteUtil.copy(frameLengthBytes, 0, bytes, FRAME_LENGTH_OFFSET, FRAME_LENGTH_LEN);
        bytes[IDENTIFER_OFFSET] = identifer;
        bytes[FUNCTION_CODE_OFFSET] = functionCode;
        ByteUtil.copy(data, 0, bytes, DATA_OFFSET, data.length);
        return bytes;
    }

    /**
     * Data is the start address followed by the bit count, two bytes each.
     */
    public static byte[] readBitMessageBytes(short address, short bitCount) {
        byte[] data = new byte[2 + 2];
        // Get address bytes and bitCount bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] bitCountBytes = ByteUtil.bytesFromShort(bitCount);
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(bitCountBytes, 0, data, 2, 2);
        // Get full message bytes.
        byte[] bytes = messageBytes(ModBusMessage.FUNCTION_CODE_READ_BIT, data);
        return bytes;
    }

    public static byte[] readWordMessageBytes(short address, short wordCount) {
        byte[] data = new byte[2 + 2];
        // Get address bytes and wordCount bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] wordCountBytes = ByteUtil.bytesFromShort(wordCount);
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(wordCountBytes, 0, data, 2, 2);
        // Get full message bytes.
        byte[] bytes = messageBytes(ModBusMessage.FUNCTION_CODE_READ_WORD, data);
        return bytes;
    }

    /**
     * Data is the address followed by FF 00 for true or 00 00 for false.
     */
    public static byte[] writeBitMessageBytes(short address, boolean bit) {
        byte[] data = new byte[2 + 2];
        byte[] bytes = null;
        // Get address bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] bitBytes = bit ? DEFAULT_ON_BYTES : DEFAULT_OFF_BYTES;
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(bitBytes, 0, data, 2, 2);
        // Get full message bytes.
        bytes = messageBytes(ModBusMessage.FUNCTION_CODE_WRITE_BIT, data);
        return bytes;
    }

    /**
     * Data is address, bit count, a one-byte byte count and the packed bits.
     */
    public static byte[] writeBitsMessageBytes(short address, short bitCount, byte[] bits) {
        byte[] data = new byte[2 + 2 + 1 + bits.length];
        // Get address bytes and bitCount bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] bitCountBytes = ByteUtil.bytesFromShort(bitCount);
        // The byte count rounds up: bitCount 10 gives 10 / 8 = 1, remainder 2, so 2 bytes and a
        // 7-byte data section.
        byte byteCount = (byte) (bitCount / 8);
        byteCount = (byte) (0 == bitCount % 8 ? byteCount : byteCount + 1);
        // Check bits.
        if (bits.length != byteCount) {
            return null;
        }
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(bitCountBytes, 0, data, 2, 2);
        data[4] = byteCount;
        ByteUtil.copy(bits, 0, data, 5, bits.length);
        // Get full message bytes.
        byte[] bytes = messageBytes(ModBusMessage.FUNCTION_CODE_WRITE_BITS, data);
        return bytes;
    }

    public static byte[] writeWordMessageBytes(short address, short word) {
        byte[] data = new byte[2 + 2];
        // Get address bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] wordBytes = ByteUtil.bytesFromShort(word);
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(wordBytes, 0, data, 2, 2);
        // Get full message bytes.
        byte[] bytes = messageBytes(ModBusMessage.FUNCTION_CODE_WRITE_WORD, data);
        return bytes;
    }

    /**
     * The byte count field is taken from wordCount, while the data size and loop follow
     * words.length.
     */
    public static byte[] writeWordsMessageBytes(short address, short wordCount, short[] words) {
        byte[] data = new byte[2 + 2 + 1 + 2 * words.length];
        // Get address bytes and wordCount bytes.
        byte[] addressBytes = ByteUtil.bytesFromShort(address);
        byte[] wordCountBytes = ByteUtil.bytesFromShort(wordCount);
        // Copy into data.
        ByteUtil.copy(addressBytes, 0, data, 0, 2);
        ByteUtil.copy(wordCountBytes, 0, data, 2, 2);
        // For example wordCount 3 gives a byte count of 6, and with three words the data is 5 + 6
        // = 11 bytes.
        data[4] = (byte) (wordCount * 2);
        int offset = 5;
        // Each word takes the next two bytes after the byte count, in the order
        // ByteUtil.bytesFromShort gives.
        for (short word : words) {
            byte[] wordBytes = ByteUtil.bytesFromShort(word);
            ByteUtil.copy(wordBytes, 0, data, offset, 2);
            offset += 2;
        }
        // Get full message bytes.
        byte[] bytes = messageBytes(ModBusMessage.FUNCTION_CODE_WRITE_WORDS, data);
        return bytes;
    }

    /**
     * The instance fields below are filled in by decode.
     */
    public byte[] data;
    public byte[] frameHead;
    public short frameLength;
    public byte identifer;
    public byte functionCode;

    /**
     * Set only for the read bit and read word function codes; null for all other frames.
     */
    public AbsModBusDataParser dataParser;

    /**
     * The return value tells only whether the fields could be read; whether the payload parsed is
     * left in dataParser.
     */
    public boolean decode(byte[] messageBytes) {
        boolean bFlag = false;
        // Get frame head.
        frameHead = frameHeadByMessageBytes(messageBytes);
        // Get frame length.
        frameLength = frameLengthByMessageBytes(messageBytes);
        // Get identifier & function code.
        identifer = identiferByMessageBytes(messageBytes);
        functionCode = functionCodeByMessageBytes(messageBytes);
        // Get data.
        data = dataByMessageBytes(messageBytes);
        // An identifier or function byte of 0xFF, or a length field of 0xFFFF, equals -1 and so
        // also fails this check.
        bFlag = null != frameHead && -1 != frameLength && -1 != identifer && -1 != functionCode
                && null != data;
        // Parse.
        if (bFlag) {
            // Frames whose function byte is 0x81 or 0x83 match neither case and get no parser.
            switch (functionCode) {
                case ModBusMessage.FUNCTION_CODE_READ_BIT:
                    dataParser = new ReadBitResultParser();
                    break;
                case ModBusMessage.FUNCTION_CODE_READ_WORD:
                    dataParser = new ReadWordResultParser();
                    break;
                default:
                    // Only read responses carry data to parse.
                    dataParser = null;
                    return bFlag;
            }
            // The result of parse is not kept; callers check dataParser.isValid() or its result
            // array.
            dataParser.parse(this.data);
        }
        return bFlag;
    }
}
