package com.talletia.ucsp.framework.net.rtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Decoding an RTP packet: its header extension and payload. */
public class RtpPacketTest {

  @Test
  public void theExtensionLengthCountsWordsSoThePayloadFollowsTheWholeExtension() {
    // version 2 with the X bit, PT 96, seq 1, timestamp 0, ssrc 1; profile 0xBEDE, 1 word; payload 7, 8
    byte[] packet = {(byte) 0x90, 96, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1,
        (byte) 0xBE, (byte) 0xDE, 0, 1, 0x10, 1, 0, 0, 7, 8};
    RtpPacket rtpPacket = new RtpPacket();

    assertTrue(rtpPacket.decode(packet));
    assertArrayEquals(new byte[] {0x10, 1, 0, 0}, rtpPacket.extensionBytes);
    assertArrayEquals(new byte[] {7, 8}, rtpPacket.payloadBytes);
  }
}
