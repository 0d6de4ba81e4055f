/*
 * Encrypts a long invitation with DES.encryptDES under Robolectric. It then checks four things:
 * the result differs from the text, it has no line break, it decrypts back with the same key or
 * with that key plus extra characters, and a different key either throws or gives other text.
 */
package com.talletia.truemeet.android.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live meeting invitations carry their details DES-encrypted in one line of text. */
@RunWith(RobolectricTestRunner.class)
public class DESTest {

  @Test
  public void anInvitationDecryptsToItsTextWithTheSameKey() throws Exception {
    // The loop appends 23-character chunks until the text reaches at least 200 characters. The
    // cipher text therefore covers many DES blocks and also carries the non-ASCII characters at
    // the start.
    StringBuilder invitation = new StringBuilder("会议 8001 Company town hall, password 123456;");
    while (invitation.length() < 200) {
      invitation.append(" live.example.test/8001");
    }
    String sent = DES.encryptDES(invitation.toString(), "KEY12345");

    assertNotEquals(invitation.toString(), sent);
    assertFalse(sent.contains("\n"));
    assertEquals(invitation.toString(), DES.decryptDES(sent, "KEY12345"));
    // only the first 8 bytes of a key count
    assertEquals(invitation.toString(), DES.decryptDES(sent, "KEY12345-more"));
    // A wrong key may make decryptDES throw rather than return other text. The catch turns that
    // case into null, so either outcome passes the assertNotEquals below.
    String withOtherKey;
    try {
      withOtherKey = DES.decryptDES(sent, "KEY54321");
    } catch (Exception e) {
      withOtherKey = null;
    }
    assertNotEquals(invitation.toString(), withOtherKey);
  }
}
