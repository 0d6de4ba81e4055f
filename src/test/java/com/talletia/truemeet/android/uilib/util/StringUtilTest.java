/*
 * Checks the three address validators of StringUtil with strings they must accept and strings they
 * must refuse. Each validator takes one string and returns a boolean, so the three tests share no
 * state and may run in any order.
 */
package com.talletia.truemeet.android.uilib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The address checks of the server settings: a licence or SIP server is an IPv4, IPv6 or domain address. */
public class StringUtilTest {

  @Test
  public void ipv4AddressesHaveFourOctetsUpTo255WithoutLeadingZeros() {
    assertTrue(StringUtil.isValidIpv4("192.0.2.10"));
    assertTrue(StringUtil.isValidIpv4("255.255.255.0"));
    // Refused: 256 is one above the octet limit, 01 has a leading zero, three octets are too few,
    // and an appended port is refused. null must return false rather than throw.
    assertFalse(StringUtil.isValidIpv4("256.1.1.1"));
    assertFalse(StringUtil.isValidIpv4("01.2.3.4"));
    assertFalse(StringUtil.isValidIpv4("192.0.2"));
    assertFalse(StringUtil.isValidIpv4("192.0.2.10:5060"));
    assertFalse(StringUtil.isValidIpv4(null));
  }

  @Test
  public void ipv6AddressesMayShortenOneRunOfZeroGroups() {
    assertTrue(StringUtil.isValidIpv6("2001:db8:0:0:0:0:0:1"));
    assertTrue(StringUtil.isValidIpv6("2001:DB8::1"));
    assertTrue(StringUtil.isValidIpv6("::1"));
    assertTrue(StringUtil.isValidIpv6("fe80::"));
    // Refused: two :: runs, a :: after eight groups that would stand for no group, seven groups
    // without ::, a five-digit group, and a dotted IPv4 address.
    assertFalse(StringUtil.isValidIpv6("2001:db8::1::2"));
    assertFalse(StringUtil.isValidIpv6("1:2:3:4:5:6:7::8"));
    assertFalse(StringUtil.isValidIpv6("2001:db8:0:0:0:0:1"));
    assertFalse(StringUtil.isValidIpv6("12345::1"));
    assertFalse(StringUtil.isValidIpv6("192.0.2.10"));
  }

  @Test
  public void domainsAreDotSeparatedLabelsOfLettersDigitsAndInnerHyphens() {
    assertTrue(StringUtil.isValidDomain("sip.example.test"));
    assertTrue(StringUtil.isValidDomain("licence-server1"));
    // A leading hyphen, an underscore, an empty label between two dots, a trailing dot and the
    // empty string are each refused.
    assertFalse(StringUtil.isValidDomain("-sip.example.test"));
    assertFalse(StringUtil.isValidDomain("sip_1.example.test"));
    assertFalse(StringUtil.isValidDomain("sip..example"));
    assertFalse(StringUtil.isValidDomain("sip.example.test."));
    assertFalse(StringUtil.isValidDomain(""));
  }
}
