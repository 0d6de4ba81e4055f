/*
 * Base for response payload parsers: subclasses set the code fields in parse, and isValid is true
 * only while errorCode and exceptionCode both stay zero.
 */
package com.talletia.ucsp.framework.net.modbus;

public abstract class AbsModBusDataParser {
    public byte functionCode = 0;
    public byte errorCode = 0;
    public byte exceptionCode = 0;

    public abstract boolean parse(byte[] dataBytes);

    public boolean isValid() {
        return 0 == errorCode && 0 == exceptionCode;
    }
}
