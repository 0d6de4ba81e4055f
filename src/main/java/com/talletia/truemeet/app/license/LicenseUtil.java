/*
 * Provides string helpers for license handling: AES encryption and decryption in ECB mode with
 * PKCS5 padding, with the ciphertext carried as Base64 text, and an MD5 digest written as
 * uppercase hex. The AES methods build a new Cipher on each call from the bytes of the key string.
 * encodeMd5 passes the digest bytes to getFormattedText to format them.
 */
package com.talletia.truemeet.app.license;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class LicenseUtil
{

    private static final String ALGORITHM = "MD5";
    /**
     * Maps a nibble value from 0 to 15 to its uppercase hex character.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String TAG = "Util";

    /**
     * AES解密
     *
     * @param encryptStr 密文
     * @param pFkey16 密码
     * @return 解密后的字符串
     */
    public static String decryptAES(String encryptStr, String pFkey16)
    {
        // Base64-decodes the input and decrypts it with a key made from pFkey16's bytes in the
        // platform default charset. AES accepts only 16, 24 or 32 key bytes, so any other length
        // ends in InvalidKeyException. On every failure a message is printed and encryptStr is
        // returned unchanged, so a null check cannot tell failure from success.
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(pFkey16.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            
            byte[] encryptbyte = Base64.decode(encryptStr, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encryptbyte);

            return new String(original);
        }
        catch (NoSuchAlgorithmException e)
        {
            System.out.println("Throws NoSuchAlgorithmException");
        }
        catch (NoSuchPaddingException e)
        {
            System.out.println("Throws NoSuchPaddingException");
        }
        catch (InvalidKeyException e)
        {
            System.out.println("Throws InvalidKeyException");
        }
        catch (IllegalBlockSizeException e)
        {
            System.out.println("Throws IllegalBlockSizeException");
        }
        catch (BadPaddingException e)
        {
            System.out.println("Throws BadPaddingException");
        }
        catch (Exception e)
        {
            System.out.println("Throws Exception");
        }

        return encryptStr;
    }

    /***
     * 用MD5算法进行加密
     * @param str 要加密的内容
     * @return string 加密后的内容
     */
    public static String encodeMd5(String str)
    {
        if (str == null)
        {
            return null;
        }
        else
        {
            try
            {

                // The bytes that get hashed depend on the platform default charset.
                byte[] strTemp = str.getBytes();

                MessageDigest mdTemp = MessageDigest.getInstance(ALGORITHM);
                mdTemp.update(strTemp);
                // MD5 yields 16 bytes, so the result is always 32 hex characters.
                return getFormattedText(mdTemp.digest());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * AES加密
     *
     * @param strKey 要加密的内容
     * @param pFkey16 密码
     * @return 密文
     */
    public static String encryptAES(String strKey, String pFkey16)
    {
        // The key rules are the same as in decryptAES. The output is Base64 with no line breaks,
        // and any exception is printed and null is returned.
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(pFkey16.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte encodedPlain[] = cipher.doFinal(strKey.getBytes());

            return Base64.encodeToString(encodedPlain, Base64.NO_WRAP);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成字符串形式的信息摘要
     *
     * @param  temp 字节数组
     * @return 信息摘要
     */
    private static String getFormattedText(byte[] temp)
    {
        int length = temp.length;
        StringBuilder stringbuilder = new StringBuilder(2 * length);

        for (int i = 0; i < length; i++)
        {
            // Masking with 240 before the shift drops the sign extension. For byte -1 (0xFF), -1 &
            // 240 is 240 and shifting right by 4 gives 15; -1 & 15 is also 15, so "FF" is
            // appended.
            int l = (temp[i] & 240) >> 4;
            int j1 = temp[i] & 15;

            stringbuilder.append(HEX_DIGITS[l]);
            stringbuilder.append(HEX_DIGITS[j1]);
        }

        return stringbuilder.toString();
    }
}
