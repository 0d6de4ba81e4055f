package cn.com.talletia.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    /** the stored SSO data and device id are written and read back this way (FileStorageManager) */
    @Test
    public void textEncryptedWithARandomIdDecryptsToItself() {
        String encrypted = DesUtil.encryptWithRandomId("user-4711");
        assertNotEquals("user-4711", encrypted);
        assertEquals("user-4711", DesUtil.decryptAndDeinterleave(encrypted));
        // a fresh random id each time
        assertNotEquals(encrypted, DesUtil.encryptWithRandomId("user-4711"));
    }

    /** CryptoHelper's default (rabin), the algorithm of HttpCryptoManager's bodies; 257 - 1 and 281 - 1 hold 2 eight and three times */
    @Test
    public void rabinTextDecryptsToItselfWithPrimesOneModEight() {
        CryptoHelper crypto = new CryptoHelper();
        String encrypted = crypto.encrypt("user-4711", String.valueOf(257L * 281L));
        assertEquals("user-4711", crypto.decrypt(encrypted, "257_281"));
    }
}
