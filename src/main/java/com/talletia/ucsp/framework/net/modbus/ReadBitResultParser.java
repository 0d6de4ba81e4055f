/*
 * Unpacks a read-bit payload made of a byte count followed by that many packed bytes into one
 * array entry per bit, taking the lowest bit of each byte first.
 */
package com.talletia.ucsp.framework.net.modbus;

public class ReadBitResultParser extends AbsModBusDataParser {
    public byte[] bitResult;

    public boolean parse(byte[] dataBytes) {
        int length = dataBytes.length;
        // If length is <2, there is no way that this is valid. So return.
        if (2 <= length) {
            // For example {2, 0x05, 0x01} passes because 2 = 3 - 1, giving 16 entries with entries
            // 0, 2 and 8 set to 1.
            if (dataBytes[0] == length - 1) {
                bitResult = new byte[dataBytes[0] * 8];
                for (int i = 1; i < length; ++i) {
                    byte bitBytes = dataBytes[i];
                    int offset = (i - 1) * 8;
                    for (int j = 0; j < 8; j++) {
                        int result = (bitBytes >> j) & 0x01;
                        bitResult[offset + j] = (byte) result;
                    }
                }
                return true;
            } else {
                // Any mismatch keeps the first byte as errorCode, and the second byte becomes
                // exceptionCode only when that first byte is 0x81.
                errorCode = dataBytes[0];
                if (ModBusMessage.ERROR_CODE_READ_BIT == errorCode) {
                    exceptionCode = dataBytes[1];
                }
                return false;
            }
        }
        return false;
    }

}
