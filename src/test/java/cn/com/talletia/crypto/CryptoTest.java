package cn.com.talletia.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import cn.com.talletia.crypto.hash.HashHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {

    /** EMMConfigManager names its cache files by this hash */
    @Test
    public void sha1OfTextMatchesTheStandardDigest() throws Exception {
        HashHelper helper = new HashHelper();
        helper.setAlgorithm("sha-1");
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", helper.digest("abc"));

        // several blocks, with padding that needs a block of its own
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 130; i++) {
            text.append((char) ('a' + i % 26));
        }
        byte[] expected = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%040x", new BigInteger(1, expected)), helper.digest(text.toString()));
    }

    /** the stored SSO data and device id are written and read back this way (FileStorageManager) */
    @Test
    public void textEncryptedWithARandomIdDecryptsToItself() {
        String encrypted = DesUtil.encryptWithRandomId("user-4711");
        assertNotEquals("user-4711", encrypted);
        assertEquals("user-4711", DesUtil.decryptAndDeinterleave(encrypted));
        // a fresh random id each time
        assertNotEquals(encrypted, DesUtil.encryptWithRandomId("user-4711"));
    }
}
