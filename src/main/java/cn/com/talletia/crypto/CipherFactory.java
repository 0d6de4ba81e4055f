/*
 * Maps an algorithm name, ignoring case, to a new StringCipher: "rabin" gives RabinCipher, "des"
 * gives DesCipher; null, blank or other names give null.
 */
package cn.com.talletia.crypto;

import cn.com.talletia.crypto.impl.DesCipher;
import cn.com.talletia.crypto.impl.RabinCipher;

public class CipherFactory {

    public static StringCipher create(String algorithm) {

        if (algorithm == null || algorithm.trim().length() == 0) {
            return null;
        }

        StringCipher cryp = null;
        if ("rabin".equalsIgnoreCase(algorithm)) {
            cryp = new RabinCipher();
        } else if ("des".equalsIgnoreCase(algorithm)) {
            cryp = new DesCipher();
        }
        return cryp;

    }
}
