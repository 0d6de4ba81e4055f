/*
 * Adapts DesUtil's DES helpers to StringCipher. encrypt trims the Base64 text and strips every
 * carriage return and newline so the result is a single line; decrypt trims the plaintext. When
 * DesUtil returns null the next trim throws, and the catch turns that into a null result. Setting
 * debug prints inputs and outputs.
 */
package cn.com.talletia.crypto.impl;

import cn.com.talletia.crypto.DesUtil;
import cn.com.talletia.crypto.StringCipher;


public class DesCipher implements StringCipher {

    public static boolean debug = false;

    @Override
    public String encrypt(String srcStr, String keyStr) {
        try {
            if (debug)
                System.out.println("srcStr  =" + srcStr);

            String strEnc = DesUtil.encryptDes(srcStr, keyStr);
            strEnc = strEnc.trim();
            strEnc = strEnc.replaceAll("\r", "");
            strEnc = strEnc.replaceAll("\n", "");
            if (debug)
                System.out.println("strEnc  =" + strEnc);
            return strEnc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String decrypt(String decStr, String keyStr) {
        try {
            if (debug)
                System.out.println("decStr  =" + decStr);
            String srcStr = DesUtil.decryptDes(decStr, keyStr);
            srcStr = srcStr.trim();
            if (debug)
                System.out.println("srcEnc  =" + srcStr);
            return srcStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
