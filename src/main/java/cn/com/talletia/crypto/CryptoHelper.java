/*
 * Encrypts and decrypts strings with a cipher chosen by name, "rabin" by default, asking
 * CipherFactory for a new instance on every call. An unknown name makes create return null; that
 * exception, like any other, is printed and the method returns null.
 */
package cn.com.talletia.crypto;

public class CryptoHelper {

    private String algorithm = "rabin";

    public CryptoHelper() {
        super();
    }

    public String encrypt(String srcStr, String keyStr) {
        String retStr = null;
        try {
            retStr = CipherFactory.create(algorithm).encrypt(srcStr, keyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String decrypt(String decStr, String keyStr) {
        String retStr = null;
        try {
            retStr = CipherFactory.create(algorithm).decrypt(decStr, keyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

}
