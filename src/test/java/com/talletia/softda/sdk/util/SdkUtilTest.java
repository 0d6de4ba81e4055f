/*
 * Checks two conversions of the message SDK. StringUtils.getMsgUri turns a number into sip:number
 * at the message domain, with or without a sip: scheme or a domain in the input. TimeUtil.getGMT0
 * writes a millisecond time as the GMT digits yyyyMMddHHmmssSSS (17 of them), and gmtConvertLong
 * reads those digits back to the same millisecond value.
 */
package com.talletia.softda.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message SDK's forms: chat addresses and the GMT time stamps it exchanges with the server. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

  @Test
  public void aChatAddressIsTheBareNumberInTheMessageDomain() {
    assertEquals("sip:1001@corp.example", StringUtils.getMsgUri("sip:1001@sip.example.test"));
    assertEquals("sip:1001@corp.example", StringUtils.getMsgUri("1001@sip.example.test"));
    assertEquals("sip:1001@corp.example", StringUtils.getMsgUri("1001"));
  }

  @Test
  public void gmtTimeStampsAreDigitsToTheMillisecondAndReadBack() throws Exception {
    assertEquals("20240102030405678", TimeUtil.getGMT0(1704164645678L));
    assertEquals(1704164645678L, TimeUtil.gmtConvertLong("20240102030405678"));
  }
}
