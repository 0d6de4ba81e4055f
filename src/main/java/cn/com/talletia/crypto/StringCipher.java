/*
 * String-in, string-out cipher that takes its key as a string.
 */
package cn.com.talletia.crypto;

public interface StringCipher {

    public String encrypt(String srcStr,String keyStr);

    public String decrypt(String decStr,String keyStr);

}
