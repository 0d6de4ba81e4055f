/*
 * Subclass of RtpPacket that adds no fields or behaviour of its own.
 */
package com.talletia.ucsp.framework.net.rtp;

public class G711Packet extends RtpPacket {
    
}
