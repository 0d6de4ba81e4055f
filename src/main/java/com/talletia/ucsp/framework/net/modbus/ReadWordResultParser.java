/*
 * Unpacks a read-word payload made of a byte count followed by that many bytes into an array of
 * 16-bit values.
 */
package com.talletia.ucsp.framework.net.modbus;

import com.talletia.ucsp.framework.util.ByteUtil;

public class ReadWordResultParser extends AbsModBusDataParser {
    public short[] wordResult;

    public boolean parse(byte[] dataBytes) {
        int length = dataBytes.length;
        // If length is <2, there is no way that this is valid. So return.
        if (2 <= length) {
            // The count must equal the bytes that follow and be even; for example {4, a, b, c, d}
            // gives two words.
            if (dataBytes[0] == length - 1 && (length - 1) % 2 == 0) {
                wordResult = new short[dataBytes[0] / 2];
                for (int i = 0; i < wordResult.length; ++i) {
                    byte[] shortBytes = new byte[2];
                    // The two bytes of each word are stored in reverse order before
                    // ByteUtil.getShort reads them, so the first word comes from (b, a).
                    shortBytes[1] = dataBytes[1 + i * 2 + 0 + 0];
                    shortBytes[0] = dataBytes[1 + i * 2 + 0 + 1];
                    short shortData = ByteUtil.getShort(shortBytes, 0);
                    wordResult[i] = shortData;
                }
                return true;
            } else {
                // Any mismatch keeps the first byte as errorCode, and the second byte becomes
                // exceptionCode only when that first byte is 0x83.
                errorCode = dataBytes[0];
                if (ModBusMessage.ERROR_CODE_READ_WORD == errorCode) {
                    exceptionCode = dataBytes[1];
                }
                return false;
            }
        }
        return false;
    }
}
