/*
 * Static helpers that encrypt a UTF-8 string to Base64 and decrypt it back. Both directions build
 * their cipher through getCipher with the same setup, so a key round-trips its own output.
 */
package com.talletia.truemeet.android.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC with PKCS5 padding and a fixed IV; the first 8 bytes of the key are used. Cipher text is
 * Base64 without line breaks.
 */
public class DES {
    /**
     * Shared by both directions; because it never changes, the same plaintext and key always give
     * the same cipher text.
     */
    private static byte[] iv = {(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5,
            (byte) 6, (byte) 7, (byte) 8};

    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, encryptKey);
        // PKCS5 padding rounds up to whole 8-byte blocks: 5 bytes become 8 (12 Base64 characters),
        // and 8 bytes become 16 (24 characters).
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, decryptKey);
        // DEFAULT decoding also accepts input with line breaks. A wrong key or damaged text
        // usually fails the padding check and throws.
        byte[] decryptedData = cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT));
        return new String(decryptedData, StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        // DESKeySpec throws InvalidKeyException for keys under 8 UTF-8 bytes; non-ASCII characters
        // take several bytes each.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), new IvParameterSpec(iv));
        return cipher;
    }
}
