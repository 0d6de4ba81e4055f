/*
 * Encrypts and decrypts strings to and from Base64 with two AES schemes. The primary scheme
 * derives a 256-bit key with PBKDF2-HMAC-SHA256 from a secret and salt that getKey reads from the
 * config.properties asset, then applies AES/CBC/PKCS5Padding. When that path throws, or the device
 * runs below Android O, which java.util.Base64 needs, the call falls through to decrypt2 or
 * encrypt2. Those methods use the password bytes directly as the key, with an algorithm and
 * transformation read from ConfigXmlManager, and return null on any error.
 */
package com.talletia.truemeet.app.util;

import android.os.Build;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.Base64Util;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.spec.KeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
  private static final String TAG = "CryptoUtil, ";
  private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

  /**
   * Any exception in the derived-key path, such as input from the other scheme failing to decode
   * or unpad, sends the same data on to decrypt2.
   */
  public static String decrypt(String data, String password) {
    String[] keyParts = null;
    try {
      byte[] iv = new byte[16];
      IvParameterSpec ivspec = new IvParameterSpec(iv);

      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
      keyParts = getKey();
      // 65536 iterations and a 256-bit output must match encrypt exactly, or data written by one
      // cannot be read by the other. keyParts[2] names the key algorithm given to SecretKeySpec.
      // If getKey left null slots, toCharArray throws and control falls back to decrypt2.
      KeySpec spec = new PBEKeySpec(keyParts[0].toCharArray(), keyParts[1].getBytes(), 65536, 256);
      SecretKey tmp = factory.generateSecret(spec);
      SecretKeySpec secretKeys = new SecretKeySpec(tmp.getEncoded(), keyParts[2]);

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, secretKeys, ivspec);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        byte[] decoded = cipher.doFinal(Base64.getDecoder().decode(data));
        return new String(decoded);
      }

    } catch (Exception e) {
      LoggerNative.info("CryptoUtil, Error while encrypting: "+e.toString());
      return decrypt2(data, password);
    }
    return decrypt2(data, password);
  }

  public static String decrypt2(String data, String password) {
    try {

      byte[] code = Base64Util.decode(data);

      String tmp =ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("aes", "0");
      // The UTF-8 bytes of password become the key directly, so their length must suit the
      // algorithm named by the "aes" setting; otherwise init throws and the method returns null.
      Key key = new SecretKeySpec(password.getBytes(CHARSET_UTF8), tmp);
      Cipher cipher = Cipher.getInstance(ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("cipher_algorithm_ecb", "0"));
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] plainBytes = cipher.doFinal(code);
      return new String(plainBytes, CHARSET_UTF8);
    } catch (Exception e) {
      LoggerNative.info("CryptoUtil,  decrypt2 error="+e.toString());
      return null;
    }
  }

  /**
   * Mirror of decrypt: returns the Base64 of the CBC ciphertext of data's UTF-8 bytes, or
   * encrypt2's output when the derived-key path throws or the API level is below O.
   */
  public static String encrypt(String data, String password) {
    String[] keyParts = null;
    try {

      byte[] iv = new byte[16];
      javax.crypto.spec.IvParameterSpec ivspec = new javax.crypto.spec.IvParameterSpec(iv);

      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");

      keyParts = getKey();
      KeySpec spec = new PBEKeySpec(keyParts[0].toCharArray(), keyParts[1].getBytes(), 65536, 256);
      SecretKey tmp = factory.generateSecret(spec);
      SecretKeySpec secretKeys = new SecretKeySpec(tmp.getEncoded(), keyParts[2]);

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, secretKeys, ivspec);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
      }
    } catch (Exception e) {
      LoggerNative.info("CryptoUtil, Error while encrypting: "+e.toString());
      return encrypt2(data,password);
    }
    return encrypt2(data, password);
  }

  /**
   * Returns the Base64 ciphertext under the password key, or null when any step throws, including
   * a null data or password.
   */
  public static String encrypt2(String data, String password) {
    try {

      String tmp =ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("aes","0");
      Key key = new SecretKeySpec(password.getBytes(CHARSET_UTF8), tmp);
      Cipher cipher = Cipher.getInstance(ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("cipher_algorithm_ecb","0"));
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] ciphertext = cipher.doFinal(data.getBytes(CHARSET_UTF8));
      return Base64Util.encode(ciphertext);
    } catch (Exception e) {
      LoggerNative.info("CryptoUtil,  encrypt2 error="+e.toString());
      return null;
    }
  }

  /**
   * Reads secretKey, salt and aes from the config.properties asset into a fixed three-slot array.
   * A missing asset or property leaves null slots instead of throwing, so callers fail later and
   * take their fallback. The stream is closed in finally on both paths.
   */
  public static String[] getKey() {
    Properties properties = new Properties();
    InputStream inputStream = null;
    String[] keylist= new String[3];

    try {
      inputStream = UCSClientApplication.getContext().getAssets().open("config.properties");
      properties.load(inputStream);

      keylist[0] = properties.getProperty("secretKey");
      keylist[1] = properties.getProperty("salt");
      keylist[2] = properties.getProperty("aes");
    } catch (IOException e) {
      LoggerNative.info("CryptoUtil, getKey, IOException = "+e.toString());
    } finally {
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
          LoggerNative.info("CryptoUtil, getKey, inputStream close Exception = "+e.toString());
        }
    }
    return keylist;
  }
}
