/*
 * Wraps DES in CBC mode with PKCS5 padding and a fixed IV, and builds helpers that mix strings
 * before encrypting them. interleaveAndEncryptWithKey weaves a message, a key and a seed from
 * SeedUtil three characters at a time. interleaveDefault and encryptWithRandomId weave an id with
 * a random UUID, and decryptAndDeinterleave reverses only that two-way form, keeping the id. Every
 * default-key helper reads the shared mutable defaultKey field, so changing it affects all later
 * calls.
 */
package cn.com.talletia.crypto;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;
import cn.com.talletia.security.util.SeedUtil;

public class DesUtil {

    /**
     * CBC needs an eight-byte IV; both directions use this one, so text from encryptDes decrypts
     * only through decryptDes with the same array.
     */
    private static byte[] iv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB,
            (byte) 0xCD, (byte) 0xEF };

    /**
     * DESKeySpec reads the first eight UTF-8 bytes of whatever key is used, so a key shorter than
     * eight bytes makes encryption and decryption return null.
     */
    public static String defaultKey = "CHANGE_ME";
    /**
     * The UUID goes in as str1, so in the woven text the id holds the even positions and the UUID
     * the odd ones, the layout decryptAndDeinterleave expects.
     */
    public static String encryptWithRandomId(String id) {
        String randStr = UUID.randomUUID().toString();
        return interleaveDefault(randStr, id);
    }

    public static String interleaveAndEncrypt(String msg, String key) {
        return interleaveAndEncryptWithKey(msg, key, defaultKey);
    }

    public static String interleaveAndEncryptWithKey(String msg, String key, String encryptKey) {

        String result = "";
        // A null or empty msg or key returns an empty string without encrypting anything.
        if (msg == null || msg.length() == 0) {
            return result;
        }
        if (key == null || key.length() == 0) {
            return result;
        }

        result = "";
        String randStr = SeedUtil.getSeed();
        int msgLen = msg.length();
        int keyLen = key.length();
        int randLen = randStr.length();
        // ll is the longest of the three lengths.
        int ll = msgLen > keyLen ? (msgLen > randLen ? msgLen : randLen)
                : (keyLen > randLen ? keyLen : randLen);
        // Interleave the three strings character by character, padding the shorter ones with '#'
        for (int i = 0; i < ll; i++) {
            String c = "#";
            String k = "#";
            String r = "#";
            if (i < msgLen) {
                c = String.valueOf(msg.charAt(i));
            }
            if (i < keyLen) {
                k = String.valueOf(key.charAt(i));
            }
            if (i < randLen) {
                r = String.valueOf(randStr.charAt(i));
            }
            // For msg "ab", key "x" and seed "123" the woven text is "ax1b#2##3".
            result += "" + c + k + r;
        }
        return encryptDes(result, encryptKey);

    }


    public static String encryptWithDefaultKey(String decryDesStr) {
        return encryptDes(decryDesStr, defaultKey);
    }

    public static String interleaveDefault(String str1, String str2) {
        try {
            String result = "";
            // If either string is null or empty, result stays empty and the empty string is still
            // encrypted.
            if (str1 != null && str1.length() != 0 && str2 != null && str2.length() != 0) {
                int s1Len = str1.length();
                int s2Len = str2.length();
                int ll = (s2Len >= s1Len) ? s2Len : s1Len;
                for (int i = 0; i < ll; i++) {
                    String c1 = "#";
                    String c2 = "#";
                    if (i < s1Len) {
                        c1 = String.valueOf(str1.charAt(i));

                    }
                    if (i < s2Len) {
                        c2 = String.valueOf(str2.charAt(i));
                    }
                    // Each pair is str2's character then str1's: str1 "abc" and str2 "7" give
                    // "7a#b#c".
                    result += "" + c2 + c1;
                }
            }
            return encryptWithDefaultKey(result);

        } catch (Exception ex) {
            return "";
        }
    }

    public static String decryptAndDeinterleave(String result) {

        if (result == null || result.length() == 0) {
            return "";
        }
        // Returns null when decryption fails, which the next check turns into an empty string.
        String rr = decryptWithDefaultKey(result);
        if (rr == null || rr.length() == 0) {
            return "";
        }
        String s1 = "";
        String s2 = "";
        // Even positions rebuild str2 and odd positions rebuild str1, which is dropped; "7a#b#c"
        // gives s2 "7##", trimmed to "7".
        for (int i = 0; i < rr.length(); i++) {
            if (i % 2 == 0) {
                s2 += rr.charAt(i);
            } else {
                s1 += rr.charAt(i);
            }
        }
        // A '#' that really ended the id is removed along with the padding.
        s2 = trimTrailingSeparator(s2, "#");
        return s2;
    }

    // The DES ciphertext is Base64-encoded twice
    public static String encryptDes(String srcData, String keyData) {
        String strMi = null;
        try {
            // Any error here, including a key under eight bytes, is caught below and returns null.
            DESKeySpec desKey = new DESKeySpec(keyData.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey sk = keyFactory.generateSecret(desKey);

            Cipher desCipher = Cipher
                    .getInstance("DES/CBC/PKCS5Padding");
            desCipher.init(Cipher.ENCRYPT_MODE, sk, new IvParameterSpec(iv));
            byte[] endbyte = desCipher.doFinal(srcData.getBytes("UTF-8"));
            // Flag 0 is Base64.DEFAULT, which wraps lines, so the returned text can contain
            // newlines.
            String strEnc = Base64.encodeToString(endbyte, 0);
            String strMi1 = Base64.encodeToString(strEnc.getBytes("UTF-8"),
                    0);
            strMi = strMi1;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return strMi;
    }

    /**
     * Drops the last character while it equals remove; it checks only the final index, so it works
     * for a one-character remove such as "#".
     */
    private static String trimTrailingSeparator(String in, String remove) {
        String newText = in;
        while (newText.length() > 0 && newText.lastIndexOf(remove) == newText.length() - 1) {
            newText = newText.substring(0, newText.length() - 1);
        }
        return newText;
    }

    public static String decryptWithDefaultKey(String decryDesStr) {
        return decryptDes(decryDesStr, defaultKey);
    }

    public static String decryptDes(String eepdata, String keyData) {
        try {
            DESKeySpec desKey = new DESKeySpec(keyData.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKey);
            String srcData = "";

            Cipher decryptCipher = Cipher
                    .getInstance("DES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
                    iv));
            // Undoes the two Base64 layers in reverse order before the DES step.
            byte[] esrcData = Base64.decode(eepdata, 0);
            byte[] strEnc = Base64.decode(new String(esrcData),
                    0);
            byte[] srcByte = decryptCipher.doFinal(strEnc);
            // Turns the bytes into text with the platform default charset.
            srcData = new String(srcByte);
            return srcData;
        } catch (Exception e) {
            // Any failure, such as a wrong key or damaged text, returns null.
            e.printStackTrace();
        }
        return null;
    }

}
